/*
 * Links screens to blocking work. request optionally checks connectivity, then runs doInBackground
 * on a shared cached thread pool and posts the outcome back through a main-looper Handler. The two
 * error codes tell onFailure whether the network check or the background call failed.
 */
package com.pritezo.app.server.network.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a listener's doInBackground on a worker thread and hands its result, null too, to
 * onSuccess on the main thread. A thrown exception, or no network when it is checked, ends in
 * onFailure with a message as the result.
 */
public class AsyncTaskManager {
    /**
     * Passed to onFailure as state: -400 when the pre-check finds no network, -200 below when
     * doInBackground throws.
     */
    public static final int NETWORK_ERROR_CODE = -400;
    public static final int REQUEST_ERROR_CODE = -200;
    /**
     * Static cached pool: idle threads are reused and new ones are created when all are busy, so
     * concurrent requests do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AsyncTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns a fresh manager on every call; all of them share the static pool.
     */
    public static AsyncTaskManager getInstance(Context context) {
        return new AsyncTaskManager(context);
    }

    public void request(int requestCode, OnDataListener listener) {
        request(requestCode, true, listener);
    }

    public void request(int requestCode, boolean isCheckNetwork, OnDataListener listener) {
        if (isCheckNetwork && !isNetworkConnected()) {
            // Posted rather than called directly, so onFailure runs on the main thread and only
            // after request has returned.
            mHandler.post(() -> listener.onFailure(requestCode, NETWORK_ERROR_CODE, "网络不可用"));
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                // parameter is always null in the shown code; a null result still goes to
                // onSuccess.
                Object result = listener.doInBackground(requestCode, null);
                mHandler.post(() -> listener.onSuccess(requestCode, result));
            } catch (Exception e) {
                // Exceptions without a message fall back to toString, for example
                // "java.lang.NullPointerException".
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                mHandler.post(() -> listener.onFailure(requestCode, REQUEST_ERROR_CODE, message));
            }
        });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        return info != null && info.isConnected();
    }
}
