/*
 * Pairs two payment response slots, an OrderBean and a PayWXData. Nothing ties them together, so
 * either, both or neither may be null.
 */
package com.ralvevel.hk.bean;

public class ProductOrderBean {
//    we_chat_response  object 返回结果集
//    ali_pay_response  object 返回结果集


    private OrderBean ali_pay_response;

    private PayWXData we_chat_response;

    public OrderBean getAli_pay_response() {
        return ali_pay_response;
    }

    public PayWXData getWe_chat_response() {
        return we_chat_response;
    }

    public void setAli_pay_response(OrderBean ali_pay_response) {
        this.ali_pay_response = ali_pay_response;
    }

    public void setWe_chat_response(PayWXData we_chat_response) {
        this.we_chat_response = we_chat_response;
    }
}
