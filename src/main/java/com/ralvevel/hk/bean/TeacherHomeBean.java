/*
 * Gathers a teacher's profile fields, tag list, share data and a list of course entries into one
 * serializable value. Course entries are VideoistLBean wrappers, each holding one
 * TeacherHomePagePgcBean under class_2, so a caller reaches a course through getVideo_list() and
 * then getClass_2(). Counts appear in two forms: new_video_count and is_follow are ints, while
 * video_count, curriculum_num and follow are Strings that need parsing before arithmetic. All
 * setters store values unchecked.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class TeacherHomeBean implements Serializable {
    private String avator;
    private String content;
    private String follow;
    /**
     * An int, so 0 is both the unset default and a value a caller may set; the two cannot be told
     * apart.
     */
    private int is_follow;
    private String name;
    /**
     * Null until set; each element wraps a course rather than being one.
     */
    private List<VideoistLBean> video_list;
    private String big_avator;
    private String curriculum_num;
    private int new_video_count;
    /**
     * Only the reference is held; nothing in this class reads its contents.
     */
    private ShareDataBean share_data;
    private List<TagBean> tags;
    private String video_count;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<VideoistLBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VideoistLBean> video_list) {
        this.video_list = video_list;
    }

    public String getBig_avator() {
        return big_avator;
    }

    public void setBig_avator(String big_avator) {
        this.big_avator = big_avator;
    }

    public String getCurriculum_num() {
        return curriculum_num;
    }

    public void setCurriculum_num(String curriculum_num) {
        this.curriculum_num = curriculum_num;
    }

    public int getNew_video_count() {
        return new_video_count;
    }

    public void setNew_video_count(int new_video_count) {
        this.new_video_count = new_video_count;
    }

    public ShareDataBean getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareDataBean share_data) {
        this.share_data = share_data;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    /**
     * A tag with a name and an int type whose values are not interpreted anywhere in this class.
     */
    public static class TagBean implements Serializable {
        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Its single field class_2 holds the course and may be null, so callers reading courses check
     * both the list element and getClass_2().
     */
    public static class VideoistLBean implements Serializable {
        private TeacherHomePagePgcBean class_2;

        public TeacherHomePagePgcBean getClass_2() {
            return class_2;
        }

        public void setClass_2(TeacherHomePagePgcBean class_2) {
            this.class_2 = class_2;
        }
    }
}
