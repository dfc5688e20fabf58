/*
 * Answer of radarIndex, which SealAction requests with or without a share_id. Gson maps the JSON
 * under data onto nested DTOs: a payment block, button and constant texts, two integers, an
 * optional chat target and lists of message strings and image references. Any absent key leaves
 * its object or string field null and its int field zero.
 */
package com.pritezo.app.model;

import com.pritezo.app.server.response.BaseResponse;

import java.util.List;

/**
 * Answer of radarIndex: the payment state and everything the matching page shows.
 */
public class RadarStatusResponse extends BaseResponse {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Null when the answer has no up object, so reading the payment state needs a null check
         * first.
         */
        private UpDTO up;
        private String button;
        private String button1;
        private String button2;
        private String constant_msg;
        private String constant1;
        private String constant;
        private String hdwa;
        /**
         * Absent numbers read as 0, which cannot be told apart from an explicit 0.
         */
        private int time;
        private int type;
        /**
         * The conversation this answer points to; null whenever the JSON has no im_data object.
         */
        private IMData im_data;
        /**
         * Both lists stay null, not empty, when missing; check before iterating.
         */
        private List<String> message;
        private List<String> image;
        private String img;

        public UpDTO getUp() {
            return up;
        }

        public String getButton() {
            return button;
        }

        public String getButton1() {
            return button1;
        }

        public String getButton2() {
            return button2;
        }

        public String getConstant_msg() {
            return constant_msg;
        }

        public String getConstant1() {
            return constant1;
        }

        public String getConstant() {
            return constant;
        }

        public String getHdwa() {
            return hdwa;
        }

        public int getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public IMData getIm_data() {
            return im_data;
        }

        public List<String> getMessage() {
            return message;
        }

        public List<String> getImage() {
            return image;
        }

        public String getImg() {
            return img;
        }

        /**
         * pay_status arrives as text, so it is compared as a string, not as a number.
         */
        public static class UpDTO {
            private String pay_status;

            public String getPay_status() {
                return pay_status;
            }
        }

        /**
         * Identifies a conversation by im_id and pid, with a display name.
         */
        public static class IMData {
            private String im_id;
            private String pid;
            private String name;

            public String getIm_id() {
                return im_id;
            }

            public String getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }
        }
    }
}
