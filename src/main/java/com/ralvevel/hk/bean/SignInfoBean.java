/*
 * Carries two int values through plain accessors; each reads 0 until its setter runs.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class SignInfoBean implements Serializable{

    private int sign_continue_num;
    private int sign_type;

    public int getSign_continue_num() {
        return sign_continue_num;
    }

    public int getSign_type() {
        return sign_type;
    }

    /**
     * Accepts any int, including negatives; nothing checks the range.
     */
    public void setSign_continue_num(int sign_continue_num) {
        this.sign_continue_num = sign_continue_num;
    }

    public void setSign_type(int sign_type) {
        this.sign_type = sign_type;
    }
}
