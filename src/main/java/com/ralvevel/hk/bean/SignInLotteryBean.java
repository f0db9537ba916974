/*
 * Holds the sign-in page data: streak and gold totals, a reward list, daily sign entries, task
 * groups, goods, mall and share data, notification settings and an achievement redirect. Each
 * nested static class models one of these lists or objects and is Serializable, so the whole graph
 * can be serialized with the outer bean. No method derives or checks anything; int flags and
 * counts read 0, and lists and objects read null, until set. MallDataBean and AchievementRedirect
 * have getters only, and RecBean has no fields at all.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SignInLotteryBean implements Serializable {
    /**
     * continue_num, gold_total and today_gold are ints, while gold in TaskListBean.ListBean is a
     * String, so adding task gold to these totals needs parsing first.
     */
    private int continue_num;
    private int gold_total;
    /**
     * is_show, is_bind and is_comment are int flags that read 0 until set; nothing here limits
     * them to 0 or 1.
     */
    private int is_show;
    private List<RewardListBean> reward_list;
    /**
     * achievement_redirect and mall_data hold types with no setters of their own, so their content
     * can only be read once an instance is set here.
     */
    private AchievementRedirect achievement_redirect;
    private List<GoodsListBean> goods_list;
    private int is_bind;
    private int is_comment;
    private MallDataBean mall_data;
    /**
     * rec is a RecBean, which declares no fields, so it carries no values beyond being null or
     * present.
     */
    private RecBean rec;
    private ShareDataBean share_data;
    /**
     * share_gold_str is kept as text, separate from the int gold fields; nothing here keeps it in
     * step with gold_total or today_gold.
     */
    private String share_gold_str;
    private String sign_img_url;
    /**
     * getSign_list returns the stored list itself, so callers that edit it change this bean.
     */
    private List<SignListBean> sign_list;
    /**
     * The three notify settings are plain ints that read 0 until set; this class places no range
     * on sign_notify_hour.
     */
    private int sign_notify_hour;
    private int sign_notify_hour_type;
    private int sign_notify_type;
    /**
     * task_list nests one level deeper than the other lists, because each group has its own list
     * of tasks.
     */
    private List<TaskListBean> task_list;
    private int today_gold;

    public int getContinue_num() {
        return continue_num;
    }

    public void setContinue_num(int continue_num) {
        this.continue_num = continue_num;
    }

    public int getGold_total() {
        return gold_total;
    }

    public void setGold_total(int gold_total) {
        this.gold_total = gold_total;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public List<RewardListBean> getReward_list() {
        return reward_list;
    }

    public void setReward_list(List<RewardListBean> reward_list) {
        this.reward_list = reward_list;
    }

    public AchievementRedirect getAchievement_redirect() {
        return achievement_redirect;
    }

    public void setAchievement_redirect(AchievementRedirect achievement_redirect) {
        this.achievement_redirect = achievement_redirect;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public MallDataBean getMall_data() {
        return mall_data;
    }

    public void setMall_data(MallDataBean mall_data) {
        this.mall_data = mall_data;
    }

    public RecBean getRec() {
        return rec;
    }

    public void setRec(RecBean rec) {
        this.rec = rec;
    }

    public ShareDataBean getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareDataBean share_data) {
        this.share_data = share_data;
    }

    public String getShare_gold_str() {
        return share_gold_str;
    }

    public void setShare_gold_str(String share_gold_str) {
        this.share_gold_str = share_gold_str;
    }

    public String getSign_img_url() {
        return sign_img_url;
    }

    public void setSign_img_url(String sign_img_url) {
        this.sign_img_url = sign_img_url;
    }

    public List<SignListBean> getSign_list() {
        return sign_list;
    }

    public void setSign_list(List<SignListBean> sign_list) {
        this.sign_list = sign_list;
    }

    public int getSign_notify_hour() {
        return sign_notify_hour;
    }

    public void setSign_notify_hour(int sign_notify_hour) {
        this.sign_notify_hour = sign_notify_hour;
    }

    public int getSign_notify_hour_type() {
        return sign_notify_hour_type;
    }

    public void setSign_notify_hour_type(int sign_notify_hour_type) {
        this.sign_notify_hour_type = sign_notify_hour_type;
    }

    public int getSign_notify_type() {
        return sign_notify_type;
    }

    public void setSign_notify_type(int sign_notify_type) {
        this.sign_notify_type = sign_notify_type;
    }

    public List<TaskListBean> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<TaskListBean> task_list) {
        this.task_list = task_list;
    }

    public int getToday_gold() {
        return today_gold;
    }

    public void setToday_gold(int today_gold) {
        this.today_gold = today_gold;
    }

    /**
     * One goods entry: price and days are Strings while stock is an int, so stock can be compared
     * directly but price and days need parsing.
     */
    public static class GoodsListBean implements Serializable {
        private String goods_id;
        private String price;
        /**
         * stock reads 0 until set, which is the same value as a real empty stock.
         */
        private int stock;
        private String abbr;
        private String days;
        private String name;
        private String title;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getAbbr() {
            return abbr;
        }

        public void setAbbr(String abbr) {
            this.abbr = abbr;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Getters only: is_show and url cannot be set through Java code here, so they stay 0 and null
     * unless filled by other means such as reflection.
     */
    public static class MallDataBean implements Serializable {
        private int is_show;
        private String url;

        public int getIs_show() {
            return is_show;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Declares no fields or methods; a RecBean instance carries nothing beyond its presence.
     */
    public static class RecBean implements Serializable {
    }

    /**
     * One reward row with an int gold amount, an int is_winning flag and a display string
     * name_str.
     */
    public static class RewardListBean implements Serializable {
        private int gold;
        private int is_winning;
        private String name_str;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getIs_winning() {
            return is_winning;
        }

        public void setIs_winning(int is_winning) {
            this.is_winning = is_winning;
        }

        public String getName_str() {
            return name_str;
        }

        public void setName_str(String name_str) {
            this.name_str = name_str;
        }
    }

    /**
     * One day of the sign list. date is a String, not a date type, so ordering or comparing days
     * needs parsing; gold, is_sign and type are ints that read 0 until set.
     */
    public static class SignListBean implements Serializable {
        private String date;
        private int gold;
        private int is_sign;
        private int type;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * A titled group of tasks. Its list holds TaskListBean.ListBean entries, a nested type
     * distinct from the other ListBean classes in this package.
     */
    public static class TaskListBean implements Serializable {
        private List<ListBean> list;
        private String title;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One task: class_object is an H5HandleBean, gold is a String unlike the int gold fields
         * above, and is_complete is an int that reads 0 until set.
         */
        public static class ListBean implements Serializable {
            private H5HandleBean class_object;
            private String description;
            private String gold;
            private int id;
            private String img_url;
            private int is_complete;
            private String title;

            public H5HandleBean getClass_object() {
                return class_object;
            }

            public void setClass_object(H5HandleBean class_object) {
                this.class_object = class_object;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getGold() {
                return gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public int getIs_complete() {
                return is_complete;
            }

            public void setIs_complete(int is_complete) {
                this.is_complete = is_complete;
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
     * Getters only, like MallDataBean: enabled reads 0 and redirect_package reads null unless
     * filled by other means such as reflection.
     */
    public static class AchievementRedirect implements Serializable {
        private int enabled;
        private H5HandleBean redirect_package;

        public int getEnabled() {
            return enabled;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }
    }
}
