/*
 * Default hooks that do nothing: createStickerAttachment returns null and onActivityResult ignores
 * the result, so a session type that needs either must override it.
 */
package com.ralvevel.hk.im.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** Per-session-type hooks of the chat screen. */
public class SessionCustomization {

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
