/*
 * Stand-in for com.shehuan:nicedialog, which no registry serves: fills a dialog's views once its
 * layout is inflated.
 */
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
