/*
 * Answer of getSearch: Gson reads a list of radar options, each with a key, a title, a value and
 * the strings offered as choices.
 */
package com.pritezo.app.model;

import com.pritezo.app.server.response.BaseResponse;

import java.util.List;

public class RadarSearchOptionResponse extends BaseResponse {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String key;
        private String title;
        private String value;
        /**
         * The choices as plain strings; a chosen one can go back to the server with its key
         * through getKeyword.
         */
        private List<String> option;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public List<String> getOption() {
            return option;
        }
    }
}
