/*
 * Wraps a response with a business_code int, a business_message string and a nested PolyvData that
 * holds channel_id, live_course_id and user_id strings. data starts null, so a caller must check
 * it before reading the ids. Nothing here ties the code and message to whether data is present.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class PolyvLiveBean implements Serializable {
    private int business_code;
    private String business_message;
    private PolyvData data;

    public int getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    public String getBusiness_message() {
        return business_message;
    }

    public void setBusiness_message(String business_message) {
        this.business_message = business_message;
    }

    public PolyvData getData() {
        return data;
    }

    public void setData(PolyvData data) {
        this.data = data;
    }

    /**
     * All three ids are Strings, so numeric ids are kept as text and compare as text.
     */
    public static class PolyvData implements Serializable {
        private String channel_id;
        private String live_course_id;
        private String user_id;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getLive_course_id() {
            return live_course_id;
        }

        public void setLive_course_id(String live_course_id) {
            this.live_course_id = live_course_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
