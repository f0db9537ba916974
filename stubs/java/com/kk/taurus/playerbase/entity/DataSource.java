// Stand-in for PlayerBase (com.kk.taurus.playerbase) entity.DataSource: what a player plays.
package com.kk.taurus.playerbase.entity;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;

public class DataSource implements Serializable {

    private String data;
    private String title;
    private transient Uri uri;
    private String assetsPath;
    private int rawId = -1;
    private HashMap<String, String> extra;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * This stub has no setter for uri, unlike the library's setUri, so getUri always returns null.
     */
    public Uri getUri() { return uri; }
    public String getAssetsPath() { return assetsPath; }
    public void setAssetsPath(String assetsPath) { this.assetsPath = assetsPath; }
    public int getRawId() { return rawId; }
    public void setRawId(int rawId) { this.rawId = rawId; }
    public HashMap<String, String> getExtra() { return extra; }
    public void setExtra(HashMap<String, String> extra) { this.extra = extra; }
}
