/*
 * Runs a matching screen. It polls a status endpoint on a self-reposting handler runnable, fills
 * in the returned texts and buttons, and opens a chat once the status carries an IM id. onCreate
 * starts the polling and asks for fine location; a granted permission leads to one location fix,
 * which uploadLoginLog reports. onResume polls again and schedules a matching request 3 s later
 * under matchingToken, and stopMatching removes that request before asking the server to stop. The
 * first successful poll also starts the rotating message text and six staggered avatar animations,
 * and onDestroy cancels all of them.
 */
package com.pritezo.app.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.pritezo.app.R;
import com.pritezo.app.databinding.ActivityMatchingUserBinding;
import com.pritezo.app.model.RadarStatusResponse;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.response.BaseResponse;
import com.pritezo.app.server.response.ShareResponse;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.ui.dialog.TwoButtonDialog;
import com.pritezo.app.utils.CommonUtils;
import com.pritezo.app.utils.Constants;
import com.pritezo.app.utils.DialogFactory;
import com.pritezo.app.utils.ShareUtil;
import com.pritezo.app.utils.UIUtil;
import com.shehuan.nicedialog.NiceDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchingUserActivity extends AppCompatActivity {
    private ActivityMatchingUserBinding mBinding;
    private List<FrameLayout> mAvatarLayoutList;
    private SharedPreferences sp;
    /**
     * Null until shareUrl succeeds; after that it is sent with every later radarIndex poll.
     */
    String shareId;
    /**
     * The first successful status poll sets this false, so the text rotation, the avatar
     * animations and the own avatar load each start only once.
     */
    boolean isFirst = true;
    /**
     * Text shown when the own avatar is tapped. It stays empty until a status poll fills it from
     * getHdwa.
     */
    String ruleMsg = "";
    /**
     * Launches with a plain intent; this screen reads no extras.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, MatchingUserActivity.class));
    }
    /**
     * One loading dialog shared by all picture uploads. onCreate configures it, onActivityResult
     * shows it, and the upload callbacks dismiss it.
     */
    private NiceDialog niceDialog = NiceDialog.init();
    /**
     * The first status poll replaces this with its message list; it is empty before that.
     */
    List<String> autoTextList = new ArrayList<>();
    /**
     * Holds one AnimatorSet per avatar slot so onDestroy can cancel them.
     */
    private final List<Animator> mAvatarAnimators = new ArrayList<>();
    /**
     * Identity token attached to the delayed matching request, so
     * removeCallbacksAndMessages(matchingToken) drops only that request.
     */
    private final Object matchingToken = new Object();

    /**
     * Main-thread handler that runs both repeating runnables and receives upload replies. Only
     * what == 1 is acted on: msg.obj must be a JSON string, and its msg field is toasted. A body
     * that is not JSON, or that lacks msg, only prints the exception.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonStr = (String) msg.obj;
            try {
                JSONObject obj = new JSONObject(jsonStr);
                switch (msg.what) {
                    case 1:
                        NToast.shortToast(MatchingUserActivity.this, obj.getString("msg"));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Index of the next text to show; it wraps back to 0 once past the end of the list.
     */
    int changeTextPos = 0;

    final int AUTO_TIME = 1500;

    /**
     * Shows one text and reposts itself every AUTO_TIME ms. With three texts it shows indices 0,
     * 1, 2, and on the fourth run resets to 0. Because the check runs before get, a list that was
     * replaced by a shorter one also restarts at 0.
     */
    Runnable autoChangeTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (changeTextPos >= autoTextList.size()) {
                changeTextPos = 0;
            }
            String s = autoTextList.get(changeTextPos);
            mBinding.tvMsg.setText(s);
            changeTextPos++;
            mHandler.postDelayed(this, AUTO_TIME);
        }
    };

    /**
     * Poll interval in ms. It starts at 1500 and each successful status overwrites it with the
     * server's time value.
     */
    int refreshTime = AUTO_TIME;

    /**
     * Starts a poll, then reposts itself. The poll is asynchronous, so the delay used here is the
     * refreshTime set by an earlier reply, not by this run's request.
     */
    Runnable refreshIndexRunnable = new Runnable() {
        @Override
        public void run() {
            getOrderStatus();
            mHandler.postDelayed(this, refreshTime);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_matching_user);

        // Fixed order of the six avatar slots. A slot's index here is both the image index read in
        // initAvatar and the stagger step in getScaleAnimator.
        mAvatarLayoutList = Arrays.asList(
                mBinding.flAvatar1,
                mBinding.flAvatar2,
                mBinding.flAvatar3,

                mBinding.flAvatar4,
                mBinding.flAvatar5,
                mBinding.flAvatar6
        );

        // The loginid stored here is sent with every server request made from this screen.
        sp = getSharedPreferences("config", MODE_PRIVATE);

        mBinding.ivBack.setOnClickListener(view -> finish());
        mBinding.llBtn1.setOnClickListener(view -> {
            finish();
        });
        mBinding.llBtn2.setOnClickListener(view -> {
            //上传图片
            uploadSharePic();
        });

        // Asks for confirmation first. The second button (pos 1) stops matching, opens match
        // settings in matching mode and closes this screen; pos 0 does nothing.
        mBinding.ivStop.setOnClickListener(view -> {
            DialogFactory.createTwoBtnDialog(this, "是否确定停止匹配？", "取消", "确定").setClickContentCallback(new TwoButtonDialog.ClickContentCallback() {
                @Override
                public void callback(int pos) {
                    if (pos == 1) {
                        stopMatching();
                        MatchSettingActivity.start(MatchingUserActivity.this, MatchSettingActivity.TYPE_MATCHING);
                        finish();
                    }
                }
            }).show();


        });

        // Request code 1. The answer arrives in onRequestPermissionsResult, which starts location
        // only when the first result is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        // The first poll runs right away, and onResume then polls once more on its own.
        mHandler.post(refreshIndexRunnable);
        // A small 100x100 loading dialog with no background dim that cannot be closed by touching
        // outside it.
        niceDialog.setLayoutId(R.layout.dialog_loading)
                .setTheme(R.style.NiceDialogStyle)
                .setWidth(100)
                .setHeight(100)
                .setDimAmount(0f)
                .setOutCancel(false);

        // Shows ruleMsg in a two-button dialog whose callback does nothing for either button.
        findViewById(R.id.ivMyAvatar).setOnClickListener(v->{
            DialogFactory.createTwoBtnDialog(this, ruleMsg, "取消", "我知道了").setClickContentCallback(new TwoButtonDialog.ClickContentCallback() {
                @Override
                public void callback(int pos) {
                }
            }).show();
        });
    }

    /**
     * Opens the picture picker with request code 100, which onActivityResult matches.
     */
    private void uploadSharePic(){
        UIUtil.selectPicture5(this,100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each selected path is uploaded by its own request, under one loading dialog.
        if (requestCode==100&&data!=null){
            List<String> result = data.getStringArrayListExtra("result");
            if (result!=null&&!result.isEmpty()){
                niceDialog.show(getSupportFragmentManager());
                for (String url:result) {
                    uploadImage(url);
                }
            }
        }
    }

    /**
     * Builds a multipart form with the file, the login id and type 10, then posts it
     * asynchronously through a new OkHttpClient. The file name sent is the text after the last
     * slash, so /a/b/pic.jpg is sent as pic.jpg, and a path with no slash is sent whole.
     */
    private void uploadImage(String url){
        String[] filePaths = url.split("/");
        String fileName = filePaths[filePaths.length-1];

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                //调用RequestBody.create()实例化RequestBody，第一个参数为MediaType，第二个为上传的文件
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), new File(url)))
                //调用MultipartBuilder().addFormDataPart添加其他类型
                .addFormDataPart("user_id", sp.getString("loginid", ""))
                .addFormDataPart("type", "10")
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Client-ID " + UUID.randomUUID())
                .url(new SealAction(this).getURL("Technician/uploadQualification"))
                //设置requestBody
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks off the main thread, so UI work goes through mHandler. A
        // failure posts a toast; a success sends the body as message 1, which handleMessage
        // parses.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                niceDialog.dismiss();
                //提交失败
                e.printStackTrace();
                mHandler.post(() -> NToast.shortToast(MatchingUserActivity.this, "上传失败"));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                niceDialog.dismiss();
                //提交成功
                mHandler.sendMessage(mHandler.obtainMessage(1, response.body().string()));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. A denial or
        // an empty result array instead points the user to the system settings.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            CommonUtils.showGoPermission(this, "无法定位\n为了匹配附近同城的用户，你需要在手机设置中允许访问位置权限");
        }
    }

    /**
     * Created only after the permission is granted and stays null otherwise, which is why
     * onDestroy checks it.
     */
    private LocationClient mLocationClient;

    /**
     * Configures a high-accuracy fix in bd09ll coordinates, with address lookup and a 1000 ms scan
     * span. Because the listener stops the client after the first non-null result, only one
     * location is reported.
     */
    private void startLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setNeedNewVersionRgc(true);
        mLocationClient.setLocOption(option);

        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        mLocationClient.start();
    }


    /**
     * Null results are ignored and scanning goes on. The first real location unregisters the
     * listener and stops the client before uploading, so the 1 s scan span yields a single upload.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
            uploadLoginLog(bdLocation);
        }
    }

    /**
     * On a background task, sends the login id, the device id, the device model and the located
     * city, province and district. It also writes the coordinates into the shared
     * Constants.lat/lng fields. Both the success and the failure results are ignored.
     */
    @SuppressLint("HardwareIds")
    private void uploadLoginLog(BDLocation dl) {
        AsyncTaskManager.getInstance(this).request(251, true, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                String loginId = sp.getString("loginid", "");
                String deviceCode = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                String city = "";
                String province = "";
                String county = "";
                // With a null location the place fields are sent empty, and Constants keeps
                // whatever coordinates it already held.
                if (dl != null) {
                    double latitude = dl.getLatitude();
                    double longitude = dl.getLongitude();
                    Constants.lat = latitude;
                    Constants.lng = longitude;
                    city = dl.getCity();
                    province = dl.getProvince();
                    county = dl.getDistrict();
                }
                String deviceName = Build.MODEL;
                SealAction sealAction = new SealAction(MatchingUserActivity.this);
                return sealAction.submitInfo(loginId, deviceCode, city, province, county, deviceName);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }

        });
    }

    /**
     * Runs on every return to the screen, so each resume adds one extra status poll and schedules
     * one more matching request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderStatus();
        startMatching();
    }

    private void startMatching() {
        // postAtTime fires 3000 ms from now, and the token lets stopMatching remove the request
        // before it runs. Several resumes within 3 s queue several requests, all under the same
        // token, so a single removal clears all of them.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                AsyncTaskManager.getInstance(MatchingUserActivity.this).request(251, true, new OnDataListener() {
                    @Override
                    public Object doInBackground(int requestCode, String parameter) {
                        String loginId = sp.getString("loginid", "");
                        SealAction sealAction = new SealAction(MatchingUserActivity.this);
                        return sealAction.matchingUser(loginId);
                    }

                    @Override
                    public void onSuccess(int requestCode, Object result) {
                    }

                    @Override
                    public void onFailure(int requestCode, int state, Object result) {
                        NToast.shortToast(MatchingUserActivity.this, "获取失败");
                    }

                });
            }
        }, matchingToken, SystemClock.uptimeMillis() + 3000);
    }

    /**
     * Fetches the status with the current shareId and applies it to the screen. Every success
     * updates the titles, the button text, ruleMsg and refreshTime; the texts, avatars and own
     * picture are set only on the first success.
     */
    private void getOrderStatus() {
        AsyncTaskManager.getInstance(this).request(251, true, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) {
                String loginId = sp.getString("loginid", "");
                SealAction sealAction = new SealAction(MatchingUserActivity.this);
                return sealAction.radarIndex(loginId, shareId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                RadarStatusResponse radarStatusResponse = (RadarStatusResponse) result;
                RadarStatusResponse.DataDTO data = radarStatusResponse.getData();
                mBinding.tvBtnText.setText(data.getButton());
                // groupBtn is hidden on every poll and shown again only for type 3, so changing
                // away from type 3 hides it.
                mBinding.groupBtn.setVisibility(View.GONE);
                mBinding.tvTitle.setText(radarStatusResponse.getData().getConstant_msg());
                mBinding.tvSort.setText(radarStatusResponse.getData().getConstant1());
                ruleMsg = radarStatusResponse.getData().getHdwa();
                refreshTime = radarStatusResponse.getData().getTime();
                int type = radarStatusResponse.getData().getType();
                String constant = radarStatusResponse.getData().getConstant();

                RadarStatusResponse.DataDTO.IMData imData = radarStatusResponse.getData().getIm_data();

                // A non-empty IM id opens the chat with that id, the pid and the name, then
                // finishes this screen. The rest of the method still runs against the closing
                // screen.
                if (imData != null) {
                    String imId = imData.getIm_id();
                    String pid = imData.getPid();
                    if (!TextUtils.isEmpty(imId)) {
                        MessageDetailActivity.start(MatchingUserActivity.this, imId, pid, imData.getName());
                        finish();
                    }
                }

                // The type chooses what the bottom button does: 1 opens match settings in finish
                // mode, 2 closes the screen, and 3 shares and shows the two extra button texts.
                // Any other value keeps the earlier listener.
                switch (type) {
                    case 1:
                        mBinding.llBtn.setOnClickListener((v) -> {
                            MatchSettingActivity.start(MatchingUserActivity.this, MatchSettingActivity.TYPE_FINISH);
                        });
                        break;
                    case 2:
                        mBinding.llBtn.setOnClickListener((v) -> {
                            finish();
                        });
                        break;
                    case 3:
                        mBinding.llBtn.setOnClickListener((v) -> {
                            shareUrl();
                        });
                        mBinding.groupBtn.setVisibility(View.VISIBLE);
                        mBinding.tvBtnText1.setText(data.getButton1());
                        mBinding.tvBtnText2.setText(data.getButton2());
                        break;
                }
                // Only the first success starts the text rotation and the avatar animations; later
                // polls replace neither list.
                if (isFirst) {
                    isFirst = false;
                    autoTextList = data.getMessage();
                    mHandler.post(autoChangeTextRunnable);

                    // initAvatar reads image i for slot i, so this list has to hold at least six
                    // entries.
                    initAvatar(radarStatusResponse.getData().getImage());
                    Glide.with(MatchingUserActivity.this)
                            .load(radarStatusResponse.getData().getImg())
                            .into(mBinding.ivMyAvatar);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both self-reposting runnables and cancels the self-restarting avatar animations,
        // which would otherwise keep running after the screen is gone. The location client exists
        // only if permission was granted.
        mHandler.removeCallbacks(autoChangeTextRunnable);
        mHandler.removeCallbacks(refreshIndexRunnable);
        for (Animator animator : mAvatarAnimators) {
            animator.cancel();
        }

        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Fetches a share link. Its share_id goes into shareId, which later status polls send, and the
     * title, url and image are passed to ShareUtil.shareUrl with 0 as the last argument.
     */
    private void shareUrl() {
        AsyncTaskManager.getInstance(this).request(251, true, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) {
                String loginId = sp.getString("loginid", "");
                SealAction sealAction = new SealAction(MatchingUserActivity.this);
                return sealAction.getUserShareUrl1(loginId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                ShareResponse shareResponse = (ShareResponse) result;
                MatchingUserActivity.this.shareId = shareResponse.getData().getShare_id();
                ShareUtil.shareUrl(MatchingUserActivity.this, shareResponse.getTitle(),
                        shareResponse.getUrl(), shareResponse.getImage(),
                        0);
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }

        });
    }

    /**
     * On success the server's message is toasted and finish is called, although the stop dialog's
     * callback has already finished the screen.
     */
    final void stopMatching() {
        // A match request still put off by a resume would start matching again after the stop.
        mHandler.removeCallbacksAndMessages(matchingToken);
        AsyncTaskManager.getInstance(this).request(251, true, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) {
                String loginId = sp.getString("loginid", "");
                SealAction sealAction = new SealAction(MatchingUserActivity.this);
                return sealAction.stopMatchingUser(loginId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                BaseResponse baseResponse = (BaseResponse) result;
                NToast.shortToast(MatchingUserActivity.this, baseResponse.getMsg());
                finish();
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }

        });
    }

    /**
     * For each slot, builds a set that scales in and then scales out, and restarts it from
     * onAnimationEnd. Each start loads data[i] into the slot's first child image view. Timing for
     * slot 2: it scales in from 1000 to 2000 ms, then after a 4000 ms delay scales out from 6000
     * to 7000 ms; each later cycle adds 10 s at the front.
     */
    private void initAvatar(List<String> data) {
        for (int i = 0; i < mAvatarLayoutList.size(); i++) {
            FrameLayout frameLayout = mAvatarLayoutList.get(i);
            // The first child of every avatar FrameLayout has to be the ImageView.
            final ImageView imageView = (ImageView) frameLayout.getChildAt(0);
            AnimatorSet animatorSet = new AnimatorSet();
            mAvatarAnimators.add(animatorSet);
            animatorSet.play(getScaleAnimator(frameLayout, i, false))
                    .before(getScaleAnimator(frameLayout, i, true));
            int finalI = i;
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (MatchingUserActivity.this.isDestroyed()) {
                        return;
                    }

                    // Reads from the list captured at the first poll, so the same picture is
                    // reloaded into this slot every cycle.
                    String url = data.get(finalI);
                    Glide.with(MatchingUserActivity.this)
                            .load(url)
                            .into(imageView);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The first cycle starts at once. Every later restart of this set waits an
                    // extra 10 s before the staggered steps begin. A cancel at destroy also ends
                    // here, and restarts nothing.
                    if (MatchingUserActivity.this.isDestroyed()) {
                        return;
                    }
                    animatorSet.setStartDelay(10000);
                    animatorSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animatorSet.start();
        }
    }

    /**
     * Scales X and Y together over 1000 ms: from 0 to 1 when appearing, from 1 to 0 when
     * disappearing. The start delay is 500 ms per slot index, plus 3000 ms for the disappearing
     * half. For slot 3 that gives 1500 ms before scaling in and 4500 ms before scaling out.
     */
    private AnimatorSet getScaleAnimator(View view, int index, boolean isDisappear) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, View.SCALE_X, isDisappear ? 1f : 0, isDisappear ? 0 : 1f).setDuration(1000))
                .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, isDisappear ? 1 : 0f, isDisappear ? 0 : 1f).setDuration(1000));

        int ms = 500 * index;
        animatorSet.setStartDelay(isDisappear ? (3000+ms):ms);

        return animatorSet;
    }
}
