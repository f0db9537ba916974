/*
 * Runs when the popup item is chosen. It toggles the follow state of the row that its
 * FollowClickListener was created for and ignores the item text.
 */
package com.ralvevel.hk.fragment.community;

import com.ralvevel.hk.pupwindow.OperationBottomPopup;

class FollowConfirmListener implements OperationBottomPopup.ItemClickListener {
    final FollowClickListener listener;

    FollowConfirmListener(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(String text) {
        listener.holder.outerFragment().toggleFollowAt(listener.position);
    }
}
