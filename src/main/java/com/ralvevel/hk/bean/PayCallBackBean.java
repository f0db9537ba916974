package com.ralvevel.hk.bean;

/**
 * 支付回调bean
 */
public class PayCallBackBean {
}
