/*
 * Holds one detail response as a tree of plain mutable objects. The outer class carries flags,
 * identifiers and text, and nests objects for pricing, deposit stages, content, the teacher with a
 * chat group, the course with recommendations and display switches, the live session, and series
 * entries with their children. No method computes anything: each getter returns its field and each
 * setter stores its argument, so whoever fills the object decides whether the values agree. No
 * call order is required, and a getter returns null or 0 until its setter runs. Every class
 * declared here implements Serializable, so the tree can go through Java object serialization when
 * every reachable value is serializable.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a field or a non-private method changes that value, and bytes written by the earlier
 * shape then fail to deserialize with InvalidClassException. Keep this in mind before editing any
 * member here or in a nested class.
 */
public class LiveDetailBean implements Serializable {
    /**
     * Flags in this class are plain ints rather than booleans. A flag that was never set reads as
     * 0, which cannot be told apart from an explicit 0, and values other than 0 or 1 are stored
     * unchanged.
     */
    private int canTalkNow;
    /**
     * Object fields start as null and stay null unless a setter runs, so callers that chain
     * through content, course, deposit, live, normal, teacher and similar fields must check each
     * step for null.
     */
    private ContentBean content;
    /**
     * Declared as the List interface, which is not Serializable itself. Serializing this object
     * works only when the stored implementation is serializable, as ArrayList is, and an
     * unmodifiable or custom list may instead throw NotSerializableException.
     */
    private List<Integer> chatroomManagers;
    private CourseBean course;
    /**
     * Kept as a String while most other type-like values are ints, so comparing it with an int
     * constant needs a conversion, and a null here means it was never set.
     */
    private String course_type;
    /**
     * Holds the staged-payment values in the nested Deposit type. Nothing ties it to isDeposit, so
     * the flag and this object can disagree, and readers should check both.
     */
    private Deposit deposit;
    private String h5_url;
    private int hasManageAuth;
    private int hasWatchAuth;
    private String im_token;
    /**
     * inLiveTime and is_in_live_time are separate fields with no code linking them; setting one
     * leaves the other at its prior value, which is 0 by default.
     */
    private int inLiveTime;
    private int isDeposit;
    private int isEnroll;
    private int isFinal;
    private int isGroup;
    private int isTeacherWatch;
    /**
     * The underscore names sit beside camelCase flags. A mapper that matches by field or accessor
     * name depends on this exact spelling, so renaming either side breaks the match without a
     * compile error.
     */
    private int is_in_a_hour;
    private int is_in_live_time;
    private LiveBean live;
    /**
     * priceStrategy is an int with no range check here; which of normal, deposit or the course
     * prices applies is left to the callers that read it.
     */
    private int priceStrategy;
    private int playback;
    private Normal normal;
    /**
     * Each element is a SeriesCoursesBean that holds its own child list, so this is a two-level
     * tree. An empty list and a null list are both possible and mean different things to a null
     * check.
     */
    private List<SeriesCoursesBean> series_courses;
    private ShareDataBean share_data;
    private TeacherBean teacher;
    /**
     * The outer uid and TeacherBean.uid are both Strings with no code relating them, so equality
     * between them must be checked with equals, never with ==.
     */
    private String uid;

