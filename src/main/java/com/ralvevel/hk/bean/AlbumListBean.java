/*
 * Wraps a page of albums. album_list holds top-level AlbumBean objects and label_list holds
 * FiltrateChildrenBean entries; album_count is a string and total_page is an int that reads 0
 * until set. Here AlbumBean is the outer class, not its nested item type.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class AlbumListBean implements Serializable {
    private String album_count;
    private List<AlbumBean> album_list;
    private List<FiltrateChildrenBean> label_list;
    private int total_page;

    public String getAlbum_count() {
        return album_count;
    }

    public void setAlbum_count(String album_count) {
        this.album_count = album_count;
    }

    public List<AlbumBean> getAlbum_list() {
        return album_list;
    }

    public void setAlbum_list(List<AlbumBean> album_list) {
        this.album_list = album_list;
    }

    public List<FiltrateChildrenBean> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<FiltrateChildrenBean> label_list) {
        this.label_list = label_list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
