/*
 * Extends VideoListBean with the detail of an interest class: a root tag name, two lists of
 * TagsBean, a list of StudyrouteBean software entries and a VipRedirect block. VipRedirect pairs a
 * show flag with an H5HandleBean package. TagsBean carries level, name, id and parent id strings
 * plus a checked flag. Every member is a plain field with a getter and setter, so no accessor
 * validates what it stores.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class InterestClassDetailBean extends VideoListBean{

    private String root_tag_name;
    private List<TagsBean> parent_tags;
    private List<TagsBean> search_tags;
    private List<StudyrouteBean> software;
    /**
     * Null until set, so check the result of getVip_redirect for null before calling isIs_show on
     * it.
     */
    private VipRedirect vip_redirect;

    public List<TagsBean> getParent_tags() {
        return parent_tags;
    }

    public String getRoot_tag_name() {
        return root_tag_name;
    }

    public List<TagsBean> getSearch_tags() {
        return search_tags;
    }

    public List<StudyrouteBean> getSoftware() {
        return software;
    }

    public VipRedirect getVip_redirect() {
        return vip_redirect;
    }

    public void setParent_tags(List<TagsBean> parent_tags) {
        this.parent_tags = parent_tags;
    }

    public void setRoot_tag_name(String root_tag_name) {
        this.root_tag_name = root_tag_name;
    }

    public void setSearch_tags(List<TagsBean> search_tags) {
        this.search_tags = search_tags;
    }

    public void setSoftware(List<StudyrouteBean> software) {
        this.software = software;
    }

    public void setVip_redirect(VipRedirect vip_redirect) {
        this.vip_redirect = vip_redirect;
    }

    public static class VipRedirect {
        private  boolean  is_show;

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        /**
         * Read and written independently of is_show, and nothing here clears it when is_show is
         * false.
         */
        private H5HandleBean redirect_package;

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }
    }

    public static class TagsBean {

        private String level;
        private String name;
        private String id;
        /**
         * Stored as a String like id, so comparing it with another tag's id needs equals rather
         * than ==.
         */
        private String parent_id;
        /**
         * Unlike the other TagsBean fields, this flag can change selection state after loading
         * through its setter, and it defaults to false.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }
    }
}
