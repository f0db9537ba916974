/*
 * Callback that receives the filter child items loaded for a given position.
 */
package com.ralvevel.hk.fragment.search;

import com.ralvevel.hk.bean.FiltrateChildrenBean;

import java.util.List;

public interface FiltrateCallback {
    void onFiltrateLoaded(int position, List<FiltrateChildrenBean> filtrateData);
}
