/*
 * Holds one parsed response as a tree of mutable value objects: each top-level field of HomeBean
 * holds one section, and the static nested classes describe the items inside those sections. Data
 * enters only through the setters or through reflection by a JSON mapper such as Gson, whose
 * @SerializedName annotation appears on one field. No method here computes or checks anything, so
 * every getter returns exactly what was stored, including null or a list the caller can change in
 * place. Several item types are shared between sections. Every class implements Serializable so
 * the tree can go through Java serialization, which also requires the referenced types defined
 * elsewhere to be serializable.
 */
package com.ralvevel.hk.bean;

import com.google.gson.annotations.SerializedName;
import com.ralvevel.hk.bean.article.ArticleListBean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. Its field declarations are spread among its methods. Java and reflection-based
 * mappers ignore declaration order, so moving a field changes nothing. Under Gson's default
 * naming, a field's name is the JSON key that fills it, so the name must stay as it is.
 */
public class HomeBean implements Serializable {

    /**
     * Item type of follow_list. Its video_list uses FollowListBean.VideoListBean, which is a
     * distinct type from TeacherListBean.VideoListBean even though the fields are identical. A
     * list of one cannot be assigned to a field of the other without copying each element.
     */
    public static class FollowListBean implements Serializable {

        /**
         * All ids here are held as Strings, so compare them with equals rather than ==.
         */
        private String tags_id;
        private String tags;
        private String teacher_id;
        /**
         * The spelling of avator, and of video_titel and viedeo_difficulty further down, is the
         * key that fills the field under Gson's default naming. Renaming any of them leaves that
         * field null after parsing.
         */
        private String avator;
        private String name;
        /**
         * Null when the response has no video_list key, and an empty list when the value is [], so
         * callers must check for both before indexing.
         */
        private List<VideoListBean> video_list;

        public String getTags_id() {
            return tags_id;
        }

        public void setTags_id(String tags_id) {
            this.tags_id = tags_id;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through the
         * result changes this bean.
         */
        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        /**
         * Keeps the caller's list reference as is, so later changes the caller makes to that list
         * show up here too.
         */
        public void setVideo_list(List<VideoListBean> video_list) {
            this.video_list = video_list;
        }

        /**
         * Has the same four fields as AlbumListBean.Video and TeacherListBean.VideoListBean. The
         * three are unrelated types, so a field change in one does not carry over to the others.
         */
        public static class VideoListBean implements Serializable {

            private String video_id;
            private String img_cover_url;
            private String video_title;
            private String img_cover_url_big;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getImg_cover_url_big() {
                return img_cover_url_big;
            }

            public void setImg_cover_url_big(String img_cover_url_big) {
                this.img_cover_url_big = img_cover_url_big;
            }
        }
    }

    /**
     * Item type of teacher_list. It carries two unrelated video fields: a single video typed as
     * AlbumListBean.Video and a video_list of its own VideoListBean. Either can be null
     * independently of the other.
     */
    public static class TeacherListBean implements Serializable {

        private String teacher_id;
        private String avator;
        private String follow;
        private String name;
        /**
         * A primitive int, so it reads as 0 when the key is missing. A missing key and an explicit
         * 0 therefore cannot be told apart, while follow, a String, stays null when absent.
         */
        private int is_follow;
        private String title;
        /**
         * Borrows the nested Video type from AlbumListBean. Moving or renaming that class also
         * requires updating this field and its accessors.
         */
        private AlbumListBean.Video video;

        public AlbumListBean.Video getVideo() {
            return video;
        }

        public void setVideo(AlbumListBean.Video video) {
            this.video = video;
        }

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoListBean> video_list) {
            this.video_list = video_list;
        }

        /**
         * Declared after its accessors. The placement has no effect on how the field is read or
         * written.
         */
        private List<VideoListBean> video_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        /**
         * Same shape as FollowListBean.VideoListBean but a separate class. Both must be kept in
         * step with the JSON on their own, since editing one leaves the other untouched.
         */
        public static class VideoListBean implements Serializable {

