/*
 * Single-method contract for any object that can supply an Android View.
 */
package com.ralvevel.hk.controller.search;

import android.view.View;

public interface ViewProvider {
    View getView();
}
