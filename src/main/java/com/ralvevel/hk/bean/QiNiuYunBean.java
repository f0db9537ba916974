/*
 * Holds the Qiniu upload token and the result key. toString renders both in quotes, and a null
 * field appears as null.
 */
package com.ralvevel.hk.bean;

public class QiNiuYunBean  {

    private String uptoken;
    private String key;//返回七牛云结果 key
    public String getKey() {
        return key;
    }

    public String getUptoken() {
        return uptoken;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }

    @Override
    public String toString() {
        return "QiNiuYunBean{" + "uptoken='" + uptoken + '\'' + ", key='" + key + '\'' + '}';
    }
}
