/*
 * Stand-in for com.kongzue.dialog (DialogV3), which no registry serves: a list of choices at the
 * bottom of the screen; a pick closes it and reports its text and index.
 */
package com.kongzue.dialog.v3;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

public class BottomMenu {
    public static void show(AppCompatActivity context, String[] menuTexts, OnMenuItemClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(menuTexts, (d, which) -> listener.onClick(menuTexts[which], which))
                .setNegativeButton("取消", null)
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
