/*
 * Maps the detail data for one video into a single Serializable object graph: top-level fields for
 * the video, its playback and purchase flags, and nested types for chapters, the next lesson,
 * tags, VIP offers, course pricing, directory entries, album and redirect targets. Values come in
 * through the setters or a JSON mapper and go out through the getters, and nothing here validates
 * or derives them. An absent number reads as 0, a boolean as false and a reference, including a
 * list, as null. Some nested types are non-static inner classes and so exist only inside an
 * enclosing VideoDetailBean.
 */
package com.ralvevel.hk.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Writing this object with Java serialization also writes every object it references, including
 * list elements and the beans defined elsewhere, so each of those must be serializable too or a
 * NotSerializableException is thrown.
 */
public class VideoDetailBean implements Serializable {
    /**
     * is_collect is read by both isIs_collect() and is_collect(), which return the same field, so
     * either getter gives the same answer.
     */
    private boolean is_collect;

    /**
     * from_career has no range check; when the data leaves it out it stays 0, so 0 cannot be told
     * apart from a missing value.
     */
    private int from_career;

    /**
     * Stays null when no offers are supplied, so code that loops over it must check for null
     * first; each element also carries its own isChecked selection flag.
     */
    private List<LimitedPlaybackVipList> limited_playback_vip_list;

    /**
     * A separate ShareDataBean from share_data, so the two share payloads can differ and setting
     * one leaves the other unchanged.
     */
    private ShareDataBean share_data_unlock;

    /**
     * Starts as false and changes only through setShowed. Its getter isShowed() has the same name
     * as the field, which Java allows because fields and methods are looked up separately.
     */
    private boolean     isShowed = false;

    private LessonsdataBean lessons_data;

    /**
     * The getter hands back this same list object rather than a copy, so a caller that edits it
     * changes what this bean holds.
     */
    private List<VideoBean> recommend_video_list;//相关课程推荐

    private String                              video_application;
    private ObtainInfo                          obtain_info;
    /**
     * series_url is only stored; the is_series and is_buy_series flags are kept separately and are
     * not derived from it.
     */
    private String                              series_url;//系列课
    private String                              class_name;
    private List<TeacherRecommendVideoBean>     dir_recommend_video_list;
    private boolean                             is_series;
    private TeacherinfoBean                     teacher_info;
    private String                              img_cover_url;
    private NextVideoInfo                       next_video_info;//下节课信息
    /**
     * Unlike its neighbours this field is camelCase, so a mapper that matches keys to field names
     * by default looks for the key spelled chapterInfo exactly.
     */
    private ChapterInfo                         chapterInfo;
    private IncludeAlbumBean                    album;
    private String                              pictext_url;//图文教程网址

    /**
     * is_last_video is an int flag while is_buy_series next to it is a boolean, so callers compare
     * this one to a number instead of testing it directly.
     */
    private int                                       is_last_video;//是否是最后一个视频
    private boolean                                   is_buy_series;//是否购买了系列课
    private ShareDataBean                             share_data;
    private List<TagBean>                             tags;//标签
    private List<ChapterPathBean>                     chapterPath;
    private String                                    updated_at;
    private String                                    video_url;
    private List<DirListBean>                         dir_list;//目录
    private String                                    pc_url;
    /**
     * can_download, has_feature_notes, is_play, is_auto_play and is_show_tips are int flags with
     * no fixed set of allowed values enforced here; anything the source sends is stored as is.
     */
    private int                                       can_download;
    private List<SalvevideolistBean>                  salve_video_list;//备用视频
    private List<SoftwareInfoBean>                    software_info;
    private int                                       has_feature_notes;
    private String                                    video_title;
    private int                                       is_play;//是否视频在播放中
    private String                                    img_cover_url_big;
    /**
     * CourseDataBean is a non-static inner class, so an instance placed here needs an enclosing
     * VideoDetailBean to exist.
     */
    private CourseDataBean                            course_data;//有可能为null
    private String                                    diff;
    private int is_auto_play;
    /**
     * next_video_id and next_video_info.video_id are stored independently; nothing here keeps the
     * two equal.
     */
    private String                         next_video_id;
    /**
     * Also camelCase, so a default field-name mapping expects the key vipRedirect rather than an
     * underscored form.
     */
    private VipRedirect                    vipRedirect;
    private int vip_class;
    /**
     * Held as a String, unlike the double score in VideoCommentHeaderBean, so numeric use needs a
     * parse that can fail on empty or non-numeric text.
     */
    private String                         score;
    private int                            is_show_tips;
    private String                         video_id;
    private String                         video_duration;
    private String                         video_play;
    /**
     * The accessor names getViedeo_difficulty and setViedeo_difficulty repeat this exact spelling,
     * and renaming the field changes the key a field-name mapper matches.
     */
    private String                         viedeo_difficulty;
    private int                            video_type;
    /**
     * A missing comment count reads as 0, the same as a real count of zero.
     */
    private int                 comment_total;
    /**
     * The JSON key class cannot be a Java field name because class is a reserved word, so Gson's
     * annotation maps that key onto classX for both reading and writing.
     */
    @SerializedName("class")
    private String              classX;

