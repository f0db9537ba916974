/*
 * Builds every URL the app sends to its server from one host chosen at run time. setBaseUrl stores
 * the host in BASE_URL and SITE_BASE_URL, derives API_BASE_URL by appending the version path, and
 * picks the search-word URL. The other getters join one of those prefixes with a relative path
 * constant, so each result follows whichever host was set last. Most getters use API_BASE_URL, a
 * few site pages use BASE_URL or SITE_BASE_URL, and the analytics and search-word getters return
 * absolute URLs. setBaseUrl has to run before any getter that reads API_BASE_URL or SITE_BASE_URL,
 * because both fields stay null until then.
 */
package com.ralvevel.hk.net;

import android.util.Log;

/***
 * 接口地址管理(所有接口都在这里)
 */
public class ApiUrls {


    /**
     * Compile-time constant, so Java copies its value into every class that reads it, and a new
     * value reaches those classes only when they are recompiled as well. None of the URLs built in
     * this class contain it.
     */
    public static final String APP_VERSION = "2.42.2";          // App版本号
    /**
     * Appended only inside setBaseUrl, so a change here reaches API_BASE_URL at the next
     * setBaseUrl call. The BASE_URL and SITE_BASE_URL prefixes and the search-word URL carry no
     * version segment.
     */
    public static final String API_VERSION_PATH = "/v5";        // 接口版本路径
    /**
     * Not final: it starts as the default host, and setBaseUrl overwrites it. Getters that read it
     * directly, such as getPrivacyAgreementUrl, give a usable URL even before setBaseUrl runs,
     * unlike those that read API_BASE_URL or SITE_BASE_URL.
     */
    public static String BASE_URL = "https://api.lessons.example";
    /**
     * Null until setBaseUrl runs. Java string concatenation turns null into the text "null", so
     * calling getHomeIndexUrl first returns "null/home/index" instead of throwing.
     */
    public static String API_BASE_URL; // 主域名路径,调用setBaseUrl后才有值
    /**
     * Holds the same string as BASE_URL once setBaseUrl runs, but it has no initial value. Before
     * that call getVersionUrl yields "null/site/version", while getAgreementUrl, which reads
     * BASE_URL, already returns the default host plus "/site/agreement".
     */
    public static String SITE_BASE_URL; // 网站域名路径,调用setBaseUrl后才有值
    /**
     * Absolute URL on its own host. getAnalyticsUrl returns it unchanged, and setBaseUrl does not
     * touch this final field, so switching hosts leaves analytics where it is.
     */
    public static final String ANALYTICS_URL="https://analytics.lessons.example/sa.gif";  //Analytics数据接口

    /**
     * This is an absolute URL on a separate search host, returned as is by
     * getSearchRecommendWordUrl while the host is the code's own; no version path is added.
     */
    public static final String SEARCH_RECOMMEND_WORD_URL = "https://search.lessons.example/search/recommend-word"; // 搜索推荐
    /**
     * Snapshot of BASE_URL taken once during class initialisation, which runs static initialisers
     * in textual order. Later writes to BASE_URL leave this snapshot unchanged, so setBaseUrl can
     * still recognise the default host after BASE_URL has been replaced. The declaration must stay
     * below BASE_URL, because reading a non-constant field by its simple name before its
     * declaration is an illegal forward reference.
     */
    private static final String DEFAULT_HOST = BASE_URL;
    /**
     * Private, so only setBaseUrl changes it and only getSearchRecommendWordUrl reads it. Until
     * the first setBaseUrl call it holds the absolute search-host URL.
     */
    private static String searchRecommendWordUrl = SEARCH_RECOMMEND_WORD_URL;

    public static void setBaseUrl(String baseUrl){
        // The host setting (EnvironmentConfigActivity) naming another host than the code's own
        // points the search words at that host too.
        searchRecommendWordUrl = DEFAULT_HOST.equals(baseUrl) ? SEARCH_RECOMMEND_WORD_URL : baseUrl + "/search/recommend-word";
        ApiUrls.API_BASE_URL = baseUrl+API_VERSION_PATH;
        // BASE_URL and SITE_BASE_URL receive the raw host without the version path. The agreement,
        // version, antispam and other site URLs built from them therefore sit outside /v5.
        ApiUrls.BASE_URL = baseUrl;
        ApiUrls.SITE_BASE_URL = baseUrl;
    }


    public static  String getHomeNewCourse(){
        // The prefix and the path are logged separately. A call made before setBaseUrl shows the
        // prefix as null in the log.
        Log.i("API", "getHomeNewCoursee: baseUrl: "+API_BASE_URL+" HOME_NEW_COURSE: "+HOME_NEW_COURSE);
        return API_BASE_URL + HOME_NEW_COURSE;
    }
    // 获取首页新品课程
    public static final String HOME_NEW_COURSE = "/home/new-course";

    /**
     * Like the other API getters, it reads API_BASE_URL when called, not when the class loads. A
     * URL fetched after a later setBaseUrl follows the new host, but a string kept from an earlier
     * call does not change.
     */
    public static String getBookCollectorSwitcherUrl() {
        return API_BASE_URL + BOOK_COLLECTOR_SWITCHER;
    }
    // 收藏或取消收藏书籍
    public static final String BOOK_COLLECTOR_SWITCHER = "/book/collector-switcher";

    /**
     * The path constant is declared below this getter. That is legal because it is a compile-time
     * constant used inside a method body, so its value is already fixed whenever the method runs.
     */
    public static String getAchievementCompletedUrl() {
        return API_BASE_URL + ACHIEVEMENT_GET_COMPLETED_ACHIEVE;
    }
    // 获取成就完成状态
    public static final String ACHIEVEMENT_GET_COMPLETED_ACHIEVE = "/achievement/get-completed-achieve";


    public static String getLiveQiniuUploadKeyUrl() {
        return API_BASE_URL + LIVE_GET_QINIU_UPLOAD_KEY;
    }
    // 获取七牛上传KEY
    public static final String LIVE_GET_QINIU_UPLOAD_KEY = "/live/get-qiniu-upload-key";
    // 获取直播上传KEY
    public static final String LIVE_GET_UPLOAD_KEY = "/live/get-upload-key";

    /**
     * The /pgc/ getters (buy, collect, detail, list, order-query, play, pay and my-order) all
     * share the /v5 prefix, so one setBaseUrl call moves them together.
     */
    public static String getPgcBuyUrl() {
        return API_BASE_URL + PGC_BUY;
    }
    // 购买PGC服务
    public static final String PGC_BUY = "/pgc/buy";

    /**
     * Child comments come from /short-video-comment/child-list. The top-level list is built near
     * the end of the class by getShortVideoCommentListUrl from SHORT_VIDEO_COMMENT_LIST.
     */
    public static String getShortVideoCommentChildListUrl() {
        return API_BASE_URL + SHORT_VIDEO_COMMENT_CHILD_LIST;
    }
    // 获取短视频的子评论
    public static final String SHORT_VIDEO_COMMENT_CHILD_LIST = "/short-video-comment/child-list";

    /**
     * Marked static final. The final stops a subclass from hiding this method but has no effect on
     * the result, which still follows setBaseUrl.
     */
    public static final String getUpYunUploadTokenUrl() {
        return API_BASE_URL + UP_YUN_GENERATE_UPLOAD_TOKEN;
    }
    // UpYun生成上传token
    public static final String UP_YUN_GENERATE_UPLOAD_TOKEN = "/up-yun/generate-upload-token";

    /**
     * One of three /book-comment/ URLs, together with getBookCommentDeleteUrl and
     * getBookCommentFetchUrl. All three change together when the host changes.
     */
    public static String getBookCommentCreateUrl() {
        return API_BASE_URL + BOOK_COMMENT_CREATE;
    }
    // 书籍评论
    public static final String BOOK_COMMENT_CREATE = "/book-comment/create";

    /**
     * /video/get-diploma is a different endpoint from getUserDiplomaUrl (/user/get-diploma) and
     * getUserDiplomaListUrl (/user/diploma-list). Each getter points to its own path.
     */
    public static String getVideoDiplomaUrl() {
        return API_BASE_URL + VIDEO_GET_DIPLOMA;
    }
    // 视频的结业证书
    public static final String VIDEO_GET_DIPLOMA = "/video/get-diploma";

    public static String getLiveCommentListUrl() {
        return API_BASE_URL + LIVE_COMMENT_LIST;
    }
    // 直播评论列表
    public static final String LIVE_COMMENT_LIST = "/live/live-comment-list";

    public static String getPgcCollectUrl() {
        return API_BASE_URL + PGC_COLLECT;
    }
    // PGC收藏
    public static final String PGC_COLLECT = "/pgc/collect";

    /**
     * Posts under /short-video-comment/reply. The video-course reply getter, getCommentReplyUrl,
     * uses /video/comment-reply instead.
     */
    public static String getShortVideoCommentReplyUrl() {
        return API_BASE_URL + SHORT_VIDEO_COMMENT_REPLY;
    }
    // 回复短视频评论
    public static final String SHORT_VIDEO_COMMENT_REPLY = "/short-video-comment/reply";

    /**
     * SETTING_UPDATE_AVATOR is private, so this getter is the only way code outside the class can
     * reach that path.
     */
    public static String getUpdateAvatorUrl() {
        return API_BASE_URL + SETTING_UPDATE_AVATOR;
    }
    // 修改用户头像
    private static final String SETTING_UPDATE_AVATOR = "/setting/update-avator";

    public static String getBookCommentDeleteUrl() {
        return API_BASE_URL + BOOK_COMMENT_DELETE;
    }
    // 删除评论
    public static final String BOOK_COMMENT_DELETE = "/book-comment/delete";

    public static String getUserDiplomaUrl() {
        return API_BASE_URL + USER_GET_DIPLOMA;
    }
    // 获取结业证书
    public static final String USER_GET_DIPLOMA = "/user/get-diploma";

    /**
     * Praise for live comments uses /live/comment-praise. Adding and deleting live comments use
     * the separate /live/comment-add and /live/comment-delete getters further down.
     */
    public static String getLiveCommentPraiseUrl() {
        return API_BASE_URL + LIVE_COMMENT_PRAISE;
    }
    // 点赞直播评论
    public static final String LIVE_COMMENT_PRAISE = "/live/comment-praise";

    public static String getPgcDetailUrl() {
        return API_BASE_URL + PGC_DETAIL;
    }
    // 获取PGC详情
    public static final String PGC_DETAIL = "/pgc/detail";

    public static String getShortVideoTagsUrl() {
        return API_BASE_URL + SHORT_VIDEO_GET_TAGS;
    }
    // 获取短视频标签
    public static final String SHORT_VIDEO_GET_TAGS = "/short-video/get-tags";

    /**
     * Adds a tag under /interest/. The /home/add-interest path returned by getAddInterestUrl is a
     * different endpoint.
     */
    public static String getAddInterestTagUrl() {
        return API_BASE_URL + INTEREST_ADD_INTEREST_TAG;
    }
    // 添加兴趣标签
    public static final String INTEREST_ADD_INTEREST_TAG = "/interest/add-interest-tag";

    public static String getBookCommentFetchUrl() {
        return API_BASE_URL + BOOK_COMMENT_FETCH;
    }
    // 获取评论列表
    public static final String BOOK_COMMENT_FETCH = "/book-comment/fetch";

