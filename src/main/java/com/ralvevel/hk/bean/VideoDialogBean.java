/*
 * Represents one row of a sectioned list: the boolean-and-string constructor builds a header row
 * and the SeriesdirBean constructor builds an item row, both through SectionEntity.
 */
package com.ralvevel.hk.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class VideoDialogBean  extends SectionEntity<SeriesdirBean> {
    /**
     * title and children are kept apart from the header text passed to the base class, so setting
     * one leaves the other unchanged.
     */
    private String title;
    private List<SeriesdirBean> children;

    public VideoDialogBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public VideoDialogBean(SeriesdirBean t) {
        super(t);
    }
    public List<SeriesdirBean> getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    public void setChildren(List<SeriesdirBean> children) {
        this.children = children;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
