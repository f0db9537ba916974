/*
 * Describes one custom tab: its label, icon addresses for the selected and unselected states, its
 * position, and whether the server controls its display.
 */
package com.ralvevel.hk.bean;

/**
 * 自定义tab实体
 */
public class NewTabViewBean {

    private String tabName;    //tab名称
    private String seleteUrl;    //tab选中的icon的地址
    private String unSeleteUrl;    //tab未选中的icon的地址
    /**
     * An unset position reads 0, and no range is checked.
     */
    private int position;    //tab的位置
    /**
     * The accessors drop the "is" prefix: isServerControll() and setServerControll(). The field
     * defaults to false.
     */
    private boolean isServerControll;    //是否由后台控制显示

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getSeleteUrl() {
        return seleteUrl;
    }

    public void setSeleteUrl(String seleteUrl) {
        this.seleteUrl = seleteUrl;
    }

    public String getUnSeleteUrl() {
        return unSeleteUrl;
    }

    public void setUnSeleteUrl(String unSeleteUrl) {
        this.unSeleteUrl = unSeleteUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isServerControll() {
        return isServerControll;
    }

    public void setServerControll(boolean serverControll) {
        isServerControll = serverControll;
    }
}
