/*
 * Wraps a single DataBean that carries one pull URL string; callers go through getData() and then
 * getRtmpPullUrl(), and either call can return null because no field is initialized.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class LiveUrlBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String rtmpPullUrl;

        public String getRtmpPullUrl() {
            return rtmpPullUrl;
        }

        public void setRtmpPullUrl(String rtmpPullUrl) {
            this.rtmpPullUrl = rtmpPullUrl;
        }
    }
}
