/*
 * Builds a new fallback InitConfigBean on each call, whose config list sets oneLoginStatus to 1
 * and registerGift to 0.
 */
package com.ralvevel.hk.config;

import com.ralvevel.hk.bean.InitConfigBean;

public class InitConfigFactory {
    public static InitConfigBean createDefaultConfig(){
        InitConfigBean initConfigBean=new InitConfigBean();
       InitConfigBean.ConfigList configList=new InitConfigBean.ConfigList();
       configList.setOneLoginStatus(1);
        configList.setRegisterGift(0);
        initConfigBean.setConfigList(configList);
        return initConfigBean;
    }
}
