/*
 * Extends SectionEntity over SeriesdirBean, so one item type can be either a header with text or a
 * wrapped SeriesdirBean, depending on which constructor is called.
 */
package com.ralvevel.hk.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GroupVideoBean extends SectionEntity<SeriesdirBean> {
    public GroupVideoBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GroupVideoBean(SeriesdirBean t) {
        super(t);
    }
}
