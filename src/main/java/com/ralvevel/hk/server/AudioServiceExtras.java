package com.ralvevel.hk.server;

/** The extras ReadAudioService reads, under the keys the audio player writes them (AudioServiceData). */
public class AudioServiceExtras {
    public static final String EXTRA_ACTION = AudioServiceData.EXTRA_TYPE;
    public static final String EXTRA_BOOK_INFO = AudioServiceData.EXTRA_BOOK_INFO;
}
