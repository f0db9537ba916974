/*
 * Empty subclass of JPushMessageReceiver, so every callback keeps the library's behavior.
 */
package com.ralvevel.hk.server;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
