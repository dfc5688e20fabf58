/*
 * Offers actions for one chat partner, identified by the imId and project_id extras: blacklisting
 * or deleting after a confirmation dialog, complaining through ComplainActivity, and going back.
 * Both server actions run through AsyncTaskManager with the stored login id and toast the result
 * without closing the screen.
 */
package com.pritezo.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.pritezo.app.R;
import com.pritezo.app.databinding.ActivityMessageDetailMoreBinding;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.response.BaseResponse;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.ui.dialog.TwoButtonDialog;
import com.pritezo.app.utils.DialogFactory;

public class MessageDetailMoreActivity extends AppCompatActivity {
    /**
     * Starts this screen for a result with request code 100, yet nothing in this screen sets a
     * result.
     */
    public static void start(Activity context, String imId, String projectId) {
        context.startActivityForResult(new Intent(context, MessageDetailMoreActivity.class).putExtra("imId", imId).putExtra("project_id", projectId), 100);
    }

    private ActivityMessageDetailMoreBinding mBinding;
    private String mImId;
    private String mProjectId;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_message_detail_more);
        // getStringExtra gives null for an extra the caller left out; both ids are passed on to
        // the server calls and the complaint screen exactly as read.
        mImId = getIntent().getStringExtra("imId");
        sp = getSharedPreferences("config", MODE_PRIVATE);
        mProjectId = getIntent().getStringExtra("project_id");

        // The second button (pos 1) runs laHei; pos 0 and any other value do nothing.
        mBinding.llLaHei.setOnClickListener(view -> {
            DialogFactory.createTwoBtnDialog(this, "是否拉黑此用户", "取消", "确定").setClickContentCallback(new TwoButtonDialog.ClickContentCallback() {
                        @Override
                        public void callback(int pos) {
                            switch (pos) {
                                case 0:
                                    break;
                                case 1:
                                    laHei();
                                    break;
                            }
                        }
                    }
            ).show();
        });

        mBinding.backBtn.setOnClickListener(view -> {
            finish();
        });

        // Opens the complaint screen with the same two ids and no confirmation step.
        mBinding.llTouSu.setOnClickListener(view -> {
            ComplainActivity.start(this, mImId, mProjectId);
        });

        // The second button (pos 1) runs removeFriend; pos 0 and any other value do nothing.
        mBinding.llDelete.setOnClickListener(view -> {
            DialogFactory.createTwoBtnDialog(this, "是否删除此用户", "取消", "确定").setClickContentCallback(new TwoButtonDialog.ClickContentCallback() {
                        @Override
                        public void callback(int pos) {
                            switch (pos) {
                                case 0:
                                    break;
                                case 1:
                                    removeFriend();
                                    break;
                            }
                        }
                    }
            ).show();
        });
    }

    /**
     * Sends deleteFriend with the login id, IM id and project id under request code 2343, using
     * the overload without the boolean flag. Success toasts the server's message; failure toasts
     * the text of the failure result.
     */
    final void removeFriend() {
        AsyncTaskManager.getInstance(this).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                String loginId = sp.getString("loginid", "");
                SealAction sealAction = new SealAction(MessageDetailMoreActivity.this);
                return sealAction.deleteFriend(loginId, mImId, mProjectId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                BaseResponse baseResponse = (BaseResponse) result;
                NToast.showToast(MessageDetailMoreActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.showToast(MessageDetailMoreActivity.this, result.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sends blackList with the same three ids through the request overload that takes true.
     * Success toasts the server's message and failure shows a fixed toast.
     */
    final void laHei() {
        AsyncTaskManager.getInstance(this).request(251, true, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) {
                String loginId = sp.getString("loginid", "");
                SealAction sealAction = new SealAction(MessageDetailMoreActivity.this);
                return sealAction.blackList(loginId, mImId, mProjectId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                BaseResponse baseResponse = (BaseResponse) result;
                NToast.shortToast(MessageDetailMoreActivity.this, baseResponse.getMsg() );
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(MessageDetailMoreActivity.this, "获取失败");
            }

        });
    }
}
