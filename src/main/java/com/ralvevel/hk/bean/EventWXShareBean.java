/*
 * Holds one boolean, read through isSuccessBean and written through setSuccessBean; the empty
 * no-argument constructor leaves it false.
 */
package com.ralvevel.hk.bean;

public class EventWXShareBean {

    private boolean isSuccessBean;

    public EventWXShareBean(){

    }

    public boolean isSuccessBean() {
        return isSuccessBean;
    }

    public void setSuccessBean(boolean successBean) {
        isSuccessBean = successBean;
    }

}
