package com.pritezo.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pritezo.app.R;

/**
 * The larger app's login by phone code: here its title alone.
 */
public class PhoneCodeLoginActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneCodeLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.phone_code_login);
    }
}
