package com.ralvevel.hk.playerbase.fragment;

/** Marks the video screen that hosts VideoTopBaseInfoFragment. */
public interface TopInfoCallback {
}
