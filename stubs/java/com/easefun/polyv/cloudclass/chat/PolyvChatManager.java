// Stands in for Polyv's PolyvChatManager: the live room's chat; it is never connected here.
package com.easefun.polyv.cloudclass.chat;

public class PolyvChatManager {
    private static final PolyvChatManager instance = new PolyvChatManager();

    public static PolyvChatManager getInstance() {
        return instance;
    }
}
