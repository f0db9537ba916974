/*
 * Holds the data for confirming a live order: the id and name, start time and cover URL, the price
 * strings, several int strategy and mode fields, and two nested types reused from LiveDetailBean,
 * Normal and Deposit. It extends no business bean and does not implement Serializable. Its
 * accessors are plain reads and writes with no checks.
 */
package com.ralvevel.hk.bean;

public class LiveConfirmOrderBean {

    private int status;
    private int id;
    /**
     * Shares the nested Normal and Deposit types of LiveDetailBean, so a change to those classes
     * also changes what this bean holds.
     */
    private LiveDetailBean.Normal normal;
    private int is_charge;
    /**
     * Both prices are Strings, so compare or subtract them only after parsing: new
     * BigDecimal("99.00") minus new BigDecimal("79.00") gives 20.00, while comparing the strings
     * "100" and "99" puts "100" first.
     */
    private String original_price;
    /**
     * isFinal, isDeposit, isGroup, is_charge, priceStrategy and def_pay_type are ints whose
     * meaning this bean does not define, and each defaults to 0 if never set.
     */
    private int isFinal;
    private int def_pay_type;
    private String name;
    private int isDeposit;
    private String price;
    private int priceStrategy;
    private int isGroup;
    private String live_time;
    private String surface_url;
    private LiveDetailBean.Deposit deposit;

    public LiveDetailBean.Deposit getDeposit() {
        return deposit;
    }

    public void setDeposit(LiveDetailBean.Deposit deposit) {
        this.deposit = deposit;
    }

    public int getDef_pay_type() {
        return def_pay_type;
    }

    public int getId() {
        return id;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public int getIsFinal() {
        return isFinal;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public int getIs_charge() {
        return is_charge;
    }

    public String getLive_time() {
        return live_time;
    }

    public String getName() {
        return name;
    }

    public LiveDetailBean.Normal getNormal() {
        return normal;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceStrategy() {
        return priceStrategy;
    }

    public int getStatus() {
        return status;
    }

    public String getSurface_url() {
        return surface_url;
    }

    public void setDef_pay_type(int def_pay_type) {
        this.def_pay_type = def_pay_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setIs_charge(int is_charge) {
        this.is_charge = is_charge;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormal(LiveDetailBean.Normal normal) {
        this.normal = normal;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceStrategy(int priceStrategy) {
        this.priceStrategy = priceStrategy;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurface_url(String surface_url) {
        this.surface_url = surface_url;
    }


}
