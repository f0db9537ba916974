/*
 * Carries a configuration payload: the outer bean, a BaseBusinessBean, holds one nested ConfigList
 * whose two int settings and two strings are read through plain getters and set through plain
 * setters.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class InitConfigBean extends BaseBusinessBean implements Serializable {

    /**
     * Stays null until setConfigList is called, so code that reads settings through this object
     * must check it before use.
     */
    private ConfigList configList;

    public ConfigList getConfigList() {
        return configList;
    }

    public void setConfigList(ConfigList configList) {
        this.configList = configList;
    }

    /**
     * Implements Serializable so that an InitConfigBean holding it can be written with Java
     * serialization; a non-serializable field type here would make that fail with
     * NotSerializableException.
     */
    public static class ConfigList implements Serializable{
        private int registerGift;
        private int oneLoginStatus;
        private String appThirdPartyAppId;
        private String appThirdPartyAppIdSecret;

        public String getAppThirdPartyAppId() {
            return appThirdPartyAppId;
        }

        public String getAppThirdPartyAppIdSecret() {
            return appThirdPartyAppIdSecret;
        }

        public int getOneLoginStatus() {
            return oneLoginStatus;
        }

        public int getRegisterGift() {
            return registerGift;
        }

        public void setAppThirdPartyAppId(String appThirdPartyAppId) {
            this.appThirdPartyAppId = appThirdPartyAppId;
        }

        public void setAppThirdPartyAppIdSecret(String appThirdPartyAppIdSecret) {
            this.appThirdPartyAppIdSecret = appThirdPartyAppIdSecret;
        }

        public void setOneLoginStatus(int oneLoginStatus) {
            this.oneLoginStatus = oneLoginStatus;
        }

        public void setRegisterGift(int registerGift) {
            this.registerGift = registerGift;
        }
    }
}
