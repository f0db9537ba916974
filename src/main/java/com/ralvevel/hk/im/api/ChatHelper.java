package com.ralvevel.hk.im.api;

import android.content.Context;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.ralvevel.hk.im.api.model.session.SessionActionListener;

/**
 * The app's entry to IM (the NIM UI kit's facade): the signed-in IM account, the chat room
 * entered, the message click hooks and the team session opened. The session screens of NIM's
 * UI kit are not served here, so opening a team chat keeps it as the current session only.
 */
public class ChatHelper {
    private static String account;
    private static EnterChatRoomResultData chatRoomInfo;
    private static boolean chatRoomIndependent;
    private static SessionActionListener sessionActionListener;
    private static String teamSession;

    public static void setAccount(String account) {
        ChatHelper.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /** Called once NIM's login for the account has succeeded. */
    public static void loginChat(String account) {
        setAccount(account);
    }

    public static void setChatRoomInfo(EnterChatRoomResultData data, boolean independent) {
        chatRoomInfo = data;
        chatRoomIndependent = independent;
    }

    public static void setSessionActionListener(SessionActionListener listener) {
        sessionActionListener = listener;
    }

    public static SessionActionListener getSessionActionListener() {
        return sessionActionListener;
    }

    public static void startTeamChat(Context context, String teamId) {
        teamSession = teamId;
    }

    public static void openGroupChat(Context context, String teamId) {
        startTeamChat(context, teamId);
    }

    public static String getTeamSession() {
        return teamSession;
    }
}
