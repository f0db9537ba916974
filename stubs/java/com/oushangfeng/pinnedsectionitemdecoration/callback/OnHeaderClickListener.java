// Stand-in for PinnedSectionItemDecoration's OnHeaderClickListener (obfuscated b_2): a = long press, b = tap on the pinned header.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public interface b_2 {
    void a(View view, int id, int position);

    void b(View view, int id, int position);
}
