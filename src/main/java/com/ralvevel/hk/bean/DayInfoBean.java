/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.ralvevel.hk.bean;

public class DayInfoBean {
}
