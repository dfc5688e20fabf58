package com.pritezo.app.ui.activity;

import android.os.Bundle;

import com.pritezo.app.R;

/**
 * The signed-in user's own entry page of the larger app: here its title alone.
 */
public class WantEnterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.want_enter);
    }
}
