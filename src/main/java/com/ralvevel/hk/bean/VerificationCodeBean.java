/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.ralvevel.hk.bean;

public class VerificationCodeBean {
}
