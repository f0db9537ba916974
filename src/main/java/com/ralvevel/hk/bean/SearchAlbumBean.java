/*
 * Holds album rows, a class_list of FiltrateChildrenBean entries and a total_page int that is 0 on
 * a new instance.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchAlbumBean implements Serializable {
    /**
     * Typed with the nested AlbumListBean rather than AlbumBean.AlbumListBean, so a
     * List<AlbumBean.AlbumListBean> cannot be passed to the setter even though the rows share
     * their fields.
     */
    private List<AlbumListBean> album_list;
    private List<FiltrateChildrenBean> class_list;
    private int total_page;

    public List<AlbumListBean> getAlbum_list() {
        return album_list;
    }

    public void setAlbum_list(List<AlbumListBean> album_list) {
        this.album_list = album_list;
    }

    public List<FiltrateChildrenBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<FiltrateChildrenBean> class_list) {
        this.class_list = class_list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /** The same row as an album list row of AlbumBean. */
    public static class AlbumListBean extends AlbumBean.AlbumListBean {
    }
}
