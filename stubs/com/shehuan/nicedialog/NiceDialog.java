/*
 * Stand-in for com.shehuan:nicedialog, which no registry serves: a dialog of a layout, filled by
 * its ViewConvertListener.
 */
package com.shehuan.nicedialog;

public class NiceDialog extends BaseNiceDialog {
    private ViewConvertListener mConvertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        mConvertListener = convertListener;
        return this;
    }

    @Override
    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (mConvertListener != null) {
            mConvertListener.convertView(holder, dialog);
        }
    }
}
