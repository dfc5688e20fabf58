/*
 * Robolectric tests of the chat page, its more page, the conversation list with its NFC tag
 * writing, and the conversation date labels. They run against the server from AppTest with user 1
 * signed in. Helper methods start a screen and wait until its list holds the rows the server's
 * data gives. They store that list in a field, which later row lookups use. Results are read from
 * toasts, started intents and the server's records. The NFC tests replace the tag classes with
 * shadows that record what is written, or fail on demand.
 */
package com.pritezo.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pritezo.app.ui.activity.ComplainActivity;
import com.pritezo.app.ui.activity.DefraymentActivity;
import com.pritezo.app.ui.activity.DetailActivity;
import com.pritezo.app.ui.activity.MessageDetailActivity;
import com.pritezo.app.ui.activity.MessageDetailMoreActivity;
import com.pritezo.app.ui.activity.NFCChatListActivity;
import com.pritezo.app.ui.activity.WantEnterActivity;
import com.pritezo.app.utils.RongDateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {
    /**
     * Set by chat or chats, whichever ran last in the test; half reads it.
     */
    private RecyclerView list;

    /**
     * Opens conversation 1 for project 1 and blocks until its four messages are bound, so later
     * row lookups find them.
     */
    private MessageDetailActivity chat() {
        MessageDetailActivity activity = start(MessageDetailActivity.class, intent(MessageDetailActivity.class)
                .putExtra("imId", "1").putExtra("project_id", "1").putExtra("name", "小红"));
        list = activity.findViewById(R.id.rvMessage);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return activity;
    }

    /** The visible half of a message row: contentSender or contentReceiver. */
    private View half(int position, int id) {
        return row(list, position).findViewById(id);
    }

    @Test
    public void chatShowsMessagesOnTheirSides() {
        MessageDetailActivity activity = chat();
        // Row 0 shows only its sender half, and the receiver half is hidden.
        assertEquals(View.VISIBLE, half(0, R.id.contentSender).getVisibility());
        assertEquals(View.GONE, half(0, R.id.contentReceiver).getVisibility());
        assertEquals(View.VISIBLE, half(1, R.id.contentReceiver).getVisibility());
        assertEquals("你好，很高兴认识你", text(half(1, R.id.contentReceiver), R.id.tvContent));
        // A message from the day before is labelled by the same rules that conversationDateRules
        // checks at the end.
        assertEquals("昨天", text(half(1, R.id.contentReceiver), R.id.tvTime));
        View pay = half(2, R.id.contentReceiver);
        // A payment message hides its content text and puts its prompt and link in the time view
        // instead, drawn in red_dark.
        assertEquals(View.GONE, pay.findViewById(R.id.tvContent).getVisibility());
        assertEquals("请支付服务费 去支付", text(pay, R.id.tvTime));
        assertEquals(activity.getResources().getColor(R.color.red_dark), ((TextView) pay.findViewById(R.id.tvTime)).getCurrentTextColor());
    }

    @Test
    public void longPressDeletesAMessage() {
        chat();
        // A long press opens the delete dialog, and btnRight confirms it; both the list and the
        // server's copy then drop from four messages to three.
        half(0, R.id.contentSender).performLongClick();
        click(R.id.btnRight);
        toast("删除成功");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, server.ims.get("1").messages.size());
    }

    @Test
    public void avatarsOpenOwnOrOtherPage() {
        MessageDetailActivity activity = chat();
        // The own avatar opens the user's own entry page; the test starts that intent to check the
        // title it shows.
        half(0, R.id.contentSender).findViewById(R.id.ivAvatar).performClick();
        assertEquals("我的入驻", text(start(WantEnterActivity.class, started(activity)), R.id.tv_title));
        half(1, R.id.contentReceiver).findViewById(R.id.ivAvatar).performClick();
        Intent detail = started(activity);
        // The other party's avatar opens a detail page with type 3 and that user's id "2".
        assertEquals(3, detail.getIntExtra("type", 0));
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals("详情", text(start(DetailActivity.class, detail), R.id.tv_title));
    }

    @Test
    public void payLinkOpensPaymentUnlessRefused() {
        MessageDetailActivity activity = chat();
        TextView link = half(2, R.id.contentReceiver).findViewById(R.id.tvTime);
        // The test takes the first ClickableSpan in the time text and clicks it directly.
        ClickableSpan span = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0];
        span.onClick(link);
        // The payment page starts only after an answer arrives, so the test waits for an intent to
        // appear before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = started(activity);
        assertEquals(DefraymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("P1001", pay.getStringExtra("order_number"));

        // Once the order is marked paid on the server, the same link shows the already-paid toast
        // instead of opening payment.
        server.orders.get("P1001").paid = true;
        span.onClick(link);
        toast("订单已支付");
    }

    @Test
    public void menuRowsAndMorePage() {
        MessageDetailActivity activity = chat();
        RecyclerView menu = activity.findViewById(R.id.rvExt);
        // Menu rows come from a separate request, so the test waits for their three rows as well.
        waitFor(() -> menu.getAdapter().getItemCount() == 3);
        assertEquals("相册", text(row(menu, 0), R.id.tvTitle));
        activity.findViewById(R.id.ivMore).performClick();
        // The more page is expected to be started for a result, with request code 100 and the same
        // ids.
        ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, more.requestCode);
        assertEquals(MessageDetailMoreActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals("1", more.intent.getStringExtra("imId"));
        assertEquals("1", more.intent.getStringExtra("project_id"));
    }

    private MessageDetailMoreActivity more() {
        return start(MessageDetailMoreActivity.class, intent(MessageDetailMoreActivity.class).putExtra("imId", "1").putExtra("project_id", "1"));
    }

    @Test
    public void blacklistAndDeleteOnlyAfterConfirm() {
        MessageDetailMoreActivity activity = more();
        activity.findViewById(R.id.llDelete).performClick();
        // btnLeft cancels, so nothing is deleted, as the deletedBy check further down confirms.
        click(R.id.btnLeft);
        activity.findViewById(R.id.llLaHei).performClick();
        click(R.id.btnRight);
        toast("拉黑成功");
        // Blacklisting and deleting are recorded per user on the conversation, under the signed-in
        // id "1".
        assertTrue(server.ims.get("1").blacklistedBy.contains("1"));
        assertTrue(server.ims.get("1").deletedBy.isEmpty());
        activity.findViewById(R.id.llDelete).performClick();
        click(R.id.btnRight);
        toast("删除成功");
        assertTrue(server.ims.get("1").deletedBy.contains("1"));
    }

    @Test
    public void complainAndBack() {
        MessageDetailMoreActivity activity = more();
        activity.findViewById(R.id.llTouSu).performClick();
        Intent complain = started(activity);
        assertEquals("1", complain.getStringExtra("imId"));
        assertEquals("1", complain.getStringExtra("project_id"));
        assertEquals("投诉", text(start(ComplainActivity.class, complain), R.id.tv_title));
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverFailureToastsItsText() {
        MessageDetailMoreActivity activity = more();
        // The server is stopped after the page has started, so only the delete request meets the
        // stopped server.
        server.stop();
        activity.findViewById(R.id.llDelete).performClick();
        click(R.id.btnRight);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
    }

    private NFCChatListActivity chats() {
        NFCChatListActivity activity = start(NFCChatListActivity.class, intent(NFCChatListActivity.class));
        list = activity.findViewById(R.id.rvList);
        // The conversation list for user 1 holds two rows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return activity;
    }

    @Test
    public void chatListShowsAndLongPressDeletes() {
        chats();
        View first = row(list, 0);
        // The two rows' names get different colours, and the second row hides its message count.
        assertEquals(0xFF00FF00, ((TextView) first.findViewById(R.id.tvUserName)).getCurrentTextColor());
        assertEquals("对方已查看你的资料", text(first, R.id.tvDigs));
        assertEquals("3", text(first, R.id.tvMessageCount));
        View second = row(list, 1);
        assertEquals(0xFFFF0000, ((TextView) second.findViewById(R.id.tvUserName)).getCurrentTextColor());
        assertEquals(View.GONE, second.findViewById(R.id.tvMessageCount).getVisibility());

        first.performLongClick();
        click(R.id.btnRight);
        // Both deletes are in flight at once, and the test expects both rows to be gone in the
        // end.
        second.performLongClick(); // before the first answer comes
        click(R.id.btnRight);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.ims.get("1").deletedBy.contains("1"));
    }

    @Test
    public void refusedDeleteKeepsTheRow() {
        chats();
        // Marking the conversation as already deleted by user 1 makes the server refuse, so the
        // row stays.
        server.ims.get("1").deletedBy.add("1");
        row(list, 0).performLongClick();
        click(R.id.btnRight);
        toast("会话不存在");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The tag: an Ndef technology that keeps what is written to it. */
    @Implements(Ndef.class)
    public static class ShadowTagNdef extends ShadowTagConnection {
        /**
         * The message that the last successful write stored; the test reads its first record.
         */
        static NdefMessage written;
        /**
         * When set, the next write throws it instead of storing.
         */
        static IOException failure;
        /**
         * What isWritable reports to the activity.
         */
        static boolean writable = true;

        @Implementation
        protected static Ndef get(Tag tag) {
            // Any tag yields an Ndef handled by this shadow, so the lookup succeeds for the mock
            // tag.
            return Shadow.newInstanceOf(Ndef.class);
        }

        @Implementation
        protected boolean isWritable() {
            return writable;
        }

        @Implementation
        protected void writeNdefMessage(NdefMessage message) throws IOException {
            if (failure != null) {
                throw failure;
            }
            written = message;
        }
    }

    /**
     * BasicTagTechnology is not public, so it is named by a string; its connect and close do
     * nothing here, and the Ndef shadow inherits them.
     */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class ShadowTagConnection {
        @Implementation
        protected void connect() {
        }

        @Implementation
        protected void close() {
        }
    }

    private static void withNfc() {
        // Turns on both the NFC hardware in the adapter shadow and the NFC system feature.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @Test
    @Config(shadows = {ShadowTagNdef.class, ShadowTagConnection.class})
    public void writesTheUrlToTheScannedTag() {
        withNfc();
        ActivityController<NFCChatListActivity> controller = Robolectric.buildActivity(NFCChatListActivity.class, intent(NFCChatListActivity.class)).setup();
        NFCChatListActivity activity = controller.get();
        // The default adapter is looked up for the built activity and enabled after setup.
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.llEnter).performClick();
        // Before any tag has arrived, the tap asks for one.
        toast("请先将NFC标签靠近手机");

        // Delivers a scanned tag as the system does, in a new intent carrying EXTRA_TAG.
        controller.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
        activity.findViewById(R.id.llEnter).performClick();
        toast("已写入小明的名片");
        // The written message's first record is read back as a URI.
        assertEquals(Uri.parse("http://localhost:18080/nfc/1"), ShadowTagNdef.written.getRecords()[0].toUri());

        // A write that throws ends in the retry toast.
        ShadowTagNdef.failure = new IOException("tag lost");
        activity.findViewById(R.id.llEnter).performClick();
        toast("写入失败，请重试");

        ShadowTagNdef.failure = null;
        ShadowTagNdef.writable = false;
        // The expected text equals the previous toast, so the toast is reset first; otherwise the
        // wait would pass on the old toast.
        ShadowToast.reset();
        activity.findViewById(R.id.llEnter).performClick();
        toast("写入失败，请重试");
    }

    @Test
    public void noNfcSaysSo() {
        // withNfc is not called here, so the tap takes the no-NFC path.
        chats().findViewById(R.id.llEnter).performClick();
        toast("当前设备不支持NFC");
    }

    @Test
    public void nfcOffOpensSettings() {
        withNfc();
        NFCChatListActivity activity = chats();
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(false);
        activity.findViewById(R.id.llEnter).performClick();
        toast("请先在设置中开启NFC");
        // With NFC switched off, the tap also opens the system NFC settings.
        assertEquals(Settings.ACTION_NFC_SETTINGS, started(activity).getAction());
    }

    @Test
    public void conversationDateRules() {
        Calendar date = Calendar.getInstance();
        // A date from today shows hours and minutes.
        assertEquals(new SimpleDateFormat("HH:mm").format(date.getTime()), RongDateUtils.getConversationFormatDate(date.getTime()));
        date.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天", RongDateUtils.getConversationFormatDate(date.getTime()));
        // Three days back gives a weekday; the CHINA locale's full weekday name is expected to
        // match the WEEK_DAYS entry.
        date.add(Calendar.DAY_OF_YEAR, -2);
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(date.getTime()), RongDateUtils.getConversationFormatDate(date.getTime()));
        // Eight days back leaves the weekday range; early in January that date lies in the
        // previous year, hence the choice of pattern.
        date.add(Calendar.DAY_OF_YEAR, -5);
        String pattern = date.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        assertEquals(new SimpleDateFormat(pattern).format(date.getTime()), RongDateUtils.getConversationFormatDate(date.getTime()));
        date.add(Calendar.YEAR, -1);
        // A year further back shows the full date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()), RongDateUtils.getConversationFormatDate(date.getTime()));
    }
}
