package com.pritezo.app.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareUtil {
    /**
     * Shares the title and URL as text through the app the user picks; a text share carries no
     * image.
     */
    public static void shareUrl(Activity activity, String title, String url, String image, int flags) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + url)
                .addFlags(flags);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
