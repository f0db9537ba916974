package com.ralvevel.hk.utils.data;

import android.content.Context;

import com.ralvevel.hk.utils.PreferenceHelper;

/**
 * The audio-book play speed, stored as the row index of the speed popup
 * (0.75X, 1.0X, 1.25X, 1.5X, 2.0X) under "read_book_speed".
 */
public class PlaySpeedStore {
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public static float getSpeed(int index) {
        return index >= 0 && index < SPEEDS.length ? SPEEDS[index] : 1.0f;
    }

    public static int getSpeedIndex(Context context) {
        return PreferenceHelper.getInstance(context).getInt("read_book_speed", 0);
    }

    public static void setSpeedIndex(Context context, int index) {
        PreferenceHelper.getInstance(context).putInt("read_book_speed", index);
    }
}
