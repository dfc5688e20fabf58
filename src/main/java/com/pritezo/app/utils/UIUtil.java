package com.pritezo.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.pritezo.stubs.PicturePickerActivity;

public class UIUtil {
    /**
     * Opens the picture picker for up to five pictures; their paths come back in the string list
     * extra "result".
     */
    public static void selectPicture5(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PicturePickerActivity.class)
                .putExtra(PicturePickerActivity.EXTRA_MAX, 5), requestCode);
    }
}
