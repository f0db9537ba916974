/*
 * Hooks that RecentContactsFragment calls back into: after each loaded query it calls
 * onRecentLoaded, then onUnreadCountChanged with the summed unread total.
 */
package com.ralvevel.hk.im.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** Host hooks of the recent-contacts list. */
public interface RecentContactsCallback {
    void onRecentLoaded();

    void onUnreadCountChanged(int unreadCount);

    void onItemClick(RecentContact recent);

    String getDigestText(RecentContact recent, MsgAttachment attachment);

    /**
     * A null return makes the fragment show the contact id as the row's label instead.
     */
    String getTitleText(RecentContact recent);
}
