/*
 * Plain holder for one chat-list row, filled by Gson inside NfcChatResponse from the getNFCUser
 * answer. Its field names are the JSON keys, so renaming a field stops that key from being read.
 */
package com.pritezo.app.model;

/**
 * One conversation of the chat list.
 */
public class IMMessage {
    private String im_id;
    private String project_id;
    private String name;
    private String headface;
    private String im_content;
    /**
     * The unread count arrives as text, so numeric use needs parsing, and it is null when the JSON
     * omits the key.
     */
    private String not_read_count;
    private String im_time;
    private int type;

    public String getIm_id() {
        return im_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getName() {
        return name;
    }

    public String getHeadface() {
        return headface;
    }

    public String getIm_content() {
        return im_content;
    }

    public String getNot_read_count() {
        return not_read_count;
    }

    public String getIm_time() {
        return im_time;
    }

    public int getType() {
        return type;
    }
}
