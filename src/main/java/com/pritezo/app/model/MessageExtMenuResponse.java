/*
 * Answer of getMessageExtMenu, parsed by Gson into rows that each pair a text with an image
 * reference.
 */
package com.pritezo.app.model;

import com.pritezo.app.server.response.BaseResponse;

import java.util.List;

/**
 * The menu rows under a conversation.
 */
public class MessageExtMenuResponse extends BaseResponse {
    /**
     * Null, not empty, when the answer carries no data key.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String msg;
        private String image;

        public String getMsg() {
            return msg;
        }

        public String getImage() {
            return image;
        }
    }
}
