/*
 * Builds the two-button dialog, leaving the callback and show to the caller.
 */
package com.pritezo.app.utils;

import android.content.Context;

import com.pritezo.app.ui.dialog.TwoButtonDialog;

public class DialogFactory {
    public static TwoButtonDialog createTwoBtnDialog(Context context, String content, String left, String right) {
        return new TwoButtonDialog(context, content, left, right);
    }
}
