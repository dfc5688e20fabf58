package com.pritezo.app.model;

import com.pritezo.app.server.response.BaseResponse;

/**
 * Answer of imButton: the order that a message button asks to pay.
 */
public class ImButtonResponse extends BaseResponse {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String order_number;
        private int type;
        private int status;

        public String getOrder_number() {
            return order_number;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
