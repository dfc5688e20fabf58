/*
 * Shows a content text with two labelled buttons and hands the tapped side to one callback.
 * bindButton binds both buttons the same way, so a tap closes the dialog first and then reports 0
 * for left or 1 for right. The callback is set after construction through a chaining setter.
 */
package com.pritezo.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pritezo.app.R;

/**
 * A message with two buttons: the left one reports position 0, the right one 1, and both close
 * the dialog.
 */
public class TwoButtonDialog extends Dialog {
    /**
     * Null until setClickContentCallback is called; a tap then still closes the dialog but reports
     * nothing.
     */
    private ClickContentCallback mCallback;

    public TwoButtonDialog(Context context, String content, String left, String right) {
        super(context);
        setContentView(R.layout.dialog_two_button);
        ((TextView) findViewById(R.id.tvContent)).setText(content);
        bindButton(R.id.btnLeft, left, 0);
        bindButton(R.id.btnRight, right, 1);
    }

    private void bindButton(int id, String text, int position) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Dismissing before the callback lets the callback open another screen or dialog once
            // this one is closed.
            dismiss();
            if (mCallback != null) {
                mCallback.callback(position);
            }
        });
    }

    public TwoButtonDialog setClickContentCallback(ClickContentCallback callback) {
        mCallback = callback;
        return this;
    }

    public interface ClickContentCallback {
        void callback(int position);
    }
}