    public static String getVideoDirInfoUrl() {
        return API_BASE_URL + VIDEO_GET_DIR_INFO;
    }
    // 获取视频课程的详情
    public static final String VIDEO_GET_DIR_INFO = "/video/get-dir-info";

    public static String getLiveConfirmOrderUrl() {
        return API_BASE_URL + LIVE_CONFIRM_ORDER;
    }
    // 直播确认订单
    public static final String LIVE_CONFIRM_ORDER = "/live/confirm-order";

    public static String getPgcListUrl() {
        return API_BASE_URL + PGC_LIST;
    }
    // 获取PGC列表
    public static final String PGC_LIST = "/pgc/list";

    public static String getShortVideoStatusUrl() {
        return API_BASE_URL + SHORT_VIDEO_SHORT_VIDEO_STATUS;
    }
    // 获取短视频的状态
    public static final String SHORT_VIDEO_SHORT_VIDEO_STATUS = "/short-video/short-video-status";

    /**
     * The private constant below can be reached from outside only through this getter, so renaming
     * the path means editing only this class.
     */
    public static String getUpdateUsernameUrl() {
        return API_BASE_URL + SETTING_UPDATE_USERNAME;
    }
    // 修改用户名
    private static final String SETTING_UPDATE_USERNAME = "/setting/update-username";

    public static String getBookDetailUrl() {
        return API_BASE_URL + BOOK_DETAIL;
    }
    // 获取书籍的详情头部
    public static final String BOOK_DETAIL = "/book/detail";

    /**
     * /live/get-live-data and /live/detail, returned by the next getter, are separate paths even
     * though both concern a single live session.
     */
    public static String getLiveDataUrl() {
        return API_BASE_URL + LIVE_GET_LIVE_DATA;
    }
    // 获取直播历程数据
    public static final String LIVE_GET_LIVE_DATA = "/live/get-live-data";

    public static String getLiveDetailUrl() {
        return API_BASE_URL + LIVE_DETAIL;
    }
    // 获取直播详情
    public static final String LIVE_DETAIL = "/live/detail";

    public static String getPgcOrderQueryUrl() {
        return API_BASE_URL + PGC_ORDER_QUERY;
    }
    // PGC订单查询
    public static final String PGC_ORDER_QUERY = "/pgc/order-query";

    public static String getShortVideoIndexUrl() {
        return API_BASE_URL + SHORT_VIDEO_INDEX;
    }
    // 获取短视频首页数据
    public static final String SHORT_VIDEO_INDEX = "/short-video/index";

    public static String getQiniuYunSignUrl() {
        return BASE_URL + SITE_QINIU_YUN_SIGN;
    }
    // 获取七牛云上传链接
    private static final String SITE_QINIU_YUN_SIGN = "/site/qiniu-yun-sign";
    // 获取又拍云签名
    private static final String SITE_UPYUN_SIGN = "/site/upyun-sign";

    public static String getBookBannerUrl() {
        return API_BASE_URL + BOOK_GET_BANNER;
    }
    // 获取书籍的banner
    public static final String BOOK_GET_BANNER = "/book/get-banner";

    public static String getUserMyInfoUrl() {
        return API_BASE_URL + USER_GET_MY_INFO;
    }
    // 获取个人信息
    public static final String USER_GET_MY_INFO = "/user/get-my-info";

    /**
     * One path, /live/enroll-or-un-enroll, serves both directions. Which one happens is left to
     * the request, not to the URL.
     */
    public static String getLiveEnrollUrl() {
        return API_BASE_URL + LIVE_ENROLL_OR_UN_ENROLL;
    }
    // 直播报名或者取消
    public static final String LIVE_ENROLL_OR_UN_ENROLL = "/live/enroll-or-un-enroll";

    public static String getPgcPlayUrl() {
        return API_BASE_URL + PGC_PLAY;
    }
    // 获取PGC播放链接
    public static final String PGC_PLAY = "/pgc/play";

    /**
     * The like action uses /short-video/like, while the list of likes comes from
     * getShortVideoLikesUrl with /short-video/likes. The two paths differ only by the final s.
     */
    public static String getShortVideoLikeUrl() {
        return API_BASE_URL + SHORT_VIDEO_LIKE;
    }
    // 短视频点赞
    public static final String SHORT_VIDEO_LIKE = "/short-video/like";

    public static String getCheckBindedPhoneUrl() {
        return API_BASE_URL + USER_CHECK_BINDED_PHONE;
    }
    // 检测手机号码 有否有绑定
    public static final String USER_CHECK_BINDED_PHONE = "/user/check-binded-phone";

    public static String getBookListUrl() {
        return API_BASE_URL + BOOK_LIST;
    }
    // 获取书籍列表
    public static final String BOOK_LIST = "/book/list";

    /**
     * Backed by a private constant, like getPopPicAdUrl below, so each /pop/ path is reachable
     * only through its getter.
     */
    public static String getPopUrl() {
        return API_BASE_URL + POP_GET_POP;
    }
    // 获取弹窗数据
    private static final String POP_GET_POP = "/pop/get-pop";

    public static String getLiveTeacherInfoUrl() {
        return API_BASE_URL + LIVE_GET_LIVE_TEACHER_INFO;
    }
    // 获取直播老师信息
    public static final String LIVE_GET_LIVE_TEACHER_INFO = "/live/get-live-teacher-info";

    public static String getPgcWxPayUrl() {
        return API_BASE_URL + PGC_WX_PAY;
    }
    // PGC微信支付
    public static final String PGC_WX_PAY = "/pgc/wx-pay";

    /**
     * getShortVideoPlayVideoUpUrl further down uses the same path with "-up" appended. Check the
     * suffix when picking between the two.
     */
    public static String getShortVideoPlayVideoUrl() {
        return API_BASE_URL + SHORT_VIDEO_PLAY_VIDEO;
    }
    // 获取短视频链接
    public static final String SHORT_VIDEO_PLAY_VIDEO = "/short-video/play-video";

    public static String getUserCommentUrl() {
        return API_BASE_URL + USER_GET_USER_COMMENT;
    }
    // 获取用户评论
    public static final String USER_GET_USER_COMMENT = "/user/get-user-comment";

    public static String getBookByTagUrl() {
        return API_BASE_URL + BOOK_BOOK_LIST_BY_TAG;
    }
    //获取Booklist By tags
    public static final String BOOK_BOOK_LIST_BY_TAG = "/book/book-list-by-tag";

    public static String getPopPicAdUrl() {
        return API_BASE_URL + POP_GET_POP_PIC_AD;
    }
    // 获取全屏广告
    private static final String POP_GET_POP_PIC_AD = "/pop/get-pop-pic-ad";

    public static String getLiveListUrl() {
        return API_BASE_URL + LIVE_LIST;
    }
    // 直播列表
    public static final String LIVE_LIST = "/live/list";

    /**
     * USER_PHONE_MESSAGE_LOGIN and USER_PHONE_MESSAGE_LOGIN_2 hold the same path. This getter and
     * getPhoneMessageLoginAltUrl both read the first constant, so they return equal strings.
     */
    public static String getPhoneMessageLoginUrl() {
        return API_BASE_URL + USER_PHONE_MESSAGE_LOGIN;
    }
    // 手机号码登录 获取code
    public static final String USER_PHONE_MESSAGE_LOGIN = "/user/phone-message-login";

    public static String getShortVideoTagIndexUrl() {
        return API_BASE_URL + SHORT_VIDEO_TAG_INDEX;
    }
    // 根据标签进行分类
    public static final String SHORT_VIDEO_TAG_INDEX = "/short-video/tag-index";

    public static String getUserPhoneUrl() {
        return API_BASE_URL + USER_GET_PHONE;
    }
    // 获取绑定的手机号
    public static final String USER_GET_PHONE = "/user/get-phone";

    public static String getMarkBookReplyAsReadUrl() {
        return API_BASE_URL + NOTICE_MARK_BOOK_REPLY_AS_READ;
    }
    // 标记书籍评论为已读
    public static final String NOTICE_MARK_BOOK_REPLY_AS_READ = "/notice/mark-book-reply-as-read";

    public static String getVideoRouteDirUrl() {
        return API_BASE_URL + VIDEO_GET_ROUTE_DIR;
    }
    // 获取好课路线的目录
    public static final String VIDEO_GET_ROUTE_DIR = "/video/get-route-dir";

    public static String getLiveListOfTeacherUrl() {
        return API_BASE_URL + LIVE_LIST_OF_TEACHER;
    }
    // 获取老师的直播课程数据
    public static final String LIVE_LIST_OF_TEACHER = "/live/list-of-teacher";

    /**
     * Reads USER_PHONE_MESSAGE_LOGIN, not USER_PHONE_MESSAGE_LOGIN_2. Editing only the _2 constant
     * changes neither this URL nor the one from getPhoneMessageLoginUrl.
     */
    public static String getPhoneMessageLoginAltUrl() {
        return API_BASE_URL + USER_PHONE_MESSAGE_LOGIN;
    }
    // 手机号码登录 获取code
    public static final String USER_PHONE_MESSAGE_LOGIN_2 = "/user/phone-message-login";

    public static String getActivitySignUrl() {
        return API_BASE_URL + ACTIVITY_SIGN;
    }
    // 点击签到
    public static final String ACTIVITY_SIGN = "/activity/sign";

    /**
     * The profile page uses /user/home. getUserHomeHeaderUrl uses /user/home-header, and the
     * teacher page uses /teacher/home.
     */
    public static String getUserHomeUrl() {
        return API_BASE_URL + USER_HOME;
    }
    // 获取个人主页用户信息
    private static final String USER_HOME = "/user/home";

    public static String getBookRecordPlayTimeUrl() {
        return API_BASE_URL + BOOK_RECORD_PLAY_TIME;
    }
    // 记录书籍的阅读时间
    public static final String BOOK_RECORD_PLAY_TIME = "/book/record-play-time";

    public static String getVideoSeriesDirUrl() {
        return API_BASE_URL + VIDEO_GET_SERIES_DIR;
    }
    // 获取视听学习套装的详情
    public static final String VIDEO_GET_SERIES_DIR = "/video/get-series-dir";

    public static String getLiveMessageRemindUrl() {
        return API_BASE_URL + LIVE_MESSAGE_REMIND;
    }
    // 获取直播预约的短信提醒
    public static final String LIVE_MESSAGE_REMIND = "/live/live-message-remind";

    /**
     * One-step phone login uses /user/phone-one-login. The code-based login uses
     * /user/phone-message-login.
     */
    public static String getPhoneOneLoginUrl() {
        return API_BASE_URL + USER_PHONE_ONE_LOGIN;
    }
    // 手机号码一键登录
    public static final String USER_PHONE_ONE_LOGIN = "/user/phone-one-login";

    /**
     * Reads SITE_BASE_URL, which has no initial value. Called before setBaseUrl it returns
     * "null/site/antispam", whereas getAgreementUrl already has a host at that point.
     */
    public static String getSiteAntispamUrl() {
        return SITE_BASE_URL + SITE_ANTISPAM;
    }
    // 反垃圾接口
    public static final String SITE_ANTISPAM = "/site/antispam";

    public static final String getUserHomeHeaderUrl() {
        return API_BASE_URL + USER_HOME_HEADER;
    }
    // 获取个人用户头部信息
    public static final String USER_HOME_HEADER = "/user/home-header";

