/*
 * Handles a tap on one grid tag. It reports the event for the binder's outer row, flagged by
 * whether the tag is "更多", then opens the tag's list screen titled with the row's title.
 */
package com.ralvevel.hk.fragment.classify;

import android.view.View;

import com.ralvevel.hk.bean.HomeClassBean;

class TagClickListener implements View.OnClickListener {
    final HomeClassBean.ClassifyBean2.ListBean listBean;
    final ClassTagBinder binder;

    TagClickListener(ClassTagBinder binder, HomeClassBean.ClassifyBean2.ListBean listBean) {
        this.binder = binder;
        this.listBean = listBean;
    }

    @Override
    public void onClick(View view) {
        binder.fragment.trackTabClick(binder.position, "更多".equals(listBean.getName()));
        binder.fragment.openClassList(listBean, binder.classifyBean.getTitle());
    }
}
