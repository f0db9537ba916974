/*
 * Each of the four callbacks gets the context and the clicked IMMessage. A listener is stored and
 * read through ChatHelper's setSessionActionListener and getSessionActionListener.
 */
package com.ralvevel.hk.im.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Clicks on a chat message's avatar or image. */
public interface SessionActionListener {
    void onAvatarClick(Context context, IMMessage message);

    void onAvatarLongClick(Context context, IMMessage message);

    void onImageClick(Context context, IMMessage message);

    void onImageLongClick(Context context, IMMessage message);
}
