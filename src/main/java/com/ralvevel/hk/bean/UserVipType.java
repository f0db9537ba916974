/*
 * Holds one vip_type int, 0 until set, with no meaning attached to its values here.
 */
package com.ralvevel.hk.bean;

public class UserVipType {

    private int vip_type;

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }
}