    public static String getBookReplyListUrl() {
        return API_BASE_URL + NOTICE_BOOK_REPLY_LIST;
    }
    // 获取书籍回复
    public static final String NOTICE_BOOK_REPLY_LIST = "/notice/book-reply-list";

    public static String getVideoTagListUrl() {
        return API_BASE_URL + VIDEO_GET_TAG_LIST;
    }
    // 获取课程路线配备的标签
    public static final String VIDEO_GET_TAG_LIST = "/video/get-tag-list";

    public static String getLiveOrderListUrl() {
        return API_BASE_URL + LIVE_ORDER_LIST;
    }
    // 获取直播订单列表
    public static final String LIVE_ORDER_LIST = "/live/order-list";

    /**
     * Writes the play position under /video/. Study-time statistics go to /stats/video-play-time
     * through getVideoPlayTimeUrl.
     */
    public static String getSetPlayVideoTimeUrl() {
        return API_BASE_URL + VIDEO_SET_PLAY_VIDEO_TIME;
    }
    // 设置播放时间
    public static final String VIDEO_SET_PLAY_VIDEO_TIME = "/video/set-play-video-time";

    public static String getVideoSoftwareHeaderInfoUrl() {
        return API_BASE_URL + VIDEO_SOFTWARE_HEADER_INFO;
    }
    // 获取软件详情
    public static final String VIDEO_SOFTWARE_HEADER_INFO = "/video/software-header-info";

    public static String getShortVideoLikesUrl() {
        return API_BASE_URL + SHORT_VIDEO_LIKES;
    }
    // 获取短视频点赞列表
    public static final String SHORT_VIDEO_LIKES = "/short-video/likes";

    public static String getBookStudiedListUrl() {
        return API_BASE_URL + BOOK_STUDIED_LIST;
    }
    // 获取书籍已读列表
    public static final String BOOK_STUDIED_LIST = "/book/studied-list";

    public static String getUserInfoUrl() {
        return API_BASE_URL + USER_GET_USER_INFO;
    }
    // 获取用户信息
    public static final String USER_GET_USER_INFO = "/user/get-user-info";

    public static String getLivePlayBackUrl() {
        return API_BASE_URL + LIVE_PLAY_BACK;
    }
    // 获取直播回看的课程
    public static final String LIVE_PLAY_BACK = "/live/play-back";

    /**
     * Reads LIVE_GET_LIVE_URL, the same constant that getLiveUrlAlt reads. LIVE_GET_LIVE_URL_2
     * holds an equal string, so editing only that constant changes neither getter.
     */
    public static String getLiveUrl() {
        return API_BASE_URL + LIVE_GET_LIVE_URL;
    }
    // 获取直播流的地址
    public static final String LIVE_GET_LIVE_URL_2= "/live/get-live-url";


    /**
     * Built on BASE_URL without /v5, like the other /site/ pages here except the version and
     * antispam URLs, which use SITE_BASE_URL.
     */
    public static String getDownloadProblemUrl() {
        return BASE_URL + SITE_DOWNLOAD_PROBLEM;
    }
    // 下载失败的问题
    private static final String SITE_DOWNLOAD_PROBLEM = "/site/download-problem";

    public static String getUserMyStudyUrl() {
        return API_BASE_URL + USER_MY_STUDY;
    }
    // 查询已经学习的课程
    public static final String USER_MY_STUDY = "/user/my-study";

    /**
     * Differs from getShortVideoPlayVideoUrl only by the "-up" suffix of the path.
     */
    public static String getShortVideoPlayVideoUpUrl() {
        return API_BASE_URL + SHORT_VIDEO_PLAY_VIDEO_UP;
    }
    public static final String SHORT_VIDEO_PLAY_VIDEO_UP= "/short-video/play-video-up";

    public static String getGiftUrl() {
        return API_BASE_URL + GIFT_GET;
    }
    // 获取有礼
    private static final String GIFT_GET = "/gift/get";

    public static final String getLiveReportUrl() {
        return API_BASE_URL + LIVE_REPORT_REPORT;
    }
    // 直播反馈
    public static final String LIVE_REPORT_REPORT = "/live-report/report";

    /**
     * Uses BASE_URL, so the privacy page resolves to the default host even before setBaseUrl, and
     * to the new host after it.
     */
    public static String getPrivacyAgreementUrl() {
        return BASE_URL + SITE_PRIVACY_AGREEMENT;
    }
    // 获取隐私协议
    public static final String SITE_PRIVACY_AGREEMENT = "/site/privacy-agreement";

    /**
     * Counts clicks under /advertising/static-ad-clicks. The ads themselves come from
     * /advertising/init-ads through getInitAdsUrl.
     */
    public static String getAdStaticClicksUrl() {
        return API_BASE_URL + ADVERTISING_STATIC_AD_CLICKS;
    }
    // 开屏广告的点击量
    public static final String ADVERTISING_STATIC_AD_CLICKS = "/advertising/static-ad-clicks";

    public static String getUserTaskUrl() {
        return API_BASE_URL + USER_TASK;
    }
    // 获取用户任务
    private static final String USER_TASK = "/user/user-task";

    /**
     * Appends a string literal rather than ACTIVITY_BUY_GOODS. The two are equal now, but editing
     * the constant alone does not change this URL.
     */
    public static String getActivityBuyGoodsUrl() {
        return API_BASE_URL + "/activity/buy-goods";
    }
    // 活动商品购买
    public static final String ACTIVITY_BUY_GOODS = "/activity/buy-goods";

    /**
     * Another BASE_URL getter whose path is private. The result has no /v5 segment and works
     * before setBaseUrl.
     */
    public static String getAlilogTokenUrl() {
        return BASE_URL + SITE_GET_ALILOG_TOKEN;
    }
    // 获取阿里日志访问token
    private static final String SITE_GET_ALILOG_TOKEN = "/site/get-alilog-token";

    /**
     * Like getActivityBuyGoodsUrl, it appends a literal equal to LIVE_SEARCH, so the constant and
     * this URL change independently.
     */
    public static final String getLiveSearchUrl() {
        return API_BASE_URL + "/live/search";
    }
    // 搜索直播数据
    public static final String LIVE_SEARCH = "/live/search";

    /**
     * Token generation under /up-yun/ uses the versioned API prefix. getQiniuYunSignUrl, by
     * contrast, signs under /site/ on BASE_URL.
     */
    public static final String getQiniuUploadTokenUrl() {
        return API_BASE_URL + UP_YUN_GENERATE_QINIU_UPLOAD_TOKEN;
    }
    // 生成七牛的上传token
    public static final String UP_YUN_GENERATE_QINIU_UPLOAD_TOKEN = "/up-yun/generate-qiniu-upload-token";

    public static String getBookStatsDailyUrl() {
        return API_BASE_URL + BOOK_STATS_DAILY_BOOK;
    }
    // 每日读书统计
    public static final String BOOK_STATS_DAILY_BOOK = "/book/stats-daily-book";

    public static String getSendMessageUrl() {
        return API_BASE_URL + USER_SEND_MESSAGE;
    }
    // 发消息
    public static final String USER_SEND_MESSAGE = "/user/send-message";

    public static String getGiftCanShowUrl() {
        return API_BASE_URL + GIFT_CAN_SHOW;
    }
    // 礼物是否可以展示
    private static final String GIFT_CAN_SHOW = "/gift/can-show";

    public static String getHomeBottomMiddleIconUrl() {
        return API_BASE_URL + INIT_HOME_BOTTOM_MIDDLE_ICON;
    }
    // 获取悬浮在中间的bar
    public static final String INIT_HOME_BOTTOM_MIDDLE_ICON = "/init/home-bottom-middle-icon";

    public static String getLiveSignTestUrl() {
        return API_BASE_URL + LIVE_SIGN_TEST;
    }
    // 直播签名测试
    public static final String LIVE_SIGN_TEST = "/live/sign-test";

    public static String getNoticeReadLikeUrl() {
        return API_BASE_URL + NOTICE_READ_LIKE;
    }
    // 设置点赞消息已读
    private static final String NOTICE_READ_LIKE = "/notice/read-like";

    public static String getStatsLiveMessageUrl() {
        return API_BASE_URL + STATS_LIVE_MESSAGE;
    }
    // 直播的消息发送次数
    public static final String STATS_LIVE_MESSAGE = "/stats/live-message";

    /**
     * Reads SITE_BASE_URL rather than BASE_URL. Called before setBaseUrl it returns
     * "null/site/version" instead of the default host.
     */
    public static String getVersionUrl() {
        return SITE_BASE_URL + SITE_VERSION;
    }
    // 获取版本号
    public static final String SITE_VERSION = "/site/version";

    public static String getCareerClassListUrl() {
        return API_BASE_URL + CAREER_CLASS_LIST;
    }
    // 获取职业类型
    public static final String CAREER_CLASS_LIST = "/career/class-list";

    /**
     * Returns the same string as getHomeInterestAltUrl, since HOME_INTEREST and HOME_INTEREST_2
     * both hold "/home/interest".
     */
    public static final String getHomeInterestUrl() {
        return API_BASE_URL + HOME_INTEREST;
    }
    // 获取精选推荐
    public static final String HOME_INTEREST = "/home/interest";

    /**
     * Returns exactly what getLiveUrl returns. Both read LIVE_GET_LIVE_URL.
     */
    public static String getLiveUrlAlt() {
        return API_BASE_URL + LIVE_GET_LIVE_URL;
    }
    // 获取直播地址
    public static final String LIVE_GET_LIVE_URL = "/live/get-live-url";

    public static final String getReadProtocolUrl() {
        return API_BASE_URL + USER_READ_PROTOCOL;
    }
    // 最新协议是否已读
    public static final String USER_READ_PROTOCOL = "/user/read-protocol";

    public static final String getStudyMottoUrl() {
        return API_BASE_URL + STUDY_MOTTO;
    }
    //获取励志语
    public static final String STUDY_MOTTO = "/study/motto";

    public static String getVideoCommentUrl() {
        return API_BASE_URL + VIDEO_GET_VIDEO_COMMENT;
    }
    // 视频的评论
    public static final String VIDEO_GET_VIDEO_COMMENT = "/video/get-video-comment";

    public static String getCareerDetailUrl() {
        return API_BASE_URL + CAREER_DETAIL;
    }
    // 获取职业信息
    public static final String CAREER_DETAIL = "/career/detail";

    public static final String getClassRecommendVideoUrl() {
        return API_BASE_URL + HOME_CLASS_RECOMMEND_VIDEO;
    }
    // 获取推荐课程首页推荐课程
    public static final String HOME_CLASS_RECOMMEND_VIDEO = "/home/class-recommend-video";

    public static final String getDeleteNoteUrl() {
        return API_BASE_URL + NOTE_DELETE_NOTE;
    }
    // 删除笔记
    public static final String NOTE_DELETE_NOTE = "/note/delete-note";

    public static final String getReadProtocolPopupUrl() {
        return API_BASE_URL + USER_READ_PROTOCOL_POPUP;
    }
    // 已经阅读的协议弹窗
    public static final String USER_READ_PROTOCOL_POPUP = "/user/read-protocol-popup";

    /**
     * Returns the same string as getVideoSoftwareAltUrl, because VIDEO_SOFTWARE and
     * VIDEO_SOFTWARE_2 are equal paths.
     */
    public static String getVideoSoftwareUrl() {
        return API_BASE_URL + VIDEO_SOFTWARE;
    }
    // 获取软件教学界面数据
    public static final String VIDEO_SOFTWARE = "/video/software";

