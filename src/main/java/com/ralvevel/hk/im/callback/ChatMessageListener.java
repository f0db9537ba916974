package com.ralvevel.hk.im.callback;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Told of each message the user writes in the chat room, before it goes out. */
public interface ChatMessageListener {
    void onSendMessage(IMMessage message);
}
