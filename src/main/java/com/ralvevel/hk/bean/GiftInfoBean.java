package com.ralvevel.hk.bean;

public class GiftInfoBean {
    private int business_code;
    private String giftInfo;

    public int getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }
}