    public static final String getVideoCommentHeaderUrl() {
        return API_BASE_URL + VIDEO_GET_VIDEO_COMMENT_HEADER;
    }
    // 获取视频评论头部信息
    public static final String VIDEO_GET_VIDEO_COMMENT_HEADER = "/video/get-video-comment-header";

    /**
     * getCareerPathHeadUrl at the end of the class reads the same CAREER_HEADER_DATA constant, so
     * the two getters always agree.
     */
    public static final String getCareerHeaderDataUrl() {
        return API_BASE_URL + CAREER_HEADER_DATA;
    }
    // 获取职业信息数据
    public static final String CAREER_HEADER_DATA = "/career/header-data";

    public static String getVideoClassIndexUrl() {
        return API_BASE_URL + VIDEO_CLASS_INDEX;
    }
    // 获取课表首页
    public static final String VIDEO_CLASS_INDEX = "/video/class-index";

    /**
     * Upload credentials for note screenshots come from /note/generate-upload-screenshot-token.
     * This path is separate from the other upload-key getters.
     */
    public static final String getScreenshotTokenUrl() {
        return API_BASE_URL + NOTE_GENERATE_UPLOAD_SCREENSHOT_TOKEN;
    }
    // 课程笔记生成上传的token
    public static final String NOTE_GENERATE_UPLOAD_SCREENSHOT_TOKEN = "/note/generate-upload-screenshot-token";

    public static String getRecentlyStudiedStatsUrl() {
        return API_BASE_URL + USER_RECENTLY_STUDIED_STATS;
    }
    // 用户最近学习统计
    public static final String USER_RECENTLY_STUDIED_STATS = "/user/recently-studied-stats";

    public static String getSubmitCommentUrl() {
        return API_BASE_URL + VIDEO_SUBMIT_COMMENT;
    }
    // 发布评论
    public static final String VIDEO_SUBMIT_COMMENT = "/video/submit-comment";

    public static String getVideoDetailUrl() {
        return API_BASE_URL + VIDEO_VIDEO_DETAIL;
    }
    // 视听详情
    public static final String VIDEO_VIDEO_DETAIL = "/video/video-detail";

    public static String getCareerListUrl() {
        return API_BASE_URL + CAREER_LIST;
    }
    // 获取职业列表课程
    public static final String CAREER_LIST = "/career/list";

    /**
     * Same path as getHomeInterestUrl, "/home/interest", taken from a separate constant with an
     * equal value.
     */
    public static String getHomeInterestAltUrl() {
        return API_BASE_URL + HOME_INTEREST_2;
    }
    // 获取精选推荐 2
    public static final String HOME_INTEREST_2 = "/home/interest";

    public static final String getMarkReadUrl() {
        return API_BASE_URL + NOTICE_MARK_READ;
    }
    // 设置评论已读
    public static final String NOTICE_MARK_READ = "/notice/mark-read";

    /**
     * /search/video differs from getSearchVideoAltUrl's /search/search-video. The two getters
     * return different endpoints.
     */
    public static String getSearchVideoUrl() {
        return API_BASE_URL + SEARCH_VIDEO;
    }
    // 搜索视频
    public static final String SEARCH_VIDEO = "/search/video";
    // 搜索课程
    public static final String SEARCH_COURSE = "/search/course";
    // 搜索PGC
    public static final String SEARCH_PGC = "/search/pgc";

    public static String getLiveStudyListUrl() {
        return API_BASE_URL + LIVE_STUDY_LIST;
    }
    // 直播已经学习的课程
    public static final String LIVE_STUDY_LIST = "/live/study-list";

    public static String getVideoDownloadUrl() {
        return API_BASE_URL + VIDEO_DOWNLOAD;
    }
    // 视频下载
    public static final String VIDEO_DOWNLOAD = "/video/download";

    public static String getCareerVideoDetailUrl() {
        return API_BASE_URL + CAREER_VIDEO_DETAIL;
    }
    // 获取职业视频的详情
    public static final String CAREER_VIDEO_DETAIL = "/career-video/detail";

    public static String getHomeIndexUrl() {
        return API_BASE_URL + HOME_INDEX;
    }
    // 首页数据
    public static final String HOME_INDEX = "/home/index";

    public static final String getMyNoteInVideoUrl() {
        return API_BASE_URL + NOTE_MY_NOTE_IN_VIDEO;
    }
    // 获取我的课程笔记
    public static final String NOTE_MY_NOTE_IN_VIDEO = "/note/my-note-in-video";

    public static String getRecommendVideoUrl() {
        return API_BASE_URL + VIDEO_GET_RECOMMEND_VIDEO;
    }
    // 获取推荐的课程
    public static final String VIDEO_GET_RECOMMEND_VIDEO = "/video/get-recommend-video";

    public static String getSuggestUrl() {
        return API_BASE_URL + USER_SUGGEST;
    }
    // 用户反馈
    public static final String USER_SUGGEST = "/user/suggest";

    public static String getVideoPlayUrl() {
        return API_BASE_URL + VIDEO_VIDEO_PLAY;
    }
    // 播放视频的地址
    public static final String VIDEO_VIDEO_PLAY = "/video/video-play";

    public static String getCareerVideoPlayUrl() {
        return API_BASE_URL + CAREER_VIDEO_PLAY;
    }
    // 获取职业视频的链接
    public static final String CAREER_VIDEO_PLAY = "/career-video/play";

    public static final String getMyNoteVideoListUrl() {
        return API_BASE_URL + NOTE_MY_NOTE_VIDEO_LIST;
    }
    // 获取用户笔记的视频
    public static final String NOTE_MY_NOTE_VIDEO_LIST = "/note/my-note-video-list";

    public static String getRedirectInfoUrl() {
        return API_BASE_URL + CLIENT_REDIRECT_INFO;
    }
    // 获取APP内的跳转功能
    public static final String CLIENT_REDIRECT_INFO = "/client-redirect/redirect-info";

    public static final String getSwitchLikesUrl() {
        return API_BASE_URL + SWITCH_LIKES;
    }
    // 开关点赞
    public static final String SWITCH_LIKES = "/switch/likes";

    /**
     * Study time goes to /stats/video-play-time, not to getSetPlayVideoTimeUrl's
     * /video/set-play-video-time.
     */
    public static String getVideoPlayTimeUrl() {
        return API_BASE_URL + STATS_VIDEO_PLAY_TIME;
    }
    // 记录视频的学习时间
    public static final String STATS_VIDEO_PLAY_TIME = "/stats/video-play-time";

    public static String getChangBatchVideoUrl() {
        return API_BASE_URL + INTEREST_CHANG_A_BATCH_VIDEO;
    }
    // 换一换推荐的课程
    public static final String INTEREST_CHANG_A_BATCH_VIDEO = "/interest/chang-a-batch-video";

    public static String getRecommendCourseUrl() {
        return API_BASE_URL + HOME_RECOMMEND_COURSE;
    }
    // 获取推荐课程的列表
    public static final String HOME_RECOMMEND_COURSE = "/home/recommend-course";

    public static final String getVisitableListUrl() {
        return API_BASE_URL + NOTE_VISITABLE_LIST_IN_VIDEO;
    }
    // 获取课程内可见的笔记列表
    public static final String NOTE_VISITABLE_LIST_IN_VIDEO = "/note/visitable-list-in-video";

    /**
     * The refresh URL is built from API_BASE_URL at call time. A refresh requested after
     * setBaseUrl goes to the new host, not to the host used at login.
     */
    public static final String getRefreshAccessTokenUrl() {
        return API_BASE_URL + USER_REFRESH_ACCESS_TOKEN;
    }
    // 刷新access_token
    public static final String USER_REFRESH_ACCESS_TOKEN = "/user/refresh-access-token";

    public static final String getSwitchOptionUrl() {
        return API_BASE_URL + SETTING_SWITCH_OPTION;
    }
    // 是否接受开关通知
    public static final String SETTING_SWITCH_OPTION = "/setting/switch-option";

    /**
     * Equal to getVideoSoftwareUrl, since VIDEO_SOFTWARE_2 and VIDEO_SOFTWARE hold the same
     * string.
     */
    public static String getVideoSoftwareAltUrl() {
        return API_BASE_URL + VIDEO_SOFTWARE_2;
    }
    // 获取软件数据
    public static final String VIDEO_SOFTWARE_2= "/video/software";

    /**
     * getClassListUrl further down returns the same string through VIDEO_CLASS_LIST2, which equals
     * VIDEO_CLASS_LIST.
     */
    public static String getVideoClassListUrl() {
        return API_BASE_URL + VIDEO_CLASS_LIST;
    }
    // 获取路由课表
    public static final String VIDEO_CLASS_LIST = "/video/class-list";

    public static String getForbidTalkUrl() {
        return API_BASE_URL + IM_FORBID_TALK;
    }
    // 禁言群的用户
    public static final String IM_FORBID_TALK = "/im/forbid-talk";

    public static final String getNoticeLikesUrl() {
        return API_BASE_URL + NOTICE_LIKES;
    }
    // 获取视听点赞数据
    public static final String NOTICE_LIKES = "/notice/likes";

    public static String getRegisterUrl() {
        return API_BASE_URL + USER_REGISTER;
    }
    // 注册
    public static final String USER_REGISTER = "/user/register";

    public static final String getSwitchOptionTimeUrl() {
        return API_BASE_URL + SETTING_SWITCH_OPTION_TIME;
    }
    // 设置开关选项的时间
    public static final String SETTING_SWITCH_OPTION_TIME = "/setting/switch-option-time";

    public static String getUserPlanUrl() {
        return API_BASE_URL + VIDEO_USER_PLAN;
    }
    // 获取用户最近学习的点
    public static final String VIDEO_USER_PLAN = "/video/user-plan";

    public static String getKlassListUrl() {
        return API_BASE_URL + ONLINE_SCHOOL_KLASS_LIST_AND_FREE;
    }
    // 获取体验班的列表信息
    public static final String ONLINE_SCHOOL_KLASS_LIST_AND_FREE = "/online-school/klass-list-and-free";

    public static String getGroupAdminsUrl() {
        return API_BASE_URL + IM_GET_ADMINS;
    }
    // 获取群组内的管理员
    public static final String IM_GET_ADMINS = "/im/get-admins";

    public static final String getSearchMyNoteUrl() {
        return API_BASE_URL + NOTE_SEARCH_MY_NOTE;
    }
    // 用户搜索笔记
    public static final String NOTE_SEARCH_MY_NOTE = "/note/search-my-note";

    public static String getRegisterGiftUrl() {
        return API_BASE_URL + USER_GET_REGISTER_GIFT;
    }
    // 首页的注册礼品
    public static final String USER_GET_REGISTER_GIFT = "/user/get-register-gift";

    public static final String getSwitchSubscribeUrl() {
        return API_BASE_URL + SWITCH_SUBSCRIBE;
    }
    // 关注的开关
    public static final String SWITCH_SUBSCRIBE = "/switch/subscribe";

    /**
     * Uses BASE_URL, so the VIP agreement page, like the other agreement pages, carries no /v5
     * segment.
     */
    public static String getVipAgreementUrl() {
        return BASE_URL + SITE_VIP_AGREEMENT;
    }
    // 获取vip 价格页面的协议
    public static final String SITE_VIP_AGREEMENT = "/site/vip-agreement";

