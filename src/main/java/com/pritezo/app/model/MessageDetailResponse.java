/*
 * Answer of getMessageDetail, parsed by Gson into two independent lists: message rows and user
 * entries with avatars. Nothing here pairs a message with its writer, so any match between them is
 * made by the caller.
 */
package com.pritezo.app.model;

import com.pritezo.app.server.response.BaseResponse;

import java.util.List;

/**
 * One conversation: its messages and the users who wrote them.
 */
public class MessageDetailResponse extends BaseResponse {
    /**
     * Null rather than empty when the JSON has no data key; Gson leaves missing fields at their
     * defaults.
     */
    private List<DataDTO> data;
    /**
     * Likewise null when the user key is absent.
     */
    private List<UserDTO> user;

    public List<DataDTO> getData() {
        return data;
    }

    public List<UserDTO> getUser() {
        return user;
    }

    public static class DataDTO {
        private String id;
        private String im_id;
        private String user_a;
        private String content;
        private String time;
        /**
         * Unlike IMMessage, type is kept here as a string.
         */
        private String type;

        public String getId() {
            return id;
        }

        public String getIm_id() {
            return im_id;
        }

        public String getUser_a() {
            return user_a;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Only an id and an avatar reference; no name comes with a user entry.
     */
    public static class UserDTO {
        private String user_id;
        private String headface;

        public String getUser_id() {
            return user_id;
        }

        public String getHeadface() {
            return headface;
        }
    }
}
