/*
 * Builds a list divider whose colour follows the app theme, passing orientation and line height
 * through to DividerItemDecoration.
 */
package com.ralvevel.hk.adapter.superwrapper;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;

public class DividerDecorations {

    public static RecyclerView.ItemDecoration createDivider(Context context, int orientation , int lineHeight) {
        // A light theme gets the dark line colour; any other theme gets the white one.
        return new DividerItemDecoration(context, orientation, MyApplication.isLightTheme() ? R.color.line_bg_dark : R.color.line_bg_white,lineHeight);
    }

}
