/*
 * Declares an empty type with no fields or methods.
 */
package com.ralvevel.hk.bean;

public class ProductConfirmBean {
}