            private String video_id;
            private String img_cover_url;
            private String video_title;
            private String img_cover_url_big;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getImg_cover_url_big() {
                return img_cover_url_big;
            }

            public void setImg_cover_url_big(String img_cover_url_big) {
                this.img_cover_url_big = img_cover_url_big;
            }
        }
    }

    /**
     * A single object rather than a list: it pairs one text value, str, with the list of entries.
     */
    public static class SoftwareListBean implements Serializable {

        private String str;
        private List<ListBean> list;

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each entry has a name, an image and a redirect_package. The H5HandleBean type is also
         * used by BannerBean, ClassListBean, StudyData and VipList.MyVip, so a change to that type
         * reaches all five places.
         */
        public static class ListBean implements Serializable {

            private String name;
            private String img_url;
            /**
             * Null when the entry carries no redirect_package key, so callers must check it before
             * reading it.
             */
            private H5HandleBean redirect_package;

            public H5HandleBean getRedirect_package() {
                return redirect_package;
            }

            public void setRedirect_package(H5HandleBean redirect_package) {
                this.redirect_package = redirect_package;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }
    }

    /**
     * Item type of banner. It holds both a FieldBean of video details and an H5HandleBean
     * redirect; either can be null depending on what the response sends.
     */
    public static class BannerBean implements Serializable {


        /**
         * id : 1
         * ad_id : 自定义广告ID
         * title : 1
         * type : 10
         * redirect_package : {"ios":"1111","http":"1111","android":"1111","type":10}
         */

        private String id;
        private String ad_id;
        private String img_url;
        private String title;
        /**
         * Held as a String, so a numeric type such as the 10 in the sample above arrives as the
         * text "10". Check it with "10".equals(getType()), not with an int comparison.
         */
        private String type;
        /**
         * Nested details object, described by FieldBean below; null when the banner has no field
         * key.
         */
        private FieldBean field;
        private H5HandleBean redirect_package;


        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }

        public FieldBean getField() {
            return field;
        }

        public void setField(FieldBean field) {
            this.field = field;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Holds a banner's video details plus a msg text. video_titel keeps its spelling because
         * that spelling is the key it is read from.
         */
        public static class FieldBean implements Serializable {
            private String video_url;
            private String video_titel;
            private String img_cover_url;
            private String msg;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getVideo_titel() {
                return video_titel;
            }

            public void setVideo_titel(String video_titel) {
                this.video_titel = video_titel;
            }

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }
        }


    }

    /**
     * Video item type used by recommend_video and also by InterestCourse.list. Adding a field here
     * therefore affects both places.
     */
    public static class RecommendVideoBean implements Serializable {

        /**
         * video_id : 1111
         * has_pictext : 1
         */

        private String video_id;
        /**
         * A primitive int, so it is 0 when the key is absent and 1 when the response sends 1, as
         * in the sample above.
         */
        private int has_pictext;
        private String img_cover_url;
        private String img_cover_url_big;
        /**
         * Duration and play count are kept as text. Arithmetic needs Integer.parseInt or similar,
         * which throws NumberFormatException on null or non-numeric text.
         */
        private String video_duration;
        private String video_play;
        private String video_titel;
        private String viedeo_difficulty;
        private String video_application;
        private String video_url;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public int getHas_pictext() {
            return has_pictext;
        }

