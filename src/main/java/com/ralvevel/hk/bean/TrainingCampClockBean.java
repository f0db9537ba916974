/*
 * Holds date and days Strings, an optional GiftBean and an SpTaskListBean describing a task and
 * its linked live sessions. SpTaskListBean and GiftBean expose getters only, so no code in this
 * class fills their fields; a freshly built instance returns null Strings and 0 ints from them.
 * The innermost ListBean, by contrast, has full getters and setters. Data is reached by nested
 * references: the top bean, then sp_task_list, then its list of ListBean rows.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class TrainingCampClockBean implements Serializable {
    private String date;
    private String days;
    /**
     * Null until setGift is called; callers must check it before reading gift fields.
     */
    private GiftBean gift;
    private SpTaskListBean sp_task_list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public SpTaskListBean getSp_task_list() {
        return sp_task_list;
    }

    public void setSp_task_list(SpTaskListBean sp_task_list) {
        this.sp_task_list = sp_task_list;
    }

    /**
     * Carries video fields, share and image URLs, a user_task_id, and four int flags, is_look,
     * is_clock, is_share and clock_open, each 0 by default.
     */
    public static class SpTaskListBean implements Serializable {
        private String video_id;
        private String video_title;
        private String video_image_url;
        private String time;
        private String share_url;
        private String task_image_url;
        private String user_task_id;
        private int is_look;
        private int is_clock;
        private int is_share;
        private int clock_open;
        /**
         * Null on a new instance and never assigned by code here, so iterating it needs a null
         * check.
         */
        private List<ListBean> list;

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getVideo_image_url() {
            return video_image_url;
        }

        public String getTime() {
            return time;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getTask_image_url() {
            return task_image_url;
        }

        public String getUser_task_id() {
            return user_task_id;
        }

        public int getIs_look() {
            return is_look;
        }

        public int getIs_clock() {
            return is_clock;
        }

        public int getIs_share() {
            return is_share;
        }

        public int getClock_open() {
            return clock_open;
        }

        public List<ListBean> getList() {
            return list;
        }


        /**
         * One linked live session; live_start_at and live_end_at are Strings, so comparing times
         * needs parsing, and live_status and is_finish are ints whose values carry no meaning
         * fixed in this class.
         */
        public static class ListBean implements Serializable {
            private int is_finish;
            private String live_course_id;
            private String live_end_at;
            private String live_name;
            private String live_start_at;
            private int live_status;

            public int getIs_finish() {
                return is_finish;
            }

            public void setIs_finish(int is_finish) {
                this.is_finish = is_finish;
            }

            public String getLive_course_id() {
                return live_course_id;
            }

            public void setLive_course_id(String live_course_id) {
                this.live_course_id = live_course_id;
            }

            public String getLive_end_at() {
                return live_end_at;
            }

            public void setLive_end_at(String live_end_at) {
                this.live_end_at = live_end_at;
            }

            public String getLive_name() {
                return live_name;
            }

            public void setLive_name(String live_name) {
                this.live_name = live_name;
            }

            public String getLive_start_at() {
                return live_start_at;
            }

            public void setLive_start_at(String live_start_at) {
                this.live_start_at = live_start_at;
            }

            public int getLive_status() {
                return live_status;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }
        }
    }

    /**
     * Read-only from this class: is_get is an int defaulting to 0, and address, display and name
     * default to null.
     */
    public static class GiftBean implements Serializable {
        private String address;
        private int is_get;
        private String display;
        private String name;

        public String getAddress() {
            return address;
        }

        public int getIs_get() {
            return is_get;
        }

        public String getDisplay() {
            return display;
        }

        public String getName() {
            return name;
        }
    }
}