    public static String getVideoClassVideoHeadUrl() {
        return API_BASE_URL + VIDEO_CLASS_VIDEO_HEAD;
    }
    // 获取路由课程头部的详情数据
    public static final String VIDEO_CLASS_VIDEO_HEAD = "/video/class-video-head";

    public static String getGroupNoticeUrl() {
        return API_BASE_URL + IM_GET_GROUP_NOTICE;
    }
    // 获取群公告列表
    public static final String IM_GET_GROUP_NOTICE = "/im/get-group-notice";

    public static final String getSearchMyNotedVideoUrl() {
        return API_BASE_URL + NOTE_SEARCH_MY_NOTED_VIDEO;
    }
    // 获取笔记里的 视频列表
    public static final String NOTE_SEARCH_MY_NOTED_VIDEO = "/note/search-my-noted-video";

    public static String getRouteBatchDownloadUrl() {
        return API_BASE_URL + VIDEO_ROUTE_BATCH_DOWNLOAD;
    }
    // 路由课表一季 的批量下载
    public static final String VIDEO_ROUTE_BATCH_DOWNLOAD = "/video/route-batch-download";

    /**
     * Equal to getVideoTagListUrl, because VIDEO_GET_TAG_LIST_2 and VIDEO_GET_TAG_LIST are the
     * same path.
     */
    public static String getVideoTagListAltUrl() {
        return API_BASE_URL + VIDEO_GET_TAG_LIST_2;
    }
    // 获取课程路线配备的标签
    public static final String VIDEO_GET_TAG_LIST_2 = "/video/get-tag-list";

    public static String getVipConfirmOrderUrl() {
        return API_BASE_URL + VIP_CONFIRM_ORDER;
    }
    // 确认订单
    public static final String VIP_CONFIRM_ORDER = "/vip/confirm-order";

    /**
     * Reads VIDEO_CLASS_VIDEO_LIST_2, while getVideoClassVideoListAltUrl reads
     * VIDEO_CLASS_VIDEO_LIST. Both hold "/video/class-video-list", so the results are equal.
     */
    public static String getVideoClassVideoListUrl() {
        return API_BASE_URL + VIDEO_CLASS_VIDEO_LIST_2;
    }
    // 获取路由课表的列表数据
    public static final String VIDEO_CLASS_VIDEO_LIST_2= "/video/class-video-list";

    public static String getGroupMembersUrl() {
        return API_BASE_URL + IM_GET_MEMBERS;
    }
    // 获取群组内用户
    public static final String IM_GET_MEMBERS = "/im/get-members";

    public static final String getSwitchLikedUrl() {
        return API_BASE_URL + NOTE_SWITCH_LIKED;
    }
    // 点赞笔记
    public static final String NOTE_SWITCH_LIKED = "/note/switch-liked";

    public static String getSearchAlbumUrl() {
        return API_BASE_URL + SEARCH_ALBUM;
    }
    // 专辑搜索
    public static final String SEARCH_ALBUM = "/search/album";

    public static String getTaskDelCommentUrl() {
        return API_BASE_URL + TASK_DEL_COMMENT;
    }
    // 删除评论
    private static final String TASK_DEL_COMMENT = "/task/del-comment";

    public static String getVipPrivilegesUrl() {
        return API_BASE_URL + VIP_GET_PRIVILEGES;
    }
    // 获取会员权益
    public static final String VIP_GET_PRIVILEGES = "/vip/get-privileges";

    public static String getAddInterestUrl() {
        return API_BASE_URL + HOME_ADD_INTEREST;
    }
    // 添加兴趣
    public static final String HOME_ADD_INTEREST = "/home/add-interest";

    public static String getLeftListUrl() {
        return API_BASE_URL + APP_CLASS_LIST_GET_LEFT_LIST;
    }
    // 获取选择的左边类型
    public static final String APP_CLASS_LIST_GET_LEFT_LIST = "/app-class-list/get-left-list";

    public static String getTeacherIdUrl() {
        return API_BASE_URL + IM_GET_TEACHER_ID;
    }
    // 获取聊天群组老师的ID
    public static final String IM_GET_TEACHER_ID = "/im/get-teacher-id";

    public static final String getUpsertNoteUrl() {
        return API_BASE_URL + NOTE_UPSERT_NOTE;
    }
    // 更新/创建 笔记
    public static final String NOTE_UPSERT_NOTE = "/note/upsert-note";

    public static String getSearchArticleUrl() {
        return API_BASE_URL + SEARCH_ARTICLE;
    }
    // 搜索文章
    public static final String SEARCH_ARTICLE = "/search/article";

    /**
     * Despite the task name, this path lives under /notice/, not /task/, and its constant is
     * private.
     */
    public static String getTaskLikeListUrl() {
        return API_BASE_URL + NOTICE_TASK_LIKE_LIST;
    }
    // 获取任务点赞列表
    private static final String NOTICE_TASK_LIKE_LIST = "/notice/task-like-list";

    public static String getVipListUrl() {
        return API_BASE_URL + VIP_VIP_LIST;
    }
    // 获取VIP档次列表
    public static final String VIP_VIP_LIST = "/vip/vip-list";

    public static String getCollectAlbumUrl() {
        return API_BASE_URL + ALBUM_COLLECT_ALBUM;
    }
    // 收藏合辑
    public static final String ALBUM_COLLECT_ALBUM = "/album/collect-album";

    /**
     * Same result as getVideoClassListUrl, through an equal constant with a different name.
     */
    public static String getClassListUrl() {
        return API_BASE_URL + VIDEO_CLASS_LIST2;
    }
    // 获取视听的 课表数据
    public static final String VIDEO_CLASS_LIST2= "/video/class-list";

    public static String getUserGroupsUrl() {
        return API_BASE_URL + IM_GET_USER_GROUPS;
    }
    // 获取用户的群组
    public static final String IM_GET_USER_GROUPS = "/im/get-user-groups";

    /**
     * The login, logout and register getters all sit under /user/ on the versioned prefix, so a
     * host switch moves the whole session flow together.
     */
    public static String getLoginUrl() {
        return API_BASE_URL + USER_LOGIN;
    }
    // 登录
    public static final String USER_LOGIN = "/user/login";

    public static final String getSearchBookUrl() {
        return API_BASE_URL + SEARCH_BOOK;
    }
    // 书籍搜索
    public static final String SEARCH_BOOK = "/search/book";

    public static String getArticleTeacherListUrl() {
        return API_BASE_URL + ARTICLE_TEACHER_ARTICLE_LIST;
    }
    // 获取老师的文章列表
    private static final String ARTICLE_TEACHER_ARTICLE_LIST = "/article/teacher-article-list";

    public static String getVipTypeUrl() {
        return API_BASE_URL + USER_GET_VIP_TYPE;
    }
    // 获取vip的类型
    public static final String USER_GET_VIP_TYPE = "/user/get-vip-type";

    public static String getCollectVideoUrl() {
        return API_BASE_URL + ALBUM_COLLECT_VIDEO;
    }
    // 合辑的收藏视频
    public static final String ALBUM_COLLECT_VIDEO = "/album/collect-video";

    /**
     * Returns the same string as getVideoClassVideoListUrl.
     */
    public static String getVideoClassVideoListAltUrl() {
        return API_BASE_URL + VIDEO_CLASS_VIDEO_LIST;
    }
    // 获取路由课表的列表数据
    public static final String VIDEO_CLASS_VIDEO_LIST = "/video/class-video-list";

    public static String getUserTokenUrl() {
        return API_BASE_URL + IM_GET_USER_TOKEN;
    }
    // 获取用户IM 信息
    public static final String IM_GET_USER_TOKEN = "/im/get-user-token";

    public static String getLoginStatsUrl() {
        return API_BASE_URL + STATS_LOGIN_STATS;
    }
    // 日期统计登录未登录
    public static final String STATS_LOGIN_STATS = "/stats/login-stats";

    public static String getDelAllWordsUrl() {
        return API_BASE_URL + SEARCH_DEL_ALL_WORDS;
    }
    // 删除所有的搜索词汇
    public static final String SEARCH_DEL_ALL_WORDS = "/search/del-all-words";

    public static String getTeacherHomeUrl() {
        return API_BASE_URL + TEACHER_HOME;
    }
    // 获取老师信息
    public static final String TEACHER_HOME = "/teacher/home";

    /**
     * /vip/upgrade-vip is a different path from getUpgradeVipAltUrl's /pay/upgrade-vip. The two
     * getters do not return the same endpoint.
     */
    public static String getUpgradeVipUrl() {
        return API_BASE_URL + VIP_UPGRADE_VIP;
    }
    // 购买VIP
    private static final String VIP_UPGRADE_VIP = "/vip/upgrade-vip";

    public static String getAlbumDetailUrl() {
        return API_BASE_URL + ALBUM_DETAIL;
    }
    // 合辑详情，包含视频列表
    public static final String ALBUM_DETAIL = "/album/detail";

    public static String getVideoCollectVideoUrl() {
        return API_BASE_URL + VIDEO_COLLECT_VIDEO;
    }
    // 添加视频到我的收藏或者取消收藏
    public static final String VIDEO_COLLECT_VIDEO = "/video/collect-video";

    public static String getJoinOrQuitUrl() {
        return API_BASE_URL + IM_JOIN_OR_QUIT;
    }
    // 加入或者退出群聊
    public static final String IM_JOIN_OR_QUIT = "/im/join-or-quit";

    public static String getLogoutUrl() {
        return API_BASE_URL + USER_LOGOUT;
    }
    // 登出
    private static final String USER_LOGOUT = "/user/logout";

    /**
     * Not the same as getSearchRecommendWordUrl. This one is /v5/search/recommend on the API host,
     * while the other returns the separately stored search-word URL without /v5.
     */
    public static String getSearchRecommendUrl() {
        return API_BASE_URL + SEARCH_RECOMMEND;
    }
    // 搜索推荐数据
    public static final String SEARCH_RECOMMEND = "/search/recommend";

    public static String getOgcCourseUrl() {
        return API_BASE_URL + TEACHER_OGC_COURSE;
    }
    // 获取老师的课程列表
    public static final String TEACHER_OGC_COURSE = "/teacher/ogc-course";

    public static String getTaskIndexUrl() {
        return API_BASE_URL + TASK_INDEX;
    }
    // 获取任务首页
    private static final String TASK_INDEX = "/task/index";

    public static String getAlbumIndexUrl() {
        return API_BASE_URL + ALBUM_INDEX;
    }
    // 合辑首页
    public static final String ALBUM_INDEX = "/album/index";

    public static String getUserCollectionVideoUrl() {
        return API_BASE_URL + USER_COLLECTION_VIDEO;
    }
    // 用户的视听收藏数据
    public static final String USER_COLLECTION_VIDEO = "/user/collection-video";

    public static String getKickOutUrl() {
        return API_BASE_URL + IM_KICK_OUT;
    }
    // 剔除群组中的用户
    public static final String IM_KICK_OUT = "/im/kick-out";

    public static String getPrizeDrawUrl() {
        return API_BASE_URL + ACTIVITY_PRIZE_DRAW;
    }
    // 活动抽奖
    public static final String ACTIVITY_PRIZE_DRAW = "/activity/prize-draw";

