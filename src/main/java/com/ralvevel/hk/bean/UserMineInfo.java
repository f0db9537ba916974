/*
 * Groups the user's page data into two nested parts, each exposing getters only: a service part
 * holding a phone String and a VIP part holding an int vip_type.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class UserMineInfo implements Serializable {
    private ServiceInfoBean service_info;
    private VipInfoBean vip_info;

    public ServiceInfoBean getService_info() {
        return service_info;
    }

    public void setService_info(ServiceInfoBean service_info) {
        this.service_info = service_info;
    }

    public VipInfoBean getVip_info() {
        return vip_info;
    }

    public void setVip_info(VipInfoBean vip_info) {
        this.vip_info = vip_info;
    }

    public static class ServiceInfoBean implements Serializable {
        /**
         * phone and vip_type have no setters, so they are filled only by reflection or
         * deserialization. When unset, phone is null and vip_type is 0.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }
    }

    public static class VipInfoBean implements Serializable {
        private int vip_type;

        public int getVip_type() {
            return vip_type;
        }
    }
}
