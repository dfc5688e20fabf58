/*
 * Robolectric tests of the radar flow: the match settings page and the matching page run against
 * the in-process HTTP server, and each test checks both the views and the server's users, orders
 * and queue. The settings and matching helpers log a user in before starting the page, so the
 * page's requests are made as that user. The seed data makes user 1 paid and user 2 unpaid, and
 * that choice decides which branch each test reaches. Timed work such as status polls and delayed
 * requests runs only when after advances the main looper's clock, and waitFor polls until the
 * expected state appears.
 */
package com.pritezo.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.broadcast.BroadcastManager;
import com.pritezo.app.ui.activity.DefraymentActivity;
import com.pritezo.app.ui.activity.MatchSettingActivity;
import com.pritezo.app.ui.activity.MatchingUserActivity;
import com.pritezo.app.ui.activity.MessageDetailActivity;
import com.pritezo.app.utils.Constants;
import com.pritezo.stubs.AppServer;
import com.pritezo.stubs.PicturePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RadarTest extends AppTest {
    /**
     * Logs in before the activity is created, so the page's first requests are made as that user;
     * type travels as the "type" extra.
     */
    private MatchSettingActivity settings(String user, int type) {
        login(user);
        return start(MatchSettingActivity.class, intent(MatchSettingActivity.class).putExtra("type", type));
    }

    @Test
    public void optionsShowAndAPickIsSaved() {
        MatchSettingActivity activity = settings("1", 1);
        LinearLayout rows = activity.findViewById(R.id.llContent);
        // getSearch answers one row per search option, three in all, so a third row means the
        // answer has been laid out.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("年龄", text(rows.getChildAt(1), R.id.tvTitle));
        // User 1 has no saved age, so the server fills in the first choice, 不限.
        assertEquals("不限", text(rows.getChildAt(1), R.id.tvValue));

        rows.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // The row shows the pick at once; the next line waits separately for the server to store
        // it through getKeyword.
        assertEquals("26-35", text(rows.getChildAt(1), R.id.tvValue));
        waitFor(() -> "26-35".equals(server.users.get("1").options.get("age")));
    }

    @Test
    public void unpaidEnterShowsTermsAndAgreeOpensPayment() {
        MatchSettingActivity activity = settings("2", 2);
        activity.findViewById(R.id.btnEnter).performClick();
        // Polled because the dialog fragment may not be added yet right after the click.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NiceDialog") != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NiceDialog")).getDialog();
        // The terms must be answered by a button; a touch outside the dialog does not dismiss
        // them.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        WebView terms = dialog.findViewById(R.id.tip_content);
        // Port 18080 is AppServer.PORT, and about/matching.html is the radar explanation page it
        // serves.
        assertEquals("http://localhost:18080/about/matching.html", shadowOf(terms).getLastLoadedUrl());

        dialog.findViewById(R.id.agree_btn).performClick();
        Intent payment = started(activity);
        assertEquals(DefraymentActivity.class.getName(), payment.getComponent().getClassName());
        // With no earlier orders, orderOf numbers the first one orders.size() + 1001 = 1001,
        // giving P1001; the next line checks it belongs to user 2.
        assertEquals("P1001", payment.getStringExtra("order_number"));
        assertEquals("2", server.orders.get("P1001").userId);
    }

    @Test
    public void paidEnterOpensMatchingForTypeTwoOnly() {
        // User 1 is paid in the seed data, so Enter goes on without the terms dialog.
        MatchSettingActivity matching = settings("1", MatchSettingActivity.TYPE_MATCHING);
        matching.findViewById(R.id.btnEnter).performClick();
        waitFor(matching::isFinishing);
        assertEquals(MatchingUserActivity.class.getName(), started(matching).getComponent().getClassName());

        MatchSettingActivity finish = settings("1", MatchSettingActivity.TYPE_FINISH);
        finish.findViewById(R.id.btnEnter).performClick();
        waitFor(finish::isFinishing);
        // For TYPE_FINISH the page only closes and starts nothing.
        assertEquals(null, started(finish));
    }

    @Test
    public void refundShownWhenPaidAndRefunds() {
        MatchSettingActivity activity = settings("1", 1);
        View refund = activity.findViewById(R.id.btnRefound);
        // The refund button appears only once the paid status has arrived, hence the wait.
        waitFor(() -> refund.getVisibility() == View.VISIBLE);
        refund.performClick();
        // Confirms the refund dialog; radarRefund then clears paid and matching and removes the
        // user from the queue.
        click(R.id.btnRight);
        toast("退款成功");
        assertFalse(server.users.get("1").paid);
        waitFor(() -> refund.getVisibility() == View.GONE);
    }

    @Test
    public void refundHiddenWhenUnpaid() {
        login("2");
        // Built without the settings helper, so no type extra is passed.
        ActivityController<MatchSettingActivity> controller = Robolectric.buildActivity(MatchSettingActivity.class, intent(MatchSettingActivity.class)).setup();
        View refund = controller.get().findViewById(R.id.btnRefound);
        // Forced visible so that only the pause and resume can hide it again for unpaid user 2;
        // without them a GONE left over from setup would pass the test.
        refund.setVisibility(View.VISIBLE);
        controller.pause().resume();
        waitFor(() -> refund.getVisibility() == View.GONE);
    }

    @Test
    public void paySuccessBroadcastStartsMatching() {
        MatchSettingActivity activity = settings("2", 2);
        // User 2 is still unpaid on the server here, so opening the matching page follows from the
        // broadcast.
        BroadcastManager.getInstance(activity).sendBroadcast("pay_success");
        waitFor(activity::isFinishing);
        assertEquals(MatchingUserActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void serverFailureToasts() {
        // Stopped before the page starts, so its first request fails and the failure toast must
        // appear.
        server.stop();
        settings("1", 1);
        toast("获取失败");
    }

    private MatchingUserActivity matching(String user) {
        login(user);
        MatchingUserActivity activity = start(MatchingUserActivity.class, intent(MatchingUserActivity.class));
        // An empty title means radarIndex's answer has not been shown yet.
        waitFor(() -> !text(activity, R.id.tvTitle).isEmpty());
        started(activity); // the location permission request
        return activity;
    }

    /**
     * Runs every main-looper task due within ms of looper time, with no real waiting.
     */
    private static void after(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void statusPollsAndFillsThePage() {
        MatchingUserActivity activity = matching("1");
        // User 1 is paid but not matching, so radarIndex gives type 2, whose title is 雷达已停止.
        assertEquals("雷达已停止", text(activity, R.id.tvTitle));
        waitFor(() -> text(activity, R.id.tvMsg).equals("正在寻找附近的人"));
        // The status lines rotate; 1.5 s later the second one, 已有N人正在匹配, is showing.
        after(1500);
        assertTrue(text(activity, R.id.tvMsg).endsWith("人正在匹配"));

        after(1500);
        // The delayed match request has reached the server and queued user 1.
        waitFor(() -> server.users.get("1").matching);
        // One refresh interval of 3000 ms later the poll sees matching, giving type 3 and rank
        // queue.indexOf + 1 = 1 for the only queued user.
        after(3000);
        waitFor(() -> text(activity, R.id.tvTitle).equals("雷达匹配中"));
        assertEquals("你当前排在第1位", text(activity, R.id.tvSort));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.groupBtn).getVisibility());
        // button2 of radarIndex is the upload label.
        assertEquals("上传截图", text(activity, R.id.tvBtnText2));
    }

    @Test
    public void partnerOpensTheChat() throws Exception {
        MatchingUserActivity activity = matching("1");
        after(3000);
        waitFor(() -> server.users.get("1").matching);
        // User 2 asks to match while user 1 waits, so matching pairs them in a new chat with id
        // ims.size() + 1 = 3, chats 1 and 2 being seed data.
        new SealAction(RuntimeEnvironment.getApplication()).matchingUser("2");
        // The next poll carries im_data for user 1, and the page opens the chat.
        after(3000);
        waitFor(activity::isFinishing);
        Intent chat = started(activity);
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("imId"));
        // 小红 is user 2, user 1's partner in chat 3.
        assertEquals("小红", chat.getStringExtra("name"));
    }

    @Test
    public void shareButtonSharesAndRaisesRank() {
        // Marked matching and queued by hand so the page opens as type 3, whose main button
        // shares.
        server.users.get("1").matching = true;
        server.queue.add(server.users.get("1"));
        MatchingUserActivity activity = matching("1");
        activity.findViewById(R.id.llBtn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // getUserShareUrl1 builds the URL as base + "share/S" + user id, so user 1 gets share/S1.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://localhost:18080/share/S1"));
        // The next poll sends share_id S1; radarIndex takes it as user 1's own share, sets shared
        // and moves the user to the front of the queue.
        after(3000);
        waitFor(() -> server.users.get("1").shared);
    }

    @Test
    public void buttonOfOtherTypes() {
        // Unpaid user 2 gets type 1, whose button opens the settings page with type 1.
        MatchingUserActivity unpaid = matching("2");
        unpaid.findViewById(R.id.llBtn).performClick();
        Intent settings = started(unpaid);
        assertEquals(MatchSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("type", 0));

        // Paid, non-matching user 1 gets type 2, whose button 返回 closes the page.
        MatchingUserActivity stopped = matching("1");
        stopped.findViewById(R.id.llBtn).performClick();
        assertTrue(stopped.isFinishing());
    }

    @Test
    public void stopMatching() throws Exception {
        // Matching on the server before the page opens, so the page starts in the matching state.
        server.users.get("1").matching = true;
        MatchingUserActivity activity = matching("1");
        activity.findViewById(R.id.ivStop).performClick();
        click(R.id.btnRight);
        // Stopping reopens settings with type 2 and closes this page.
        assertEquals(2, started(activity).getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
        toast("已停止匹配");
        after(3000); // the match request that a resume had put off is not sent after the stop
        // Looper idling does not pass wall-clock time, so this real pause gives any late request
        // time to reach the server before matching is checked.
        Thread.sleep(500);
        assertFalse(server.users.get("1").matching);
    }

    @Test
    public void closedPageStopsItsAnimations() {
        login("1");
        ActivityController<MatchingUserActivity> controller = Robolectric.buildActivity(MatchingUserActivity.class, intent(MatchingUserActivity.class)).setup();
        waitFor(() -> !text(controller.get(), R.id.tvTitle).isEmpty());
        // Takes the page through pause, stop and destroy before watching its views.
        controller.pause().stop().destroy();
        View frame = controller.get().findViewById(R.id.flAvatar6);
        float scale = frame.getScaleX();
        // Forty 500 ms steps cover 20 s of looper time; a scale animation still running would
        // change the frame's scale within that span.
        for (int i = 0; i < 40; i++) {
            after(500);
            assertEquals(scale, frame.getScaleX(), 0);
        }
    }

    @Test
    public void picturesAreUploaded() throws Exception {
        MatchingUserActivity activity = matching("1");
        activity.findViewById(R.id.llBtn2).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicturePickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (String name : Arrays.asList("a.jpg", "b.jpg")) {
            // Each file gets its own temporary directory so its name stays exactly a.jpg or b.jpg,
            // the filename the server records from the multipart part.
            File file = new File(Files.createTempDirectory("pics").toFile(), name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            paths.add(file.getPath());
        }
        // -1 is Activity.RESULT_OK, and the paths go back under the "result" key.
        shadowOf(activity).receiveResult(picker, -1, new Intent().putStringArrayListExtra("result", paths));
        waitFor(() -> server.users.get("1").uploads.size() == 2);
        // The count 2 is uploads.size() after the second upload.
        toast("上传成功，已上传2张");
        assertTrue(server.users.get("1").uploads.containsAll(Arrays.asList("a.jpg", "b.jpg")));
    }

    @Test
    public void locationFixIsSent() {
        // Granted up front so the page's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MatchingUserActivity activity = matching("1");
        // Delivers the grant as the system would after the permission request.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.1);
        // The GPS fix reaches the listeners registered through LocationClient, which takes its
        // fixes from Android's LocationManager.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // submitInfo stores every form field, so device_name appearing in info means the fix was
        // sent.
        waitFor(() -> server.users.get("1").info.containsKey("device_name"));
        assertEquals(22.5, Constants.lat, 0);
    }

    @Test
    public void deniedLocationExplainsAndRulesShow() {
        MatchingUserActivity activity = matching("1");
        // A denial must bring up a dialog that explains why locating is impossible.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvContent).startsWith("无法定位"));

        // Tapping one's own avatar shows the rules text, radarIndex's hdwa.
        activity.findViewById(R.id.ivMyAvatar).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvContent).startsWith("匹配规则"));
        // llBtn1 carries button1, 返回, and closes the page.
        activity.findViewById(R.id.llBtn1).performClick();
        assertTrue(activity.isFinishing());
    }
}
