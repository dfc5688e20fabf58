/*
 * Answer of getNFCUser: Gson fills data with IMMessage rows, one per conversation.
 */
package com.pritezo.app.model;

import com.pritezo.app.server.response.BaseResponse;

import java.util.List;

public class NfcChatResponse extends BaseResponse {
    private List<IMMessage> data;

    public List<IMMessage> getData() {
        return data;
    }
}
