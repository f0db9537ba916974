/*
 * Gathers several sections of one search response into a single Serializable holder: album,
 * article, software and teacher match sections, a series section, a paged video list, filter
 * entries, order entries and an identify string. The match and series sections share one shape: an
 * is_show int, a count int and a list of items. The count is named total_count in AlbumMatchBean
 * and SeriesListBean but match_count in SoftwareMatchBean and TeacherMatchBean, so generic
 * handling must branch on the section type. Every value is stored as given, every list getter
 * returns the stored reference, and unset sections read as null.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchRecommendBean implements Serializable {
    private AlbumMatchBean album_match;
    /**
     * Typed as ArticleMatchBean, which is a subclass, so an AlbumMatchBean instance cannot be
     * assigned here. An ArticleMatchBean can still be assigned to album_match.
     */
    private ArticleMatchBean article_match;
    /**
     * Uses the same FiltrateChildrenBean element type as SearchBookBean.filter_list and
     * SearchAlbumBean.class_list, so filter rows can be shared across these holders.
     */
    private List<FiltrateChildrenBean> filter_list;
    private String identify;
    /**
     * Uses the same OrderListBean type as SearchBookBean.order_list, so entries can be moved
     * between the two without conversion.
     */
    private List<OrderListBean> order_list;
    /**
     * A single SeriesListBean object, not a list; its items are reached through
     * getSeries_list().getVideo_list().
     */
    private SeriesListBean series_list;
    private SoftwareMatchBean software_match;
    private TeacherMatchBean teacher_match;
    /**
     * A single VideoListBeanX holding both a list and paging data, not a List itself; callers
     * reach the items through getVideo_list().getList().
     */
    private VideoListBeanX video_list;

    public AlbumMatchBean getAlbum_match() {
        return album_match;
    }

    public void setAlbum_match(AlbumMatchBean album_match) {
        this.album_match = album_match;
    }

    public ArticleMatchBean getArticle_match() {
        return article_match;
    }

    public void setArticle_match(ArticleMatchBean article_match) {
        this.article_match = article_match;
    }

    public List<FiltrateChildrenBean> getFilter_list() {
        return filter_list;
    }

    public void setFilter_list(List<FiltrateChildrenBean> filter_list) {
        this.filter_list = filter_list;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListBean> order_list) {
        this.order_list = order_list;
    }

    public SeriesListBean getSeries_list() {
        return series_list;
    }

    public void setSeries_list(SeriesListBean series_list) {
        this.series_list = series_list;
    }

    public SoftwareMatchBean getSoftware_match() {
        return software_match;
    }

    public void setSoftware_match(SoftwareMatchBean software_match) {
        this.software_match = software_match;
    }

    public TeacherMatchBean getTeacher_match() {
        return teacher_match;
    }

    public void setTeacher_match(TeacherMatchBean teacher_match) {
        this.teacher_match = teacher_match;
    }

    public VideoListBeanX getVideo_list() {
        return video_list;
    }

    public void setVideo_list(VideoListBeanX video_list) {
        this.video_list = video_list;
    }

    /**
     * Match section whose items are FirstMatchBean entries. ArticleMatchBean inherits it
     * unchanged, so a field added here also appears in article_match data.
     */
    public static class AlbumMatchBean implements Serializable {
        private List<FirstMatchBean> first_match;
        private int is_show;
        /**
         * is_show and total_count are independent ints, and total_count is not derived from
         * first_match. It can therefore differ from first_match.size(), for example a count of 20
         * alongside 3 listed items.
         */
        private int total_count;

        public List<FirstMatchBean> getFirst_match() {
            return first_match;
        }

        public void setFirst_match(List<FirstMatchBean> first_match) {
            this.first_match = first_match;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }
    }

    /** The same fields as AlbumMatchBean. */
    public static class ArticleMatchBean extends AlbumMatchBean {
    }

    public static class OrderListBean implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Match-style section with total_count, like AlbumMatchBean. Its items are the nested
     * VideoListBean, which is a different type from VideoListBeanX.ListBean even though both carry
     * cover_image_url, title and video_id.
     */
    public static class SeriesListBean implements Serializable {
        private int is_show;
        private int total_count;
        /**
         * Items of type SeriesListBean.VideoListBean. Each item's video_total belongs to that item
         * and is separate from the section's total_count.
         */
        private List<VideoListBean> video_list;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoListBean> video_list) {
            this.video_list = video_list;
        }

        public static class VideoListBean implements Serializable {
            private String cover_image_url;
            private String title;
            private String video_id;
            /**
             * Per-item int that is 0 on a new instance; it is not computed from any list here.
             */
            private int video_total;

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

            public int getVideo_total() {
                return video_total;
            }

            public void setVideo_total(int video_total) {
                this.video_total = video_total;
            }
        }
    }

    /**
     * Its first_match list holds SoftBean items rather than FirstMatchBean, and its count field is
     * named match_count.
     */
    public static class SoftwareMatchBean implements Serializable {
        private List<SoftBean> first_match;
        private int is_show;
        /**
         * Independent of first_match.size(), as with total_count in the other sections.
         */
        private int match_count;

        public List<SoftBean> getFirst_match() {
            return first_match;
        }

        public void setFirst_match(List<SoftBean> first_match) {
            this.first_match = first_match;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getMatch_count() {
            return match_count;
        }

        public void setMatch_count(int match_count) {
            this.match_count = match_count;
        }

        /**
         * Software item whose counts and flags are all Strings, including is_end and study_num.
         * Numeric checks therefore need parsing: Integer.parseInt("12") gives 12, and a
         * non-numeric value throws NumberFormatException. master_curriculum and slave_curriculum
         * are separate values, and no link between them is enforced.
         */
        public static class SoftBean implements Serializable {

            private String video_id;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }
            private String app_small_img_url;
            private String is_end;
            private String master_curriculum;
            private String slave_curriculum;
            private String study_num;
            private String title;

            public String getApp_small_img_url() {
                return app_small_img_url;
            }

            public void setApp_small_img_url(String app_small_img_url) {
                this.app_small_img_url = app_small_img_url;
            }

            public String getIs_end() {
                return is_end;
            }

            public void setIs_end(String is_end) {
                this.is_end = is_end;
            }

            public String getMaster_curriculum() {
                return master_curriculum;
            }

            public void setMaster_curriculum(String master_curriculum) {
                this.master_curriculum = master_curriculum;
            }

            public String getSlave_curriculum() {
                return slave_curriculum;
            }

            public void setSlave_curriculum(String slave_curriculum) {
                this.slave_curriculum = slave_curriculum;
            }

            public String getStudy_num() {
                return study_num;
            }

            public void setStudy_num(String study_num) {
                this.study_num = study_num;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Section built like SoftwareMatchBean, with TeacherBean items and a match_count.
     */
    public static class TeacherMatchBean implements Serializable {
        private List<TeacherBean> first_match;
        private int is_show;
        private int match_count;

        public List<TeacherBean> getFirst_match() {
            return first_match;
        }

        public void setFirst_match(List<TeacherBean> first_match) {
            this.first_match = first_match;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getMatch_count() {
            return match_count;
        }

        public void setMatch_count(int match_count) {
            this.match_count = match_count;
        }

        /**
         * Here is_follow is a String, while SearchAllBean.TeacherListBean and
         * SearchCourseBean.TeacherListBean keep it as an int. Code comparing follow state across
         * these types must convert, for example by calling Integer.parseInt(getIs_follow()) before
         * comparing with an int field. is_live is an int and is 0 on a new instance.
         */
        public static class TeacherBean implements Serializable {

            private String live_catalog_small_id;

            public String getLive_catalog_small_id() {
                return live_catalog_small_id;
            }

            public void setLive_catalog_small_id(String live_catalog_small_id) {
                this.live_catalog_small_id = live_catalog_small_id;
            }
            private String avator;
            private String curriculum_num;
            private String follow;
            private String id;
            private String is_follow;
            private int is_live;
            private String name;

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getCurriculum_num() {
                return curriculum_num;
            }

            public void setCurriculum_num(String curriculum_num) {
                this.curriculum_num = curriculum_num;
            }

            public String getFollow() {
                return follow;
            }

            public void setFollow(String follow) {
                this.follow = follow;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(String is_follow) {
                this.is_follow = is_follow;
            }

            public int getIs_live() {
                return is_live;
            }

            public void setIs_live(int is_live) {
                this.is_live = is_live;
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
     * Pairs a list of ListBean items with a PageInfo. The two are set separately, so page_info is
     * not updated when the list changes, and either can be null while the other is set.
     */
    public static class VideoListBeanX implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        private PageInfo page_info;

        public PageInfo getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfo page_info) {
            this.page_info = page_info;
        }

        public static class ListBean implements Serializable {
            private String cover_image_url;
            /**
             * Kept as a String with no parsing here, so any arithmetic on it must parse it first.
             */
            private String time;
            private String title;
            private String video_id;

            public String getCover_image_url() {
                return cover_image_url;
            }

            public void setCover_image_url(String cover_image_url) {
                this.cover_image_url = cover_image_url;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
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
    }

    /**
     * Item type used by AlbumMatchBean and, through inheritance, by ArticleMatchBean. The first
     * five fields have getters and setters. id, cover, name, author, video_num, collect_num and
     * avator have getters only: no code in this class assigns them, so they read null unless
     * filled reflectively, for example by Java deserialization.
     */
    public static class FirstMatchBean implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Counts such as show_num, appreciate_num, video_num and collect_num are Strings, so
         * sorting them compares text: "9" sorts after "10".
         */
        private String show_num;

        public String getShow_num() {
            return show_num;
        }

        public void setShow_num(String show_num) {
            this.show_num = show_num;
        }

        private String appreciate_num;

        public String getAppreciate_num() {
            return appreciate_num;
        }

        public void setAppreciate_num(String appreciate_num) {
            this.appreciate_num = appreciate_num;
        }

        private String cover_pic;

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        /**
         * A String rather than a boolean or int, so callers must compare its text instead of
         * testing it as a flag.
         */
        private String is_exclusive;

        public String getIs_exclusive() {
            return is_exclusive;
        }

        public void setIs_exclusive(String is_exclusive) {
            this.is_exclusive = is_exclusive;
        }
        private String id;
        /**
         * cover is separate from cover_pic, and name is separate from title. Calling setCover_pic
         * leaves getCover() returning null, and calling setTitle leaves getName() returning null.
         */
        private String cover;
        private String name;
        private String author;
        private String video_num;
        private String collect_num;
        private String avator;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getVideo_num() {
            return video_num;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public String getAvator() {
            return avator;
        }
    }
}