    /**
     * Returns the stored field as it is, with no prefix added, so the result comes only from the
     * last setBaseUrl call or the initial value.
     */
    public static String getSearchRecommendWordUrl() {
        // The search host's own URL, unless setBaseUrl was given another host than the code's own.
        return searchRecommendWordUrl;
    }

    public static String getShortCourseUrl() {
        return API_BASE_URL + TEACHER_SHORT_COURSE;
    }
    // 获取老师简单的课程数据
    public static final String TEACHER_SHORT_COURSE = "/teacher/short-course";

    public static String getCreateCommentUrl() {
        return API_BASE_URL + TASK_CREATE_COMMENT;
    }
    // 创建评论
    private static final String TASK_CREATE_COMMENT = "/task/create-comment";

    public static String getAlbumUpdateUrl() {
        return API_BASE_URL + ALBUM_UPDATE;
    }
    // 更新合辑
    public static final String ALBUM_UPDATE = "/album/update";

    public static String getCommentReadUrl() {
        return API_BASE_URL + VIDEO_COMMENT_READ;
    }
    // 视听设置用户对该课程对已读
    private static final String VIDEO_COMMENT_READ = "/video/comment-read";

    public static String getRecommendListUrl() {
        return API_BASE_URL + IM_RECOMMEND_LIST;
    }
    // 获取推荐入群列表
    public static final String IM_RECOMMEND_LIST = "/im/recommend-list";

    public static String getMessageCenterUrl() {
        return API_BASE_URL + NOTICE_MESSAGE_CENTER;
    }
    // 请求站内消息数据
    private static final String NOTICE_MESSAGE_CENTER = "/notice/message-center";

    public static String getSearchSeriesUrl() {
        return API_BASE_URL + SEARCH_SERIES;
    }
    // 视听套装搜索
    public static final String SEARCH_SERIES = "/search/series";

    public static final String getAddReplyUrl() {
        return API_BASE_URL + TOPIC_ADD_REPLY;
    }
    // 话题添加回复
    public static final String TOPIC_ADD_REPLY = "/topic/add-reply";

    public static String getTaskDetailUrl() {
        return API_BASE_URL + TASK_DETAIL;
    }
    // 任务详情
    private static final String TASK_DETAIL = "/task/detail";

    /**
     * The general /pay/ endpoint. Live and PGC payments use their own paths, /pay/live-… and
     * /pgc/…, built by separate getters.
     */
    public static String getAliPayUrl() {
        return API_BASE_URL + PAY_ALI_PAY;
    }
    // 支付宝支付
    public static final String PAY_ALI_PAY = "/pay/ali-pay";

    public static String getCommentReplyUrl() {
        return API_BASE_URL + VIDEO_COMMENT_REPLY;
    }
    // 回复评论
    public static final String VIDEO_COMMENT_REPLY = "/video/comment-reply";

    public static String getSaveNoticeUrl() {
        return API_BASE_URL + IM_SAVE_NOTICE;
    }
    // 保存群公告
    public static final String IM_SAVE_NOTICE = "/im/save-notice";

    /**
     * Same string as getAlbumMyAlbumUrl, because ALBUM_MY_ALBUM_2 and ALBUM_MY_ALBUM are equal.
     */
    public static String getMyAlbumUrl() {
        return API_BASE_URL + ALBUM_MY_ALBUM_2;
    }
    // 获取我的合辑
    public static final String ALBUM_MY_ALBUM_2 = "/album/my-album";

    public static String getSearchSoftwareUrl() {
        return API_BASE_URL + SEARCH_SOFTWARE;
    }
    // 搜索软件
    public static final String SEARCH_SOFTWARE = "/search/software";

    public static final String getTopicDeleteUrl() {
        return API_BASE_URL + TOPIC_DELETE;
    }
    // 删除话题
    public static final String TOPIC_DELETE = "/topic/delete";

    public static String getTaskCommentUrl() {
        return API_BASE_URL + TASK_GET_COMMENT;
    }
    // 评论列表
    private static final String TASK_GET_COMMENT = "/task/get-comment";

    public static String getVideoCommentReplyUrl() {
        return API_BASE_URL + VIDEO_GET_COMMENT_REPLY;
    }
    // 获取评论的回复
    public static final String VIDEO_GET_COMMENT_REPLY = "/video/get-comment-reply";

    public static final String getCreateTopicUrl() {
        return API_BASE_URL + COMMUNITY_CREATE_TOPIC;
    }
    // 创建新话题
    public static final String COMMUNITY_CREATE_TOPIC = "/community/create-topic";

    public static String getSilenceUrl() {
        return API_BASE_URL + IM_SILENCE;
    }
    // 群组静音
    public static final String IM_SILENCE = "/im/silence";

    public static String getMyFollowUrl() {
        return API_BASE_URL + USER_MY_FOLLOW;
    }
    // 获取关注列表数据
    public static final String USER_MY_FOLLOW = "/user/my-follow";

    public static String getSearchTeacherUrl() {
        return API_BASE_URL + SEARCH_TEACHER;
    }
    // 老师搜索
    public static final String SEARCH_TEACHER = "/search/teacher";

    public static final String getTopicDetailUrl() {
        return API_BASE_URL + TOPIC_DETAIL;
    }
    // 话题详情
    public static final String TOPIC_DETAIL = "/topic/detail";

    public static String getTaskLikeTaskUrl() {
        return API_BASE_URL + TASK_LIKE_TASK;
    }
    // 点赞任务
    private static final String TASK_LIKE_TASK = "/task/like-task";

    public static String getAlreadyStudyUrl() {
        return API_BASE_URL + USER_ALREADY_STUDY;
    }
    // 已经学习的统计
    public static final String USER_ALREADY_STUDY = "/user/already-study";

    public static final String getFetchListUrl() {
        return API_BASE_URL + COMMUNITY_FETCH_LIST;
    }
    // 获取社区话题列表 问题
    public static final String COMMUNITY_FETCH_LIST = "/community/fetch-list";

    public static String getInitAdsUrl() {
        return API_BASE_URL + ADVERTISING_INIT_ADS;
    }
    // 开屏广告
    private static final String ADVERTISING_INIT_ADS = "/advertising/init-ads";

    public static String getMyFollowTeacherDataUrl() {
        return API_BASE_URL + USER_MY_FOLLOW_TEACHER_DATA;
    }
    // 获取关注老师的数据
    public static final String USER_MY_FOLLOW_TEACHER_DATA = "/user/my-follow-teacher-data";

    /**
     * /search/search-video, not getSearchVideoUrl's /search/video.
     */
    public static String getSearchVideoAltUrl() {
        return API_BASE_URL + SEARCH_SEARCH_VIDEO;
    }
    // 搜索视听课程
    public static final String SEARCH_SEARCH_VIDEO = "/search/search-video";

    public static final String getFetchRepliesUrl() {
        return API_BASE_URL + TOPIC_FETCH_REPLIES;
    }
    // 获取话题下的评论
    public static final String TOPIC_FETCH_REPLIES = "/topic/fetch-replies";

    public static String getWxPayUrl() {
        return API_BASE_URL + PAY_WX_PAY;
    }
    // 微信支付
    public static final String PAY_WX_PAY = "/pay/wx-pay";

    public static final String getRecommendCommentsUrl() {
        return API_BASE_URL + RECOMMEND_COMMENTS_LIST;
    }
    // 获取推荐评论
    public static final String RECOMMEND_COMMENTS_LIST = "/recommend-comments/list";

    public static final String getCommunityIndexUrl() {
        return API_BASE_URL + COMMUNITY_INDEX;
    }
    // 社区首页 - 问题板块接口
    public static final String COMMUNITY_INDEX = "/community/index";

    public static String getConfigureUrl() {
        return API_BASE_URL + INIT_CONFIGURE;
    }
    // 基础配置
    public static final String INIT_CONFIGURE = "/init/configure";

    public static String getMyLiveCourseUrl() {
        return API_BASE_URL + LIVE_MY_LIVE_COURSE;
    }
    // 获取用户预约的课程
    public static final String LIVE_MY_LIVE_COURSE = "/live/my-live-course";

    public static String getSearchWordsUrl() {
        return API_BASE_URL + SEARCH_SEARCH_WORDS;
    }
    // 搜索词
    public static final String SEARCH_SEARCH_WORDS = "/search/search-words";

    public static final String getSubjectInfoUrl() {
        return API_BASE_URL + COMMUNITY_SUBJECT_INFO;
    }
    // 获取问题话题数据
    public static final String COMMUNITY_SUBJECT_INFO = "/community/subject-info";

    /**
     * Built on BASE_URL, so it has a host from class load on, without waiting for setBaseUrl.
     */
    public static String getAgreementUrl() {
        return BASE_URL + SITE_AGREEMENT;
    }
    // 获取系统协议
    public static final String SITE_AGREEMENT = "/site/agreement";

    public static String getAddCommentUrl() {
        return API_BASE_URL + ARTICLE_ADD_COMMENT;
    }
    // 文章评论
    private static final String ARTICLE_ADD_COMMENT = "/article/add-comment";

    public static final String getSubjectListUrl() {
        return API_BASE_URL + COMMUNITY_SUBJECT_LIST;
    }
    // 获取问题话题列表
    public static final String COMMUNITY_SUBJECT_LIST = "/community/subject-list";

    public static String getIntentionVideoListUrl() {
        return API_BASE_URL + HOME_GET_INTENTION_VIDEO_LIST;
    }
    // 根据学习需求返回 课程
    public static final String HOME_GET_INTENTION_VIDEO_LIST = "/home/get-intention-video-list";

    public static String getMyOrderUrl() {
        return API_BASE_URL + PGC_MY_ORDER;
    }
    // 获取用户Pgc订单
    public static final String PGC_MY_ORDER = "/pgc/my-order";

    public static String getSeriesBatchDownloadUrl() {
        return API_BASE_URL + VIDEO_SERIES_BATCH_DOWNLOAD;
    }
    // 系列视听课程的批量下载
    public static final String VIDEO_SERIES_BATCH_DOWNLOAD = "/video/series-batch-download";

    /**
     * Returns the absolute analytics URL, unaffected by setBaseUrl or by the version path.
     */
    public static final String getAnalyticsUrl() {
        return ANALYTICS_URL;
    }

    public static String getHlLikeUrl() {
        return API_BASE_URL + ARTICLE_HL_LIKE;
    }
    // 点赞文章
    private static final String ARTICLE_HL_LIKE = "/article/hl-like";

    public static String getCopyDeviceTagUrl() {
        return API_BASE_URL + INTEREST_COPY_DEVICE_TAG;
    }
    // 复制设备标签
    public static final String INTEREST_COPY_DEVICE_TAG = "/interest/copy-device-tag";

    public static String getInterestDetailUrl() {
        return API_BASE_URL + INTEREST_DETAIL;
    }
    // 兴趣详情
    public static final String INTEREST_DETAIL = "/interest/detail";

    public static String getMyVipUrl() {
        return API_BASE_URL + VIP_MY_VIP;
    }
    // 获取vip 等级数据
    public static final String VIP_MY_VIP = "/vip/my-vip";

    public static String getHlCollectUrl() {
        return API_BASE_URL + ARTICLE_HL_COLLECT;
    }
    // 收藏文章
    private static final String ARTICLE_HL_COLLECT = "/article/hl-collect";

