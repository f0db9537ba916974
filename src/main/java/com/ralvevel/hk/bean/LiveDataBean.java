/*
 * Holds the parsed response of the live-room request as a tree of plain beans. The outer object
 * extends BusinessBean and keeps one section each for the AdsenseBean offer, the streaming
 * channel, the course, the live session and a teacher. Every nested type is a static class with
 * private fields, direct getters and setters and no logic, so values come out exactly as they went
 * in. Nothing here fills in defaults: a section that was never set stays null and must be checked
 * before reading through it, while an unset int field reads as 0.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间接口数据返回
 */

public class LiveDataBean extends BusinessBean implements Serializable {


    /**
     * Sections are held by reference. Each getter returns the same instance that was set, so a
     * change made through a returned bean is visible to every holder of this LiveDataBean.
     */
    private AdsenseBean  adsense;
    /**
     * All nested types implement Serializable, so the whole tree can go through Java
     * serialization. That works only if every object it references is serializable too, including
     * the list instance assigned to AdsenseBean.teachers.
     */
    private ChannelBean  channel;
    private CourseBean   course;
    /**
     * Kept apart from course. LiveBean.live_course_id and CourseBean.id are both plain ints, and
     * this class does not relate them in any way.
     */
    private LiveBean     live;
    /**
     * TeacherBean is also the element type of AdsenseBean.teachers, so adding or renaming a
     * TeacherBean field changes both this single teacher and that list.
     */
    private TeacherBean  teacher;

