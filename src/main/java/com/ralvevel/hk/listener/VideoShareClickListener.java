package com.ralvevel.hk.listener;

/** The player's share button was clicked. */
public interface VideoShareClickListener {

    void onClick();
}
