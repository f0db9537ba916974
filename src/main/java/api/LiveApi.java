package api;

import com.ralvevel.hk.bean.ChatRoomResultBean;
import com.ralvevel.hk.bean.ClassFragmentOnlineSchoolLive;
import com.ralvevel.hk.bean.CommentBean;
import com.ralvevel.hk.bean.CommentPayResultBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.LiveCommentLiseBean;
import com.ralvevel.hk.bean.LiveConfirmOrderBean;
import com.ralvevel.hk.bean.LiveDataBean;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.bean.LiveListBean;
import com.ralvevel.hk.bean.LiveRoomBean;
import com.ralvevel.hk.bean.LiveUrlBean;
import com.ralvevel.hk.bean.MyLiveListBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.bean.PolyvLiveBean;
import com.ralvevel.hk.bean.ReplayUrlBean;
import com.ralvevel.hk.bean.article.ResultBean;
import com.ralvevel.hk.net.BusinessResultCallback;

/**
 * 直播模块接口
 * <p>
 * 直播列表、详情、直播间、评论、订阅等操作的回调接口。
 */
public interface LiveApi {

    /** 获取直播列表 */
    void getLiveList(int page, int liveType, DataCallback<LiveListBean> callback);

    /** 获取直播详情 */
    void getLiveDetail(String id, DataCallback<LiveDetailBean> callback);

    /** 获取我的直播列表 */
    void getMyLiveList(int type, int page, int study, int classId, BusinessResultCallback<MyLiveListBean> callback);

    /** 获取直播数据 */
    void getLiveData(String liveCourseId, DataCallback<LiveDataBean> callback);

    /** 获取直播间信息 */
    void getLiveRoom(String liveCourseId, DataCallback<LiveRoomBean> callback);

    /** 获取直播确认订单 */
    void getLiveConfirmOrder(String id, DataCallback<LiveConfirmOrderBean> callback);

    /** 创建直播订单 */
    void createOrder(String liveCourseId, String liveCatalogSmallId,
                     int isGroup, int isFinal, int isDeposit, DataCallback<OrderBean> callback);

    /** 创建微信支付订单 */
    void createWxPayOrder(String liveCourseId, String liveCatalogSmallId, int isGroup, int isFinal, int isDeposit,
                          DataCallback<PayWXData> callback);

    /** 获取在线学校直播 */
    void getOnlineSchoolLive(String type, DataCallback<ClassFragmentOnlineSchoolLive> callback);

    /** 获取评论支付结果 */
    void getCommentPayResult(String outTradeNo, DataCallback<CommentPayResultBean> callback);

    /** 获取保利威直播信息 */
    void getPolyvLive(String liveCourseId, DataCallback<PolyvLiveBean> callback);

    /** 取消直播订阅 */
    void cancelLiveSubscribe(String commentId, BusinessResultCallback<EmptyResult> callback);

    /** 取消直播订单 */
    void cancelLiveOrder(String commentId, BusinessResultCallback<EmptyResult> callback);

    /** 获取直播地址 */
    void getLiveUrl(String liveCourseId, DataCallback<LiveUrlBean> callback);

    /** 获取回放地址 */
    void getReplayUrl(String liveCourseId, String outId, DataCallback<ReplayUrlBean> callback);

    /** 获取聊天室信息 */
    void getChatRoom(String to_check_data, String type, DataCallback<ChatRoomResultBean> callback);

    /** 获取直播评论列表 */
    void getLiveComments(String liveId, DataCallback<LiveCommentLiseBean> callback);

    /** 发表直播评论 */
    void postLiveComment(String liveId, int score, String content, String imagesUrl,
                         DataCallback<CommentBean> callback);

    /** 发布直播点赞/收藏 */
    void postLiveAction(String liveCourseId, String opType, String liveCatalogSmallId, DataCallback<ResultBean> callback);
}
