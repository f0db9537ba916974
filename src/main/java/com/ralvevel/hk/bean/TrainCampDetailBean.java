/*
 * Holds the detail of one training camp as a tree of plain data objects. The top-level fields
 * describe the camp and the user's standing in it. Nested static classes carry task progress, a
 * video preview, the day's task list with its per-task entries and live-session values, and a list
 * of calendar days. Every method is a getter or setter that stores or returns the field reference
 * unchanged, with no validation, copying or derived values. Callers read it by going from the
 * top-level getters down into the nested beans, each of which stays null until its setter is
 * called.
 */
package com.ralvevel.hk.bean;

import java.util.List;

/**
 * Inherits whatever BusinessBean declares; only the camp-specific fields below belong to this
 * class.
 */
public class TrainCampDetailBean extends BusinessBean{

    /**
     * entry_state, status and state are three separate ints; each setter touches only its own
     * field, so each must be filled on its own, and an unset one reads as 0.
     */
    private int entry_state;
    /**
     * Kept as a String rather than a number, so any arithmetic or comparison needs parsing by the
     * caller, and Integer.parseInt would throw NumberFormatException on null or non-numeric text.
     */
    private String entry_num;
    private String name;
    private String id;
    private int status;
    /**
     * Nothing here creates a RankInfoBean, so getRankInfo returns null until setRankInfo is
     * called.
     */
    private RankInfoBean rankInfo;
    private String teacher_weixin;
    private String teacher_qrcode;
    private int user_task_day;
    /**
     * start and end are Strings that are never parsed here, so their format is whatever was
     * stored, and nothing checks that start precedes end or that the span agrees with total_days.
     */
    private String start;
    private String end;
    /**
     * total_days and user_task_day are independent ints; nothing keeps user_task_day within
     * 0..total_days, so a caller computing progress such as 3 of 21 must guard against a zero
     * total.
     */
    private int total_days;
    private int state;
    /**
     * Null until set; callers reaching certificate or shareData through getTaskProgress need a
     * null check first.
     */
    private TaskProgress taskProgress;
    private int total_user_num;
    private Video video;
    /**
     * Holds a single TaskListBean object; the per-task entries live in that object's own list
     * field, one level further down.
     */
    private TaskListBean task_list;
    /**
     * Defaults to null, not an empty list, so iterating getDate_list without a null check throws
     * NullPointerException.
     */
    private List<DateListBean> date_list;

    /**
     * Pairs a certificate string with share data; the two are set independently and either may be
     * null.
     */
    public static class TaskProgress {

        private String certificate;
        private ShareDataBean shareData;

        public String getCertificate() {
            return certificate;
        }

        public ShareDataBean getShareData() {
            return shareData;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public void setShareData(ShareDataBean shareData) {
            this.shareData = shareData;
        }

    }

    /**
     * Preview data of an image URL and a time value, both kept as Strings with no format check.
     */
    public static class Video {

        private String image_url;
        private String time;

        public String getImage_url() {
            return image_url;
        }

