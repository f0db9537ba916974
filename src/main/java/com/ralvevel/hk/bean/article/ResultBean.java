/*
 * A serializable type that carries no fields or methods.
 */
package com.ralvevel.hk.bean.article;

import java.io.Serializable;

public class ResultBean implements Serializable {
}
