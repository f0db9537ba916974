/*
 * Extends BusinessBean with one H5HandleBean redirect package; there is no other state.
 */
package com.ralvevel.hk.bean;

public class RedirectInfoBean  extends BusinessBean{
    private H5HandleBean redirect_package; //用于导流

    public H5HandleBean getRedirect_package() {
        return redirect_package;
    }

    public void setRedirect_package(H5HandleBean redirect_package) {
        this.redirect_package = redirect_package;
    }
}
