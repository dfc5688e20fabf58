/*
 * Android screen that loads radar match search options, lets the user change them and then starts
 * matching. On create it fetches the option list through getSearch and builds one tappable row per
 * option. Picking a value sends that row's key and the new text back through getKeyword. Each
 * resume re-reads the radar status to show or hide the refund button. The enter button calls
 * getKeyword with an empty key and value; a -1 code leads through a notice dialog to payment,
 * while any other code, or a later "pay_success" broadcast, runs startMatching.
 */
package com.pritezo.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritezo.app.R;
import com.pritezo.app.databinding.ActivityMatchSettingBinding;
import com.pritezo.app.model.GetKeywordResponse;
import com.pritezo.app.model.RadarSearchOptionResponse;
import com.pritezo.app.model.RadarStatusResponse;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.broadcast.BroadcastManager;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.response.BaseResponse;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.ui.dialog.TwoButtonDialog;
import com.pritezo.app.utils.DialogFactory;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import java.util.List;

public class MatchSettingActivity extends AppCompatActivity {
    Handler mHandler = new Handler();
    //雷达已结束
    public static final int TYPE_FINISH = 1;
    //正在使用(匹配中)
    public static final int TYPE_MATCHING = 2;
    /**
     * Assigned only at the end of onCreate. It is read only inside the unpaid-notice dialog built
     * by commit, which runs after a click and a completed request, so it is set by then.
     */
    private SealAction action;
    /**
     * Read by startMatching to choose between opening the matching page and just closing.
     */
    int mType;
    /**
     * The "config" preferences. Every background request reads "loginid" from it and falls back to
     * an empty string when the key is absent.
     */
    private SharedPreferences sp;

    /**
     * The from value travels as the "type" extra, so callers should pass TYPE_FINISH or
     * TYPE_MATCHING.
     */
    public static void start(Activity activity, int from) {
        activity.startActivity(new Intent(activity, MatchSettingActivity.class).putExtra("type", from));
    }

