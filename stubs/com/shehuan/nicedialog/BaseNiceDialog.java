/*
 * Stand-in for com.shehuan:nicedialog, which no registry serves: a DialogFragment that shows a
 * layout, sized in dp (or the screen width less the margin on both sides) and set up through
 * chained setters. dismiss may be called repeatedly and from any thread.
 */
package com.shehuan.nicedialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Keeps every setting only in fields and saves none of them in onSaveInstanceState, unlike the
 * nicedialog library, which saves them there, so a dialog re-created by the system comes back with
 * default settings and layout id 0.
 */
public abstract class BaseNiceDialog extends DialogFragment {
    protected int mLayoutId;
    private int mTheme;
    private int mMargin;
    private int mWidth;
    private int mHeight;
    private float mDimAmount = 0.5f;
    private boolean mOutCancel = true;

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, mTheme);
        setCancelable(mOutCancel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = mDimAmount;
        params.width = mWidth > 0 ? (int) (mWidth * metrics.density) : metrics.widthPixels - (int) (2 * mMargin * metrics.density);
        params.height = mHeight > 0 ? (int) (mHeight * metrics.density) : WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    public BaseNiceDialog setTheme(int theme) {
        mTheme = theme;
        return this;
    }

    public BaseNiceDialog setMargin(int margin) {
        mMargin = margin;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        mWidth = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        mHeight = height;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
        return this;
    }

    /** On the main thread; a dialog already dismissed stays as it is. */
    @Override
    public void dismiss() {
        // Dismisses later on the main thread and allows state loss, whereas DialogFragment.dismiss
        // dismisses at once and commits without allowing state loss, throwing once state is saved.
        new Handler(Looper.getMainLooper()).post(this::dismissAllowingStateLoss);
    }
}
