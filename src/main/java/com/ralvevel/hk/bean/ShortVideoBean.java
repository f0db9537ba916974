/*
 * Holds a list of short videos. Each ListsBean carries its teacher, cover and video URLs,
 * counters, relation data, share data and a tag. The nested VideoTagBean reuses the PgcBean tag
 * fields and TeacherBean carries the teacher profile; ListsBean links to both and to
 * ShareDataBean. Values are stored as given, with no derivation or checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ShortVideoBean implements Serializable {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Field names mix camelCase (playCount, commentCount, likeCount) with snake_case (cover_url,
     * relation_type). They are used as they stand, so renaming one changes the serialized form.
     */
    public static class ListsBean implements Serializable {
        private TeacherBean teacher;
        private String cover_url;
        private String id;
        private int playCount;
        private int commentCount;
        private String desc;
        /**
         * like and likeCount are two separate ints with nothing here linking them, so code that
         * changes one must update the other itself.
         */
        private int like;
        private int likeCount;
        /**
         * relation_type is an int that reads 0 until set; relation_video_id stays null in that
         * case.
         */
        private int relation_type;
        private String relation_video_id;
        /**
         * share_data reuses the full ShareDataBean, so each video carries its own share channels
         * and URLs.
         */
        private ShareDataBean share_data;
        private VideoTagBean video_tag;
        private String video_url;

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getRelation_type() {
            return relation_type;
        }

        public void setRelation_type(int relation_type) {
            this.relation_type = relation_type;
        }

        public String getRelation_video_id() {
            return relation_video_id;
        }

        public void setRelation_video_id(String relation_video_id) {
            this.relation_video_id = relation_video_id;
        }

        public ShareDataBean getShare_data() {
            return share_data;
        }

        public void setShare_data(ShareDataBean share_data) {
            this.share_data = share_data;
        }

        public VideoTagBean getVideo_tag() {
            return video_tag;
        }

        public void setVideo_tag(VideoTagBean video_tag) {
            this.video_tag = video_tag;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /** The same fields as a tag of PgcBean. */
    public static class VideoTagBean extends PgcBean.TagListBean {
    }

    /** The video's teacher; flower is 1 when the user follows him. */
    public static class TeacherBean implements Serializable {
        /**
         * id, name and avator have no setters, so Java callers can only read them; they stay null
         * unless filled by other means such as reflection.
         */
        private String id;
        private String name;
        private String avator;
        private int flower;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvator() {
            return avator;
        }

        public int getFlower() {
            return flower;
        }

        /**
         * This is the only setter in TeacherBean, so flower is the one teacher field a caller can
         * change on an existing object. Every ListsBean holding this same TeacherBean instance
         * sees the change.
         */
        public void setFlower(int flower) {
            this.flower = flower;
        }
    }
}
