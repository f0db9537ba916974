/*
 * Extends BusinessBean with a ClassifyBannerInfo and a list of groups. Each group, a nested
 * ClassFragmentOnlineSchoolBean, carries a title, an int klass, an H5HandleBean and its own list
 * of LiveListBean.ListBean items. Together they form a two-level list: groups, then the live items
 * within each group.
 */
package com.ralvevel.hk.bean;

import java.util.List;

/**
 * 首页直播的数据类
 */

public class ClassFragmentOnlineSchoolLive extends BusinessBean {
    //直播咨询，等等信息
    private List<ClassFragmentOnlineSchoolBean> list;
    //直播相关的type，name，什么时候播放等
    private ClassifyBannerInfo bannerInfo;

    public List<ClassFragmentOnlineSchoolBean> getList() {
        return list;
    }

    public void setList(List<ClassFragmentOnlineSchoolBean> list) {
        this.list = list;
    }

    public ClassifyBannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(ClassifyBannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    /**
     * 直播分组的数据类，带有用于H5跳转的redirect_package
     */
    public static class ClassFragmentOnlineSchoolBean {

        //直播的咨询
        private String title;

        /**
         * klass is an int that reads 0 when it is never set.
         */
        private int klass;
        private H5HandleBean redirect_package;
        /**
         * Each group owns its own list; the setter keeps the caller's list reference rather than a
         * copy.
         */
        private List<LiveListBean.ListBean> list;

        public int getKlass() {
            return klass;
        }

        public void setKlass(int klass) {
            this.klass = klass;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<LiveListBean.ListBean> getList() {
            return list;
        }

        public void setList(List<LiveListBean.ListBean> list) {
            this.list = list;
        }
    }
}
