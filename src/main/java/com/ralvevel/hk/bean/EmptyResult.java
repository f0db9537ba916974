/*
 * Extends BaseBusinessBean without adding any members, so it carries only what the parent
 * declares.
 */
package com.ralvevel.hk.bean;

public class EmptyResult extends BaseBusinessBean {
}
