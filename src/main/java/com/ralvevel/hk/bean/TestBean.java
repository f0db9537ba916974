/*
 * Holds one JSON response as plain beans: the top-level TestBean owns lists of nested static
 * types, and each nested type describes the items of one of those lists. Gson's @SerializedName
 * annotations show the fields are bound by Gson, which uses the implicit no-argument constructors
 * and matches each field name to the JSON key of the same spelling. Data flows one way: the JSON
 * reader builds the whole tree, and callers then read it through the getters. No method checks or
 * converts anything, and instances share no state. A missing key leaves an object field null and a
 * numeric field 0.
 */
package com.ralvevel.hk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the response; any of its lists or its single software_list object can be null when the
 * payload omits the key, so callers must check before iterating.
 */
public class TestBean {

    private List<AlbumListBean> album_list;
    private List<BannerBean> banner;
    private List<ClassListBean> class_list;
    /**
     * The element type is left open, so Gson builds each element as a generic value: a JSON object
     * becomes a map, a number becomes a Double and a string stays a String.
     */
    private List<?> ad_data;
    /**
     * Held as int, so a missing key and an explicit 0 both read back as 0 and cannot be told apart
     * here.
     */
    private int isset_interest;
    private List<NewestVideoBean> newest_video;
    private List<RecommendVideoBean> recommend_video;
    /**
     * Unlike the other list keys, this one is bound to a single object that wraps its own list; a
     * JSON array under this key makes parsing fail.
     */
    private SoftwareListBean software_list;
    private List<TeacherListBean> teacher_list;

    /**
     * A plain int total; nothing here checks it against the size of newest_video or any other
     * list.
     */
    private int update_video_total;

    /**
     * Returns the stored reference, not a copy, so any change the caller makes to the list also
     * changes this bean.
     */
    public List<?> getAd_data() {
        return ad_data;
    }

    /**
     * Stores the given list as is, without copying it, so the caller and the bean share the same
     * list afterwards.
     */
    public void setAd_data(List<?> ad_data) {
        this.ad_data = ad_data;
    }

    public int getIsset_interest() {
        return isset_interest;
    }

    public void setIsset_interest(int isset_interest) {
        this.isset_interest = isset_interest;
    }

    public List<NewestVideoBean> getNewest_video() {
        return newest_video;
    }

    public void setNewest_video(List<NewestVideoBean> newest_video) {
        this.newest_video = newest_video;
    }

    public List<RecommendVideoBean> getRecommend_video() {
        return recommend_video;
    }

    public void setRecommend_video(List<RecommendVideoBean> recommend_video) {
        this.recommend_video = recommend_video;
    }

    public SoftwareListBean getSoftware_list() {
        return software_list;
    }

    public void setSoftware_list(SoftwareListBean software_list) {
        this.software_list = software_list;
    }

    /**
     * Same contract as the other list getters: this is the live list or null, never an empty list
     * created on demand.
     */
    public List<AlbumListBean> getAlbum_list() {
        return album_list;
    }

