/*
 * Changes the user's password to the text typed on this screen. confire shows a loading dialog and
 * issues request UPDATE_PASSWORD through the base class. doInBackground sends the typed password
 * together with the stored login id. onSuccess and onFailure dismiss the dialog, report the
 * outcome and close the screen on code 1.
 */
package com.pritezo.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pritezo.app.R;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.response.BaseResponse;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.server.widget.LoadDialog;

public class NewUpdatePasswordActivity extends BaseActivity{

    private EditText newPasswordEdit;
    /**
     * doInBackground ignores the request code, so this value only tags the request.
     */
    private static final int UPDATE_PASSWORD = 15;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_update_pswd);
        sp=getSharedPreferences("config", MODE_PRIVATE);
        editor=sp.edit();
        setTitle(R.string.change_password);
        initViews();
    }

    private void initViews() {
        newPasswordEdit = findViewById(R.id.newPasswordEdit);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Sends the field text exactly as typed, with no trimming, plus the login id, or an empty
        // string if none is stored.
        return action.setPassword(newPasswordEdit.getText().toString(), sp.getString("loginid", ""));
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog shown in confire is dismissed first on every path.
        LoadDialog.dismiss(mContext);
        if (result != null) {
            BaseResponse baseResponse = (BaseResponse) result;
            // Only code 1 closes the screen; a null result or any other code keeps it open so the
            // user can retry.
            if (baseResponse.getCode() == 1) {
                showToast("修改密码成功");
                finish();
            } else {
                showToast("修改密码请求失败");
            }
        } else {
            showToast("修改密码请求失败");
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        LoadDialog.dismiss(mContext);
        NToast.shortToast(mContext, "修改密码请求失败");
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void confire(View view){
        LoadDialog.show(mContext);
        request(UPDATE_PASSWORD, true);
    }
}
