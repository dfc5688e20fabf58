/*
 * Shows an order number with a pay button. Billing.pay decides the outcome: on success the page
 * sends pay_success through BroadcastManager, so a screen registered for that action can react,
 * and then closes.
 */
package com.pritezo.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pritezo.app.R;
import com.pritezo.app.server.broadcast.BroadcastManager;
import com.pritezo.stubs.Billing;

/**
 * Payment page of an order. A finished payment sends the pay_success broadcast and closes the page.
 */
public class DefraymentActivity extends BaseActivity {
    public static void start(Context context, int type, String orderNumber, int status) {
        context.startActivity(new Intent(context, DefraymentActivity.class)
                .putExtra("type", type).putExtra("order_number", orderNumber).putExtra("status", status));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defrayment);
        setTitle(R.string.defrayment);
        String orderNumber = getIntent().getStringExtra("order_number");
        ((TextView) findViewById(R.id.tvOrder)).setText(getString(R.string.order_number, orderNumber));
        findViewById(R.id.btnPay).setOnClickListener(v -> {
            // A true result broadcasts and closes; false keeps the page open with a toast, so the
            // button can be pressed again.
            if (Billing.pay(this, orderNumber)) {
                // The intent carries only the action, no order data, so a receiver learns that a
                // payment finished but not which one.
                BroadcastManager.getInstance(this).sendBroadcast("pay_success");
                // Runs after the broadcast is sent, so receivers get it even though this page is
                // closing.
                finish();
            } else {
                showToast(getString(R.string.pay_unfinished));
            }
        });
    }
}