    public void setAlbum_list(List<AlbumListBean> album_list) {
        this.album_list = album_list;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<ClassListBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassListBean> class_list) {
        this.class_list = class_list;
    }

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherListBean> teacher_list) {
        this.teacher_list = teacher_list;
    }

    public int getUpdate_video_total() {
        return update_video_total;
    }

    public void setUpdate_video_total(int update_video_total) {
        this.update_video_total = update_video_total;
    }

    /**
     * One item of newest_video. It has the same keys as RecommendVideoBean plus class and
     * is_collect, and it types video_play as Object rather than String.
     */
    public static class NewestVideoBean {

        /**
         * The annotation binds the JSON key "class", which is a reserved word in Java and cannot
         * be used as a field name. This class reads the key as a String, while ListBeanX reads the
         * same key as an int.
         */
        @SerializedName("class")
        private String classX;
        private String img_cover_url;
        private String img_cover_url_big;
        /**
         * An int flag read straight from the payload; nothing here limits it to 0 and 1.
         */
        private int is_collect;
        private String video_application;
        /**
         * Kept as text exactly as delivered, so any conversion into seconds or a time format is
         * left to the caller.
         */
        private String video_duration;
        private String video_id;
        /**
         * Declared as Object so that any JSON type is accepted under this key, whether null,
         * string, number, object or array, without failing the parse.
         */
        private Object video_play;
        /**
         * The field name must keep this exact spelling, because it is the JSON key the value is
         * read from.
         */
        private String video_titel;
        private String video_url;
        private String viedeo_difficulty;

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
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

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getVideo_application() {
            return video_application;
        }

        public void setVideo_application(String video_application) {
            this.video_application = video_application;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        /**
         * The runtime type depends on the JSON value (for example a Double for a number or a map
         * for an object), so callers must check it with instanceof before casting.
         */
        public Object getVideo_play() {
            return video_play;
        }

        public void setVideo_play(Object video_play) {
            this.video_play = video_play;
        }

        public String getVideo_titel() {
            return video_titel;
        }

        public void setVideo_titel(String video_titel) {
            this.video_titel = video_titel;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }
    }

    /**
     * One item of recommend_video. Its keys match NewestVideoBean except that class and is_collect
     * are absent and video_play is a String.
     */
    public static class RecommendVideoBean {

        private String img_cover_url;
        private String img_cover_url_big;
        private String video_application;
        private String video_duration;
        private String video_id;
        /**
         * Typed as String, so a JSON number or boolean under this key is read as its text, but a
         * JSON object or array makes parsing throw.
         */
        private String video_play;
        private String video_titel;
        private String video_url;
        /**
         * Bound by its exact spelling, like every other field here; it matches the key used in
         * NewestVideoBean.
         */
        private String viedeo_difficulty;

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

        public String getVideo_application() {
            return video_application;
        }

        public void setVideo_application(String video_application) {
            this.video_application = video_application;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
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

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }
    }

    /**
     * One album entry. All its values, counts included, are kept as Strings.
     */
    public static class AlbumListBean {

        private String album_id;
        private String avator;
        /**
         * Held as text, so arithmetic needs parsing first: for example "12" parsed with
         * Integer.parseInt gives 12, while "" or "1.2k" throws NumberFormatException, and that
         * case is left to the caller.
         */
        private String collect_num;
        private String cover;
        private String gaussian_blur_url;
        private String name;
        private String username;
        /**
         * A String like collect_num, and it needs the same parsing before it can be compared or
         * summed.
         */
        private String video_num;

        public String getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(String collect_num) {
            this.collect_num = collect_num;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getGaussian_blur_url() {
            return gaussian_blur_url;
        }

        public void setGaussian_blur_url(String gaussian_blur_url) {
            this.gaussian_blur_url = gaussian_blur_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVideo_num() {
            return video_num;
        }

        public void setVideo_num(String video_num) {
            this.video_num = video_num;
        }
    }

    /**
     * One teacher entry, with that teacher's videos nested under video_list.
     */
    public static class TeacherListBean {

        private String avator;
        /**
         * Kept as the raw string from the payload; this class does not turn it into a boolean or a
         * number.
         */
        private String follow;
        private String name;
        private String teacher_id;
        /**
         * A nested array of VideoListBean, null when the key is missing; its items are a smaller
         * shape than the top-level video beans.
         */
        private List<VideoListBean> video_list;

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

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoListBean> video_list) {
            this.video_list = video_list;
        }

        /**
         * Only four keys are bound here. This class reads video_title, while the other video beans
         * read video_titel, so each class must keep the spelling its own payload uses.
         */
        public static class VideoListBean {

            private String img_cover_url;
            private String img_cover_url_big;
            private String video_id;
            private String video_title;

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
    }

    /**
     * One element of class_list, which pairs an int page number with the entries of that page.
     */
    public static class ClassListBean {

        /**
         * An int read from the payload; 0 here can mean either page 0 or a missing key.
         */
        private int page;
        private List<ListBeanX> list;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public static class ListBeanX {

            /**
             * The same "class" key as in NewestVideoBean, but bound to an int here, so a
             * non-numeric string under it makes parsing fail.
             */
            @SerializedName("class")
            private int classX;
            /**
             * An int code read from the payload; nothing in this class gives its values any
             * meaning.
             */
            private int class_type;
            private String corner_icon_url;
            /**
             * Text shown with a corner badge, stored with its own icon URL in corner_icon_url;
             * either may be null on its own.
             */
            private String corner_word;
            private String icon_url;
            private String img_url;
            private String name;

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

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * One banner entry. Its type string sits beside a nested field object, and nothing in this
     * class links a given type to which FieldBean values will be present.
     */
    public static class BannerBean {

        /**
         * A nested object, null when the payload has no "field" key; callers must check it before
         * reading its members.
         */
        private FieldBean field;
        private String id;
        private String img_url;
        private String title;
        private String type;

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
         * The payload carried by a banner. All four values are strings and any of them may be
         * absent.
         */
        public static class FieldBean {

            private String img_cover_url;
            private String msg;
            private String video_titel;
            private String video_url;

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getVideo_titel() {
                return video_titel;
            }

            public void setVideo_titel(String video_titel) {
                this.video_titel = video_titel;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }
        }
    }

    /**
     * The only object-valued entry of the root: a text value str plus its own list of ListBean
     * items.
     */
    public static class SoftwareListBean {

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
         * One software entry. Every value is a String, including ids, totals and the end flag, so
         * numeric or boolean use needs parsing by the caller.
         */
        public static class ListBean {

            private String abbr;
            private String id;
            /**
             * Text rather than a boolean, so callers must compare it against the string values the
             * payload uses.
             */
            private String is_end;
            /**
             * master_video_total and slave_video_total are separate String counts; adding them
             * needs both parsed first, for example "3" and "4" giving 7.
             */
            private String master_video_total;
            private String name;
            private String route_id;
            private String simple_introduce;
            private String slave_video_total;
            private String small_img_url;
            private String study_num;
            private String tag_id;
            /**
             * Bound to the JSON key video_id, the same key name that the video beans use.
             */
            private String video_id;

            public String getAbbr() {
                return abbr;
            }

            public void setAbbr(String abbr) {
                this.abbr = abbr;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIs_end() {
                return is_end;
            }

            public void setIs_end(String is_end) {
                this.is_end = is_end;
            }

            public String getMaster_video_total() {
                return master_video_total;
            }

            public void setMaster_video_total(String master_video_total) {
                this.master_video_total = master_video_total;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRoute_id() {
                return route_id;
            }

            public void setRoute_id(String route_id) {
                this.route_id = route_id;
            }

            public String getSimple_introduce() {
                return simple_introduce;
            }

            public void setSimple_introduce(String simple_introduce) {
                this.simple_introduce = simple_introduce;
            }

            public String getSlave_video_total() {
                return slave_video_total;
            }

            public void setSlave_video_total(String slave_video_total) {
                this.slave_video_total = slave_video_total;
            }

            public String getSmall_img_url() {
                return small_img_url;
            }

            public void setSmall_img_url(String small_img_url) {
                this.small_img_url = small_img_url;
            }

            public String getStudy_num() {
                return study_num;
            }

            public void setStudy_num(String study_num) {
                this.study_num = study_num;
            }

            public String getTag_id() {
                return tag_id;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }
        }
    }
}
