/*
 * Holds a boolean status, false by default, and a business_message String.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class SwitchConfigurationItemBean implements Serializable {
    private boolean status;
    /**
     * Has no setter, so no code in this class assigns it; a new instance returns null from
     * getBusiness_message.
     */
    private String business_message;

    public boolean getStatus() {
        return status;
    }

    public String getBusiness_message() {
        return business_message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
