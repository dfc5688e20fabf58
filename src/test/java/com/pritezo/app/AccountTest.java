/*
 * Robolectric tests of the service list, the password change, the login switch and the payment
 * screens, run against the server that AppTest starts. Each test starts a screen and performs a
 * tap. It then waits for the toast, started intent or finish that the request's answer causes,
 * because the answer arrives on another thread. Where a request should change stored data, the
 * server's records are checked directly.
 */
package com.pritezo.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pritezo.app.ui.activity.DefraymentActivity;
import com.pritezo.app.ui.activity.DetailActivity;
import com.pritezo.app.ui.activity.MatchSettingActivity;
import com.pritezo.app.ui.activity.MatchingUserActivity;
import com.pritezo.app.ui.activity.NewServiceActivity;
import com.pritezo.app.ui.activity.NewUpdatePasswordActivity;
import com.pritezo.app.ui.activity.OneKeyLoginActivity;
import com.pritezo.app.ui.activity.PhoneCodeLoginActivity;
import com.pritezo.stubs.Billing;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {
    @Test
    public void servicesListAndOpenTheirDetail() {
        NewServiceActivity activity = start(NewServiceActivity.class, intent(NewServiceActivity.class));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_head).getVisibility());
        RecyclerView list = activity.findViewById(R.id.newRecycler);
        // The rows arrive after the request returns, so the test waits until the adapter holds
        // both.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View second = row(list, 1);
        assertEquals("家电检修", text(second, R.id.tvTitle));
        assertEquals("¥49", text(second, R.id.tvPrice));
        second.performClick();
        Intent detail = started(activity);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the service's id as an int extra; a missing extra would read as the
        // default 0.
        assertEquals(12, detail.getIntExtra("project_id", 0));
    }

    @Test
    public void servicesFailureToastsItsText() {
        // The server is stopped before the screen starts, so its first request fails and the
        // failure text is toasted.
        server.stop();
        start(NewServiceActivity.class, intent(NewServiceActivity.class));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
    }

    @Test
    public void passwordIsChangedAndAnEmptyOneRefused() {
        NewUpdatePasswordActivity activity = start(NewUpdatePasswordActivity.class, intent(NewUpdatePasswordActivity.class));
        assertEquals("修改密码", text(activity, R.id.tv_title));
        EditText password = activity.findViewById(R.id.newPasswordEdit);
        // The change button is found as the second child of the password field's parent, not by
        // id.
        View button = ((ViewGroup) password.getParent()).getChildAt(1);
        // With the field empty, the request fails and the page stays open.
        button.performClick();
        toast("修改密码请求失败");
        assertFalse(activity.isFinishing());

        password.setText("abc123");
        button.performClick();
        toast("修改密码成功");
        assertTrue(activity.isFinishing());
        // User 1 is the one AppTest signs in, so the new password lands on that user's record.
        assertEquals("abc123", server.users.get("1").password);
    }

    @Test
    public void oneKeyLoginOpensPhoneCodeLogin() {
        OneKeyLoginActivity activity = start(OneKeyLoginActivity.class, intent(OneKeyLoginActivity.class));
        // The next started intent is expected to open phone-code login; the test then starts it to
        // check its title.
        OneKeyLoginActivity.start(activity);
        Intent login = started(activity);
        assertEquals(PhoneCodeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("验证码登录", text(start(PhoneCodeLoginActivity.class, login), R.id.tv_title));
    }

    private static DefraymentActivity payment() {
        return start(DefraymentActivity.class, intent(DefraymentActivity.class).putExtra("order_number", "P1001"));
    }

    @Test
    public void unpaidPaymentStays() {
        DefraymentActivity activity = payment();
        assertEquals("订单号：P1001", text(activity, R.id.tvOrder));
        activity.findViewById(R.id.btnPay).performClick();
        // Without the shadow below, paying ends in the not-done toast and the page stays open.
        toast("支付未完成");
        assertFalse(activity.isFinishing());
    }

    /** Billing that answers paid: set by this test alone. */
    @Implements(Billing.class)
    public static class ShadowPaidBilling {
        /**
         * Replaces the static pay call, so every payment in the test that uses this shadow reports
         * success.
         */
        @Implementation
        protected static boolean pay(Activity activity, String orderNumber) {
            return true;
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the stub package, which a shadow of a
     * class outside Android needs to take effect.
     */
    @Test
    @Config(shadows = ShadowPaidBilling.class, instrumentedPackages = "com.pritezo.stubs")
    public void paidPaymentStartsMatching() {
        // Signs in as user 2 in place of the default user 1.
        login("2");
        MatchSettingActivity settings = start(MatchSettingActivity.class, intent(MatchSettingActivity.class).putExtra("type", 2));
        DefraymentActivity activity = payment();
        activity.findViewById(R.id.btnPay).performClick();
        assertTrue(activity.isFinishing());
        // The settings page finishes only after a later answer, so the test waits for it before
        // checking what it started.
        waitFor(settings::isFinishing);
        assertEquals(MatchingUserActivity.class.getName(), started(settings).getComponent().getClassName());
    }
}
