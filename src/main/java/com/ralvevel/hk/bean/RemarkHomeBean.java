/*
 * Holds one home-screen response: page-wide parts such as an article, sign info, study and task
 * data and a floating ad, plus an ordered list of ListBean entries. ListBean is a second, wider
 * holder. Each of its entries carries an int type and slots for many kinds of content, most of
 * them types nested in HomeBean. Every member is a plain field with a getter and setter that store
 * and return the reference or value unchanged. There are no checks, copies or shared state, so
 * null lists and objects pass straight through to callers.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

public class RemarkHomeBean implements Serializable {

    private HomeBean.Article article;
    /**
     * Int fields such as this one and update_video_total read as 0 until set, so a 0 here cannot
     * be told apart from a value that was never set.
     */
    private int follow_list_type;
    /**
     * The same InterestCourseParent type is also a field of each ListBean, so interest course data
     * can sit at page level, inside an entry, or in both places.
     */
    private HomeBean.InterestCourseParent interest_course;
    /**
     * The getter returns this same list object, so a caller that edits the returned list edits
     * this bean's content.
     */
    private List<ListBean> list;
    private SignInfoBean sign_info;
    private HomeBean.StudyData study_data;
    /**
     * Uses HomeAdBean, the same type that ListBean.ad_data holds.
     */
    private HomeAdBean suspend_ad_info;
    private HomeBean.TaskData task_data;
    private int update_video_total;

    public HomeBean.Article getArticle() {
        return article;
    }

    public int getFollow_list_type() {
        return follow_list_type;
    }

    public HomeBean.InterestCourseParent getInterest_course() {
        return interest_course;
    }

    public List<ListBean> getList() {
        return list;
    }

    public SignInfoBean getSign_info() {
        return sign_info;
    }

    public HomeBean.StudyData getStudy_data() {
        return study_data;
    }

    public HomeAdBean getSuspend_ad_info() {
        return suspend_ad_info;
    }

    public HomeBean.TaskData getTask_data() {
        return task_data;
    }

    public int getUpdate_video_total() {
        return update_video_total;
    }

    public void setArticle(HomeBean.Article article) {
        this.article = article;
    }

    public void setFollow_list_type(int follow_list_type) {
        this.follow_list_type = follow_list_type;
    }

    public void setInterest_course(HomeBean.InterestCourseParent interest_course) {
        this.interest_course = interest_course;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSign_info(SignInfoBean sign_info) {
        this.sign_info = sign_info;
    }

    public void setStudy_data(HomeBean.StudyData study_data) {
        this.study_data = study_data;
    }

    public void setSuspend_ad_info(HomeAdBean suspend_ad_info) {
        this.suspend_ad_info = suspend_ad_info;
    }

    public void setTask_data(HomeBean.TaskData task_data) {
        this.task_data = task_data;
    }

    public void setUpdate_video_total(int update_video_total) {
        this.update_video_total = update_video_total;
    }

    /**
     * One entry of the list. Apart from the int type, every field is a reference that stays null
     * until its setter is called. No code here links a type value to the fields that are filled,
     * so readers must null-check each slot they use.
     */
    public static class ListBean {

        public HomeAdBean getAd_data() {
            return ad_data;
        }

        public HomeBean.AlbumBean getAlbum_list() {
            return album_list;
        }

        public List<HomeBean.BannerBean> getBanner() {
            return banner;
        }

        public List<BookBean> getBook_list() {
            return book_list;
        }

        public List<HomeBean.ClassListDataBean> getClass_list() {
            return class_list;
        }

        public List<HomeBean.FollowListBean> getFollow_list() {
            return follow_list;
        }

        public List<HomeBean.ClassListDataBean> getInterest_class_list() {
            return interest_class_list;
        }

        public HomeBean.InterestCourseParent getInterest_course() {
            return interest_course;
        }

        /**
         * Returns one HomeListBean.Bean, not a List, despite the name; album_list, software_list
         * and vip_list are likewise single objects rather than lists.
         */
        public HomeListBean.Bean getList() {
            return list;
        }

        /**
         * Elements are the ListBean nested in LiveListBean, not this class's own ListBean.
         */
        public List<LiveListBean.ListBean> getLive_list() {
            return live_list;
        }

        public List<AmwayWallBean> getRecommend_comments_list() {
            return recommend_comments_list;
        }

        public List<HomeBean.RecommendVideoBean> getRecommend_video() {
            return recommend_video;
        }

        public HomeBean.SoftwareListBean getSoftware_list() {
            return software_list;
        }

        public List<HomeBean.TeacherListBean> getTeacher_list() {
            return teacher_list;
        }

        /**
         * Primitive int, so an entry whose type was never set reports 0.
         */
        public int getType() {
            return type;
        }

        public HomeBean.VipList getVip_list() {
            return vip_list;
        }

        private HomeAdBean ad_data;
        private HomeBean.AlbumBean album_list;
        private List<HomeBean.BannerBean> banner;
        private List<BookBean> book_list;
        private List<HomeBean.ClassListDataBean> class_list;
        private List<HomeBean.FollowListBean> follow_list;
        /**
         * Holds the same element type as class_list, ClassListDataBean, but in a separate list.
         */
        private List<HomeBean.ClassListDataBean> interest_class_list;
        private HomeBean.InterestCourseParent interest_course;
        private HomeListBean.Bean list;
        private List<LiveListBean.ListBean> live_list;
        /**
         * Elements are AmwayWallBean, a top-level type, unlike most other slots here, which use
         * types nested in HomeBean.
         */
        private List<AmwayWallBean> recommend_comments_list;
        private List<HomeBean.RecommendVideoBean> recommend_video;
        private HomeBean.SoftwareListBean software_list;
        private List<HomeBean.TeacherListBean> teacher_list;
        private int type;
        private HomeBean.VipList vip_list;

        public void setAd_data(HomeAdBean ad_data) {
            this.ad_data = ad_data;
        }

        public void setAlbum_list(HomeBean.AlbumBean album_list) {
            this.album_list = album_list;
        }

        public void setBanner(List<HomeBean.BannerBean> banner) {
            this.banner = banner;
        }

        public void setBook_list(List<BookBean> book_list) {
            this.book_list = book_list;
        }

        public void setClass_list(List<HomeBean.ClassListDataBean> class_list) {
            this.class_list = class_list;
        }

        public void setFollow_list(List<HomeBean.FollowListBean> follow_list) {
            this.follow_list = follow_list;
        }

        public void setInterest_class_list(List<HomeBean.ClassListDataBean> interest_class_list) {
            this.interest_class_list = interest_class_list;
        }

        public void setInterest_course(HomeBean.InterestCourseParent interest_course) {
            this.interest_course = interest_course;
        }

        public void setList(HomeListBean.Bean list) {
            this.list = list;
        }

        public void setLive_list(List<LiveListBean.ListBean> live_list) {
            this.live_list = live_list;
        }

        public void setRecommend_comments_list(List<AmwayWallBean> recommend_comments_list) {
            this.recommend_comments_list = recommend_comments_list;
        }

        public void setRecommend_video(List<HomeBean.RecommendVideoBean> recommend_video) {
            this.recommend_video = recommend_video;
        }

        public void setSoftware_list(HomeBean.SoftwareListBean software_list) {
            this.software_list = software_list;
        }

        public void setTeacher_list(List<HomeBean.TeacherListBean> teacher_list) {
            this.teacher_list = teacher_list;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVip_list(HomeBean.VipList vip_list) {
            this.vip_list = vip_list;
        }
    }
}
