/*
 * Holds the footer row and forwards each state code from the adapter to its item view, which must
 * implement IFooterState or the constructor throws IllegalArgumentException.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 脚布局的UI变化的ViewHolder
 */
public class FooterStateViewHolder extends RecyclerView.ViewHolder {

    private IFooterState footerState;

    public FooterStateViewHolder(View itemView) {
        super(itemView);
        if (itemView instanceof IFooterState) {
            footerState = (IFooterState) itemView;
        } else {
            throw new IllegalArgumentException("the view must impl IFooterState interface");
        }
    }

    public void bind(int state) {
        footerState.setState(state);
    }


}
