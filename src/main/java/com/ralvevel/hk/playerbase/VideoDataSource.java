package com.ralvevel.hk.playerbase;

import com.kk.taurus.playerbase.entity.DataSource;

/** A player data source addressed by its play url. */
public class VideoDataSource extends DataSource {

    public void setUrl(String url) {
        setData(url);
    }
}
