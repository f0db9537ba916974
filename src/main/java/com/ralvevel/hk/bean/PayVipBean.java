/*
 * Holds one membership offer response as a tree of plain value objects. The outer bean links to
 * one LifelongAllVipDataBean, one AllVipDataBean and one ClassVipData. It also holds lists of
 * ClassVipListBean, AllVipPrivilege, TabListBean and String entries, two int counters and an
 * AdBean. No type computes anything: each getter returns its field as last set, so unset objects
 * and lists read as null and unset ints as 0, and no order of calls is needed. Every class here
 * declares Serializable, so the whole tree can go through Java serialization provided the outside
 * types it refers to, H5HandleBean and HomeAdBean, also allow it.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

public class PayVipBean implements Serializable {
    /**
     * Returned by reference from the getter, so a caller that adds to or removes from this list
     * changes what every later caller sees.
     */
    private List<AllVipPrivilege> all_vip_privilege;
    /**
     * Plain int flag that reads 0 until set; this class gives no meaning to any particular value.
     */
    private int can_upgrade;
    /**
     * Stored independently of class_vip_list; nothing here checks that it equals that list's size,
     * so the two can disagree.
     */
    private int class_total;
    private AllVipDataBean all_vip_data;
    private LifelongAllVipDataBean lifelong_all_vip_data;
    private ClassVipData class_vip_data;
    /**
     * Unlike the other lists here, its entries are bare strings rather than beans.
     */
    private List<String> coming_class;
    /**
     * Each element is a ClassVipListBean offer; null until set, and handed out by reference like
     * the other lists.
     */
    private List<ClassVipListBean> class_vip_list;
    /**
     * Int code defaulting to 0; any branching on it happens outside this class.
     */
    private int page_type;
    /**
     * The field name differs from its type name, and the accessors follow the field name
     * (getAdvertises, setAdvertises).
     */
    private AdBean advertises;
    /**
     * Tab entries in the order they were stored; the getter does no sorting.
     */
    private List<TabListBean> tab_list;

    public AdBean getAdvertises() {
        return advertises;
    }

    public AllVipDataBean getAll_vip_data() {
        return all_vip_data;
    }

    public List<AllVipPrivilege> getAll_vip_privilege() {
        return all_vip_privilege;
    }

    public int getCan_upgrade() {
        return can_upgrade;
    }

    public int getClass_total() {
        return class_total;
    }

    public ClassVipData getClass_vip_data() {
        return class_vip_data;
    }

    public List<ClassVipListBean> getClass_vip_list() {
        return class_vip_list;
    }

    public List<String> getComing_class() {
        return coming_class;
    }

    public LifelongAllVipDataBean getLifelong_all_vip_data() {
        return lifelong_all_vip_data;
    }

    public int getPage_type() {
        return page_type;
    }

    public List<TabListBean> getTab_list() {
        return tab_list;
    }

    public void setAdvertises(AdBean advertises) {
        this.advertises = advertises;
    }

    public void setAll_vip_data(AllVipDataBean all_vip_data) {
        this.all_vip_data = all_vip_data;
    }

    public void setAll_vip_privilege(List<AllVipPrivilege> all_vip_privilege) {
        this.all_vip_privilege = all_vip_privilege;
    }

    public void setCan_upgrade(int can_upgrade) {
        this.can_upgrade = can_upgrade;
    }

    public void setClass_total(int class_total) {
        this.class_total = class_total;
    }

    public void setClass_vip_data(ClassVipData class_vip_data) {
        this.class_vip_data = class_vip_data;
    }

    public void setClass_vip_list(List<ClassVipListBean> class_vip_list) {
        this.class_vip_list = class_vip_list;
    }

    public void setComing_class(List<String> coming_class) {
        this.coming_class = coming_class;
    }

    public void setLifelong_all_vip_data(LifelongAllVipDataBean lifelong_all_vip_data) {
        this.lifelong_all_vip_data = lifelong_all_vip_data;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public void setTab_list(List<TabListBean> tab_list) {
        this.tab_list = tab_list;
    }

    /**
     * Every field here is a String, including price and vip_type, which are ints in the other
     * offer types. Values copied between this type and those need parsing or formatting.
     */
    public static class VipTypeBean implements Serializable{
        private String motto;
        private String name;
        private String per_day;
        private String price;
        private String vip_type;

        public String getMotto() {
            return motto;
        }

        public String getName() {
            return name;
        }

        public String getPer_day() {
            return per_day;
        }

        public String getPrice() {
            return price;
        }

        public String getVip_type() {
            return vip_type;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPer_day(String per_day) {
            this.per_day = per_day;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setVip_type(String vip_type) {
            this.vip_type = vip_type;
        }
    }

    /**
     * Carries the same fields as AllVipDataBean except per_day, tips and ad. There is no shared
     * base class, so a field added to one has to be added to the other by hand.
     */
    public static class LifelongAllVipDataBean implements Serializable{
        private String motto;
        private String name;
        /**
         * Held as an int while pc_price below is a String, so comparing the two needs a conversion
         * first.
         */
        private int price;
        private String price_title;
        private int vip_type;
        private String class_name;
        private String price_tips;
        private String pc_price;
        /**
         * Plain string; this class never reads or checks it.
         */
        private String apple_product_id;

        public String getApple_product_id() {
            return apple_product_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getMotto() {
            return motto;
        }

        public String getName() {
            return name;
        }

        public String getPc_price() {
            return pc_price;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_tips() {
            return price_tips;
        }

        public String getPrice_title() {
            return price_title;
        }

        public int getVip_type() {
            return vip_type;
        }

        public void setApple_product_id(String apple_product_id) {
            this.apple_product_id = apple_product_id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPc_price(String pc_price) {
            this.pc_price = pc_price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_tips(String price_tips) {
            this.price_tips = price_tips;
        }

        public void setPrice_title(String price_title) {
            this.price_title = price_title;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }
    }

    /**
     * The widest offer type here. Of all the types in this file, it is the only one that also owns
     * an ad, through the inner adBean type.
     */
    public static class AllVipDataBean implements Serializable{
        private String motto;
        private String name;
        /**
         * An int like the other offer prices; per_day and pc_price beside it stay strings and are
         * not derived from it here.
         */
        private int price;
        private String price_title;
        private String per_day;
        private String tips;
        private int vip_type;
        private String class_name;
        private String price_tips;
        private String pc_price;
        private String apple_product_id;
        /**
         * Typed as the inner adBean below, which is a different type from the static AdBean
         * further down. Their names differ only in case.
         */
        private adBean ad;

        public adBean getAd() {
            return ad;
        }

        public String getApple_product_id() {
            return apple_product_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getMotto() {
            return motto;
        }

        public String getName() {
            return name;
        }

        public String getPc_price() {
            return pc_price;
        }

        public String getPer_day() {
            return per_day;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_tips() {
            return price_tips;
        }

        public String getPrice_title() {
            return price_title;
        }

        public String getTips() {
            return tips;
        }

        public int getVip_type() {
            return vip_type;
        }

        public void setAd(adBean ad) {
            this.ad = ad;
        }

        public void setApple_product_id(String apple_product_id) {
            this.apple_product_id = apple_product_id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPc_price(String pc_price) {
            this.pc_price = pc_price;
        }

        public void setPer_day(String per_day) {
            this.per_day = per_day;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_tips(String price_tips) {
            this.price_tips = price_tips;
        }

        public void setPrice_title(String price_title) {
            this.price_title = price_title;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }

        /**
         * A non-static inner class, so each instance carries a hidden reference to the
         * AllVipDataBean it was created through and must be made with outer.new adBean().
         * Serializing an adBean therefore also writes that enclosing bean.
         */
        public class adBean implements Serializable{
            private String ad_id;
            private String h5_url;
            private String id;
            private String img_url;
            /**
             * An int here, whereas BookGood in ReadAudioDetailBean keeps its is_show as a boolean;
             * reads as 0 until set.
             */
            private int is_show;
            /**
             * Plain int with no range check; 0 until set.
             */
            private int max_device_num;
            /**
             * Same H5HandleBean type that RedirectInfoBean and BookGood use for their redirect
             * data.
             */
            private H5HandleBean redirect_package;

            public String getAd_id() {
                return ad_id;
            }

            public String getH5_url() {
                return h5_url;
            }

            public String getId() {
                return id;
            }

            public String getImg_url() {
                return img_url;
            }

            public int getIs_show() {
                return is_show;
            }

            public int getMax_device_num() {
                return max_device_num;
            }

            public H5HandleBean getRedirect_package() {
                return redirect_package;
            }

            public void setAd_id(String ad_id) {
                this.ad_id = ad_id;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public void setMax_device_num(int max_device_num) {
                this.max_device_num = max_device_num;
            }

            public void setRedirect_package(H5HandleBean redirect_package) {
                this.redirect_package = redirect_package;
            }
        }
    }

    /**
     * The smallest offer type, with four fields. Its int price matches the other offer types, but
     * it has no vip_type or pc_price.
     */
    public static class ClassVipData implements Serializable{
        private String motto;
        private String name;
        private int price;
        private String price_title;

        public String getMotto() {
            return motto;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_title() {
            return price_title;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_title(String price_title) {
            this.price_title = price_title;
        }
    }

    /**
     * Element type of class_vip_list; each entry carries its own price, flags and product id.
     */
    public static class ClassVipListBean implements Serializable{
        private String name;
        private int price;
        private String  price_title;
        private String  price_tips;
        private int vip_type;
        private String  class_name;
        private   String  pc_price;
        /**
         * Int flag per entry. Nothing here ensures that only one entry in class_vip_list has it
         * set.
         */
        private int is_selected;
        private String  abbr;
        private String apple_product_id;
        /**
         * Another int flag, independent of is_selected; both default to 0.
         */
        private int is_just_watch;
        /**
         * Kept as a String, so it is shown as given and never computed from price here.
         */
        private String per_day;

        public String getAbbr() {
            return abbr;
        }

        public String getApple_product_id() {
            return apple_product_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getIs_just_watch() {
            return is_just_watch;
        }

        public int getIs_selected() {
            return is_selected;
        }

        public String getName() {
            return name;
        }

        public String getPc_price() {
            return pc_price;
        }

        public String getPer_day() {
            return per_day;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_tips() {
            return price_tips;
        }

        public String getPrice_title() {
            return price_title;
        }

        public int getVip_type() {
            return vip_type;
        }

        public void setAbbr(String abbr) {
            this.abbr = abbr;
        }

        public void setApple_product_id(String apple_product_id) {
            this.apple_product_id = apple_product_id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setIs_just_watch(int is_just_watch) {
            this.is_just_watch = is_just_watch;
        }

        public void setIs_selected(int is_selected) {
            this.is_selected = is_selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPc_price(String pc_price) {
            this.pc_price = pc_price;
        }

        public void setPer_day(String per_day) {
            this.per_day = per_day;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_tips(String price_tips) {
            this.price_tips = price_tips;
        }

        public void setPrice_title(String price_title) {
            this.price_title = price_title;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }
    }

    /**
     * Three plain strings with no logic; list order is the only ordering.
     */
    public static class AllVipPrivilege implements Serializable{
        private String description;
        private String icon;
        private String name;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Its three slots reuse the names of three PayVipBean fields: all_vip_data,
     * lifelong_all_vip_data and class_vip_list. Each slot holds a HomeAdBean rather than the offer
     * type of the same name.
     */
    public static class AdBean implements Serializable{
        private HomeAdBean all_vip_data;
        private HomeAdBean lifelong_all_vip_data;
        private HomeAdBean class_vip_list;

        public HomeAdBean getAll_vip_data() {
            return all_vip_data;
        }

        public HomeAdBean getClass_vip_list() {
            return class_vip_list;
        }

        public HomeAdBean getLifelong_all_vip_data() {
            return lifelong_all_vip_data;
        }

        public void setAll_vip_data(HomeAdBean all_vip_data) {
            this.all_vip_data = all_vip_data;
        }

        public void setClass_vip_list(HomeAdBean class_vip_list) {
            this.class_vip_list = class_vip_list;
        }

        public void setLifelong_all_vip_data(HomeAdBean lifelong_all_vip_data) {
            this.lifelong_all_vip_data = lifelong_all_vip_data;
        }
    }

    /**
     * Both fields are strings. Sorting entries by index without parsing would be lexical, for
     * example "10" before "2".
     */
    public static class TabListBean implements Serializable {
        private String index;
        private String name;

        public String getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
