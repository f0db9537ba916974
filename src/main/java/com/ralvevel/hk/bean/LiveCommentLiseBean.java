/*
 * Holds a page of live course comments with totals: an overall score as text, an overall star
 * value as a float, a count as text, a list of comments and an int page total. Each ListBean
 * comment carries author details, content, a String score, two int counters, an int vipTypes and a
 * list of CommentImagesBean, each of which holds one image address. No method computes anything;
 * the aggregate fields are set independently and are not derived from the list, so they can
 * disagree with it. Setters keep the references they are given.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class LiveCommentLiseBean implements Serializable {
    /**
     * A String, while allStar is a float. The two are set separately and nothing keeps them in
     * step.
     */
    private String allScore;
    private float allStar;
    /**
     * Kept as text, so it must be parsed before it can be compared with the list size or
     * pageTotal.
     */
    private String count;
    private List<ListBean> list;
    /**
     * An int that defaults to 0, so a caller paging until it reaches pageTotal stops at once when
     * the value is unset.
     */
    private int pageTotal;

    public String getAllScore() {
        return allScore;
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    public float getAllStar() {
        return allStar;
    }

    public void setAllStar(float allStar) {
        this.allStar = allStar;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * Wraps a single image address string.
     */
    public static class CommentImagesBean implements Serializable {
        private String image_address;

        public String getImage_address() {
            return image_address;
        }

        public void setImage_address(String image_address) {
            this.image_address = image_address;
        }
    }

    /**
     * One comment. Its score is a String, although the list-level allStar is a float.
     */
    public static class ListBean implements Serializable {
        private String avator;
        /**
         * Null when no images are set, so callers iterating it must check first.
         */
        private List<CommentImagesBean> commentImages;
        /**
         * commentPraise and praiseCount are separate ints with no link between them, and both
         * default to 0.
         */
        private int commentPraise;
        private String content;
        private String createdAt;
        private String id;
        private int praiseCount;
        private String score;
        private String uid;
        private String username;
        /**
         * An int that defaults to 0 when unset.
         */
        private int vipTypes;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public List<CommentImagesBean> getCommentImages() {
            return commentImages;
        }

        public void setCommentImages(List<CommentImagesBean> commentImages) {
            this.commentImages = commentImages;
        }

        public int getCommentPraise() {
            return commentPraise;
        }

        public void setCommentPraise(int commentPraise) {
            this.commentPraise = commentPraise;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getVipTypes() {
            return vipTypes;
        }

        public void setVipTypes(int vipTypes) {
            this.vipTypes = vipTypes;
        }
    }
}
