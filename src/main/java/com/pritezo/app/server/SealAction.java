/*
 * Wraps each server endpoint as one blocking method built on post. post pairs up name/value
 * arguments into a form, sends it with one client shared by every instance, and parses the reply
 * with one shared Gson. HTTP error statuses and I/O failures both become the unchecked
 * HttpException, so AsyncTaskManager's worker catches them as ordinary exceptions and routes them
 * to onFailure. A JSON answer with a non-success code is not an exception; it comes back as a
 * normal response object.
 */
package com.pritezo.app.server;

import android.content.Context;

import com.google.gson.Gson;
import com.pritezo.app.R;
import com.pritezo.app.model.GetKeywordResponse;
import com.pritezo.app.model.ImButtonResponse;
import com.pritezo.app.model.MessageDetailResponse;
import com.pritezo.app.model.MessageExtMenuResponse;
import com.pritezo.app.model.NfcChatResponse;
import com.pritezo.app.model.NfcTextResponse;
import com.pritezo.app.model.RadarSearchOptionResponse;
import com.pritezo.app.model.RadarStatusResponse;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.response.BaseResponse;
import com.pritezo.app.server.response.PayResponse;
import com.pritezo.app.server.response.PeopleContentResponse;
import com.pritezo.app.server.response.ShareResponse;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's server calls. Each one posts a form to getURL(path) and reads the JSON answer into its
 * response class; a failed request throws HttpException. Call them off the main thread.
 */
public class SealAction {
    /**
     * Static, so every SealAction shares one connection pool and dispatcher instead of opening its
     * own.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Shared parser; each call only passes the target class.
     */
    private static final Gson GSON = new Gson();
    /**
     * Used only to read the server_url resource; an activity passed here is held for as long as
     * this object lives.
     */
    private final Context mContext;

    public SealAction(Context context) {
        mContext = context;
    }

    /**
     * The server's base address (the string resource server_url) followed by the path.
     */
    public String getURL(String path) {
        // Plain concatenation with no separator added, so the base must already end in one: a base
        // ending in "/" plus "getSearch" gives ".../getSearch".
        return mContext.getString(R.string.server_url) + path;
    }

    /**
     * params alternates names and values: ("userid", "7", "key", "a") adds userid=7 and key=a. An
     * odd count throws ArrayIndexOutOfBoundsException when params[i + 1] is read.
     */
    private <T> T post(String path, Class<T> type, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            // A null value is sent as an empty field rather than left out, so radarIndex(userid)
            // still posts share_id with no text.
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        // execute below blocks the calling thread until the reply or a failure; on the main thread
        // Android throws NetworkOnMainThreadException.
        Request request = new Request.Builder().url(getURL(path)).post(form.build()).build();
        // try-with-resources closes the response and frees its connection on every path, the
        // throws below included.
        try (Response response = CLIENT.newCall(request).execute()) {
            // The body is read before the status check so that a failing status can report it in
            // the exception text.
            String body = response.body().string();
            if (!response.isSuccessful()) {
                // A non-2xx status such as 500 becomes HttpException("500 " + body); a 200 whose
                // JSON code is not 1 is returned normally, so callers check getCode themselves.
                throw new HttpException(response.code() + " " + body);
            }
            // An empty body gives null, and text that is not valid JSON throws Gson's
            // JsonSyntaxException, which is not caught here.
            return GSON.fromJson(body, type);
        } catch (IOException e) {
            // I/O failures such as timeouts or refused connections are rethrown unchecked,
            // carrying the exception's toString as message.
            throw new HttpException(e.toString());
        }
    }

    /**
     * Each endpoint method below is a single post call: the path names the endpoint and the
     * trailing strings are its form fields in order.
     */
    public RadarSearchOptionResponse getSearch(String userid) {
        return post("getSearch", RadarSearchOptionResponse.class, "userid", userid);
    }

    /**
     * Saves a radar option; with empty key and value it checks the payment instead.
     */
    public GetKeywordResponse getKeyword(String userid, String key, String value) {
        // Null key or value is posted as an empty field, which is how a payment check is requested
        // with the same endpoint.
        return post("getKeyword", GetKeywordResponse.class, "userid", userid, "key", key, "value", value);
    }

    public RadarStatusResponse radarIndex(String userid) {
        // Delegates with a null shareId, which post sends as an empty share_id field.
        return radarIndex(userid, null);
    }

    public RadarStatusResponse radarIndex(String userid, String shareId) {
        return post("radarIndex", RadarStatusResponse.class, "userid", userid, "share_id", shareId);
    }

    public BaseResponse radarRefund(String userid) {
        return post("radarRefund", BaseResponse.class, "userid", userid);
    }

    public BaseResponse matchingUser(String userid) {
        return post("matchingUser", BaseResponse.class, "userid", userid);
    }

    public BaseResponse stopMatchingUser(String userid) {
        return post("stopMatchingUser", BaseResponse.class, "userid", userid);
    }

    public ShareResponse getUserShareUrl1(String userid) {
        return post("getUserShareUrl1", ShareResponse.class, "userid", userid);
    }

    public BaseResponse submitInfo(String userid, String deviceCode, String city, String province, String county, String deviceName) {
        return post("submitInfo", BaseResponse.class, "userid", userid, "device_code", deviceCode,
                "city", city, "province", province, "county", county, "device_name", deviceName);
    }

    public NfcChatResponse getNFCUser(String userid) {
        return post("getNFCUser", NfcChatResponse.class, "userid", userid);
    }

    public NfcTextResponse getNfcText(String userid) {
        return post("getNfcText", NfcTextResponse.class, "userid", userid);
    }

    public ShareResponse getNFCUrl(String userid) {
        return post("getNFCUrl", ShareResponse.class, "userid", userid);
    }

    public BaseResponse deleteFriend(String userid, String imId, String projectId) {
        return post("deleteFriend", BaseResponse.class, "userid", userid, "im_id", imId, "project_id", projectId);
    }

    public BaseResponse blackList(String userid, String imId, String projectId) {
        return post("blackList", BaseResponse.class, "userid", userid, "im_id", imId, "project_id", projectId);
    }

    public MessageDetailResponse getMessageDetail(String userid, String imId) {
        return post("getMessageDetail", MessageDetailResponse.class, "userid", userid, "im_id", imId);
    }

    public MessageExtMenuResponse getMessageExtMenu(String userid, String imId) {
        return post("getMessageExtMenu", MessageExtMenuResponse.class, "userid", userid, "im_id", imId);
    }

    public BaseResponse deleteMsg(String userid, String imId, String id) {
        return post("deleteMsg", BaseResponse.class, "userid", userid, "im_id", imId, "id", id);
    }

    public ImButtonResponse imButton(String userid, String imId, String toId, int type) {
        // type is the only int parameter here and is posted as its decimal text, for example 2 as
        // "2".
        return post("imButton", ImButtonResponse.class, "userid", userid, "im_id", imId, "to_id", toId, "type", String.valueOf(type));
    }

    public PayResponse getPayMethod(String userid, String orderNumber, String type) {
        return post("getPayMethod", PayResponse.class, "userid", userid, "order_number", orderNumber, "type", type);
    }

    public PeopleContentResponse getNewService(String userid) {
        return post("getNewService", PeopleContentResponse.class, "userid", userid);
    }

    public BaseResponse setPassword(String password, String userid) {
        // Here password comes before userid, the reverse of the other methods, which all start
        // with userid.
        return post("setPassword", BaseResponse.class, "password", password, "userid", userid);
    }
}
