/*
 * Holds one article's detail page: an ArticleBean with collect and appreciate state, a page of
 * CommentsBean entries with totalPage, a TeacherBean author, tag-based recommendations, an h5_url
 * and share data. The nested types differ in what can be changed. ArticleBean's state and the
 * teacher's subscription flag have setters, while the teacher's id, name and avator and UserBean's
 * vip_class have getters only.
 */
package com.ralvevel.hk.bean.article;

import java.io.Serializable;

import com.ralvevel.hk.bean.ShareDataBean;

import java.util.List;

public class ArticleDetailBean implements Serializable {
    private ArticleBean article;
    private List<CommentsBean> comments;
    /**
     * h5_url is stored as given, and the bean does not check that it is a well-formed URL.
     */
    private String h5_url;
    private ShareDataBean share_data;
    private List<TagRecommendsBean> tagRecommends;
    private TeacherBean teacher;
    /**
     * totalPage is 0 until set, so a page loop on a bean that was never filled in ends at once.
     */
    private int totalPage;

    public ArticleBean getArticle() {
        return article;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public ShareDataBean getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareDataBean share_data) {
        this.share_data = share_data;
    }

    public List<TagRecommendsBean> getTagRecommends() {
        return tagRecommends;
    }

    public void setTagRecommends(List<TagRecommendsBean> tagRecommends) {
        this.tagRecommends = tagRecommends;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class CommentsBean implements Serializable {
        /**
         * A comment holds its author both as flat fields (uid, username, avator) and through user,
         * which carries vip_class. The two are not linked, so the flat fields stay usable even
         * when user is null.
         */
        private String avator;
        private String content;
        private String created_at;
        private String id;
        private String uid;
        private UserBean user;
        private String username;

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

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /** The same fields as an article row of ArticleListBean. */
    public static class TagRecommendsBean extends ArticleListBean.ListBean {
    }

    public static class TeacherBean implements Serializable {
        /**
         * id, name and avator have no setters, so they are filled only by reflection or
         * deserialization and are null otherwise.
         */
        private String id;
        private String name;
        private String avator;
        /**
         * is_subscription is the one teacher field with a setter, so local code can flip it while
         * the other fields stay as received.
         */
        private boolean is_subscription;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvator() {
            return avator;
        }

        public boolean isIs_subscription() {
            return is_subscription;
        }

        public void setIs_subscription(boolean is_subscription) {
            this.is_subscription = is_subscription;
        }
    }

    public static class UserBean implements Serializable {
        /**
         * vip_class has no setter and int defaults to 0, so it reads 0 unless filled by reflection
         * or deserialization.
         */
        private int vip_class;

        public int getVip_class() {
            return vip_class;
        }
    }

    public static class ArticleBean implements Serializable {
        /**
         * is_appreciate and appreciate_num change separately, because the bean never derives the
         * String count. For example, setIs_appreciate(true) leaves appreciate_num at "5" until
         * setAppreciate_num("6") is called.
         */
        private boolean is_collect;
        private String appreciate_num;
        private boolean is_appreciate;

        public boolean isIs_collect() {
            return is_collect;
        }

        public String getAppreciate_num() {
            return appreciate_num;
        }

        public boolean isIs_appreciate() {
            return is_appreciate;
        }

        public void setIs_collect(boolean is_collect) {
            this.is_collect = is_collect;
        }

        public void setAppreciate_num(String appreciate_num) {
            this.appreciate_num = appreciate_num;
        }

        public void setIs_appreciate(boolean is_appreciate) {
            this.is_appreciate = is_appreciate;
        }
    }
}
