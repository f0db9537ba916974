/*
 * Marker type for anything stored in the builder's command map.
 */
package com.ralvevel.hk.adapter.superwrapper;

public interface CommandTarget {
}
