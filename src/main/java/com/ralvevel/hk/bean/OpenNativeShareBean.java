/*
 * Holds an integer status and a triggerName string; the fields start at 0 and null and change only
 * through the setters.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class OpenNativeShareBean implements Serializable {
    private int status;
    private String triggerName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }
}
