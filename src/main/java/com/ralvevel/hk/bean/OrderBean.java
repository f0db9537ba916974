/*
 * Carries an order as three strings: order_string, out_trade_no and order_query_url. PayWXData
 * declares the same out_trade_no and order_query_url fields, so the two beans share that pair.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private String order_string;
    private String out_trade_no;
    private String order_query_url;

    public String getOrder_string() {
        return order_string;
    }

    public void setOrder_string(String order_string) {
        this.order_string = order_string;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getOrder_query_url() {
        return order_query_url;
    }

    public void setOrder_query_url(String order_query_url) {
        this.order_query_url = order_query_url;
    }
}
