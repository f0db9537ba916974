package com.ralvevel.hk.im.helper.reminder;

/** Keeps the IM unread count shown on the chat tab. */
public class ReminderManager {
    private static ReminderManager instance;
    private int unreadNum;

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public void updateUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getUnreadNum() {
        return unreadNum;
    }
}
