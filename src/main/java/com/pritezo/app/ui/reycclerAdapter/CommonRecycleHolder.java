/*
 * Wraps a row view and caches its children by id, so binding a recycled row does not search the
 * view tree again.
 */
package com.pritezo.app.ui.reycclerAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A row holder that finds each view of the row once.
 */
public class CommonRecycleHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonRecycleHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        // A missing id is stored as null, and because get then returns null again, that id is
        // searched for on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    /**
     * Returns this so several texts can be set in one chained statement, as PeopleListAdapter
     * does.
     */
    public CommonRecycleHolder setTextView(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