        public String getTime() {
            return time;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

    /**
     * Task state for one day; is_clock, is_look, is_share and is_all_task_finish are ints rather
     * than booleans, so any int is accepted and an unset flag reads as 0.
     */
    public static class TaskListBean {

        private String video_title;
        private int is_clock;
        private String video_id;
        private int is_look;
        private int is_share;
        private String share_url;
        /**
         * work_stars_num and work_num are separate counts; nothing here derives one from the other
         * or from the entries in list.
         */
        private int work_stars_num;
        private int work_num;
        private int is_all_task_finish;
        private String user_task_id;
        /**
         * Null until set; the entries are ListBean objects owned by whichever list reference was
         * passed to setList.
         */
        private List<ListBean> list;

        public String getVideo_title() {
            return video_title;
        }

        public int getIs_clock() {
            return is_clock;
        }

        public String getVideo_id() {
            return video_id;
        }

        public int getIs_look() {
            return is_look;
        }

        public int getIs_share() {
            return is_share;
        }

        public String getShare_url() {
            return share_url;
        }

        public int getWork_stars_num() {
            return work_stars_num;
        }

        public int getWork_num() {
            return work_num;
        }

        public int getIs_all_task_finish() {
            return is_all_task_finish;
        }

        public String getUser_task_id() {
            return user_task_id;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public void setIs_clock(int is_clock) {
            this.is_clock = is_clock;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setIs_look(int is_look) {
            this.is_look = is_look;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setWork_stars_num(int work_stars_num) {
            this.work_stars_num = work_stars_num;
        }

        public void setWork_num(int work_num) {
            this.work_num = work_num;
        }

        public void setIs_all_task_finish(int is_all_task_finish) {
            this.is_all_task_finish = is_all_task_finish;
        }

        public void setUser_task_id(String user_task_id) {
            this.user_task_id = user_task_id;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of a task list, combining generic sp_task fields with live-session fields; the
         * two groups are stored independently and none is computed from another.
         */
        public static class ListBean {

            /**
             * is_finish is stored as given; nothing ties it to sp_task_finishi_time, so an entry
             * can carry a finish flag without a time or the reverse.
             */
            private int is_finish;
            private String live_course_id;
            private String sp_task_id;
            private String sp_task_value;
            private String sp_task_type;
            private String sp_task_finishi_time;
            private String sp_task_name;
            /**
             * live_status is an int that reads 0 when unset; the class gives no meaning to
             * particular values.
             */
            private int live_status;
            /**
             * live_start_at and live_end_at are plain Strings, so ordering or comparing them needs
             * parsing by the caller.
             */
            private String live_start_at;
            private String live_name;
            private String live_end_at;
            /**
             * Null until set, so callers must check it before reading any of the four LiveParams
             * strings.
             */
            private LiveParams live_params;

            public int getIs_finish() {
                return is_finish;
            }

            public String getLive_course_id() {
                return live_course_id;
            }

            public String getSp_task_id() {
                return sp_task_id;
            }

            public String getSp_task_value() {
                return sp_task_value;
            }

            public String getSp_task_type() {
                return sp_task_type;
            }

            public String getSp_task_finishi_time() {
                return sp_task_finishi_time;
            }

            public String getSp_task_name() {
                return sp_task_name;
            }

            public int getLive_status() {
                return live_status;
            }

            public String getLive_start_at() {
                return live_start_at;
            }

            public String getLive_name() {
                return live_name;
            }

            public String getLive_end_at() {
                return live_end_at;
            }

            public LiveParams getLive_params() {
                return live_params;
            }

            public void setIs_finish(int is_finish) {
                this.is_finish = is_finish;
            }

            public void setLive_course_id(String live_course_id) {
                this.live_course_id = live_course_id;
            }

            public void setSp_task_id(String sp_task_id) {
                this.sp_task_id = sp_task_id;
            }

            public void setSp_task_value(String sp_task_value) {
                this.sp_task_value = sp_task_value;
            }

            public void setSp_task_type(String sp_task_type) {
                this.sp_task_type = sp_task_type;
            }

            public void setSp_task_finishi_time(String sp_task_finishi_time) {
                this.sp_task_finishi_time = sp_task_finishi_time;
            }

            public void setSp_task_name(String sp_task_name) {
                this.sp_task_name = sp_task_name;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }

            public void setLive_start_at(String live_start_at) {
                this.live_start_at = live_start_at;
            }

            public void setLive_name(String live_name) {
                this.live_name = live_name;
            }

            public void setLive_end_at(String live_end_at) {
                this.live_end_at = live_end_at;
            }

            public void setLive_params(LiveParams live_params) {
                this.live_params = live_params;
            }

            /**
             * Groups four String values for a live session, each stored and returned unchanged and
             * null until set.
             */
            public static class LiveParams {

                private String app_id;
                private String user_id;
                private String channel_id;
                private String app_secret;

                public String getApp_id() {
                    return app_id;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getChannel_id() {
                    return channel_id;
                }

                public String getApp_secret() {
                    return app_secret;
                }

                public void setApp_id(String app_id) {
                    this.app_id = app_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public void setChannel_id(String channel_id) {
                    this.channel_id = channel_id;
                }

                public void setApp_secret(String app_secret) {
                    this.app_secret = app_secret;
                }
            }
        }
    }

    /**
     * One calendar day; week, date and full_date are separate Strings with no derivation between
     * them, so changing one leaves the others as they were.
     */
    public static class DateListBean {

        private String week;
        private String date;
        private String full_date;
        private int is_open;
        private int is_start;
        /**
         * Nothing here computes colorControl from is_open or is_start; it holds whatever int was
         * last set, 0 by default.
         */
        private int colorControl;

        public int getColorControl() {
            return colorControl;
        }

        public void setColorControl(int colorControl) {
            this.colorControl = colorControl;
        }

        public String getWeek() {
            return week;
        }

        public String getDate() {
            return date;
        }

        public String getFull_date() {
            return full_date;
        }

        public int getIs_open() {
            return is_open;
        }

        public int getIs_start() {
            return is_start;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFull_date(String full_date) {
            this.full_date = full_date;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public void setIs_start(int is_start) {
            this.is_start = is_start;
        }

    }
    public int getEntry_state() {
        return entry_state;
    }

    public String getEntry_num() {
        return entry_num;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public RankInfoBean getRankInfo() {
        return rankInfo;
    }

    public String getTeacher_weixin() {
        return teacher_weixin;
    }

    public String getTeacher_qrcode() {
        return teacher_qrcode;
    }

    public int getUser_task_day() {
        return user_task_day;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getTotal_days() {
        return total_days;
    }

    public int getState() {
        return state;
    }

    /**
     * May return null, since taskProgress is only filled through setTaskProgress.
     */
    public TaskProgress getTaskProgress() {
        return taskProgress;
    }

    public int getTotal_user_num() {
        return total_user_num;
    }

    public Video getVideo() {
        return video;
    }

    public TaskListBean getTask_list() {
        return task_list;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing days through the result
     * changes this bean.
     */
    public List<DateListBean> getDate_list() {
        return date_list;
    }

    public void setEntry_state(int entry_state) {
        this.entry_state = entry_state;
    }

    public void setEntry_num(String entry_num) {
        this.entry_num = entry_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRankInfo(RankInfoBean rankInfo) {
        this.rankInfo = rankInfo;
    }

    public void setTeacher_weixin(String teacher_weixin) {
        this.teacher_weixin = teacher_weixin;
    }

    public void setTeacher_qrcode(String teacher_qrcode) {
        this.teacher_qrcode = teacher_qrcode;
    }

    public void setUser_task_day(int user_task_day) {
        this.user_task_day = user_task_day;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskProgress(TaskProgress taskProgress) {
        this.taskProgress = taskProgress;
    }

    public void setTotal_user_num(int total_user_num) {
        this.total_user_num = total_user_num;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setTask_list(TaskListBean task_list) {
        this.task_list = task_list;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getDate_list.
     */
    public void setDate_list(List<DateListBean> date_list) {
        this.date_list = date_list;
    }

}
