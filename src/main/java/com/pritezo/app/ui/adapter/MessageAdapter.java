/*
 * Renders a chat thread's messages in a RecyclerView, showing each row in a sender or receiver
 * layout by comparing the message's user_a author with the id given to setLoginId. Authors are
 * looked up in the list given to setUserList, so both setters must run before rows bind. Message
 * content is HTML whose links are turned into button spans. Tapping one posts the button action
 * through AsyncTaskManager and, for type 1, chains a pay-method request before opening the payment
 * screen. A long press asks for confirmation, deletes the message on the server, then drops it
 * from mList.
 */
package com.pritezo.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritezo.app.R;
import com.pritezo.app.model.ImButtonResponse;
import com.pritezo.app.model.MessageDetailResponse;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.response.BaseResponse;
import com.pritezo.app.server.response.PayResponse;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.ui.activity.DefraymentActivity;
import com.pritezo.app.ui.activity.DetailActivity;
import com.pritezo.app.ui.activity.WantEnterActivity;
import com.pritezo.app.ui.dialog.TwoButtonDialog;
import com.pritezo.app.ui.reycclerAdapter.AbsBaseRecycleAdapter;
import com.pritezo.app.ui.reycclerAdapter.CommonRecycleHolder;
import com.pritezo.app.ui.widget.TextViewFixTouchConsume;
import com.pritezo.app.utils.DialogFactory;
import com.pritezo.app.utils.GlideLoadUtils;
import com.pritezo.app.utils.RongDateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends AbsBaseRecycleAdapter<MessageDetailResponse.DataDTO> {

    /**
     * Participants of the thread, searched by user_id in getUser; it stays null until setUserList
     * is called.
     */
    private List<MessageDetailResponse.UserDTO> mUsers;
    /**
     * Decides sender versus receiver layout in bindHolder; set by the host and separate from the
     * "loginid" read from preferences.
     */
    private String mLoginId;
    /**
     * The "config" preferences. Its "loginid" key, defaulting to an empty string, is read fresh on
     * each avatar click and each server request.
     */
    private final SharedPreferences sp;

    public MessageAdapter(Context context, List<MessageDetailResponse.DataDTO> list) {
        super(context, list);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public int getLayout() {
        return R.layout.item_message_detail;
    }

    @Override
    public void bindHolder(CommonRecycleHolder holder, final MessageDetailResponse.DataDTO imMessage, int position) {
        final MessageDetailResponse.UserDTO user = getUser(imMessage.getUser_a());
        // Only the matching half of the row is shown, and the avatar, content and time views below
        // are all looked up inside that visible half.
        boolean isSender = user.getUser_id().equals(mLoginId);
        View contentSender = holder.getView(R.id.contentSender);
        View contentReceiver = holder.getView(R.id.contentReceiver);
        contentSender.setVisibility(isSender ? View.VISIBLE : View.GONE);
        contentReceiver.setVisibility(!isSender ? View.VISIBLE : View.GONE);
        View itemView = isSender ? contentSender : contentReceiver;
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogFactory.createTwoBtnDialog(mContext, "是否确定删除此消息", "取消", "确定")
                        .setClickContentCallback(new TwoButtonDialog.ClickContentCallback() {
                            @Override
                            public void callback(int position) {
                                // Only callback position 1 starts the delete; any other position
                                // does nothing here.
                                if (position == 1) {
                                    deleteMsg(imMessage);
                                }
                            }
                        })
                        .show();
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // may still react.
                return false;
            }
        });

        ImageView ivAvatar = itemView.findViewById(R.id.ivAvatar);
        String headface = user.getHeadface();
        GlideLoadUtils.getInstance().glideLoad(mContext, headface, ivAvatar, 0);
        ivAvatar.setOnClickListener(v -> {
            // Tapping one's own avatar opens WantEnterActivity; anyone else's opens DetailActivity
            // with 3 and that user's id.
            String loginid = sp.getString("loginid", "");
            if (user.getUser_id().equals(loginid)) {
                mContext.startActivity(new Intent(mContext, WantEnterActivity.class));
            } else {
                DetailActivity.start(mContext, 3, user.getUser_id());
            }
        });

        TextView tvContent = itemView.findViewById(R.id.tvContent);
        TextView tvTime = itemView.findViewById(R.id.tvTime);

        // Content is rendered into tvContent first; for types "2" and "3" it is rendered again
        // into tvTime below, replacing the formatted time.
        genIfHasButton(tvContent, imMessage, user.getUser_id());
        // Time must match "yyyy-MM-dd HH:mm:ss". On a parse failure the time view is left empty,
        // not with a recycled row's time.
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date sdf1Date = sdf1.parse(imMessage.getTime());
            tvTime.setText(RongDateUtils.getConversationFormatDate(sdf1Date));
        } catch (ParseException e) {
            e.printStackTrace();
            tvTime.setText("");
        }

        // Type "1" is a normal bubble with avatar and content. Types "2" and "3" hide both and
        // show the content as a notice in the time view, red_dark for "2" and white for "3". Any
        // other type leaves visibility as the recycled row had it.
        switch (imMessage.getType()) {
            case "1":
                ivAvatar.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.VISIBLE);
                tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case "2":

                ivAvatar.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                genIfHasButton(tvTime, imMessage, user.getUser_id());
                tvTime.setTextColor(mContext.getResources().getColor(R.color.red_dark));

                break;
            case "3":

                ivAvatar.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                genIfHasButton(tvTime, imMessage, user.getUser_id());
                tvTime.setTextColor(mContext.getResources().getColor(R.color.white));

                break;
        }
    }

    /**
     * Deletes one message by im id and message id under request code 2343. The reply's msg is
     * toasted either way; only code 1 removes the item, matched with equals, and
     * notifyDataSetChanged rebinds the whole list.
     */
    private void deleteMsg(MessageDetailResponse.DataDTO imMessage) {
        AsyncTaskManager.getInstance(mContext).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                String loginid = sp.getString("loginid", "");

                SealAction action = new SealAction(mContext);
                return action.deleteMsg(loginid, imMessage.getIm_id(), imMessage.getId());
            }

            @Override
            public void onSuccess(int responseCode, Object t) {
                BaseResponse res = (BaseResponse) t;
                NToast.showToast(mContext, res.getMsg(), Toast.LENGTH_SHORT);
                if (res.getCode() == 1) {
                    mList.remove(imMessage);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.showToast(mContext, result.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sets the HTML content on the given view and swaps every URLSpan for a ClickableSpan over the
     * same range, so a link tap calls getButtonJump instead of opening a URL. clearSpans strips
     * every span from the copy, so HTML styling such as bold is dropped and only the clickable
     * ranges remain.
     */
    private void genIfHasButton(TextView tvContent, MessageDetailResponse.DataDTO imMessage, String user_id) {
        String content = imMessage.getContent();
        tvContent.setText(Html.fromHtml(content));
        // Setting a movement method makes TextView keep its text as a Spannable, which the
        // instanceof check below depends on.
        tvContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        CharSequence text = tvContent.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) tvContent.getText();
            final URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (final URLSpan url : urls) {
                ClickableSpan clickable = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // the link target holds the numeric button type. A target of "1"
                        // becomes type 1, which is the only type that starts the payment flow
                        // below.
                        int type = Integer.parseInt(url.getURL());
                        getButtonJump(imMessage, user_id, type);
                    }
                };
                // Offsets come from the original text; the builder copies it character for
                // character, so the ranges line up.
                style.setSpan(clickable, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(style);
        }

    }

    /**
     * Posts the button action with login id, im id, target user id and type. On code 1 with type 1
     * it chains getPayMethod for the returned order. A pay reply with code -1 toasts its msg; any
     * other code opens DefraymentActivity with the order's type, number and status. Other types
     * show nothing on success, and failures toast the result.
     */
    private void getButtonJump(MessageDetailResponse.DataDTO imMessage, String toId, int type) {
        AsyncTaskManager.getInstance(mContext).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                String loginid = sp.getString("loginid", "");

                SealAction action = new SealAction(mContext);
                return action.imButton(loginid, imMessage.getIm_id(), toId, type);
            }

            @Override
            public void onSuccess(int responseCode, Object t) {
                ImButtonResponse res = (ImButtonResponse) t;
                ImButtonResponse.DataDTO data = res.getData();
                if (res.getCode() == 1 && type == 1) {

                    AsyncTaskManager.getInstance(mContext).request(2343, new OnDataListener() {
                        @Override
                        public Object doInBackground(int requestCode, String id) throws HttpException {
                            String loginid = sp.getString("loginid", "");
                            SealAction action = new SealAction(mContext);
                            // The order type is sent as a string; data from the first reply is
                            // captured for both this request and the activity start.
                            return action.getPayMethod(loginid, data.getOrder_number(), data.getType() + "");
                        }

                        @Override
                        public void onSuccess(int responseCode, Object t) {
                            PayResponse res1 = (PayResponse) t;
                            if (res1.getCode() == -1) {
                                NToast.showToast(mContext, res1.getMsg(), Toast.LENGTH_SHORT);
                            } else {
                                DefraymentActivity.start(mContext, data.getType(), data.getOrder_number(), data.getStatus());
                            }
                        }

                        @Override
                        public void onFailure(int requestCode, int state, Object result) {
                            NToast.showToast(mContext, result.toString(), Toast.LENGTH_SHORT);
                        }
                    });

                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.showToast(mContext, result.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    public void setUserList(List<MessageDetailResponse.UserDTO> mUsers) {
        this.mUsers = mUsers;
    }

    /**
     * Linear search by user_id that returns the first match, or null when none matches.
     */
    MessageDetailResponse.UserDTO getUser(String userId) {
        for (MessageDetailResponse.UserDTO u :
                mUsers) {
            if (u.getUser_id().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public void setLoginId(String mLoginId) {
        this.mLoginId = mLoginId;
    }
}
