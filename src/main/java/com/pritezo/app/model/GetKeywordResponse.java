package com.pritezo.app.model;

import com.pritezo.app.server.response.BaseResponse;

/**
 * Answer of getKeyword. For the payment check, code -1 means unpaid and data holds the order.
 */
public class GetKeywordResponse extends BaseResponse {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int type;
        private String orderid;

        public int getType() {
            return type;
        }

        public String getOrderid() {
            return orderid;
        }
    }
}
