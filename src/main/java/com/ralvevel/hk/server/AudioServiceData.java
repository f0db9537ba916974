/*
 * Holds one static book at a time, so setting a new author, title and cover replaces the last.
 */
package com.ralvevel.hk.server;

/**
 * 听书服务的 Intent 参数名，以及通知栏显示的当前书目
 */
public class AudioServiceData {
    public static final String EXTRA_BOOK_INFO = "book_info";
    public static final String EXTRA_TYPE = "type";

    public static String author;
    public static String title;
    public static String cover;
}
