package com.ralvevel.hk.bean;

public class PicEnlargeBean {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
