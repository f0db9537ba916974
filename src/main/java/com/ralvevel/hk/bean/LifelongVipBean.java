/*
 * Holds one boolean status, false until setStatus(true) is called.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class LifelongVipBean implements Serializable {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
