/*
 * Base adapter that leaves binding to subclasses through bindItem and holds one
 * CheckedLabelListener, through which a chosen label is reported as a row and column pair.
 */
package com.ralvevel.hk.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.adapter.base.BaseHolder;

public abstract class BaseBulletBoxAdapter<H extends BaseHolder> extends RecyclerView.Adapter<H> {
    protected CheckedLabelListener checkedLabelListener;

    /**
     * Called for every bind with the holder and its adapter position.
     */
    protected abstract void bindItem(H holder, int position);


    @Override
    public void onBindViewHolder(H holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    //设置监听接口
    public void setCheckedLabelListener(CheckedLabelListener checkedLabelListener) {
        // A null argument is ignored, so the previous listener stays in place and cannot be
        // cleared through this method.
        if (null == checkedLabelListener) {
            return;
        }
        this.checkedLabelListener = checkedLabelListener;
    }

    public interface CheckedLabelListener {
        void getCheckedLable(int row, int col);
    }
}
