/*
 * Describes one video to play: by file ID, by a deprecated legacy source, or by a direct URL or
 * list of quality items, which TPlayer.playWithModel checks in that order.
 */
package com.ralvevel.hk.playerbase.tplayer;

import videomodel.LegacyVideoSource;

import java.util.List;

public class SuperPlayerModel {
    public int appId;                          // AppId
    public SuperPlayerVideoId videoId;         // 视频 ID
    @Deprecated
    public LegacyVideoSource legacySource;     // 旧方式 VideoSource
    public String url;                         // 点播链接视频播放地址
    public List<PlayItem> items;               // 多清晰度播放
    public int defaultIndex;                   // 默认选择的清晰度下标
    public String title;                       // 视频标题

    public static class PlayItem {
        public String name;
        public String url;

        public PlayItem(String url, String name) {
            this.name = name;
            this.url = url;
        }
        /**
         * 默认清晰度
         */
        public PlayItem() {
            this.name = "原画";
            this.url = "";
        }
    }

    /**
     * url and title start empty rather than null, so the TextUtils.isEmpty(model.url) check in
     * playWithModel treats an unset URL as absent.
     */
    public SuperPlayerModel() {
        this.url = "";
        this.title = "";
    }
}
