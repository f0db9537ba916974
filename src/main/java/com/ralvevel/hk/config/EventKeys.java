/*
 * Defines shared event-tracking constants: four int action codes, string keys naming video,
 * reading, personal-center, login-source and navigation events, and one static field for a pending
 * login source.
 */
package com.ralvevel.hk.config;

public class EventKeys {
    /**
     * Four distinct int action codes, 1 through 4, in the order play, download, collection, read.
     */
    public static final int TYPE_PLAY = 1;//播放
    public static final int TYPE_DOWNLOAD = 2;//下载
    public static final int TYPE_COLLECTION = 3;//收藏
    public static final int TYPE_READ = 4;//阅读

    public static final String VIDEO_PLAY_KEY="video_detail_play";//视频详情播放
    public static final String VIDEO_DOWNLOAD_KEY="video_detail_download";//视频详情下载
    public static final String VIDEO_COLLECTION_KEY="video_detail_collection";//视频详情收藏
    public static final String READ_BOOK_PLAY_KEY="read_book_play";//读书播放

    public static final String CENTER_TO_LOGIN_KEY="center_self_tologin";//个人中心去登录
    public static final String CENTER_AVATAR_KEY="center_self_avatar";//个人中心头像
    public static final String LOGIN_FORM_READ_FREE_KEY="login_form_read_book_play_free";//登录来源-读书免费播放
    public static final String LOGIN_FORM_HOME_SUSPENSION_KEY="login_form_home_suspension_study";//登录来源-首页悬浮学习
    public static final String LOGIN_FORM_VIP_PAY_KEY="login_form_vip_pay";//登录来源-会员支付
    public static final String LOGIN_FORM_HOME_BOTTOM_TIP_KEY="login_form_home_bottom_tip";//登录来源-首页底部提示
    /**
     * The only non-final member, so it is shared mutable static state that any code can overwrite;
     * readers get whatever value was last assigned.
     */
    public static  String pendingSource ="";//登录表单相关数据源

    public static final String READ_BOOK_TO_LOGIN_KEY="read_book_to_login";//读书页去登录
    public static final String HOME_FLOAT_READ_KEY="home_float_read";//首页悬浮窗读书
    public static final String VIP_TO_PAY_KEY="vip_to_pay";//会员去支付
    public static final String NEWCOMER_HOME_BTN_KEY="newcomer_home_btn";//新人首页按钮
}
