/*
 * Pairs two String identifiers, openid and unionid, in one serializable value; both start null and
 * setters store them unchecked.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class UnionidBean implements Serializable {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
