/*
 * Holds one ad, with its image URL, an H5HandleBean and an id, plus an int business_code that
 * reads 0 until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ADBean implements Serializable {
    private AdBean ad;
    private int business_code;

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public int getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    /**
     * Exposes only getters, so its three fields cannot be set through this class's own methods.
     */
    public static class AdBean implements Serializable {
        private String img_url;
        private H5HandleBean redirect_package;
        private String id;

        public String getImg_url() {
            return img_url;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public String getId() {
            return id;
        }
    }
}
