/*
 * Holds two int flags, islogin and bindedPhone, both 0 until set; it is Serializable and has only
 * primitive fields.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class CheckBindPhoneBean  implements Serializable {

    private int islogin;
    private int bindedPhone;

    public int getBindedPhone() {
        return bindedPhone;
    }

    public int getIslogin() {
        return islogin;
    }

    public void setBindedPhone(int bindedPhone) {
        this.bindedPhone = bindedPhone;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }

}
