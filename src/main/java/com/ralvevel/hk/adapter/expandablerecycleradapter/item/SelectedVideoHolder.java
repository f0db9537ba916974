package com.ralvevel.hk.adapter.expandablerecycleradapter.item;

/** Id of the video selected in the video catalogue; its expandable rows compare against it. */
public class SelectedVideoHolder {
    public static String selectedVideoId = "";
}