    public int getCanTalkNow() {
        return canTalkNow;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this object's state for every other holder of the reference.
     */
    public List<Integer> getChatroomManagers() {
        return chatroomManagers;
    }

    /**
     * Returns the shared ContentBean reference; a change made through it also shows in this
     * object.
     */
    public ContentBean getContent() {
        return content;
    }

    public CourseBean getCourse() {
        return course;
    }

    public String getCourse_type() {
        return course_type;
    }

    /**
     * Returns null when no deposit object was set, whatever isDeposit holds.
     */
    public Deposit getDeposit() {
        return deposit;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getHasManageAuth() {
        return hasManageAuth;
    }

    public int getHasWatchAuth() {
        return hasWatchAuth;
    }

    public String getIm_token() {
        return im_token;
    }

    public int getInLiveTime() {
        return inLiveTime;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public int getIsEnroll() {
        return isEnroll;
    }

    public int getIsFinal() {
        return isFinal;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public int getIsTeacherWatch() {
        return isTeacherWatch;
    }

    public int getIs_in_a_hour() {
        return is_in_a_hour;
    }

    public int getIs_in_live_time() {
        return is_in_live_time;
    }

    /**
     * Returns the LiveBean reference without copying it; a null result means no live data was set.
     */
    public LiveBean getLive() {
        return live;
    }

    public Normal getNormal() {
        return normal;
    }

    public int getPlayback() {
        return playback;
    }

    public int getPriceStrategy() {
        return priceStrategy;
    }

    /**
     * The returned list is the live backing list, and its children are live too, so a caller that
     * sorts or filters it in place changes what later readers see.
     */
    public List<SeriesCoursesBean> getSeries_courses() {
        return series_courses;
    }

    public ShareDataBean getShare_data() {
        return share_data;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public String getUid() {
        return uid;
    }

    public void setCanTalkNow(int canTalkNow) {
        this.canTalkNow = canTalkNow;
    }

    /**
     * Stores the caller's list reference as given, with no copy and no null check, so later
     * changes to that list by the caller show through getChatroomManagers.
     */
    public void setChatroomManagers(List<Integer> chatroomManagers) {
        this.chatroomManagers = chatroomManagers;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    /**
     * Accepts null, which clears any earlier deposit object; nothing updates isDeposit to match.
     */
    public void setDeposit(Deposit deposit) {
        this.deposit = deposit;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setHasManageAuth(int hasManageAuth) {
        this.hasManageAuth = hasManageAuth;
    }

    public void setHasWatchAuth(int hasWatchAuth) {
        this.hasWatchAuth = hasWatchAuth;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public void setInLiveTime(int inLiveTime) {
        this.inLiveTime = inLiveTime;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public void setIsEnroll(int isEnroll) {
        this.isEnroll = isEnroll;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setIsTeacherWatch(int isTeacherWatch) {
        this.isTeacherWatch = isTeacherWatch;
    }

    public void setIs_in_a_hour(int is_in_a_hour) {
        this.is_in_a_hour = is_in_a_hour;
    }

    public void setIs_in_live_time(int is_in_live_time) {
        this.is_in_live_time = is_in_live_time;
    }

    /**
     * Replaces the whole LiveBean. Callers holding the old reference keep reading the old values
     * after this call.
     */
    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setNormal(Normal normal) {
        this.normal = normal;
    }

    public void setPlayback(int playback) {
        this.playback = playback;
    }

    public void setPriceStrategy(int priceStrategy) {
        this.priceStrategy = priceStrategy;
    }

    /**
     * Keeps the given reference, so the caller and this object share the same list and the same
     * child entries afterwards.
     */
    public void setSeries_courses(List<SeriesCoursesBean> series_courses) {
        this.series_courses = series_courses;
    }

    public void setShare_data(ShareDataBean share_data) {
        this.share_data = share_data;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Every amount here is a String, so no arithmetic or formatting happens in this class. Any
     * numeric use parses elsewhere and must cope with null or non-numeric text, since setters
     * accept any value.
     */
    public static class Normal implements Serializable {
        private String back_price;
        private String back_price_all;
        private String back_price_class;
        private String price;
        private String price_all;
        private String price_class;
        private String price_original;

        /**
         * Returns the text exactly as stored; an unset value returns null rather than an empty
         * string.
         */
        public String getBack_price() {
            return back_price;
        }

        public String getBack_price_all() {
            return back_price_all;
        }

        public String getBack_price_class() {
            return back_price_class;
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

        public void setBack_price(String back_price) {
            this.back_price = back_price;
        }

        public void setBack_price_all(String back_price_all) {
            this.back_price_all = back_price_all;
        }

        public void setBack_price_class(String back_price_class) {
            this.back_price_class = back_price_class;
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
    }

    /**
     * Groups the staged-payment values. Start and end times are Strings, so ordering them needs
     * parsing. The only int field is depositStage, which is 0 when unset.
     */
    public static class Deposit implements Serializable {
        private String advance_deposit_price;
        private String advance_end_at;
        private String advance_final_price;
        private String advance_start_at;
        private String depositDeduction;
        /**
         * No range is enforced, so any int, negative values included, is kept as passed to
         * setDepositStage.
         */
        private int depositStage;
        private String finalDeduction;
        private String finalDeductionCh;
        /**
         * live_id is a String here while LiveBean.id is also a String, but
         * ContentBean.live_course_id is an int, so joining these values means converting one side.
         */
        private String live_id;
        private String original_price;
        private String pay_final_price_end_at;
        private String pay_final_price_start_at;
        private String price;

        public String getAdvance_deposit_price() {
            return advance_deposit_price;
        }

        public String getAdvance_end_at() {
            return advance_end_at;
        }

        public String getAdvance_final_price() {
            return advance_final_price;
        }

        public String getAdvance_start_at() {
            return advance_start_at;
        }

        public String getDepositDeduction() {
            return depositDeduction;
        }

        /**
         * Returns 0 when the stage was never set, the same as a stage explicitly set to 0.
         */
        public int getDepositStage() {
            return depositStage;
        }

        public String getFinalDeduction() {
            return finalDeduction;
        }

        public String getFinalDeductionCh() {
            return finalDeductionCh;
        }

        public String getLive_id() {
            return live_id;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getPay_final_price_end_at() {
            return pay_final_price_end_at;
        }

        public String getPay_final_price_start_at() {
            return pay_final_price_start_at;
        }

        public String getPrice() {
            return price;
        }

        public void setAdvance_deposit_price(String advance_deposit_price) {
            this.advance_deposit_price = advance_deposit_price;
        }

        public void setAdvance_end_at(String advance_end_at) {
            this.advance_end_at = advance_end_at;
        }

        public void setAdvance_final_price(String advance_final_price) {
            this.advance_final_price = advance_final_price;
        }

        public void setAdvance_start_at(String advance_start_at) {
            this.advance_start_at = advance_start_at;
        }

        public void setDepositDeduction(String depositDeduction) {
            this.depositDeduction = depositDeduction;
        }

        public void setDepositStage(int depositStage) {
            this.depositStage = depositStage;
        }

        public void setFinalDeduction(String finalDeduction) {
            this.finalDeduction = finalDeduction;
        }

        public void setFinalDeductionCh(String finalDeductionCh) {
            this.finalDeductionCh = finalDeductionCh;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public void setPay_final_price_end_at(String pay_final_price_end_at) {
            this.pay_final_price_end_at = pay_final_price_end_at;
        }

        public void setPay_final_price_start_at(String pay_final_price_start_at) {
            this.pay_final_price_start_at = pay_final_price_start_at;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Pairs a text body with two int identifiers. Both ints default to 0 when unset, so 0 cannot
     * mark a missing id apart from a real id of 0.
     */
    public static class ContentBean implements Serializable {
        private String content;
        private int id;
        /**
         * This live_course_id is an int while ChildBean.live_course_id is a String; for example 42
         * here matches "42" there only after converting one side.
         */
        private int live_course_id;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getLive_course_id() {
            return live_course_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLive_course_id(int live_course_id) {
            this.live_course_id = live_course_id;
        }
    }

    /**
     * Nests its own ImGroup type, so reaching group values takes teacher then im_group, and both
     * can be null.
     */
    public static class TeacherBean implements Serializable {
        private String avator;
        private String content;
        private String id;
        private ImGroup im_group;
        /**
         * is_subscription is an int flag, stored without checks and 0 when never set.
         */
        private int is_subscription;
        private String name;
        private String organization_name;
        private String room_id;
        private String title;
        private String uid;

        public String getAvator() {
            return avator;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the nested group reference or null; it is shared, not copied.
         */
        public ImGroup getIm_group() {
            return im_group;
        }

        public int getIs_subscription() {
            return is_subscription;
        }

        public String getName() {
            return name;
        }

        public String getOrganization_name() {
            return organization_name;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUid() {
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

        public void setIm_group(ImGroup im_group) {
            this.im_group = im_group;
        }

        public void setIs_subscription(int is_subscription) {
            this.is_subscription = is_subscription;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrganization_name(String organization_name) {
            this.organization_name = organization_name;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Nested two levels deep; serializing the outer object reaches this type only through
         * TeacherBean.im_group, so it must stay Serializable or a non-null group makes writeObject
         * throw NotSerializableException.
         */
        public static class ImGroup implements Serializable {
            private String group_account;
            private String group_name;
            private String id;
            /**
             * is_in_group is an int flag, 0 by default, with no tie to any outer membership flag.
             */
            private int is_in_group;

            public String getGroup_account() {
                return group_account;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getId() {
                return id;
            }

            public int getIs_in_group() {
                return is_in_group;
            }

            public void setGroup_account(String group_account) {
                this.group_account = group_account;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_in_group(int is_in_group) {
                this.is_in_group = is_in_group;
            }
        }
    }

    /**
     * Mixes int codes (buy_type, is_charge, price_type, status, tid, type) with String amounts and
     * text. Nothing here links the codes to the amounts, so price, need_pay_price and
     * original_price may hold any text whatever the codes say.
     */
    public static class CourseBean implements Serializable {
        private int buy_type;
        private int comment_count;
        private String currentCover;
        private String currentTitle;
        /**
         * enrolment_people is a String even though a count is expected to be numeric, so sorting
         * on it as text puts "9" after "10".
         */
        private String enrolment_people;
        private String id;
        private int is_charge;
        private String name;
        private String need_pay_price;
        private String original_price;
        private String price;
        private int price_type;
        /**
         * List of nested Recommend entries. The same reference rules apply as for the outer lists:
         * stored and returned without copying.
         */
        private List<Recommend> recommends;
        private int status;
        private String surface_url;
        private String teacher_qr;
        private int tid;
        private int type;
        /**
         * Holds the display switches in VipShowBean; when this is null, none of the switches can
         * be read and callers must supply their own default.
         */
        private VipShowBean vip_shows;

        public int getBuy_type() {
            return buy_type;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getCurrentCover() {
            return currentCover;
        }

        public String getCurrentTitle() {
            return currentTitle;
        }

        public String getEnrolment_people() {
            return enrolment_people;
        }

        public String getId() {
            return id;
        }

        public int getIs_charge() {
            return is_charge;
        }

        public String getName() {
            return name;
        }

        public String getNeed_pay_price() {
            return need_pay_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getPrice() {
            return price;
        }

        public int getPrice_type() {
            return price_type;
        }

        /**
         * Returns the shared list, which may be null or empty.
         */
        public List<Recommend> getRecommends() {
            return recommends;
        }

        public int getStatus() {
            return status;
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

        public int getType() {
            return type;
        }

        /**
         * Returns the nested switch object or null; it is not copied.
         */
        public VipShowBean getVip_shows() {
            return vip_shows;
        }

        public void setBuy_type(int buy_type) {
            this.buy_type = buy_type;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public void setCurrentCover(String currentCover) {
            this.currentCover = currentCover;
        }

        public void setCurrentTitle(String currentTitle) {
            this.currentTitle = currentTitle;
        }

        public void setEnrolment_people(String enrolment_people) {
            this.enrolment_people = enrolment_people;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_charge(int is_charge) {
            this.is_charge = is_charge;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeed_pay_price(String need_pay_price) {
            this.need_pay_price = need_pay_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }

        public void setRecommends(List<Recommend> recommends) {
            this.recommends = recommends;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public void setType(int type) {
            this.type = type;
        }

        public void setVip_shows(VipShowBean vip_shows) {
            this.vip_shows = vip_shows;
        }

        /**
         * Each entry carries an id, a title and two cover image strings. All four are Strings with
         * no validation, so an empty or null cover value passes through as stored.
         */
        public static class Recommend implements Serializable {
            private String id;
            private String img_cover_url;
            private String img_cover_url_big;
            private String title;

            public String getId() {
                return id;
            }

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public String getImg_cover_url_big() {
                return img_cover_url_big;
            }

            public String getTitle() {
                return title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }

            public void setImg_cover_url_big(String img_cover_url_big) {
                this.img_cover_url_big = img_cover_url_big;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The show_* switches are ints, not booleans, so 0 is both the unset state and an explicit
         * 0, and other values are kept as given.
         */
        public static class VipShowBean implements Serializable {
            private int recharge_jump_type;
            private int show_exclusive;
            private int show_origin_price;
            private int show_up_to_999;
            /**
             * A list of message strings, separate from the show_up_to_999 int; nothing keeps the
             * list length in step with that switch.
             */
            private List<String> show_up_to_999_msg;
            private int vip_type;

            public int getRecharge_jump_type() {
                return recharge_jump_type;
            }

            public int getShow_exclusive() {
                return show_exclusive;
            }

            public int getShow_origin_price() {
                return show_origin_price;
            }

            public int getShow_up_to_999() {
                return show_up_to_999;
            }

            /**
             * Returns the stored list itself; editing it changes this object's messages.
             */
            public List<String> getShow_up_to_999_msg() {
                return show_up_to_999_msg;
            }

            public int getVip_type() {
                return vip_type;
            }

            public void setRecharge_jump_type(int recharge_jump_type) {
                this.recharge_jump_type = recharge_jump_type;
            }

            public void setShow_exclusive(int show_exclusive) {
                this.show_exclusive = show_exclusive;
            }

            public void setShow_origin_price(int show_origin_price) {
                this.show_origin_price = show_origin_price;
            }

            public void setShow_up_to_999(int show_up_to_999) {
                this.show_up_to_999 = show_up_to_999;
            }

            public void setShow_up_to_999_msg(List<String> show_up_to_999_msg) {
                this.show_up_to_999_msg = show_up_to_999_msg;
            }

            public void setVip_type(int vip_type) {
                this.vip_type = vip_type;
            }
        }
    }

    /**
     * Times appear twice, as an int and as a String. No code derives one from the other, so after
     * setStart_live_at alone, start_live_at_str keeps its previous text.
     */
    public static class LiveBean implements Serializable {
        /**
         * An int holds at most 2147483647; values beyond that cannot be stored in this field, and
         * any conversion to a wider type happens outside this class.
         */
        private int end_live_at;
        private String end_live_at_str;
        private int free_learn;
        private String id;
        /**
         * live_status is an int code stored without a range check and 0 when unset.
         */
        private int live_status;
        private String source;
        private int start_live_at;
        private String start_live_at_str;
        private String title;
        /**
         * video_id is an int here but a String in ChildBean, so matching a live video to a child
         * entry needs conversion, for example 7 against "7".
         */
        private int video_id;

        public int getEnd_live_at() {
            return end_live_at;
        }

        public String getEnd_live_at_str() {
            return end_live_at_str;
        }

        public int getFree_learn() {
            return free_learn;
        }

        public String getId() {
            return id;
        }

        public int getLive_status() {
            return live_status;
        }

        public String getSource() {
            return source;
        }

        /**
         * Returns the int form only; the String form comes from getStart_live_at_str and may
         * disagree.
         */
        public int getStart_live_at() {
            return start_live_at;
        }

        public String getStart_live_at_str() {
            return start_live_at_str;
        }

        public String getTitle() {
            return title;
        }

        public int getVideo_id() {
            return video_id;
        }

        public void setEnd_live_at(int end_live_at) {
            this.end_live_at = end_live_at;
        }

        public void setEnd_live_at_str(String end_live_at_str) {
            this.end_live_at_str = end_live_at_str;
        }

        public void setFree_learn(int free_learn) {
            this.free_learn = free_learn;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Updates only the int form; call setStart_live_at_str as well if both must agree.
         */
        public void setStart_live_at(int start_live_at) {
            this.start_live_at = start_live_at;
        }

        public void setStart_live_at_str(String start_live_at_str) {
            this.start_live_at_str = start_live_at_str;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_id(int video_id) {
            this.video_id = video_id;
        }
    }

    /**
     * A titled group whose child list holds ChildBean entries; the title and the list are set
     * independently and either may be null.
     */
    public static class SeriesCoursesBean implements Serializable {
        private List<ChildBean> child;
        private String title;

        /**
         * Returns the live child list, so removing an entry here removes it for every holder of
         * this object.
         */
        public List<ChildBean> getChild() {
            return child;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Stores the given list by reference with no copy, so the caller keeps the power to change
         * it.
         */
        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A leaf entry holding several int flags and String identifiers. Its live_status,
         * start_live_at and free_learn mirror names in LiveBean but are separate values with no
         * code syncing them.
         */
        public static class ChildBean implements Serializable {
            /**
             * can_replay, free_learn, has_study and tagStatus are int flags, each 0 when unset and
             * stored without range checks.
             */
            private int can_replay;
            private String catalog_id;
            private int free_learn;
            private int has_study;
            private String id;
            /**
             * Unlike ContentBean.live_course_id, this one is a String, so compare with equals
             * after converting the other side.
             */
            private String live_course_id;
            private int live_status;
            private int start_live_at;
            private String start_live_at_str;
            private int tagStatus;
            private String title;
            /**
             * Stored as a String, unlike the int LiveBean.video_id; a null here means unset rather
             * than 0.
             */
            private String video_id;

            public int getCan_replay() {
                return can_replay;
            }

            public String getCatalog_id() {
                return catalog_id;
            }

            public int getFree_learn() {
                return free_learn;
            }

            public int getHas_study() {
                return has_study;
            }

            public String getId() {
                return id;
            }

            public String getLive_course_id() {
                return live_course_id;
            }

            public int getLive_status() {
                return live_status;
            }

            /**
             * Returns the int time; the String form from getStart_live_at_str is kept separately
             * and may differ.
             */
            public int getStart_live_at() {
                return start_live_at;
            }

            public String getStart_live_at_str() {
                return start_live_at_str;
            }

            public int getTagStatus() {
                return tagStatus;
            }

            public String getTitle() {
                return title;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setCan_replay(int can_replay) {
                this.can_replay = can_replay;
            }

            public void setCatalog_id(String catalog_id) {
                this.catalog_id = catalog_id;
            }

            public void setFree_learn(int free_learn) {
                this.free_learn = free_learn;
            }

            public void setHas_study(int has_study) {
                this.has_study = has_study;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLive_course_id(String live_course_id) {
                this.live_course_id = live_course_id;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }

            /**
             * Changes only the int time; the String form is left as it was, so set both when they
             * must match.
             */
            public void setStart_live_at(int start_live_at) {
                this.start_live_at = start_live_at;
            }

            public void setStart_live_at_str(String start_live_at_str) {
                this.start_live_at_str = start_live_at_str;
            }

            public void setTagStatus(int tagStatus) {
                this.tagStatus = tagStatus;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }
        }
    }
}
