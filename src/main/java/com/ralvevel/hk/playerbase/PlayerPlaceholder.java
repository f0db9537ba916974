/*
 * Empty class with no fields or methods.
 */
package com.ralvevel.hk.playerbase;

public class PlayerPlaceholder {

}
