package com.ralvevel.hk.bean;

/**
 * 直播item用 这个基类，套餐一栏是个线性布局，里面内容展示不固定，里面可能是数据bean,也可能是固定的bean 所以列表这里的
 * 实体类是使用这个基类
 */

public class BaseLiveItemBean {
}
