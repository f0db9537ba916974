/*
 * Handles a tap on one cell of a section's child grid. The more cell swaps that grid's data for
 * the section's full entry list, and any other cell opens the class list for its entry. In both
 * cases a tracking event for the section is then reported.
 */
package com.ralvevel.hk.fragment.classify;

import android.view.View;

import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.bean.HomeClassBean;

import java.util.List;

class ClassItemClickListener implements View.OnClickListener {
    final StudentAreaItemConverter converter;
    final HomeClassBean.ClassifyBean2.ListBean bean;

    @Override
    public void onClick(View view) {
        if (converter.fragment.moreLabel.equals(bean.getName())) {
            // The "more" entry expands the grid to the full list
            List<SuperRecyclerController> subAdapters = converter.fragment.subAdapters;
            if (subAdapters != null) {
                int size = subAdapters.size();
                // Relies on subAdapters holding grids in section-position order. When the index is
                // out of range the grid is left as it is, but the event below is still reported.
                if (size >= converter.position + 1) {
                    SuperRecyclerController subAdapter = subAdapters.get(converter.position);
                    subAdapter.setData(converter.items, true);
                }
            }
        } else {
            converter.fragment.openClassList(bean);
        }

        converter.fragment.trackClassClick(converter.position, converter.fragment.moreLabel.equals(bean.getName()));
    }

    ClassItemClickListener(StudentAreaItemConverter converter, HomeClassBean.ClassifyBean2.ListBean bean) {
        this.converter = converter;
        this.bean = bean;
    }
}
