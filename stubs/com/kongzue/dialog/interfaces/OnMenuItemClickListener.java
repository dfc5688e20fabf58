/*
 * Stand-in for com.kongzue.dialog (DialogV3), which no registry serves: the pick of a BottomMenu.
 */
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
