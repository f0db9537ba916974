/*
 * Handles a tap on one software category item: it reports the tap through the fragment's
 * trackClick, passing the group position and whether the item is named "更多", then opens the item's
 * redirect through H5JumpHelper.
 */
package com.ralvevel.hk.fragment.classify;

import android.view.View;

import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.utils.H5JumpHelper;

class CategoryClickListener implements View.OnClickListener {
        final SoftwareCategoryConverter converter;

        CategoryClickListener(SoftwareCategoryConverter converter, HomeClassBean.ClassifyBean1.ListBean bean) {
            this.converter = converter;
            this.bean = bean;
        }

        final HomeClassBean.ClassifyBean1.ListBean bean;

        @Override
        public void onClick(View v) {
            converter.fragment.trackClick(converter.position, "更多".equals(bean.getName()));
            H5JumpHelper.startActivityFromH5(converter.fragment.getContext(), bean.getRedirect());
        }
    }
