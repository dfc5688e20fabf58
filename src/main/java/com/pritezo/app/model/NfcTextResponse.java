/*
 * Answer of getNfcText, parsed by Gson into five strings keyed by outcome, so the wording comes
 * from the server rather than from app resources.
 */
package com.pritezo.app.model;

import com.pritezo.app.server.response.BaseResponse;

/**
 * The texts NFCChatListActivity toasts while writing a tag.
 */
public class NfcTextResponse extends BaseResponse {
    /**
     * Null if the answer lacks a data object; check it before reading any text.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    /**
     * Each field name must equal its JSON key for Gson to fill it; any text the answer omits stays
     * null.
     */
    public static class DataDTO {
        private String notNfc;
        private String nfcOpen;
        private String notTag;
        private String success;
        private String fail;

        public String getNotNfc() {
            return notNfc;
        }

        public String getNfcOpen() {
            return nfcOpen;
        }

        public String getNotTag() {
            return notTag;
        }

        public String getSuccess() {
            return success;
        }

        public String getFail() {
            return fail;
        }
    }
}
