/*
 * Handles a tap on a child-grid cell. The "more" entry reloads its row's grid controller with the
 * converter's full item list. Any other entry opens the detail screen with the row's tag1 and the
 * tapped bean.
 */
package com.ralvevel.hk.fragment.classify;

import android.view.View;

import com.ralvevel.hk.bean.HomeClassBean;

class ItemClickListener implements View.OnClickListener{

    ItemClickListener(ClassItemConverter adapter, HomeClassBean.ClassifyBean2.ListBean b){
        converter = adapter;
        bean = b;
    }

   private ClassItemConverter converter;

   HomeClassBean.ClassifyBean2.ListBean bean;

    @Override
    public void onClick(View v) {
        if (converter.fragment.moreText.equals(bean.getName())) {
            // The "more" entry expands the grid to the full list
            if (converter.fragment.adapters != null && converter.fragment.adapters.size() >= converter.position + 1) {
                converter.fragment.adapters.get(converter.position).setData(converter.items,true);

            }
        } else {
            converter.fragment.openClassDetail(converter.tag1,bean);
        }

    }
}
