/*
 * Base holding a business_code int and business_message text; the fields are private, so the
 * subclasses shown here reach them only through these accessors.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

/**
 * 业务码基础
 */
public class BusinessBean implements Serializable {

    //业务码
    private int business_code;
    //提示信息
    private String business_message;

    public int getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    public String getBusiness_message() {
        return business_message;
    }

    public void setBusiness_message(String business_message) {
        this.business_message = business_message;
    }
}
