/*
 * Pairs an int loginType with a UserBean; because the class is Serializable, serializing it also
 * serializes userInfo, whose type must then be Serializable too.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

/**
 * 类描述：绑定延时的bean
 */
public class BdingVerificationCodeBean implements Serializable {

    private int loginType;
    private UserBean userInfo;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }
}
