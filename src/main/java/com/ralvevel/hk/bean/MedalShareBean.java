package com.ralvevel.hk.bean;

public class MedalShareBean {
    private String images;
    private String medalInfo;
    private String userInfo;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getMedalInfo() {
        return medalInfo;
    }

    public void setMedalInfo(String medalInfo) {
        this.medalInfo = medalInfo;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
