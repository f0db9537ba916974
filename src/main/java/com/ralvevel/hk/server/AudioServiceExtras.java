package com.ralvevel.hk.server;

/** Intent extras the audio player sends ReadAudioService: the action code and the book. */
public class AudioServiceExtras {
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_TYPE = EXTRA_ACTION;
    public static final String EXTRA_BOOK_INFO = "extra_book_info";
    /** The book now playing (ReadBookAudioPlayer.setDetail). */
    public static String author;
    public static String title;
    public static String cover;
}