    /**
     * Boolean getters here follow the isXxx pattern on top of fields that already start with is_,
     * which yields names such as isIs_buy_series.
     */
    public boolean isIs_buy_series() {
        return is_buy_series;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public int getFrom_career() {
        return from_career;
    }

    public List<LimitedPlaybackVipList> getLimited_playback_vip_list() {
        return limited_playback_vip_list;
    }

    public ShareDataBean getShare_data_unlock() {
        return share_data_unlock;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public LessonsdataBean getLessons_data() {
        return lessons_data;
    }

    public List<VideoBean> getRecommend_video_list() {
        return recommend_video_list;
    }

    public String getVideo_application() {
        return video_application;
    }

    public ObtainInfo getObtain_info() {
        return obtain_info;
    }

    public String getSeries_url() {
        return series_url;
    }

    public String getClass_name() {
        return class_name;
    }

    public List<TeacherRecommendVideoBean> getDir_recommend_video_list() {
        return dir_recommend_video_list;
    }

    public TeacherinfoBean getTeacher_info() {
        return teacher_info;
    }

    public String getImg_cover_url() {
        return img_cover_url;
    }

    public NextVideoInfo getNext_video_info() {
        return next_video_info;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public IncludeAlbumBean getAlbum() {
        return album;
    }

    public String getPictext_url() {
        return pictext_url;
    }

    public int getIs_last_video() {
        return is_last_video;
    }

    public ShareDataBean getShare_data() {
        return share_data;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public List<ChapterPathBean> getChapterPath() {
        return chapterPath;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<DirListBean> getDir_list() {
        return dir_list;
    }

    public String getPc_url() {
        return pc_url;
    }

    public int getCan_download() {
        return can_download;
    }

    public List<SalvevideolistBean> getSalve_video_list() {
        return salve_video_list;
    }

    public List<SoftwareInfoBean> getSoftware_info() {
        return software_info;
    }

    public int getHas_feature_notes() {
        return has_feature_notes;
    }

    public String getVideo_title() {
        return video_title;
    }

    public int getIs_play() {
        return is_play;
    }

    public String getImg_cover_url_big() {
        return img_cover_url_big;
    }

    public String getDiff() {
        return diff;
    }

    public int getIs_auto_play() {
        return is_auto_play;
    }

    public String getNext_video_id() {
        return next_video_id;
    }

    public int getVip_class() {
        return vip_class;
    }

    public String getScore() {
        return score;
    }

    public int getIs_show_tips() {
        return is_show_tips;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getVideo_play() {
        return video_play;
    }

    public String getViedeo_difficulty() {
        return viedeo_difficulty;
    }

    public int getVideo_type() {
        return video_type;
    }

    /**
     * A second getter for is_collect alongside isIs_collect(); both return the same value.
     */
    public boolean is_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public void setFrom_career(int from_career) {
        this.from_career = from_career;
    }

    public void setLimited_playback_vip_list(List<LimitedPlaybackVipList> limited_playback_vip_list) {
        this.limited_playback_vip_list = limited_playback_vip_list;
    }

    public void setShare_data_unlock(ShareDataBean share_data_unlock) {
        this.share_data_unlock = share_data_unlock;
    }

    /**
     * Turns the isShowed flag on or off; nothing else in this class changes it.
     */
    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void setLessons_data(LessonsdataBean lessons_data) {
        this.lessons_data = lessons_data;
    }

    public void setRecommend_video_list(List<VideoBean> recommend_video_list) {
        this.recommend_video_list = recommend_video_list;
    }

    public void setVideo_application(String video_application) {
        this.video_application = video_application;
    }

    public void setObtain_info(ObtainInfo obtain_info) {
        this.obtain_info = obtain_info;
    }

    public void setSeries_url(String series_url) {
        this.series_url = series_url;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setDir_recommend_video_list(List<TeacherRecommendVideoBean> dir_recommend_video_list) {
        this.dir_recommend_video_list = dir_recommend_video_list;
    }

    public void setTeacher_info(TeacherinfoBean teacher_info) {
        this.teacher_info = teacher_info;
    }

    public void setImg_cover_url(String img_cover_url) {
        this.img_cover_url = img_cover_url;
    }

    public void setNext_video_info(NextVideoInfo next_video_info) {
        this.next_video_info = next_video_info;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public void setAlbum(IncludeAlbumBean album) {
        this.album = album;
    }

    public void setPictext_url(String pictext_url) {
        this.pictext_url = pictext_url;
    }

    public void setIs_last_video(int is_last_video) {
        this.is_last_video = is_last_video;
    }

    public void setIs_buy_series(boolean is_buy_series) {
        this.is_buy_series = is_buy_series;
    }

    public void setShare_data(ShareDataBean share_data) {
        this.share_data = share_data;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setChapterPath(List<ChapterPathBean> chapterPath) {
        this.chapterPath = chapterPath;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setDir_list(List<DirListBean> dir_list) {
        this.dir_list = dir_list;
    }

    public void setPc_url(String pc_url) {
        this.pc_url = pc_url;
    }

    public void setCan_download(int can_download) {
        this.can_download = can_download;
    }

    public void setSalve_video_list(List<SalvevideolistBean> salve_video_list) {
        this.salve_video_list = salve_video_list;
    }

    public void setSoftware_info(List<SoftwareInfoBean> software_info) {
        this.software_info = software_info;
    }

    public void setHas_feature_notes(int has_feature_notes) {
        this.has_feature_notes = has_feature_notes;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public void setIs_play(int is_play) {
        this.is_play = is_play;
    }

    public void setImg_cover_url_big(String img_cover_url_big) {
        this.img_cover_url_big = img_cover_url_big;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setIs_auto_play(int is_auto_play) {
        this.is_auto_play = is_auto_play;
    }

    public void setNext_video_id(String next_video_id) {
        this.next_video_id = next_video_id;
    }

    public void setVip_class(int vip_class) {
        this.vip_class = vip_class;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setIs_show_tips(int is_show_tips) {
        this.is_show_tips = is_show_tips;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setVideo_play(String video_play) {
        this.video_play = video_play;
    }

    public void setViedeo_difficulty(String viedeo_difficulty) {
        this.viedeo_difficulty = viedeo_difficulty;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public boolean isIs_series() {
        return is_series;
    }

    public void setIs_series(boolean is_series) {
        this.is_series = is_series;
    }

    public VipRedirect getVipRedirect() {
        return vipRedirect;
    }

    public void setVipRedirect(VipRedirect vipRedirect) {
        this.vipRedirect = vipRedirect;
    }

    public String getClassX() {
        return classX;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public int getComment_total() {
        return comment_total;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

    public CourseDataBean getCourse_data() {
        return course_data;
    }

    public void setCourse_data(CourseDataBean course_data) {
        this.course_data = course_data;
    }

    /**
     * A static nested class, so it can be created without an outer VideoDetailBean. Every field is
     * a String, including flags and counts such as is_end, has_pictext, video_play, total_course
     * and update_course, so numeric or yes/no checks on them need parsing and a null check.
     */
    public static class TeacherRecommendVideoBean implements Serializable{
        private String class_name;//名称
        private String opened_at;
        private String video_application;
        @JSONField(name = "class")
        private String classX;//课程级别
        private String video_play;//播放量
        private String gif_url;

        /**
         * The getter sits above the video_titel field it reads; Java lets method bodies use fields
         * declared later in the class.
         */
        public String getVideo_titel() {
            return video_titel;
        }

        public void setVideo_titel(String video_titel) {
            this.video_titel = video_titel;
        }

        private String search_id;

        private String video_duration;
        private String is_end;
        private String video_id;
        private String video_titel;

        private String img_cover_url;

        private String has_pictext;//是否有图文教程
        private String img_cover_url_big;
        private String viedeo_difficulty;
        private String total_course;
        private String update_course;

        /**
         * update_course and total_course are separate Strings; no rule here ties one to the other.
         */
        public String getUpdate_course() {
            return update_course;
        }

        public void setUpdate_course(String update_course) {
            this.update_course = update_course;
        }

        private String collection;
        private String type;



        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getOpened_at() {
            return opened_at;
        }

        public void setOpened_at(String opened_at) {
            this.opened_at = opened_at;
        }

        public String getVideo_application() {
            return video_application;
        }

        public void setVideo_application(String video_application) {
            this.video_application = video_application;
        }

        public String getVideo_play() {
            return video_play;
        }

        public void setVideo_play(String video_play) {
            this.video_play = video_play;
        }

        public String getGif_url() {
            return gif_url;
        }

        public void setGif_url(String gif_url) {
            this.gif_url = gif_url;
        }

        public String getSearch_id() {
            return search_id;
        }

        public void setSearch_id(String search_id) {
            this.search_id = search_id;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public String getIs_end() {
            return is_end;
        }

        public void setIs_end(String is_end) {
            this.is_end = is_end;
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

        public String getHas_pictext() {
            return has_pictext;
        }

        public void setHas_pictext(String has_pictext) {
            this.has_pictext = has_pictext;
        }

        public String getImg_cover_url_big() {
            return img_cover_url_big;
        }

        public void setImg_cover_url_big(String img_cover_url_big) {
            this.img_cover_url_big = img_cover_url_big;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }

        public String getTotal_course() {
            return total_course;
        }

        public void setTotal_course(String total_course) {
            this.total_course = total_course;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    /**
     * chapter_sort is a String, so ordering by it compares text: "10" sorts before "9" unless the
     * values are parsed to numbers first.
     */
    public static class ChapterInfo implements Serializable {
        private String chapter_id;
        private String chapter_sort;
        private String description;
        private String first_section_id;
        private String first_video_id;
        private String title;

        public String getChapter_id() {
            return chapter_id;
        }

        public String getChapter_sort() {
            return chapter_sort;
        }

        public String getDescription() {
            return description;
        }

        public String getFirst_section_id() {
            return first_section_id;
        }

        public String getFirst_video_id() {
            return first_video_id;
        }

        public String getTitle() {
            return title;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        public void setChapter_sort(String chapter_sort) {
            this.chapter_sort = chapter_sort;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFirst_section_id(String first_section_id) {
            this.first_section_id = first_section_id;
        }

        public void setFirst_video_id(String first_video_id) {
            this.first_video_id = first_video_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * Describes an optional VIP button. is_show is an int, and redirect_package holds the
     * H5HandleBean for where the button leads; both are only stored here.
     */
    public static class VipRedirect implements Serializable{
        private String btn_desc;
        private String btn_icon;
        private String btn_name;
        private int is_show;
        private H5HandleBean redirect_package;

        public String getBtn_desc() {
            return btn_desc;
        }

        public void setBtn_desc(String btn_desc) {
            this.btn_desc = btn_desc;
        }

        public String getBtn_icon() {
            return btn_icon;
        }

        public void setBtn_icon(String btn_icon) {
            this.btn_icon = btn_icon;
        }

        public String getBtn_name() {
            return btn_name;
        }

        public void setBtn_name(String btn_name) {
            this.btn_name = btn_name;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }
    }

    /**
     * A static nested class holding a tag's class_id, name and tag1 as plain Strings.
     */
    public static class TagBean implements Serializable{
        private String class_id;
        private String name;
        private String tag1;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag1() {
            return tag1;
        }

        public void setTag1(String tag1) {
            this.tag1 = tag1;
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing VideoDetailBean
     * and Java serialization of it writes that outer object too.
     */
    public  class ObtainInfo implements Serializable{
        private int app_cert_show;
        /**
         * A list reference stored and returned as is; it may be null when nothing is supplied.
         */
        private List<String> app_obtain;

        public int getApp_cert_show() {
            return app_cert_show;
        }

        public void setApp_cert_show(int app_cert_show) {
            this.app_cert_show = app_cert_show;
        }

        public List<String> getApp_obtain() {
            return app_obtain;
        }

        public void setApp_obtain(List<String> app_obtain) {
            this.app_obtain = app_obtain;
        }

        /**
         * These fields are declared after the methods above; placement has no effect, since a
         * class's fields exist before any method runs.
         */
        private int is_completed;
        private H5HandleBean redirect_package;

        public int getIs_completed() {
            return is_completed;
        }

        public void setIs_completed(int is_completed) {
            this.is_completed = is_completed;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }
    }

    /**
     * A static nested class, so the next-lesson data can be built or kept without the outer bean.
     */
    public static class NextVideoInfo implements Serializable{
        private String cover;
        private String section_id;
        private String title;
        private String video_id;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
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
     * Non-static like ObtainInfo, so each entry needs an enclosing VideoDetailBean to be created.
     */
    public  class SoftwareInfoBean implements Serializable {
        private String info;
        private String name;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * A static nested class describing one VIP offer; it mixes data fields with the isChecked
     * flag.
     */
    public static class LimitedPlaybackVipList implements Serializable{
        private String apple_product_id;
        private String button_string;
        private String button_type;
        private String desc;
        private String name;
        private int payType;
        /**
         * price is an int here, while CourseDataBean keeps its prices as Strings, so comparing the
         * two needs a conversion.
         */
        private int price;
        private String tag;
        private int vip_type;
        /**
         * isChecked starts false and is read through isChecked() and written through setChecked(),
         * the JavaBeans form of a property named checked.
         */
        private boolean isChecked;

        public int getPayType() {
            return payType;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getApple_product_id() {
            return apple_product_id;
        }

        public void setApple_product_id(String apple_product_id) {
            this.apple_product_id = apple_product_id;
        }

        public String getButton_string() {
            return button_string;
        }

        public void setButton_string(String button_string) {
            this.button_string = button_string;
        }

        public String getButton_type() {
            return button_type;
        }

        public void setButton_type(String button_type) {
            this.button_type = button_type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getVip_type() {
            return vip_type;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }
    }
    /**
     * A non-static inner class like ObtainInfo. Its prices, duration and buyer count are Strings,
     * so arithmetic on them needs parsing that can fail on empty text, while is_buy is an int.
     */
    public  class CourseDataBean implements Serializable {
        private String content;
        private String cource_duration;
        private String cource_title;

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        /**
         * course_id is declared below its accessors; the order has no effect on how it works.
         */
        private String course_id;
        private String discount_price;
        private int is_buy;
        private String now_price;
        private String pay_people;
        private String price;
        private String tag_1;
        private String tag_2;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCource_duration() {
            return cource_duration;
        }

        public void setCource_duration(String cource_duration) {
            this.cource_duration = cource_duration;
        }

        public String getCource_title() {
            return cource_title;
        }

        public void setCource_title(String cource_title) {
            this.cource_title = cource_title;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public String getNow_price() {
            return now_price;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public String getPay_people() {
            return pay_people;
        }

        public void setPay_people(String pay_people) {
            this.pay_people = pay_people;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTag_1() {
            return tag_1;
        }

        public void setTag_1(String tag_1) {
            this.tag_1 = tag_1;
        }

        public String getTag_2() {
            return tag_2;
        }

        public void setTag_2(String tag_2) {
            this.tag_2 = tag_2;
        }
    }

    /**
     * A non-static inner class for one directory entry. is_free is a String while is_study and
     * is_lock are ints, so each has to be checked in its own way.
     */
    public  class DirListBean implements Serializable {
        private String is_free;
        private int is_study;
        private int is_lock;
        private String video_id;
        private String video_title;

        public int getIs_lock() {
            return is_lock;
        }

        public void setIs_lock(int is_lock) {
            this.is_lock = is_lock;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public int getIs_study() {
            return is_study;
        }

        public void setIs_study(int is_study) {
            this.is_study = is_study;
        }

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






    }
    /**
     * A static nested class pairing an album name with the H5HandleBean redirect target for it.
     */
    public static class IncludeAlbumBean implements Serializable {
        private String name;//专辑名

        private H5HandleBean redirect_package;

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
}
