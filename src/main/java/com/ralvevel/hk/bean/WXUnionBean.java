/*
 * Carries an access token, the profile fields headimgurl and nickname, and the openid and unionid
 * identifiers of one account, all as Strings with plain getters and setters.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class WXUnionBean implements Serializable {
    /**
     * access_token is a credential kept as plain text. Because the class is Serializable,
     * serializing an instance writes the token out along with the other fields.
     */
    private String access_token;
    private String headimgurl;
    private String nickname;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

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
