/*
 * Opening this screen through start actually opens PhoneCodeLoginActivity instead; onCreate only
 * calls super and sets no layout.
 */
package com.pritezo.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class OneKeyLoginActivity extends AppCompatActivity {
    private static final String TAG = "OneKeyLoginActivity";

    public static void start(Context context) {
        PhoneCodeLoginActivity.start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
