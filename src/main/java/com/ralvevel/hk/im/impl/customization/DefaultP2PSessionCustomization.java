/*
 * One-to-one chat session customization that adds nothing of its own: it builds no sticker
 * attachments and hands activity results straight to the base class.
 */
package com.ralvevel.hk.im.impl.customization;

import android.app.Activity;
import android.content.Intent;

import com.ralvevel.hk.im.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class DefaultP2PSessionCustomization extends SessionCustomization {
    public DefaultP2PSessionCustomization() {

    }

    @Override
    public MsgAttachment createStickerAttachment(String category, String item) {
        // Returns null for every category and item, so callers get no attachment from this
        // customization.
        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

    }

}