    public static String getCouponsUrl() {
        return API_BASE_URL + USER_COUPONS;
    }
    // 获取优惠券
    public static final String USER_COUPONS = "/user/coupons";

    public static String getInterestDetailHeaderUrl() {
        return API_BASE_URL + INTEREST_DETAIL_HEADER;
    }
    // 课表头部信息
    public static final String INTEREST_DETAIL_HEADER = "/interest/detail-header";

    /**
     * Adds VIP days under /new-device-task/, not under /vip/. Keep that in mind when grouping the
     * VIP endpoints.
     */
    public static String getAddVipUrl() {
        return API_BASE_URL + NEW_DEVICE_TASK_ADD_VIP;
    }
    // 增加会员天数
    public static final String NEW_DEVICE_TASK_ADD_VIP = "/new-device-task/add-vip";

    public static String getSeriesLessonUrl() {
        return API_BASE_URL + VIDEO_SERIES_LESSON;
    }
    // 系列课程目录
    public static final String VIDEO_SERIES_LESSON = "/video/series-lesson";

    /**
     * Three training groups use different prefixes: /training-camp/ (this one), /training/
     * (getTrainingDetailUrl) and /training-task/ (getAjaxSubmitTaskUrl and others).
     */
    public static String getTrainingCampDetailUrl() {
        return API_BASE_URL + TRAINING_CAMP_DETAIL;
    }
    // 职业训练营详情
    public static final String TRAINING_CAMP_DETAIL = "/training-camp/detail";

    public static String getTrainingCampConfirmOrderUrl() {
        return API_BASE_URL + TRAINING_CAMP_CONFIRM_ORDER;
    }
    // 训练营确认订单
    public static final String TRAINING_CAMP_CONFIRM_ORDER = "/training-camp/confirm-order";

    public static String getDeleteCommentUrl() {
        return API_BASE_URL + ARTICLE_DELETE_COMMENT;
    }
    // 删除文章评论
    private static final String ARTICLE_DELETE_COMMENT = "/article/delete-comment";

    public static String getCreateAlbumUrl() {
        return API_BASE_URL + ALBUM_CREATE;
    }
    // 创建合辑
    public static final String ALBUM_CREATE = "/album/create";

    public static String getAllTagsUrl() {
        return API_BASE_URL + INTEREST_GET_ALL_TAGS;
    }
    // 所有的标签
    public static final String INTEREST_GET_ALL_TAGS = "/interest/get-all-tags";

    public static String getFreeTrainingListUrl() {
        return API_BASE_URL + NEW_DEVICE_TASK_GET_FREE_TRAINING_LIST;
    }
    // 免费训练课程列表
    public static final String NEW_DEVICE_TASK_GET_FREE_TRAINING_LIST = "/new-device-task/get-free-training-list";

    public static String getSeriesOrdersUrl() {
        return API_BASE_URL + SERIES_ORDERS;
    }
    // 用户购买的视听套装
    public static final String SERIES_ORDERS = "/series/orders";

    public static String getTrainingCampGeneratorUrl() {
        return API_BASE_URL + TRAINING_CAMP_GENERATOR;
    }
    // 生成培训营订单
    public static final String TRAINING_CAMP_GENERATOR = "/training-camp/generator";

    public static String getArticleDetailInfoUrl() {
        return API_BASE_URL + ARTICLE_DETAIL_INFO;
    }
    // 获取文章详情
    public static final String ARTICLE_DETAIL_INFO = "/article/detail-info";

    /**
     * Equal to getMyAlbumUrl.
     */
    public static String getAlbumMyAlbumUrl() {
        return API_BASE_URL + ALBUM_MY_ALBUM;
    }
    // 获取我的合辑
    public static final String ALBUM_MY_ALBUM = "/album/my-album";

    public static String getSelectTagUrl() {
        return API_BASE_URL + INTEREST_SELECT_TAG;
    }
    // 选择兴趣
    public static final String INTEREST_SELECT_TAG = "/interest/select-tag";

    public static String getDeviceTaskUrl() {
        return API_BASE_URL + NEW_DEVICE_TASK_GET_TASK;
    }
    // 获取新设备任务
    public static final String NEW_DEVICE_TASK_GET_TASK= "/new-device-task/get-task";

    public static final String getSeriesPlayUrl() {
        return API_BASE_URL + SERIES_PLAY;
    }
    //播放视听套装课件
    public static final String SERIES_PLAY = "/series/play";

    public static final String getSeriesDirUrl() {
        return API_BASE_URL + SERIES_GET_DIR;
    }
    // 获取视听套装目录
    public static final String SERIES_GET_DIR = "/series/get-dir";

    public static String getTrainingCampOrderQueryUrl() {
        return API_BASE_URL + TRAINING_CAMP_ORDER_QUERY;
    }
    // 培训营订单 查询
    public static final String TRAINING_CAMP_ORDER_QUERY = "/training-camp/order-query";

    public static String getArticleTagsUrl() {
        return API_BASE_URL + ARTICLE_GET_TAGS;
    }
    // 获取文章标签
    private static final String ARTICLE_GET_TAGS = "/article/get-tags";

    public static String getDayInfoUrl() {
        return API_BASE_URL + GIFT_GET_DAY_INFO;
    }
    // 获取当天礼物信息
    private static final String GIFT_GET_DAY_INFO = "/gift/get-day-info";

    public static String getSelectVideoUrl() {
        return API_BASE_URL + INTEREST_SELECT_VIDEO;
    }
    // 选择课程
    public static final String INTEREST_SELECT_VIDEO = "/interest/select-video";

    public static String getReceiveTrainingUrl() {
        return API_BASE_URL + NEW_DEVICE_TASK_RECEIVE_TRAINING;
    }
    // 领取免费训练
    public static final String NEW_DEVICE_TASK_RECEIVE_TRAINING = "/new-device-task/receive-training";

    public static final String getStudyRecordUrl() {
        return API_BASE_URL + SERIES_STUDY_RECORD;
    }
    // 视听套装的学习记录
    public static final String SERIES_STUDY_RECORD = "/series/study-record";

    /**
     * /training/detail, distinct from getTrainingCampDetailUrl's /training-camp/detail.
     */
    public static String getTrainingDetailUrl() {
        return API_BASE_URL + TRAINING_DETAIL;
    }
    // 课表详情页面
    public static final String TRAINING_DETAIL = "/training/detail";

    public static String getArticleIndexUrl() {
        return API_BASE_URL + ARTICLE_INDEX;
    }
    // 文章首页
    private static final String ARTICLE_INDEX = "/article/index";

    public static String getDelCommentUrl() {
        return API_BASE_URL + VIDEO_DEL_COMMENT;
    }
    // 视听删除评论
    public static final String VIDEO_DEL_COMMENT = "/video/del-comment";

    public static String getTagListUrl() {
        return API_BASE_URL + INTEREST_TAG_LIST;
    }
    // 兴趣列表
    public static final String INTEREST_TAG_LIST = "/interest/tag-list";

    public static final String getNoticeListUrl() {
        return API_BASE_URL + NOTICE_LIST;
    }
    // 消息列表
    public static final String NOTICE_LIST = "/notice/list";

    public static String getSetSignNotifyUrl() {
        return API_BASE_URL + ACTIVITY_SET_SIGN_NOTIFY;
    }
    // 设置签到的提醒时间
    public static final String ACTIVITY_SET_SIGN_NOTIFY = "/activity/set-sign-notify";

    public static String getTrainingHistoryDetailUrl() {
        return API_BASE_URL + TRAINING_HISTORY_DETAIL;
    }
    // 获取课表安排的历史
    public static final String TRAINING_HISTORY_DETAIL = "/training/history-detail";

    public static String getMyCollectUrl() {
        return API_BASE_URL + ARTICLE_MY_COLLECT;
    }
    // 我的收藏
    private static final String ARTICLE_MY_COLLECT = "/article/my-collect";

    public static String getDeleteAlbumUrl() {
        return API_BASE_URL + ALBUM_DELETE_ALBUM;
    }
    // 删除合辑
    public static final String ALBUM_DELETE_ALBUM = "/album/delete-album";

    public static final String getRecommendClassUrl() {
        return API_BASE_URL + USER_INTEREST_GET_RECOMMEND_CLASS;
    }
    // 获取推荐课程
    public static final String USER_INTEREST_GET_RECOMMEND_CLASS = "/user-interest/get-recommend-class";

    public static String getShortVideoCommentListAltUrl() {
        // This is the notice list of short-video comments under /notice/.
        // getShortVideoCommentListUrl reads the comment list itself under
        // /short-video-comment/.
        return API_BASE_URL + NOTICE_SHORT_VIDEO_COMMENT_LIST;
    }
    // 获取短视频评论消息列表
    public static final String NOTICE_SHORT_VIDEO_COMMENT_LIST = "/notice/short-video-comment-list";

    public static String getAccountDataUrl() {
        return API_BASE_URL + SETTING_ACCOUNT_DATA;
    }
    // 获取账号设置的头部
    public static final String SETTING_ACCOUNT_DATA = "/setting/account-data";

    public static String getTrainingOrdersUrl() {
        return API_BASE_URL + TRAINING_ORDERS;
    }
    // 训练订单
    public static final String TRAINING_ORDERS = "/training/orders";

    public static String getAudioDetailUrl() {
        return API_BASE_URL + AUDIO_DETAIL;
    }
    // 陪学的详情
    private static final String AUDIO_DETAIL = "/audio/detail";

    public static String getDeleteAlbumVideoUrl() {
        return API_BASE_URL + ALBUM_DELETE_ALBUM_VIDEO;
    }
    // 删除合辑中的视听课程
    public static final String ALBUM_DELETE_ALBUM_VIDEO = "/album/delete-album-video";

    public static String getIsCollectVideoUrl() {
        return API_BASE_URL + VIDEO_IS_COLLECT_VIDEO;
    }
    // 视频课程是否已收藏
    public static final String VIDEO_IS_COLLECT_VIDEO = "/video/is-collect-video";

    /**
     * Marks short-video comments as read under /notice/. getMarkReadUrl uses /notice/mark-read for
     * other comments.
     */
    public static String getReadCommentUrl() {
        return API_BASE_URL + NOTICE_SHORT_VIDEO_READ_COMMENT;
    }
    // 已读评论
    public static final String NOTICE_SHORT_VIDEO_READ_COMMENT = "/notice/short-video-read-comment";

    public static String getAddJobUrl() {
        return API_BASE_URL + SETTING_ADD_JOB;
    }
    // 添加职业
    public static final String SETTING_ADD_JOB = "/setting/add-job";

    public static String getAjaxSubmitTaskUrl() {
        return API_BASE_URL + TRAINING_TASK_AJAX_SUBMIT_TASK;
    }
    // 提交任务
    public static final String TRAINING_TASK_AJAX_SUBMIT_TASK = "/training-task/ajax-submit-task";

    public static String getAudioIndexUrl() {
        return API_BASE_URL + AUDIO_INDEX;
    }
    // 陪学的列表
    private static final String AUDIO_INDEX = "/audio/index";

    /**
     * Deletes book reading records under /book/. getUserDeleteStudyRecordUrl deletes course
     * records under /user/.
     */
    public static final String getDeleteStudyRecordUrl() {
        return API_BASE_URL + BOOK_DELETE_STUDY_RECORD;
    }
    // 删除书籍的阅读记录
    public static final String BOOK_DELETE_STUDY_RECORD = "/book/delete-study-record";

