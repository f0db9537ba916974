package com.ralvevel.hk.playerbase.fragment;

/**
 * The catalogue asks the player to switch to a video, or to a video's section. The catalogue
 * fragments call it under several names; each is the same request.
 */
public interface PlayerCallback {

    void onVideoSelected(String videoId, String videoType);

    void onSectionSelected(String videoId, String videoType, String sectionId);

    default void playVideo(String videoId, String videoType) {
        onVideoSelected(videoId, videoType);
    }

    default void onPlayVideo(String videoId, String videoType) {
        onVideoSelected(videoId, videoType);
    }

    default void onVideoSwitch(String videoId, String videoType) {
        onVideoSelected(videoId, videoType);
    }

    default void playSection(String videoId, String videoType, String sectionId) {
        onSectionSelected(videoId, videoType, sectionId);
    }

    default void onPlayVideoSection(String videoId, String videoType, String sectionId) {
        onSectionSelected(videoId, videoType, sectionId);
    }

    default void onSectionVideoSwitch(String videoId, String videoType, String sectionId) {
        onSectionSelected(videoId, videoType, sectionId);
    }
}