    public AdsenseBean getAdsense() {
        return adsense;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public CourseBean getCourse() {
        return course;
    }

    public LiveBean getLive() {
        return live;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }


    /**
     * Like every setter in this file, this stores the argument as given, null included, with no
     * check and no copy.
     */
    public void setAdsense(AdsenseBean adsense) {
        this.adsense = adsense;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    /**
     * 广告详情
     */
    public static class AdsenseBean implements Serializable {
        /**
         * ActivityBean=电子书购买相关数据
         * String checkin_num;            电子书当前打卡人数
         * String detail_cover;           电子书详情页背景图
         * int group_buy;                 是否开启拼团，0=不开启，1=开启
         * int group_buy_limit;           拼团人数限制
         * String group_buy_price;        拼团价格
         * String group_invite_pic;       拼团二维码
         * String id;                     电子书id
         * int is_charge;                 电子书是否收费，0=免费，1=收费
         * int left_seckill;              秒杀剩余数量
         * String name;                   电子书名称
         * String next_small_catalog_id;  下一个要打卡的小目录id，打卡后手动累加
         * int open_seckill;              是否开启秒杀，0=不开启，1=开启
         * String price;                  电子书价格
         * String price_all;              电子书全站价格
         * String price_class;            电子书课程价格
         * String price_original;         电子书原价
         * String price_seckill;          秒杀价格
         * String start_live_at_cn;       电子书下次上新时间
         * String surface_url;            电子书详情页分享图
         * List<TeacherBean> teachers;    讲师列表
         * int tid;                       一级分类id
         * String tidName;                一级分类名称
         * String tidTwoName;             二级分类名称
         * int tid_two;                   二级分类id
         */
        private ActivityBean       activity;
        /**
         * Counts such as this one are Strings here, while left_seckill and group_buy_limit are
         * ints. Turning it into a number needs Integer.parseInt, which throws
         * NumberFormatException on null or non-numeric text.
         */
        private String             checkin_num;
        private String             detail_cover;
        /**
         * The 0/1 flags are ints, so an instance where the flag was never set reports 0, the value
         * listed above as not enabled. group_buy, is_charge and open_seckill all behave this way.
         */
        private int                group_buy;
        /**
         * No range is enforced on the limit. 0, negative or very large values are stored
         * unchanged, so any check against the current group size is left to the caller.
         */
        private int                group_buy_limit;
        /**
         * Prices are kept as text, so the exact decimal string, for example "9.90", is preserved.
         * Parse with BigDecimal rather than double when comparing or adding amounts, to avoid
         * binary rounding.
         */
        private String             group_buy_price;
        private String             group_invite_pic;
        /**
         * This id is a String, while CourseBean.id and LiveBean.id are ints. Matching across
         * sections therefore needs a conversion, such as
         * String.valueOf(course.getId()).equals(adsense.getId()).
         */
        private String             id;
        private int                is_charge;
        /**
         * Stored independently of open_seckill. Nothing ties the two together, so a remaining
         * count can be non-zero while the flag is 0.
         */
        private int                left_seckill;
        private String             name;
        /**
         * The bean has no increment method. After a check-in, the caller must work out the next id
         * itself and pass it to setNext_small_catalog_id; because the value is text, any
         * arithmetic on it needs parsing first.
         */
        private String             next_small_catalog_id;
        private int                open_seckill;
        /**
         * Several price strings sit side by side here: price, price_all, price_class,
         * price_original, price_seckill and group_buy_price. Nothing in the bean chooses between
         * them; that choice is made by whatever code reads them.
         */
        private String             price;
        private String             price_all;
        private String             price_class;
        private String             price_original;
        private String             price_seckill;
        /**
         * Unlike LiveBean.start_live_at, which is an int, this is ready-made text and is returned
         * as is, with no formatting or parsing.
         */
        private String             start_live_at_cn;
        private String             surface_url;
        /**
         * The list is stored and returned by reference with no copy. It may be null or empty, and
         * changes made through getTeachers() alter this bean's content.
         */
        private List<TeacherBean>  teachers;
        /**
         * Category ids are ints, but their names are Strings in separate fields. Nothing checks
         * that tid matches tidName or that tid_two matches tidTwoName. Note the differing
         * spellings (tid_two, tidTwoName) when looking for accessors.
         */
        private int                tid;
        private String             tidName;
        private String             tidTwoName;
        private int                tid_two;

        public ActivityBean getActivity() {
            return activity;
        }

        public String getCheckin_num() {
            return checkin_num;
        }

        public String getDetail_cover() {
            return detail_cover;
        }

        public int getGroup_buy() {
            return group_buy;
        }

        public int getGroup_buy_limit() {
            return group_buy_limit;
        }

        public String getGroup_buy_price() {
            return group_buy_price;
        }

        public String getGroup_invite_pic() {
            return group_invite_pic;
        }

        public String getId() {
            return id;
        }

        public int getIs_charge() {
            return is_charge;
        }

        public int getLeft_seckill() {
            return left_seckill;
        }

        public String getName() {
            return name;
        }

        public String getNext_small_catalog_id() {
            return next_small_catalog_id;
        }

        public int getOpen_seckill() {
            return open_seckill;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_all() {
            return price_all;
        }

        public String getPrice_class() {
            return price_class;
        }

        public String getPrice_original() {
            return price_original;
        }

        public String getPrice_seckill() {
            return price_seckill;
        }

        public String getStart_live_at_cn() {
            return start_live_at_cn;
        }

        public String getSurface_url() {
            return surface_url;
        }

        public List<TeacherBean> getTeachers() {
            return teachers;
        }

        public int getTid() {
            return tid;
        }

        public String getTidName() {
            return tidName;
        }

        public String getTidTwoName() {
            return tidTwoName;
        }

        public int getTid_two() {
            return tid_two;
        }

        public void setActivity(ActivityBean activity) {
            this.activity = activity;
        }

        public void setCheckin_num(String checkin_num) {
            this.checkin_num = checkin_num;
        }

        public void setDetail_cover(String detail_cover) {
            this.detail_cover = detail_cover;
        }

        public void setGroup_buy(int group_buy) {
            this.group_buy = group_buy;
        }

        public void setGroup_buy_limit(int group_buy_limit) {
            this.group_buy_limit = group_buy_limit;
        }

        public void setGroup_buy_price(String group_buy_price) {
            this.group_buy_price = group_buy_price;
        }

        public void setGroup_invite_pic(String group_invite_pic) {
            this.group_invite_pic = group_invite_pic;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_charge(int is_charge) {
            this.is_charge = is_charge;
        }

        public void setLeft_seckill(int left_seckill) {
            this.left_seckill = left_seckill;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNext_small_catalog_id(String next_small_catalog_id) {
            this.next_small_catalog_id = next_small_catalog_id;
        }

        public void setOpen_seckill(int open_seckill) {
            this.open_seckill = open_seckill;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_all(String price_all) {
            this.price_all = price_all;
        }

        public void setPrice_class(String price_class) {
            this.price_class = price_class;
        }

        public void setPrice_original(String price_original) {
            this.price_original = price_original;
        }

        public void setPrice_seckill(String price_seckill) {
            this.price_seckill = price_seckill;
        }

        public void setStart_live_at_cn(String start_live_at_cn) {
            this.start_live_at_cn = start_live_at_cn;
        }

        public void setSurface_url(String surface_url) {
            this.surface_url = surface_url;
        }

        public void setTeachers(List<TeacherBean> teachers) {
            this.teachers = teachers;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setTidName(String tidName) {
            this.tidName = tidName;
        }

        public void setTidTwoName(String tidTwoName) {
            this.tidTwoName = tidTwoName;
        }

        public void setTid_two(int tid_two) {
            this.tid_two = tid_two;
        }

        /**
         * 活动购买Bean
         */
        public static class ActivityBean implements Serializable {
            /**
             * String definitionCn;  活动名称
             * String price; 活动价
             * String price_original; 原价
             * String type; 活动类型
             */
            private String definitionCn;
            /**
             * This activity price pair is separate from the parent's price and price_original.
             * Both levels are kept, and neither overrides the other here.
             */
            private String price;
            private String price_original;
            /**
             * type is text rather than an int code like the parent's flags. Compare it with
             * equals(), not ==, because == only tests whether two String objects are the same
             * instance.
             */
            private String type;

            public String getDefinitionCn() {
                return definitionCn;
            }

            public String getPrice() {
                return price;
            }

            public String getPrice_original() {
                return price_original;
            }

            public String getType() {
                return type;
            }

            public void setDefinitionCn(String definitionCn) {
                this.definitionCn = definitionCn;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPrice_original(String price_original) {
                this.price_original = price_original;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * 课程详情
     */
    public static class CourseBean implements Serializable {

        /**
         * detail_cover    课程详情页背景图
         * group_buy	   是否开启拼团，0=不开启，1=开启
         * group_buy_limit 拼团人数限制
         * group_buy_price 拼团价格
         * group_invite_pic 拼团二维码
         * id
         * is_charge		是否收费，0=免费，1=收费
         * left_seckill		秒杀剩余数量
         * name			    课程名称
         * open_seckill	    是否开启秒杀，0=不开启，1=开启
         * price			课程/会员价格
         * price_all		全站价格
         * price_class		课程价格
         * price_original	课程/会员原价
         * price_seckill	秒杀价格
         * rec_live		    是否推荐课程，0=没推荐，1=已推荐
         * surface_url		课程详情页分享图
         * teacher_qr		讲师二维码
         * tid				一级分类id
         * tid_two			二级分类id
         */
        private String detail_cover;
        /**
         * Mirrors most of AdsenseBean's purchase fields but adds rec_live and teacher_qr. It has
         * no activity, teacher list, check-in or category-name fields, and its int flags again
         * read 0 when unset.
         */
        private int    group_buy;
        private int    group_buy_limit;
        private String group_buy_price;
        private String group_invite_pic;
        /**
         * The id is an int here, so an unset id reads as 0 and cannot be told apart from a real id
         * of 0.
         */
        private int    id;
        private int    is_charge;
        private int    left_seckill;
        private String name;
        private int    open_seckill;
        /**
         * As in AdsenseBean, amounts are Strings while flags and ids are ints, so any price
         * arithmetic needs parsing.
         */
        private String price;
        private String price_all;
        private String price_class;
        private String price_original;
        private String price_seckill;
        /**
         * Follows the same 0/1 convention as the other flags, so 0 is both the unset value and
         * "not recommended".
         */
        private int    rec_live;
        private String surface_url;
        private String teacher_qr;
        /**
         * Category ids here are ints with no name fields beside them, unlike AdsenseBean, which
         * also stores tidName and tidTwoName.
         */
        private int    tid;
        private int    tid_two;

        public String getDetail_cover() {
            return detail_cover;
        }

        public int getGroup_buy() {
            return group_buy;
        }

        public int getGroup_buy_limit() {
            return group_buy_limit;
        }

        public String getGroup_buy_price() {
            return group_buy_price;
        }

        public String getGroup_invite_pic() {
            return group_invite_pic;
        }

        public int getId() {
            return id;
        }

        public int getIs_charge() {
            return is_charge;
        }

        public int getLeft_seckill() {
            return left_seckill;
        }

        public String getName() {
            return name;
        }

        public int getOpen_seckill() {
            return open_seckill;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_all() {
            return price_all;
        }

        public String getPrice_class() {
            return price_class;
        }

        public String getPrice_original() {
            return price_original;
        }

        public String getPrice_seckill() {
            return price_seckill;
        }

        public int getRec_live() {
            return rec_live;
        }

        public String getSurface_url() {
            return surface_url;
        }

        public String getTeacher_qr() {
            return teacher_qr;
        }

        public int getTid() {
            return tid;
        }

        public int getTid_two() {
            return tid_two;
        }

        public void setDetail_cover(String detail_cover) {
            this.detail_cover = detail_cover;
        }

        public void setGroup_buy(int group_buy) {
            this.group_buy = group_buy;
        }

        public void setGroup_buy_limit(int group_buy_limit) {
            this.group_buy_limit = group_buy_limit;
        }

        public void setGroup_buy_price(String group_buy_price) {
            this.group_buy_price = group_buy_price;
        }

        public void setGroup_invite_pic(String group_invite_pic) {
            this.group_invite_pic = group_invite_pic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_charge(int is_charge) {
            this.is_charge = is_charge;
        }

        public void setLeft_seckill(int left_seckill) {
            this.left_seckill = left_seckill;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen_seckill(int open_seckill) {
            this.open_seckill = open_seckill;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_all(String price_all) {
            this.price_all = price_all;
        }

        public void setPrice_class(String price_class) {
            this.price_class = price_class;
        }

        public void setPrice_original(String price_original) {
            this.price_original = price_original;
        }

        public void setPrice_seckill(String price_seckill) {
            this.price_seckill = price_seckill;
        }

        public void setRec_live(int rec_live) {
            this.rec_live = rec_live;
        }

        public void setSurface_url(String surface_url) {
            this.surface_url = surface_url;
        }

        public void setTeacher_qr(String teacher_qr) {
            this.teacher_qr = teacher_qr;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setTid_two(int tid_two) {
            this.tid_two = tid_two;
        }
    }


    /**
     * Describes the live session: its stream source, status, start and end values, replay and
     * trial flags, and related ids, all stored without checks. Its ids (id, live_course_id and
     * video_id) are ints, so each reads 0 when unset.
     */
    public static class LiveBean implements Serializable {
        /**
         * can_replay 	是否允许回放，0=否，1=是
         * end_live_at 	直播结束时间
         * free_learn 	是否试学，0=否，1=是
         * id
         * live_course_id 	直播课程id
         * live_status 	直播间状态
         * small_cover 	直播图片
         * source 	直播间拉流地址
         * start_live_at 	直播开始时间
         * title 	标题
         * video_id
         */
        private int    can_replay;
        /**
         * start_live_at and end_live_at are both ints in the same representation, and nothing
         * checks that the end comes after the start. A length is end_live_at minus start_live_at,
         * in that same unit.
         */
        private int    end_live_at;
        private int    free_learn;
        private int    id;
        private int    live_course_id;
        /**
         * No status values are declared in this class. The int is stored and returned as given.
         */
        private int    live_status;
        private String small_cover;
        /**
         * The stream address is a String that stays null until set, so anything handing it to a
         * player should check it first.
         */
        private String source;
        private int    start_live_at;
        private String title;
        /**
         * Like the other ids here, this returns 0 when it was never set.
         */
        private int    video_id;

        public int getCan_replay() {
            return can_replay;
        }

        public int getEnd_live_at() {
            return end_live_at;
        }

        public int getFree_learn() {
            return free_learn;
        }

        public int getId() {
            return id;
        }

        public int getLive_course_id() {
            return live_course_id;
        }

        public int getLive_status() {
            return live_status;
        }

        public String getSmall_cover() {
            return small_cover;
        }

        public String getSource() {
            return source;
        }

        public int getStart_live_at() {
            return start_live_at;
        }

        public String getTitle() {
            return title;
        }

        public int getVideo_id() {
            return video_id;
        }

        public void setCan_replay(int can_replay) {
            this.can_replay = can_replay;
        }

        public void setEnd_live_at(int end_live_at) {
            this.end_live_at = end_live_at;
        }

        public void setFree_learn(int free_learn) {
            this.free_learn = free_learn;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLive_course_id(int live_course_id) {
            this.live_course_id = live_course_id;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public void setSmall_cover(String small_cover) {
            this.small_cover = small_cover;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStart_live_at(int start_live_at) {
            this.start_live_at = start_live_at;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_id(int video_id) {
            this.video_id = video_id;
        }
    }


    /**
     * 老师信息
     */
    public static class TeacherBean implements Serializable {
        /**
         * avator 讲师头像
         * content 讲师描述
         * id 讲师id
         * name 讲师昵称
         * organization_name 讲师团队名称
         * uid 讲师uid
         */
        private String avator;
        /**
         * content and name are free text, stored without trimming or length limits.
         */
        private String content;
        /**
         * The teacher has two identifiers of different types, a String id and an int uid, kept
         * independently. Code that matches teachers must pick one of them and convert as needed.
         */
        private String id;
        private String name;
        private String organization_name;
        private int    uid;

        public String getAvator() {
            return avator;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrganization_name() {
            return organization_name;
        }

        public int getUid() {
            return uid;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrganization_name(String organization_name) {
            this.organization_name = organization_name;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }


    /**
     * app_id 腾讯云appid
     * app_secret 腾讯云密码
     * channel_id 腾讯云直播间编号
     * user_id 腾讯云用户id
     */
    public static class ChannelBean implements Serializable {
        /**
         * Groups the four Strings used for the live-room channel. Each is returned exactly as
         * stored, even where a value looks numeric, and an unset one is null.
         */
        private String app_id;
        private String app_secret;
        /**
         * channel_id is text, so compare it with equals() rather than converting it to a number.
         * Conversion would fail on ids that contain non-digits and would drop leading zeros.
         */
        private String channel_id;
        private String user_id;

        public String getApp_id() {
            return app_id;
        }

        public String getApp_secret() {
            return app_secret;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setApp_secret(String app_secret) {
            this.app_secret = app_secret;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

}
