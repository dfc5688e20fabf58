/*
 * Keeps a name-keyed registry of receivers on the app-local broadcast bus, so each action name has
 * at most one registered receiver at a time. addAction replaces any earlier receiver for that
 * name, sendBroadcast fires an intent carrying only the action, and destroy unregisters by name.
 */
package com.pritezo.app.server.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app broadcasts by action name: one receiver an action, removed again by that name.
 */
public class BroadcastManager {
    private static BroadcastManager instance;
    private final LocalBroadcastManager mManager;
    private final Map<String, BroadcastReceiver> mReceivers = new HashMap<>();

    private BroadcastManager(Context context) {
        // Uses the application context, so the singleton does not keep the first caller's activity
        // alive.
        mManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls cannot build two instances; later contexts are ignored.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        // Removes the earlier receiver first; otherwise a second addAction would leave the old one
        // registered and no longer reachable by name.
        destroy(action);
        mReceivers.put(action, receiver);
        mManager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void sendBroadcast(String action) {
        mManager.sendBroadcast(new Intent(action));
    }

    public void destroy(String action) {
        // Unknown or already removed actions return null and are skipped, so calling destroy twice
        // is harmless.
        BroadcastReceiver receiver = mReceivers.remove(action);
        if (receiver != null) {
            mManager.unregisterReceiver(receiver);
        }
    }
}
