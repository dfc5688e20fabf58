package com.pritezo.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pritezo.app.R;

/**
 * A user's or a project's detail page of the larger app: here its title alone.
 */
public class DetailActivity extends BaseActivity {
    public static void start(Context context, int type, String id) {
        context.startActivity(new Intent(context, DetailActivity.class).putExtra("type", type).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.detail);
    }
}
