/*
 * Static shorthands over Toast.makeText; shortToast fixes LENGTH_SHORT. Both need a thread with a
 * Looper, normally the main thread.
 */
package com.pritezo.app.server.utils;

import android.content.Context;
import android.widget.Toast;

public class NToast {
    public static void shortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
