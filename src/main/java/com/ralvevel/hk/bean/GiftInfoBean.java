/*
 * Pairs an int business_code, which defaults to 0, with a nested GiftInfo that holds a name and a
 * description.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class GiftInfoBean implements Serializable {
    private int business_code;
    private GiftInfo giftInfo;

    public int getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * GiftInfo has getters only, so its fields stay null unless deserialization or reflection sets
     * them.
     */
    public static class GiftInfo implements Serializable {
        private String name;
        private String description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
