package com.pritezo.app.server.network.async;

import com.pritezo.app.server.network.http.HttpException;

/**
 * doInBackground runs off the main thread; its result goes to onSuccess, a failure to onFailure,
 * both on the main thread.
 */
public interface OnDataListener {
    Object doInBackground(int requestCode, String parameter) throws HttpException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int state, Object result);
}
