/*
 * Answer of getUserShareUrl1 and getNFCUrl: title, url and image sit at the top level next to
 * data, which holds only a share_id.
 */
package com.pritezo.app.server.response;

public class ShareResponse extends BaseResponse {
    private String title;
    private String url;
    private String image;
    private DataDTO data;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * A string, so it can be passed unchanged to radarIndex(userid, shareId).
         */
        private String share_id;

        public String getShare_id() {
            return share_id;
        }
    }
}
