package com.ralvevel.hk.adapter.expandablerecycleradapter.item;

/** Id of the video chosen in the catalogue; route and exercise rows compare against it on refresh. */
public class SelectedVideoHolder {
    public static String selectedVideoId = "";
}
