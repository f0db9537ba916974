/*
 * Adds no fields or methods; every member comes from BaseBusinessBean.
 */
package com.ralvevel.hk.bean;

public class SoftwareClassBean extends BaseBusinessBean{
}
