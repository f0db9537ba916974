/*
 * Carries one boolean refresh flag, false by default, in a serializable value.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class UploadStuBean implements Serializable {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
