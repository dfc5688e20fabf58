/*
 * A generic adapter: subclasses name one row layout and fill a row from its item, while this class
 * inflates the rows and sizes the list from the caller's list. Every row uses the same layout,
 * since onCreateViewHolder ignores viewType.
 */
package com.pritezo.app.ui.reycclerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adapter over a list that the caller owns: each row is the layout of getLayout, filled by
 * bindHolder.
 */
public abstract class AbsBaseRecycleAdapter<T> extends RecyclerView.Adapter<CommonRecycleHolder> {
    protected final Context mContext;
    protected final List<T> mList;

    public AbsBaseRecycleAdapter(Context context, List<T> list) {
        mContext = context;
        // Held by reference: the caller changes this list and then calls a notify method to show
        // the change.
        mList = list;
    }

    public abstract int getLayout();

    public abstract void bindHolder(CommonRecycleHolder holder, T item, int position);

    @Override
    public CommonRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row's root its layout params.
        return new CommonRecycleHolder(LayoutInflater.from(mContext).inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(CommonRecycleHolder holder, int position) {
        bindHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
