/*
 * Bundles three nested records, ImagesBean, MedalInfoBean and UserInfoBean, behind plain getters
 * and setters on the outer class. Only the outer class has setters: the nested classes expose
 * getters alone, so their fields change only through deserialization or reflection.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class MedalShareBean implements Serializable {
    private ImagesBean images;
    private MedalInfoBean medalInfo;
    private UserInfoBean userInfo;

    public ImagesBean getImages() {
        return images;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public MedalInfoBean getMedalInfo() {
        return medalInfo;
    }

    public void setMedalInfo(MedalInfoBean medalInfo) {
        this.medalInfo = medalInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * No setters are declared, so avatar and username stay null unless restored by deserialization
     * or set reflectively.
     */
    public static class UserInfoBean implements Serializable {
        private String avatar;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * level is an int but order is kept as a String, so comparing two order values with compareTo
     * is lexical, not numeric: "10" comes before "9".
     */
    public static class MedalInfoBean implements Serializable {
        private int level;
        private String levelImg;
        private String order;
        private String desc;
        private String completed_icon;
        private String name;

        public int getLevel() {
            return level;
        }

        public String getLevelImg() {
            return levelImg;
        }

        public String getOrder() {
            return order;
        }

        public String getDesc() {
            return desc;
        }

        public String getCompleted_icon() {
            return completed_icon;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * All three image fields are plain strings with no format check, and each is null until
     * filled.
     */
    public static class ImagesBean implements Serializable {
        private String backgroundImg;
        private String qrCode;
        private String logo;

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getLogo() {
            return logo;
        }
    }
}
