/*
 * An empty class with no fields or methods beyond Object's.
 */
package com.ralvevel.hk.bean;

public class ClassifyRightBean {
}
