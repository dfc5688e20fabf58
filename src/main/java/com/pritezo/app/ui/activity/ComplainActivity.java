package com.pritezo.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritezo.app.R;

/**
 * The larger app's complaint page about a chat: here its title alone.
 */
public class ComplainActivity extends BaseActivity {
    public static void start(Activity context, String imId, String projectId) {
        context.startActivity(new Intent(context, ComplainActivity.class).putExtra("imId", imId).putExtra("project_id", projectId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.complain);
    }
}
