/*
 * Stand-in for com.shehuan:nicedialog, which no registry serves: the views of a dialog's layout.
 */
package com.shehuan.nicedialog;

import android.view.View;

public class ViewHolder {
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View getView(int viewId) {
        return mConvertView.findViewById(viewId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
