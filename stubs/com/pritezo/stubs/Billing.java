/*
 * Stand-in for the billing service behind DefraymentActivity, which can't be had here: no payment
 * can be made, so every order answers unpaid.
 */
package com.pritezo.stubs;

import android.app.Activity;

public final class Billing {
    private Billing() {
    }

    /**
     * Pays the order; true only once the payment is done.
     */
    public static boolean pay(Activity activity, String orderNumber) {
        return false;
    }
}
