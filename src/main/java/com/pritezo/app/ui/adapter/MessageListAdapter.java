/*
 * Binds the conversation list: each IMMessage row shows name, last message, avatar, unread badge
 * and formatted time, with the name colored by conversation type. A long press asks for
 * confirmation and calls removeFriend, which deletes the conversation on the server and removes
 * the row with an item animation. The "config" preferences supply the login id for that request.
 */
package com.pritezo.app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritezo.app.R;
import com.pritezo.app.model.IMMessage;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.response.BaseResponse;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.ui.dialog.TwoButtonDialog;
import com.pritezo.app.ui.reycclerAdapter.AbsBaseRecycleAdapter;
import com.pritezo.app.ui.reycclerAdapter.CommonRecycleHolder;
import com.pritezo.app.utils.DialogFactory;
import com.pritezo.app.utils.GlideLoadUtils;
import com.pritezo.app.utils.RongDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends AbsBaseRecycleAdapter<IMMessage> {
    private final SharedPreferences sp;

    public MessageListAdapter(Context context, List<IMMessage> list) {
        super(context, list);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public int getLayout() {
        return R.layout.item_message_list;
    }

    @Override
    public void bindHolder(CommonRecycleHolder holder, final IMMessage imMessage, int position) {
        holder.setTextView(R.id.tvUserName, imMessage.getName())
                .setTextView(R.id.tvDigs, imMessage.getIm_content());
        TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
        // Type 4 names are green, type 8 red and all others black. Setting a color in every case
        // keeps recycled rows from carrying over an old color.
        switch (imMessage.getType()) {
            case 4:
                tvUserName.setTextColor(Color.GREEN);
                break;
            case 8:
                tvUserName.setTextColor(Color.RED);
                break;
            default:
                tvUserName.setTextColor(Color.BLACK);
        }
        ImageView ivAvatar = holder.getConvertView().findViewById(R.id.ivAvatar);
        String headface = imMessage.getHeadface();
        GlideLoadUtils.getInstance().glideLoad(mContext, headface, ivAvatar, 0);

        // The unread count arrives as a string: "3" shows a badge reading 3, while "0" hides the
        // badge.
        int notReadCount = Integer.parseInt(imMessage.getNot_read_count());
        TextView tvMessageCount = (TextView) holder.getView(R.id.tvMessageCount);
        tvMessageCount.setText(notReadCount + "");
        tvMessageCount.setVisibility(notReadCount != 0 ? View.VISIBLE : View.GONE);
        // A time that can't be formatted leaves the date empty, not a recycled row's date.
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date sdf1Date = sdf1.parse(imMessage.getIm_time());
            holder.setTextView(R.id.tvDate, RongDateUtils.getConversationFormatDate(sdf1Date));
        } catch (Exception e) {
            holder.setTextView(R.id.tvDate, "");
        }
        // The listener covers the whole row and returns false, leaving the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogFactory.createTwoBtnDialog(mContext, "是否确定删除", "取消", "确定")
                        .setClickContentCallback(new TwoButtonDialog.ClickContentCallback() {
                            @Override
                            public void callback(int position) {
                                // Only callback position 1 starts the delete; any other position
                                // does nothing here.
                                if (position == 1) {
                                    removeFriend(imMessage);
                                }
                            }
                        })
                        .show();
                return false;
            }
        });
    }

    /**
     * Deletes the conversation on the server by im id and project id. On code 1 the item, where it
     * stands in the list by then, is removed and animated out.
     */
    private void removeFriend(IMMessage imMessage) {
        AsyncTaskManager.getInstance(mContext).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                String loginid = sp.getString("loginid", "");

                SealAction action = new SealAction(mContext);
                return action.deleteFriend(loginid, imMessage.getIm_id(), imMessage.getProject_id());
            }

            @Override
            public void onSuccess(int responseCode, Object t) {
                BaseResponse res = (BaseResponse) t;
                NToast.showToast(mContext, res.getMsg(), Toast.LENGTH_SHORT);
                // The index is looked up when the reply arrives rather than at bind time, since
                // rows may have moved or gone meanwhile. An index of -1 means the item is no
                // longer in the list and nothing is removed.
                int layoutPosition = mList.indexOf(imMessage);
                if (res.getCode() == 1 && layoutPosition >= 0) {
                    mList.remove(layoutPosition);
                    notifyItemRemoved(layoutPosition);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.showToast(mContext, result.toString(), Toast.LENGTH_SHORT);
            }
        });
    }
}
