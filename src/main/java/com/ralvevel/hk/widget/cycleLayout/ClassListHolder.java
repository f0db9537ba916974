/*
 * Mutable holder for one class list data bean, read by BannerViewFactory.createCategoryView; it is
 * null until the setter runs.
 */
package com.ralvevel.hk.widget.cycleLayout;

import com.ralvevel.hk.bean.HomeBean;

public class ClassListHolder {
    private HomeBean.ClassListDataBean classListData;

    public HomeBean.ClassListDataBean getClassListData() {
        return classListData;
    }

    public void setClassListData(HomeBean.ClassListDataBean classListData) {
        this.classListData = classListData;
    }
}
