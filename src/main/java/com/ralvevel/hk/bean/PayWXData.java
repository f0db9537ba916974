/*
 * Holds the fields of one payment request: appid, partnerid, prepayid, noncestr, timestamp,
 * packageValue and sign, plus out_trade_no and order_query_url for following the order. Every
 * field is a String, timestamp included, and each accessor only reads or writes its field, so
 * nothing is checked or formatted here.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class PayWXData implements Serializable {
    private String appid;
    private String noncestr;
    private String out_trade_no;
    /**
     * package is a Java keyword and cannot name a field, hence packageValue.
     */
    private String packageValue;
    private String partnerid;
    private String prepayid;
    /**
     * Stored as given; nothing here computes sign or checks it against the other fields.
     */
    private String sign;
    private String timestamp;
    private String order_query_url;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getOrder_query_url() {
        return order_query_url;
    }

    public void setOrder_query_url(String order_query_url) {
        this.order_query_url = order_query_url;
    }
}
