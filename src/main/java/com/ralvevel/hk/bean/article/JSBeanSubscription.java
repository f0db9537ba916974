/*
 * Holds two int flags, login and subscription, set and read through plain accessors that store any
 * int as given.
 */
package com.ralvevel.hk.bean.article;

public class JSBeanSubscription {
    int isLogin;
    int isSubscription;

    public int getIsLogin() {
        return isLogin;
    }

    public int getIsSubscription() {
        return isSubscription;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsSubscription(int isSubscription) {
        this.isSubscription = isSubscription;
    }
}
