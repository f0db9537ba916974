/*
 * Empty serializable type with no fields, getters or setters of its own.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class SilenceBean implements Serializable {
}
