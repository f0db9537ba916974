/*
 * Footer holder that requires its view to implement IFooterState and passes the adapter's footer
 * state to that view.
 */
package com.qw.framework.widget.pull;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ralvevel.hk.widget.refreshlayout.IFooterState;

public class FooterStateViewHolder extends RecyclerView.ViewHolder {
    private IFooterState footerState;

    public FooterStateViewHolder(View itemView) {
        super(itemView);
        // Rejecting the view here keeps updateState from failing later.
        if (!(itemView instanceof IFooterState)) {
            throw new IllegalArgumentException("the view must impl IFooterState interface");
        } else {
            footerState = (IFooterState) itemView;
        }
    }

    public void updateState(int state) {
        footerState.setState(state);
    }
}
