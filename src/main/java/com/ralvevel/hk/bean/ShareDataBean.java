/*
 * Holds the data for one share action: type, video_id, title, info, image and web URLs, a
 * share_type and a list of channels. Each channel is a ListBean holding one int. The class only
 * stores values; it neither validates URLs nor checks that channel_list is non-null, so callers
 * must handle null for any field never set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

public class ShareDataBean implements Serializable {
    private String type;
    private String video_id;
    /**
     * getChannel_list returns this same list object, so edits made through it change the bean.
     */
    private List<ListBean> channel_list;
    private String img_url;
    private String info;
    private String share_type;
    private String title;
    private String web_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public List<ListBean> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(List<ListBean> channel_list) {
        this.channel_list = channel_list;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public static class ListBean implements Serializable {
        /**
         * channel is an int and reads 0 when never set, so 0 cannot be told apart from a missing
         * value here.
         */
        private int channel;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }
    }
}
