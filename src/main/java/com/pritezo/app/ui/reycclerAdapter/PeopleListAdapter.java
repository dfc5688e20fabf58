/*
 * Binds People items into item_people rows: five texts, a head image loaded through Glide, and a
 * click handler. The handler is set on every bind and reports through one listener field, which
 * can be set or replaced at any time.
 */
package com.pritezo.app.ui.reycclerAdapter;

import android.content.Context;
import android.widget.ImageView;

import com.pritezo.app.R;
import com.pritezo.app.model.People;
import com.pritezo.app.utils.GlideLoadUtils;

import java.util.List;

/**
 * Service rows; a tap reports the row's position to the item click listener.
 */
public class PeopleListAdapter extends AbsBaseRecycleAdapter<People> {
    /**
     * Null until set; taps on rows are ignored while it is null.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public PeopleListAdapter(Context context, List<People> list) {
        super(context, list);
    }

    @Override
    public int getLayout() {
        return R.layout.item_people;
    }

    @Override
    public void bindHolder(CommonRecycleHolder holder, People people, int position) {
        holder.setTextView(R.id.tvTitle, people.getTitle())
                .setTextView(R.id.tvCategory, people.getCategory())
                .setTextView(R.id.tvDesc, people.getDesc())
                .setTextView(R.id.tvPrice, people.getPrice())
                .setTextView(R.id.tvDistance, people.getDistance());
        // A placeholder of 0 loads the image with no placeholder.
        GlideLoadUtils.getInstance().glideLoad(mContext, people.getHead_face(), (ImageView) holder.getView(R.id.ivHead), 0);
        // Set on each bind, replacing the handler that a recycled row held for its old item.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLitener != null) {
                // The position is read from the holder at tap time rather than taken from the bind
                // argument, so a row that has moved since binding reports where it is now.
                mOnItemClickLitener.OnItemClick(v, holder.getLayoutPosition());
            }
        });
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener {
        void OnItemClick(android.view.View view, int position);
    }
}
