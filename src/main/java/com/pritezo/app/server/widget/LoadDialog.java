package com.pritezo.app.server.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One loading dialog at a time, shown over the given screen until dismissed from it.
 */
public class LoadDialog {
    private static Dialog sDialog;
    private static Context sContext;

    public static void show(Context context) {
        dismiss(sContext);
        sContext = context;
        sDialog = new Dialog(context);
        sDialog.setCancelable(false);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.show();
    }

    public static void dismiss(Context context) {
        if (sDialog != null && sContext == context) {
            sDialog.dismiss();
            sDialog = null;
            sContext = null;
        }
    }
}
