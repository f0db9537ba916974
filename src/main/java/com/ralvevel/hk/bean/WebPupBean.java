/*
 * Carries an h5_url string and an int num; unlike the other beans here, it is not Serializable.
 */
package com.ralvevel.hk.bean;

public class WebPupBean {

    private String h5_url;

    private int num;

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setNum(int num) {
        this.num = num;
    }


    public String getH5_url() {
        return h5_url;
    }

    public int getNum() {
        return num;
    }
}
