/*
 * Binds extension menu entries to item_message_ext rows. Each entry's msg becomes the title, and
 * its image is loaded into the icon through GlideLoadUtils. Nothing else is bound, so taps must be
 * handled by whoever hosts the list.
 */
package com.pritezo.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pritezo.app.R;
import com.pritezo.app.model.MessageExtMenuResponse;
import com.pritezo.app.ui.reycclerAdapter.AbsBaseRecycleAdapter;
import com.pritezo.app.ui.reycclerAdapter.CommonRecycleHolder;
import com.pritezo.app.utils.GlideLoadUtils;

import java.util.List;

public class MessageExtAdapter extends AbsBaseRecycleAdapter<MessageExtMenuResponse.DataDTO> {
    public MessageExtAdapter(Context context, List<MessageExtMenuResponse.DataDTO> list) {
        super(context, list);
    }

    @Override
    public int getLayout() {
        return R.layout.item_message_ext;
    }

    @Override
    public void bindHolder(CommonRecycleHolder holder, MessageExtMenuResponse.DataDTO dto, int position) {
        holder.setTextView(R.id.tvTitle, dto.getMsg());
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        GlideLoadUtils.getInstance().glideLoad(mContext, dto.getImage(), ivIcon , 0);
    }
}
