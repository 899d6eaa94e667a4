package com.jalsalia.sdk.push;

import java.io.Serializable;

/**
 * One message from the push server. custom_property carries the page the message opens (type and
 * value); special_data carries an encoded url for the web page types. Colours are "#RRGGBB" or
 * absent.
 */
public class HttpPushMessage implements Serializable {

    private String push_id;
    private int msg_type;
    private String title;
    private String content;
    private String title_color;
    private String content_color;
    private String bg_color;
    private CustomProperty custom_property;
    private SpecialData special_data;

    public String getPush_id() {
        return push_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getContent_color() {
        return content_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public CustomProperty getCustom_property() {
        return custom_property;
    }

    /** The page type, or -1 without custom properties. */
    public int getType() {
        return custom_property != null ? custom_property.type : -1;
    }

    public String getValue() {
        return custom_property != null ? custom_property.value : null;
    }

    public SpecialData getSpecialData() {
        return special_data;
    }

    public static class CustomProperty implements Serializable {
        public int type;
        public String value;
    }

    public static class SpecialData implements Serializable {
        private Added added;

        public Added getAdded() {
            return added;
        }
    }

    public static class Added implements Serializable {
        private String url;

        /** URL-encoded. */
        public String getUrl() {
            return url;
        }
    }
}