        public void setHas_pictext(int has_pictext) {
            this.has_pictext = has_pictext;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public String getImg_cover_url_big() {
            return img_cover_url_big;
        }

        public void setImg_cover_url_big(String img_cover_url_big) {
            this.img_cover_url_big = img_cover_url_big;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public String getVideo_play() {
            return video_play;
        }

        public void setVideo_play(String video_play) {
            this.video_play = video_play;
        }

        public String getVideo_titel() {
            return video_titel;
        }

        public void setVideo_titel(String video_titel) {
            this.video_titel = video_titel;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }

        public String getVideo_application() {
            return video_application;
        }

        public void setVideo_application(String video_application) {
            this.video_application = video_application;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Holds two lists of the same AlbumListBean type, top and list. The same item class can
     * therefore appear in either, and code that renders one can render the other.
     */
    public static class AlbumBean implements Serializable {

        private List<AlbumListBean> list;
        private List<AlbumListBean> top;

        public List<AlbumListBean> getList() {
            return list;
        }

        public void setList(List<AlbumListBean> list) {
            this.list = list;
        }

        public List<AlbumListBean> getTop() {
            return top;
        }

        public void setTop(List<AlbumListBean> top) {
            this.top = top;
        }

    }

    /**
     * Album item type. The counters video_num and collect_num are Strings and need parsing before
     * any numeric use.
     */
    public static class AlbumListBean implements Serializable {

        private String gaussian_blur_url;
        private String album_id;
        private String name;
        private String cover;
        private String video_num;
        private String avator;
        private String username;
        private String collect_num;
        /**
         * A list of Video here, whereas TeacherListBean.video holds a single Video of the same
         * type.
         */
        private List<Video> video;

        public String getGaussian_blur_url() {
            return gaussian_blur_url;
        }

        public void setGaussian_blur_url(String gaussian_blur_url) {
            this.gaussian_blur_url = gaussian_blur_url;
        }

        public String getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getVideo_num() {
            return video_num;
        }

        public void setVideo_num(String video_num) {
            this.video_num = video_num;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(String collect_num) {
            this.collect_num = collect_num;
        }

        public List<Video> getVideo() {
            return video;
        }

        public void setVideo(List<Video> video) {
            this.video = video;
        }

        /**
         * Also referenced from outside this class as AlbumListBean.Video by TeacherListBean, so
         * its name and location are shared by two fields.
         */
        public static class Video implements Serializable {

            private String video_id;
            private String video_title;
            private String img_cover_url;
            private String img_cover_url_big;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }

            public String getImg_cover_url_big() {
                return img_cover_url_big;
            }

            public void setImg_cover_url_big(String img_cover_url_big) {
                this.img_cover_url_big = img_cover_url_big;
            }
        }
    }

    /**
     * Top-level sections. Each object or list stays null when the response omits its key, while
     * the primitives follow_list_type and newcomer_activity_icon fall back to 0 and false.
     */
    private List<RecommendVideoBean> recommend_video;
    private List<TeacherListBean> teacher_list;
    private List<FollowListBean> follow_list;
    /**
     * Stored as a plain int with no check. An absent key gives 0, the same value as an explicit 0.
     */
    private int follow_list_type;
    /**
     * class_list and interest_class_list share the ClassListDataBean type but are filled from
     * separate keys and are independent of each other.
     */
    private List<ClassListDataBean> class_list;
    private List<ClassListDataBean> interest_class_list;
    /**
     * A single SoftwareListBean object, not a list, even though the key ends in list.
     */
    private SoftwareListBean software_list;
    private AlbumBean album_list;
    /**
     * The nested Article class below, which wraps a list of ArticleListBean.ListBean from the
     * article package.
     */
    private Article article;
    private String update_video_total;
    private boolean newcomer_activity_icon;// 标记 首页的按钮显示

    //每日任务 学习数据等
    private TaskData task_data;
    private StudyData study_data;
    /**
     * A VipList object whose is_show flag and two lists are read together further down.
     */
    private VipList vip_list;
    /**
     * suspend_ad_info and ad_data share the HomeAdBean type but come from different keys, so one
     * can be null while the other is set.
     */
    private HomeAdBean suspend_ad_info;

    public VipList getVip_list() {
        return vip_list;
    }

    public void setVip_list(VipList vip_list) {
        this.vip_list = vip_list;
    }

    public HomeAdBean getSuspend_ad_info() {
        return suspend_ad_info;
    }

    public void setSuspend_ad_info(HomeAdBean suspend_ad_info) {
        this.suspend_ad_info = suspend_ad_info;
    }

    /**
     * Declared between other members. Only the field name matters for mapping, so its position
     * does not.
     */
    private SignInfoBean sign_info;

    public SignInfoBean getSign_info() {
        return sign_info;
    }

    public void setSign_info(SignInfoBean sign_info) {
        this.sign_info = sign_info;
    }
    /**
     * Each RecommendVideo wraps its own list, so items sit two levels deep. For example,
     * getList().get(0).getList().get(2) is the third video of the first group, and either level
     * can be null.
     */
    private List<RecommendVideo> list;//推荐视频

    private List<UserSelectedClassList> user_selected_class_list;//推荐课程列表
    /**
     * The same GuestUserRecommendVideo item type as in list, but flat: here each element is a
     * video rather than a group.
     */
    private List<GuestUserRecommendVideo> guest_user_recommend_video;//体验视频列表
    /**
     * Three levels deep: InterestCourseParent holds InterestCourse entries, and each of those
     * holds RecommendVideoBean items.
     */
    private InterestCourseParent interest_course;
    private List<BookBean> book_list;//电子书

    private List<LiveListBean.ListBean> live_list;//直播课

    private List<AmwayWallBean> recommend_comments_list;//动态评论列表

    private List<BannerBean> banner;//banner

    /**
     * Returns the stored banner list itself. Callers that sort or filter it in place change what
     * later callers see.
     */
    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<AmwayWallBean> getRecommend_comments_list() {
        return recommend_comments_list;
    }

    public void setRecommend_comments_list(List<AmwayWallBean> recommend_comments_list) {
        this.recommend_comments_list = recommend_comments_list;
    }

    public List<LiveListBean.ListBean> getLive_list() {
        return live_list;
    }

    public void setLive_list(List<LiveListBean.ListBean> live_list) {
        this.live_list = live_list;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public StudyData getStudy_data() {
        return study_data;
    }

    public void setStudy_data(StudyData study_data) {
        this.study_data = study_data;
    }

    public TaskData getTask_data() {
        return task_data;
    }

    public void setTask_data(TaskData task_data) {
        this.task_data = task_data;
    }


    public HomeAdBean getAd_data() {
        return ad_data;
    }

    public void setAd_data(HomeAdBean ad_data) {
        this.ad_data = ad_data;
    }

    private HomeAdBean ad_data;


    public boolean isNewcomer_activity_icon() {
        return newcomer_activity_icon;
    }

    public void setNewcomer_activity_icon(boolean newcomer_activity_icon) {
        this.newcomer_activity_icon = newcomer_activity_icon;
    }

    public String getUpdate_video_total() {
        return update_video_total;
    }

    public void setUpdate_video_total(String update_video_total) {
        this.update_video_total = update_video_total;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Wraps the article section: an update count plus a list of items whose type lives in the
     * article package.
     */
    public static class Article implements Serializable {
        /**
         * list : [{"article_id":"3","title":"自定义 测测测试是的撒大三大赛","login_show":0,"free":1,"pay_free":1,"categories":"拍摄辅助,AE","content_status":"免费文章","updatetime":1542609834,"article_time":1542609834},{"article_id":"1","title":"测测测测测","login_show":0,"free":1,"pay_free":1,"categories":"素材,LOGO","content_status":"免费文章","updatetime":1541156026,"article_time":1541156026},{"article_id":"2","title":"【存档】canon 0 - 25mm F2.8小广角镜头样片","login_show":1,"free":1,"pay_free":1,"categories":"视频格式,菜鸟学灯","content_status":"免费文章","updatetime":1541037549,"discount_price":0,"article_time":1541037549},{"article_id":"4","title":"自定义 测测测试","login_show":0,"free":1,"pay_free":1,"categories":"民谣,Ai","content_status":"免费文章","updatetime":1541036162,"discount_price":0,"article_time":1541036162}]
         * update_num : 3
         */

        private int update_num;
        /**
         * update_num is a separate int from this list, and nothing here ties it to list.size(), so
         * the two can disagree.
         */
        private List<ArticleListBean.ListBean> list;

        public int getUpdate_num() {
            return update_num;
        }

        public void setUpdate_num(int update_num) {
            this.update_num = update_num;
        }

        public List<ArticleListBean.ListBean> getList() {
            return list;
        }

        public void setList(List<ArticleListBean.ListBean> list) {
            this.list = list;
        }

    }


    public List<BookBean> getBook_list() {
        return book_list;
    }

    public void setBook_list(List<BookBean> book_list) {
        this.book_list = book_list;
    }

    public InterestCourseParent getInterest_course() {
        return interest_course;
    }

    public void setInterest_course(InterestCourseParent interest_course) {
        this.interest_course = interest_course;
    }

    public List<ClassListDataBean> getInterest_class_list() {
        return interest_class_list;
    }

    public void setInterest_class_list(List<ClassListDataBean> interest_class_list) {
        this.interest_class_list = interest_class_list;
    }

    /**
     * Holds is_default and recommend_count as primitives that default to false and 0. Nothing here
     * ties recommend_count to list.size(); the two come from separate keys and can disagree.
     */
    public static class InterestCourseParent implements Serializable{
        private boolean is_default;
        private int recommend_count;
        private  List<InterestCourse> list ;

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public int getRecommend_count() {
            return recommend_count;
        }

        public void setRecommend_count(int recommend_count) {
            this.recommend_count = recommend_count;
        }

        public List<InterestCourse> getList() {
            return list;
        }

        public void setList(List<InterestCourse> list) {
            this.list = list;
        }
    }

    /**
     * One interest entry with its own id and name, and its videos as RecommendVideoBean, the same
     * type as the top-level recommend_video items.
     */
    public static class InterestCourse implements Serializable{
        private String name;
        private String id;
        private List<RecommendVideoBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<RecommendVideoBean> getList() {
            return list;
        }

        public void setList(List<RecommendVideoBean> list) {
            this.list = list;
        }
    }

    /**
     * One page of class entries. page is stored as given and nothing here checks it against the
     * position of this element within class_list or interest_class_list.
     */
    public static class ClassListDataBean implements Serializable {


        private int page;

        private List<ClassListBean> list;
        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }



        public List<ClassListBean> getList() {
            return list;
        }

        public void setList(List<ClassListBean> list) {
            this.list = list;
        }

        public static class ClassListBean implements Serializable {

            /**
             * class is a Java keyword and cannot be a field name, so the annotation binds the JSON
             * key "class" to classX. For example, {"class": 3} gives getClassX() == 3. Because the
             * annotation sets the key, renaming classX does not affect parsing.
             */
            @SerializedName("class")
            private int classX;
            /**
             * Primitive int, so 0 both when the key is absent and when it is sent as 0.
             */
            private int class_type;
            private String name;
            private String corner_icon_url;
            private String corner_word;
            private String icon_url;
            /**
             * web_url and redirect_package are separate fields. Nothing in this class chooses
             * which of them a caller should follow.
             */
            private String web_url;
            private H5HandleBean redirect_package;

            public int getClassX() {
                return classX;
            }

            public void setClassX(int classX) {
                this.classX = classX;
            }

            public int getClass_type() {
                return class_type;
            }

            public void setClass_type(int class_type) {
                this.class_type = class_type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCorner_icon_url() {
                return corner_icon_url;
            }

            public void setCorner_icon_url(String corner_icon_url) {
                this.corner_icon_url = corner_icon_url;
            }

            public String getCorner_word() {
                return corner_word;
            }

            public void setCorner_word(String corner_word) {
                this.corner_word = corner_word;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getWeb_url() {
                return web_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }

            public H5HandleBean getRedirect_package() {
                return redirect_package;
            }

            public void setRedirect_package(H5HandleBean redirect_package) {
                this.redirect_package = redirect_package;
            }


        }
    }

    /**
     * Returns the stored list without a copy or null check.
     */
    public List<FollowListBean> getFollow_list() {
        return follow_list;
    }

    public void setFollow_list(List<FollowListBean> follow_list) {
        this.follow_list = follow_list;
    }

    public int getFollow_list_type() {
        return follow_list_type;
    }

    public void setFollow_list_type(int follow_list_type) {
        this.follow_list_type = follow_list_type;
    }

    public SoftwareListBean getSoftware_list() {
        return software_list;
    }

    public void setSoftware_list(SoftwareListBean software_list) {
        this.software_list = software_list;
    }

    public AlbumBean getAlbum_list() {
        return album_list;
    }

    public void setAlbum_list(AlbumBean album_list) {
        this.album_list = album_list;
    }

    public List<RecommendVideoBean> getRecommend_video() {
        return recommend_video;
    }

    public void setRecommend_video(List<RecommendVideoBean> recommend_video) {
        this.recommend_video = recommend_video;
    }


    public List<ClassListDataBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassListDataBean> class_list) {
        this.class_list = class_list;
    }

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }


    public void setTeacher_list(List<TeacherListBean> teacher_list) {
        this.teacher_list = teacher_list;
    }

    /**
     * The field named list is the grouped RecommendVideo list, not recommend_video. The two
     * sections use different item types.
     */
    public List<RecommendVideo> getList() {
        return list;
    }

    public void setList(List<RecommendVideo> list) {
        this.list = list;
    }


    public List<UserSelectedClassList> getUser_selected_class_list() {
        return user_selected_class_list;
    }

    public void setUser_selected_class_list(List<UserSelectedClassList> user_selected_class_list) {
        this.user_selected_class_list = user_selected_class_list;
    }

    public List<GuestUserRecommendVideo> getGuest_user_recommend_video() {
        return guest_user_recommend_video;
    }

    public void setGuest_user_recommend_video(List<GuestUserRecommendVideo> guest_user_recommend_video) {
        this.guest_user_recommend_video = guest_user_recommend_video;
    }


    /**
     * Grouping wrapper whose only content is a list of GuestUserRecommendVideo items.
     */
    public static class RecommendVideo implements Serializable {
        private List<GuestUserRecommendVideo> list;

        public List<GuestUserRecommendVideo> getList() {
            return list;
        }

        public void setList(List<GuestUserRecommendVideo> list) {
            this.list = list;
        }
    }

    /**
     * Video item shared by the top-level list groups and guest_user_recommend_video. The sample
     * above shows video_play as 0, which is held here as text.
     */
    public static class GuestUserRecommendVideo implements Serializable {

        /**
         * id : 1
         * title : 第11节
         * img_cover_url : Photoshop基础/第11节.jpg
         * img_cover_url_big : Photoshop基础/第11节.jpg
         * time : 2019-07-18 10:18:02
         * video_play : 0
         * class_name : AE达人班
         * level_id : 1_1
         */

        private String id;
        private String title;
        private String img_cover_url;
        private String img_cover_url_big;
        /**
         * Kept as text in the form shown in the sample. Comparing or sorting by time needs
         * parsing, since string order matches time order only while every value keeps that exact
         * format.
         */
        private String time;
        private String video_play;

        private String class_name;
        private String level_id;

        /**
         * Primitive int, 0 when absent, read the same way as RecommendVideoBean.has_pictext.
         */
        private int has_pictext;

        public int getHas_pictext() {
            return has_pictext;
        }

        public void setHas_pictext(int has_pictext) {
            this.has_pictext = has_pictext;
        }

        public String getVideo_view() {
            return video_view;
        }

        public void setVideo_view(String video_view) {
            this.video_view = video_view;
        }

        public String getContent_status() {
            return content_status;
        }

        public void setContent_status(String content_status) {
            this.content_status = content_status;
        }

        /**
         * video_view and content_status are declared after their accessors. Their placement does
         * not affect mapping.
         */
        private String video_view;
        private String content_status;

        public String getGif_url() {
            return gif_url;
        }

        public void setGif_url(String gif_url) {
            this.gif_url = gif_url;
        }

        /**
         * gif_url is null when the item carries no such key, so callers must check it before
         * loading it.
         */
        private String gif_url;
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public String getImg_cover_url_big() {
            return img_cover_url_big;
        }

        public void setImg_cover_url_big(String img_cover_url_big) {
            this.img_cover_url_big = img_cover_url_big;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getVideo_play() {
            return video_play;
        }

        public void setVideo_play(String video_play) {
            this.video_play = video_play;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getLevel_id() {
            return level_id;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }
    }

    public static class UserSelectedClassList implements Serializable {
        /**
         * name : 视频剪辑
         * class_id : 4
         */

        private String name;
        private String class_id;
        /**
         * Under Gson's default naming this would bind to a JSON key "isSelect", which the sample
         * above does not show. It stays false unless the response carries that key or setSelect
         * changes it.
         */
        private boolean isSelect;//选中

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * The parameter is named select rather than isSelect, so the field can be assigned without
         * the this prefix.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }
    }

    /**
     * A single record made of a title, a video id, a cover image and a redirect_package. Each can
     * be null independently.
     */
    public static class StudyData implements Serializable {

        private H5HandleBean redirect_package;
        private String title;
        private String video_id;
        private String img_cover_url;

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

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }
    }

    /**
     * Pairs the user_total text with a list of WorkBean items. Nothing here relates the total to
     * the items.
     */
    public static class TaskData implements Serializable {

        /**
         * user_total : 1时13分
         */

        private String user_total;
        private List<WorkBean> list;

        public String getUser_total() {
            return user_total;
        }

        public void setUser_total(String user_total) {
            this.user_total = user_total;
        }

        public List<WorkBean> getList() {
            return list;
        }

        public void setList(List<WorkBean> list) {
            this.list = list;
        }


    }

    /**
     * Groups a visibility flag with two lists. Both lists stay null when absent even if is_show is
     * true.
     */
    public static class VipList implements Serializable {
        /**
         * Uses the same value as Java's default for boolean, so an absent key and an explicit
         * false both leave the flag false.
         */
        private boolean is_show = false; //false 不显示
        /**
         * Video item type with cover_image_url, where the other video types use img_cover_url. It
         * is a separate class and cannot be mixed with them.
         */
        public static class VideoList implements Serializable {

            private String cover_image_url;
            private String title;
            private String video_id;

            public String getCover_image_url() {
                return cover_image_url;
            }

            public void setCover_image_url(String cover_image_url) {
                this.cover_image_url = cover_image_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }
        }

        /**
         * A named entry with its own H5HandleBean redirect; either field can be null.
         */
        public static class MyVip implements Serializable {
            private String name;
            private H5HandleBean  redirect_package;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public H5HandleBean getRedirect_package() {
                return redirect_package;
            }

            public void setRedirect_package(H5HandleBean redirect_package) {
                this.redirect_package = redirect_package;
            }
        }



        /**
         * Declared after the nested classes. Declaration order does not affect reading or writing
         * these lists.
         */
        private List<MyVip> my_vip;
        private List<VideoList> video_list;

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public List<MyVip> getMy_vip() {
            return my_vip;
        }

        public void setMy_vip(List<MyVip> my_vip) {
            this.my_vip = my_vip;
        }

        public List<VideoList> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoList> video_list) {
            this.video_list = video_list;
        }
    }
}
