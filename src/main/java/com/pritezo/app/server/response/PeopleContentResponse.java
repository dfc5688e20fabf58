/*
 * Answer of getNewService: Gson fills data with service entries whose field names equal the JSON
 * keys; the list is null when the key is absent.
 */
package com.pritezo.app.server.response;

import java.util.List;

public class PeopleContentResponse extends BaseResponse {
    private List<PeopleEntity> data;

    public List<PeopleEntity> getData() {
        return data;
    }

    public static class PeopleEntity {
        /**
         * id is the only number and reads as 0 when absent; the other six fields match People one
         * to one.
         */
        private int id;
        private String category;
        private String head_face;
        private String title;
        private String desc;
        /**
         * price and distance arrive as text, so sorting or arithmetic on them needs parsing first.
         */
        private String price;
        private String distance;

        public int getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public String getHead_face() {
            return head_face;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getDistance() {
            return distance;
        }
    }
}
