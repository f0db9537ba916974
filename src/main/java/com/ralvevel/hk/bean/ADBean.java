package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ADBean implements Serializable {
    private Ad ad;
    private int business_code;

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public int getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    public static class Ad implements Serializable {
        private String id;
        private String img_url;
        private H5HandleBean redirect_package;

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }
    }
}
