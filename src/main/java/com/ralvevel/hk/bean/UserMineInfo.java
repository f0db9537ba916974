package com.ralvevel.hk.bean;

public class UserMineInfo {
    private String service_info;
    private String vip_info;

    public String getService_info() {
        return service_info;
    }

    public void setService_info(String service_info) {
        this.service_info = service_info;
    }

    public String getVip_info() {
        return vip_info;
    }

    public void setVip_info(String vip_info) {
        this.vip_info = vip_info;
    }
}
