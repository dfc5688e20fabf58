package com.pritezo.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class CommonUtils {
    /**
     * Explains a refused permission and offers the app's system settings, where it can be granted.
     */
    public static void showGoPermission(Activity activity, String message) {
        DialogFactory.createTwoBtnDialog(activity, message, "取消", "去设置").setClickContentCallback(position -> {
            if (position == 1) {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
        }).show();
    }
}
