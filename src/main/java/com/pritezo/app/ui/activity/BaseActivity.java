/*
 * Installs a shared frame with a title text, a left button that finishes the screen, and a
 * container into which the subclass's layout is inflated. It also prepares the "config"
 * preferences and a SealAction. A subclass calls request with a code, overrides doInBackground to
 * call SealAction, and gets the outcome in onSuccess or onFailure.
 */
package com.pritezo.app.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pritezo.app.R;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.utils.NToast;

/**
 * A screen under the shared header layout_head, which shows the title and a back control. Its
 * request runs through the screen's own OnDataListener methods.
 */
public class BaseActivity extends AppCompatActivity implements OnDataListener {
    protected Context mContext;
    protected SharedPreferences sp;
    protected SealAction action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sp = getSharedPreferences("config", MODE_PRIVATE);
        action = new SealAction(this);
        // Must be the super method: the override below inflates into layout_container, which
        // exists only once this frame is set.
        super.setContentView(R.layout.activity_base);
        // Subclass layouts may not reuse the id btn_left, or this lookup can return their view.
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
    }

    /**
     * Puts the layout under the header.
     */
    @Override
    public void setContentView(int layoutResID) {
        // A subclass calling setContentView before super.onCreate finds no container, so its
        // layout is never attached.
        LayoutInflater.from(this).inflate(layoutResID, findViewById(R.id.layout_container));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // setTitle leads here, so a subclass's setTitle(R.string.x) also fills the header's
        // tv_title.
        super.onTitleChanged(title, color);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        // Builds a new manager per call; outcomes return to this activity's overrides, told apart
        // by requestCode.
        AsyncTaskManager.getInstance(this).request(requestCode, isCheckNetwork, this);
    }

    public void showToast(String text) {
        NToast.shortToast(this, text);
    }

    @Override
    public Object doInBackground(int requestCode, String parameter) throws HttpException {
        // Default returns null, so a request from a subclass that does not override this reaches
        // onSuccess with null.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }
}
