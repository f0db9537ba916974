// Stand-in for PinnedSectionItemDecoration's OnHeaderClickListener: long press or tap on the pinned header.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public interface OnHeaderClickListener {
    void onHeaderLongClick(View view, int id, int position);

    void onHeaderClick(View view, int id, int position);
}