    public static String getIsCopyDeviceTagUrl() {
        return API_BASE_URL + INTEREST_IS_COPY_DEVICE_TAG;
    }
    // 是否需要加课表
    public static final String INTEREST_IS_COPY_DEVICE_TAG = "/interest/is-copy-device-tag";

    public static final String getNoticeTabsUrl() {
        return API_BASE_URL + NOTICE_TABS;
    }
    // 消息标签页
    public static final String NOTICE_TABS = "/notice/tabs";

    /**
     * Account binding uses /setting/bind. Phone binding uses /user/bind-phone, and getJpushBindUrl
     * uses /jpush/bind; these are three separate endpoints.
     */
    public static String getBindUrl() {
        return API_BASE_URL + SETTING_BIND;
    }
    // 账号绑定
    public static final String SETTING_BIND = "/setting/bind";

    public static String getDelTaskUrl() {
        return API_BASE_URL + TRAINING_TASK_DEL_TASK;
    }
    // 删除作品
    public static final String TRAINING_TASK_DEL_TASK = "/training-task/del-task";

    public static String getAudioPlayUrl() {
        return API_BASE_URL + AUDIO_PLAY;
    }
    // 播放陪学
    private static final String AUDIO_PLAY = "/audio/play";

    public static String getUserDeleteStudyRecordUrl() {
        return API_BASE_URL + USER_DELETE_STUDY_RECORD;
    }
    // 删除视听阅读记录
    private static final String USER_DELETE_STUDY_RECORD = "/user/delete-study-record";

    public static String getJpushBindUrl() {
        return API_BASE_URL + JPUSH_BIND;
    }
    // 极光绑定
    public static final String JPUSH_BIND = "/jpush/bind";

    public static String getPayOrderQueryUrl() {
        return API_BASE_URL + PAY_ORDER_QUERY;
    }
    // 订单查询
    public static final String PAY_ORDER_QUERY = "/pay/order-query";

    public static String getJobDataUrl() {
        return API_BASE_URL + SETTING_JOB_DATA;
    }
    // 获取职业列表
    public static final String SETTING_JOB_DATA = "/setting/job-data";

    public static String getQiniuSignalKeyUrl() {
        return API_BASE_URL + TRAINING_TASK_GET_QINIU_SIGNAL_KEY;
    }
    // 获取七牛云上传token
    public static final String TRAINING_TASK_GET_QINIU_SIGNAL_KEY = "/training-task/get-qiniu-signal-key";
    // 获取作品上传key
    public static final String TRAINING_TASK_GET_SIGNAL_KEY = "/training-task/get-signal-key";

    public static String getAudioPlayTimeStatsUrl() {
        return API_BASE_URL + AUDIO_PLAY_TIME_STATS;
    }
    // 陪学播放时间统计
    private static final String AUDIO_PLAY_TIME_STATS = "/audio/play-time-stats";

    public static String getDeviceStatsUrl() {
        return API_BASE_URL + STATS_DEVICE_STATS;
    }
    // 设备统计
    public static final String STATS_DEVICE_STATS = "/stats/device-stats";

    public static String getClickStatsUrl() {
        return API_BASE_URL + JPUSH_CLICK_STATS;
    }
    // 极光点击统计
    public static final String JPUSH_CLICK_STATS = "/jpush/click-stats";

    /**
     * The path sits under /pay/, not /live/: "/pay/live-order-query".
     */
    public static String getLiveOrderQueryUrl() {
        return API_BASE_URL + LIVE_ORDER_QUERY;
    }
    // 直播订单查询
    public static final String LIVE_ORDER_QUERY = "/pay/live-order-query";

    public static String getJobDetailUrl() {
        return API_BASE_URL + SETTING_JOB_DETAIL;
    }
    // 获取职业类型的详情
    public static final String SETTING_JOB_DETAIL = "/setting/job-detail";

    public static String getMyTrainingDetailUrl() {
        return API_BASE_URL + TRAINING_TASK_MY_TRAINING_DETAIL;
    }
    // 获取自己的作品提交
    public static final String TRAINING_TASK_MY_TRAINING_DETAIL = "/training-task/my-training-detail";

    public static String getBannerClickUrl() {
        return API_BASE_URL + STATS_BANNER_CLICK;
    }
    // banner点击统计
    public static final String STATS_BANNER_CLICK = "/stats/banner-click";

    public static String getUserDiplomaListUrl() {
        return API_BASE_URL + USER_DIPLOMA_LIST;
    }
    // 获取结业证书列表
    public static final String USER_DIPLOMA_LIST = "/user/diploma-list";

    public static final String getLifelongVipUrl() {
        return API_BASE_URL + USER_VIP_HAS_PURCHASED_LIFELONG_VIP;
    }
    // 是否已购买终身VIP
    public static final String USER_VIP_HAS_PURCHASED_LIFELONG_VIP = "/user-vip/has-purchased-lifelong-vip";

    public static String getLiveAliPayUrl() {
        return API_BASE_URL + PAY_LIVE_ALI_PAY;
    }
    // 直播支付宝支付
    public static final String PAY_LIVE_ALI_PAY = "/pay/live-ali-pay";

    public static final String getSettingOptionsUrl() {
        return API_BASE_URL + SETTING_SETTING_OPTIONS;
    }
    // 选择设置
    public static final String SETTING_SETTING_OPTIONS = "/setting/setting-options";

    /**
     * Despite the TRAINING_TASK_ prefix of the constant, the path is "/training/task-records",
     * under /training/ rather than /training-task/.
     */
    public static String getTaskRecordsUrl() {
        return API_BASE_URL + TRAINING_TASK_RECORDS;
    }
    // 任务记录
    public static final String TRAINING_TASK_RECORDS = "/training/task-records";

    public static String getBindPhoneUrl() {
        return API_BASE_URL + USER_BIND_PHONE;
    }
    // 绑定手机号
    public static final String USER_BIND_PHONE = "/user/bind-phone";

    public static final String getModifySingleClassIdUrl() {
        return API_BASE_URL + USER_INTEREST_MODIFY_SINGLE_CLASS_ID;
    }
    // 修改课表
    public static final String USER_INTEREST_MODIFY_SINGLE_CLASS_ID = "/user-interest/modify-single-class-id";

    public static String getLikeCommentUrl() {
        return API_BASE_URL + VIDEO_LIKE_COMMENT;
    }
    // 点赞评论
    public static final String VIDEO_LIKE_COMMENT = "/video/like-comment";

    public static String getLiveWxPayUrl() {
        return API_BASE_URL + PAY_LIVE_WX_PAY;
    }
    // 直播微信支付
    public static final String PAY_LIVE_WX_PAY = "/pay/live-wx-pay";

    public static String getRemoveBindUrl() {
        return API_BASE_URL + SETTING_REMOVE_BIND;
    }
    // 解除绑定
    public static final String SETTING_REMOVE_BIND = "/setting/remove-bind";

    public static String getTrainingTaskListUrl() {
        return API_BASE_URL + TRAINING_TASK_LIST;
    }
    // 训练任务列表
    public static final String TRAINING_TASK_LIST= "/training-task/training-task-list";


    public static String getCatalogListUrl() {
        return API_BASE_URL + BOOK_GET_CATALOG_LIST;
    }
    // 获取书籍目录
    public static final String BOOK_GET_CATALOG_LIST = "/book/get-catalog-list";

    public static String getCareerVideoFetchRouteUrl() {
        return API_BASE_URL + CAREER_VIDEO_FETCH_DOWNLOAD_ROUTE;
    }
    // 获取职业视频下载路线
    public static final String CAREER_VIDEO_FETCH_DOWNLOAD_ROUTE = "/career-video/fetch-download-route";

    public static String getLiveCommentAddUrl() {
        return API_BASE_URL + LIVE_COMMENT_ADD;
    }
    // 添加直播评论
    public static final String LIVE_COMMENT_ADD = "/live/comment-add";

    /**
     * /pay/upgrade-vip, distinct from getUpgradeVipUrl's /vip/upgrade-vip.
     */
    public static String getUpgradeVipAltUrl() {
        return API_BASE_URL + PAY_UPGRADE_VIP;
    }
    // 购买vip
    private static final String PAY_UPGRADE_VIP = "/pay/upgrade-vip";

    public static String getShareCallbackUrl() {
        return API_BASE_URL + STATS_SHARE_CALLBACK;
    }
    // 记录分享
    public static final String STATS_SHARE_CALLBACK = "/stats/share-callback";

    public static String getWorksListUrl() {
        return API_BASE_URL + TRAINING_TASK_WORKS_LIST;
    }
    // 全部作品列表
    public static final String TRAINING_TASK_WORKS_LIST = "/training-task/training-works-list";

    public static String getCollectedListUrl() {
        return API_BASE_URL + BOOK_COLLECTED_LIST;
    }
    // 已收藏的书籍列表
    public static final String BOOK_COLLECTED_LIST = "/book/collected-list";

    public static String getFollowTeacherUrl() {
        return API_BASE_URL + TEACHER_FOLLOW_TEACHER;
    }
    // 用户关注老师
    public static final String TEACHER_FOLLOW_TEACHER = "/teacher/follow-teacher";


    public static String getLiveCommentDeleteUrl() {
        return API_BASE_URL + LIVE_COMMENT_DELETE;
    }
    // 删除直播评论
    public static final String LIVE_COMMENT_DELETE = "/live/comment-delete";

    public static String getPgcAliPayUrl() {
        return API_BASE_URL + PGC_ALI_PAY;
    }
    // PGC支付宝支付
    public static final String PGC_ALI_PAY = "/pgc/ali-pay";

    // 获得短视频评论列表
    public static final String SHORT_VIDEO_COMMENT_LIST = "/short-video-comment/list";

    public static String getUpdateLikeUrl() {
        return API_BASE_URL + TRAINING_TASK_UPDATE_LIKE;
    }
    // 点赞作品
    public static final String TRAINING_TASK_UPDATE_LIKE= "/training-task/update-like";

    /**
     * Returns the same string as getCareerHeaderDataUrl, because both read CAREER_HEADER_DATA.
     */
    public static String getCareerPathHeadUrl() {
        return API_BASE_URL + CAREER_HEADER_DATA;
    }

    /**
     * Equal to getClickStatsUrl; both read JPUSH_CLICK_STATS.
     */
    public static String getJpushClickStatsUrl() {
        return API_BASE_URL + JPUSH_CLICK_STATS;
    }

    /**
     * Top-level comment list under /short-video-comment/. getShortVideoCommentListAltUrl reads the
     * /notice/ list instead.
     */
    public static String getShortVideoCommentListUrl() {
        return API_BASE_URL + SHORT_VIDEO_COMMENT_LIST;
    }

    /**
     * Same result as getTrainingCampConfirmOrderUrl; both read TRAINING_CAMP_CONFIRM_ORDER.
     */
    public static String getTrainingCampConfirmUrl() {
        return API_BASE_URL + TRAINING_CAMP_CONFIRM_ORDER;
    }

    public static String getUserShortVideoUrl() {
        return API_BASE_URL + USER_SHORT_VIDEO;
    }
    // 用户主页短视频列表
    public static final String USER_SHORT_VIDEO = "/user/short-video";

}
