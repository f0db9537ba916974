/*
 * Holds the same business_code and business_message pair as BusinessBean, but as protected fields,
 * so a subclass can read or write them directly without the accessors.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

/**
 * 业务码基础
 */

public class BaseBusinessBean implements Serializable {
    //业务码
    protected int business_code;
    //提示信息
    protected String business_message;

    public int getBusiness_code() {
        return business_code;
    }

    public String getBusiness_message() {
        return business_message;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    public void setBusiness_message(String business_message) {
        this.business_message = business_message;
    }
}
