/*
 * Declares a serializable type with no fields or methods.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ImManagerBean implements Serializable {
}
