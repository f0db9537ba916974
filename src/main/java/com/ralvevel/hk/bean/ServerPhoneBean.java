/*
 * Carries a single phone string, stored and returned as given with no format check.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ServerPhoneBean implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