    private ActivityMatchSettingBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_match_setting);

        // Must be assigned before getOption queues its request, because that request's background
        // step reads the login id from it.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        mBinding.backBtn.setOnClickListener(view -> {
            finish();
        });
        mBinding.btnEnter.setOnClickListener(view -> {
            commit();
        });
        mBinding.btnRefound.setOnClickListener(view -> {
            DialogFactory.createTwoBtnDialog(MatchSettingActivity.this, "是否退款？", "取消", "确定")
                    .setClickContentCallback(new TwoButtonDialog.ClickContentCallback() {
                        @Override
                        public void callback(int position) {
                            // Only callback position 1 triggers the refund; any other position
                            // leaves the order alone.
                            if (position == 1) {
                                refundOrder();
                            }
                        }
                    }).show();
        });
        // Runs once per creation. Rows are appended to llContent rather than replacing it, so
        // calling this a second time would list every option twice.
        getOption();
        // A missing "type" extra defaults to TYPE_FINISH. Only TYPE_MATCHING opens the
        // matching page before this screen closes.
        mType = getIntent().getIntExtra("type", TYPE_FINISH);
        // While this screen exists, a delivered "pay_success" action goes straight to
        // startMatching. That opens the matching page for TYPE_MATCHING and then closes this
        // screen.
        BroadcastManager.getInstance(this).addAction("pay_success", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                startMatching();
            }
        });
        action = new SealAction(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver under the same action name used in onCreate, so it does not outlive
        // the activity.
        BroadcastManager.getInstance(this).destroy("pay_success");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the payment state every time the screen comes back to the foreground, so the
        // refund button matches the server.
        getOrderStatus();
    }

    /**
     * 退款
     */
    final void refundOrder() {
        // Like the other requests here, this uses code 251 and the true flag. On success it shows
        // the server's message and then re-reads the status, so the refund button updates.
        AsyncTaskManager.getInstance(this).request(251, true, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) {
                String userid = sp.getString("loginid", "");
                return new SealAction(MatchSettingActivity.this).radarRefund(userid);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                BaseResponse b = (BaseResponse) result;
                NToast.shortToast(MatchSettingActivity.this, b.getMsg());
                //退款后再次获取订单状态
                getOrderStatus();
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(MatchSettingActivity.this, "获取失败");
            }
        });
    }

    /**
     * 获取订单状态
     */
    private void getOrderStatus() {
        AsyncTaskManager.getInstance(this).request(251, true, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) {
                String userid = sp.getString("loginid", "");
                return new SealAction(MatchSettingActivity.this).radarIndex(userid);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                RadarStatusResponse b = (RadarStatusResponse) result;
                // The refund button shows only when up.pay_status equals "1". For example, "0",
                // null or any other value hides it, because "1".equals(null) is false.
                mBinding.btnRefound.setVisibility("1".equals(b.getData().getUp().getPay_status()) ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(MatchSettingActivity.this, "获取失败");
            }
        });
    }

    private void commit() {
        // Sends getKeyword with an empty key and value. The response only decides the next step:
        // pay first, or start matching right away.
        AsyncTaskManager.getInstance(MatchSettingActivity.this).request(251, true, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) {
                String userid = sp.getString("loginid", "");
                return new SealAction(MatchSettingActivity.this).getKeyword(userid, "", "");
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetKeywordResponse b = (GetKeywordResponse) result;
                //-1:未缴费
                if (b.getCode() == -1) {
                    // The dialog loads about/matching.html into its WebView. setOutCancel(false)
                    // keeps a tap outside from closing it, so the user must pick one of the two
                    // buttons.
                    NiceDialog.init()
                            .setLayoutId(R.layout.dialog_tip)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                protected void convertView(ViewHolder viewHolder, BaseNiceDialog dialog) {
                                    WebView tv = (WebView) viewHolder.getView(R.id.tip_content);
                                    tv.loadUrl(action.getURL("about/matching.html"));
                                    viewHolder.setOnClickListener(R.id.disagree_btn, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    viewHolder.setOnClickListener(R.id.agree_btn, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Passes the order type and order id from this
                                            // response to the payment screen, together with -1.
                                            DefraymentActivity.start(MatchSettingActivity.this, b.getData().getType(), b.getData().getOrderid(), -1);
                                        }
                                    });
                                }
                            })
                            .setMargin(20)
                            .setOutCancel(false)
                            .show(getSupportFragmentManager());
                } else {
                    startMatching();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(MatchSettingActivity.this, "获取失败");

            }

        });
    }

    /**
     * 付款成功或无需付款时调用
     */
    private void startMatching() {
        // TYPE_FINISH, which is also the default when the extra is missing, skips the matching
        // page and only closes this screen.
        if (mType == TYPE_MATCHING) {
            //跳转显示当前匹配信息页面
            MatchingUserActivity.start(this);
        }
        finish();
    }

    private void getOption() {
        AsyncTaskManager.getInstance(MatchSettingActivity.this).request(251, true, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) {
                String userid = sp.getString("loginid", "");
                return new SealAction(MatchSettingActivity.this).getSearch(userid);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                RadarSearchOptionResponse b = (RadarSearchOptionResponse) result;
                initOption(b);
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(MatchSettingActivity.this, "获取失败");
            }
        });
    }

    private void initOption(RadarSearchOptionResponse b){
        // The rows follow the order of this list. An empty list adds no rows.
        List<RadarSearchOptionResponse.DataDTO>data=b.getData();
        for (int i = 0; i < data.size(); i++) {
            RadarSearchOptionResponse.DataDTO item=data.get(i);
            //显示条目设置
            View v = LayoutInflater.from(MatchSettingActivity.this).inflate(R.layout.item_search_option,mBinding.llContent,false);
            TextView tvTitle = v.findViewById(R.id.tvTitle);
            TextView tvValue = v.findViewById(R.id.tvValue);
            // Stores the option key as the value view's tag so that commitOption can send it
            // alongside the chosen text.
            tvValue.setTag(item.getKey());
            tvValue.setText(item.getValue());
            tvTitle.setText(item.getTitle());
            // Tapping a row opens a bottom menu built from that item's option strings, in list
            // order.
            v.setOnClickListener(e->{
                BottomMenu.show(MatchSettingActivity.this,
                        item.getOption().toArray(new String[item.getOption().size()]),
                        new OnMenuItemClickListener() {//设置选项内容与点击事件
                            @Override
                            public void onClick(String text, int index) {
                                // The shown text is updated before the request is sent. A failed
                                // request therefore only shows a toast, and the new text stays on
                                // screen.
                                tvValue.setText(text);
                                commitOption(tvValue);
                            }
                        });
            });
            mBinding.llContent.addView(v);

        }

    }
    final void commitOption(TextView tvValue){
        // Each choice is sent at once, so picking several values quickly queues one request per
        // pick.
        AsyncTaskManager.getInstance(MatchSettingActivity.this).request(251, true, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) {
                String userid = sp.getString("loginid", "");
                // The key is turned into a string with +"", so a null tag would be sent as the
                // text "null". The value is the text currently shown in the row.
                return new SealAction(MatchSettingActivity.this).getKeyword(userid, tvValue.getTag()+"", tvValue.getText().toString());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(MatchSettingActivity.this, "获取失败");
            }
        });
    }
}
