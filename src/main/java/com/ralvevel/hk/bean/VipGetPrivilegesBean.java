package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class VipGetPrivilegesBean implements Serializable {
    private List<LiseBean> list;

    public List<LiseBean> getList() {
        return list;
    }

    public void setList(List<LiseBean> list) {
        this.list = list;
    }

    /** The same fields as a VIP privilege of PayVipBean. */
    public static class LiseBean extends PayVipBean.AllVipPrivilege {
    }
}
