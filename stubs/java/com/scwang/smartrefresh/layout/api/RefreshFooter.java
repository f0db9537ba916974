// Stand-in for SmartRefreshLayout 1.x RefreshFooter: the footer type named by OnMultiPurposeListener.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
