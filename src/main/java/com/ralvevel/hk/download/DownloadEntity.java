/*
 * Holds one download task, which is sent to DownloadService as a Serializable extra and stored by
 * DownloadEntityDao. Two entities are equal when their ids match, whatever their url, user or
 * state.
 */
package com.ralvevel.hk.download;

import java.io.Serializable;

/**
 * 一个下载任务：id（视频 id）、下载地址、所属用户、进度和状态
 */
public class DownloadEntity implements Serializable {

    public enum State {idle, wait, prepare, connect, ing, paused, cancelled, done, error}

    public String id;
    public String url;
    public String userid;
    public String video_type;
    public long contentLength;
    public long currentLength;
    public boolean isSupportRange;
    public long rate;
    public State state = State.idle;

    public DownloadEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        // An entity whose id is null equals no entity.
        return o instanceof DownloadEntity && id != null && id.equals(((DownloadEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
