/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvevel.hk.controller.video;

public class EmptyPlaceholder  {

}
