/*
 * Describes a button by its name, an integer status and an H5HandleBean kept in redirect_package.
 * The nested bean is held by reference, so changes made through getRedirect_package show in this
 * object too.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class OpenNativeLiveBtn implements Serializable {
    private String button_name;
    private H5HandleBean redirect_package;
    private int status;

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public H5HandleBean getRedirect_package() {
        return redirect_package;
    }

    public void setRedirect_package(H5HandleBean redirect_package) {
        this.redirect_package = redirect_package;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
