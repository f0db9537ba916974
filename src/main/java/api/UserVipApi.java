package api;

import com.ralvevel.hk.bean.AccountDataBean;
import com.ralvevel.hk.bean.AppInfoBean;
import com.ralvevel.hk.bean.AvatorUrlBean;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BdingVerificationCodeBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.BuyGoodsBean;
import com.ralvevel.hk.bean.CanShowGiftLoginWindowBean;
import com.ralvevel.hk.bean.CheckBindPhoneBean;
import com.ralvevel.hk.bean.CommentPayResultBean;
import com.ralvevel.hk.bean.CompletedAchieveBean;
import com.ralvevel.hk.bean.ConfigurationItemBean;
import com.ralvevel.hk.bean.CouponBean;
import com.ralvevel.hk.bean.DiplomaBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.GetGiftBean;
import com.ralvevel.hk.bean.GiftInfoBean;
import com.ralvevel.hk.bean.HomeAdBean;
import com.ralvevel.hk.bean.InitConfigBean;
import com.ralvevel.hk.bean.IntentionsVideoListBean;
import com.ralvevel.hk.bean.InterestListBean;
import com.ralvevel.hk.bean.IsCopyDeviceTagBean;
import com.ralvevel.hk.bean.JobDataBean;
import com.ralvevel.hk.bean.LifelongVipBean;
import com.ralvevel.hk.bean.LiveOrderListBean;
import com.ralvevel.hk.bean.MessageCenterBean;
import com.ralvevel.hk.bean.MessageCenterLikeBean;
import com.ralvevel.hk.bean.MyFollowBean;
import com.ralvevel.hk.bean.MyOrderListBean;
import com.ralvevel.hk.bean.MyStudyBean;
import com.ralvevel.hk.bean.MyTrainingOrderBean;
import com.ralvevel.hk.bean.MyVipBean;
import com.ralvevel.hk.bean.NewDeviceTaskAddVipBean;
import com.ralvevel.hk.bean.NewDeviceTaskGetFreeTrainingListBean;
import com.ralvevel.hk.bean.NewDeviceTaskGetTaskBean;
import com.ralvevel.hk.bean.NewDeviceTaskReceiveTrainingBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayOrderBean;
import com.ralvevel.hk.bean.PayPgcBean;
import com.ralvevel.hk.bean.PayResultBean;
import com.ralvevel.hk.bean.PayVipBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.bean.ProductOrderBean;
import com.ralvevel.hk.bean.QiNiuYunBean;
import com.ralvevel.hk.bean.ReFreshTokenBean;
import com.ralvevel.hk.bean.SeriesOrder;
import com.ralvevel.hk.bean.ServerPhoneBean;
import com.ralvevel.hk.bean.SetJobDetailsBean;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.bean.StudyChatBean;
import com.ralvevel.hk.bean.StudyFollowBean;
import com.ralvevel.hk.bean.StudyOverBean;
import com.ralvevel.hk.bean.SwitchConfigurationItemBean;
import com.ralvevel.hk.bean.TrainingCampConfirmOrderBean;
import com.ralvevel.hk.bean.TrainingCampDetailBean;
import com.ralvevel.hk.bean.UnionidBean;
import com.ralvevel.hk.bean.UpGradeVipBean;
import com.ralvevel.hk.bean.UserBean;
import com.ralvevel.hk.bean.UserCommenBaen;
import com.ralvevel.hk.bean.UserHomePageBean;
import com.ralvevel.hk.bean.UserHomeWorkBean;
import com.ralvevel.hk.bean.UserInterestLableBean;
import com.ralvevel.hk.bean.UserMineInfo;
import com.ralvevel.hk.bean.UserVipType;
import com.ralvevel.hk.bean.VerificationCodeBean;
import com.ralvevel.hk.bean.WXUnionBean;
import com.ralvevel.hk.bean.WebPupBean;
import com.ralvevel.hk.bean.WorkCommunicationBean;
import com.ralvevel.hk.bean.WorkCommunicationDetailsBean;
import com.ralvevel.hk.bean.YpyunBean;
import com.ralvevel.hk.bean.article.ResultBean;

import java.util.List;
import java.util.Map;

/**
 * No method here returns a value. Each one hands its result to the DataCallback passed as the last
 * argument, so callers must wait on that callback rather than on the call itself.
 */
public interface UserVipApi {

    /**
     * The UserBean result type is shared with accountQuickLogin, accountMobileBinding and
     * updateUserInfoJava.
     */
    void loginWithCredentials(String mobile, String password, DataCallback<UserBean> callback);

    /**
     * The id is an int here, but removeBindingJava and removeLabelByStr take Strings.
     */
    void deleteItemById(int i, DataCallback<List<EmptyResult>> callback);

    void getMessageLikes(int page, DataCallback<MessageCenterLikeBean> callback);

    void deleteMessageById(int i, DataCallback<List<EmptyResult>> callback);

    void getDiploma(String type, DataCallback<DiplomaBean> callback);

    void submitFeedback(String phone, String wechat, String content, DataCallback<EmptyResult> callback);

    /**
     * This shares PayResultBean with getVipData, so one handler can serve both.
     */
    void getPayResult(String id, DataCallback<PayResultBean> callback);

    void getMyVip(DataCallback<MyVipBean> callback);

    /**
     * The ids arrive as one String that the caller builds, and this interface sets no separator.
     * removeLabel takes a single int instead.
     */
    void deleteByCode(String ids, DataCallback<List<EmptyResult>> callback);

    void getAccountData(DataCallback<AccountDataBean> callback);

    void getBusinessByKey(String id, String type, DataCallback<BusinessBean> callback);

    void getWxUnionByOpenId(String encryptInfo, DataCallback<WXUnionBean> callback);

    void getSeriesOrder(String key, DataCallback<SeriesOrder> callback);

    void checkBindPhone(DataCallback<CheckBindPhoneBean> callback);

    void refreshToken(String token, DataCallback<ReFreshTokenBean> callback);

    void getBuyGoods(String id, DataCallback<BuyGoodsBean> callback);

    void getHeaderParams(DataCallback<Map<String, String>> callback);

    void getGift(DataCallback<GetGiftBean> giftBeanDataCallback);

    void receiveGiftByCode(String code, DataCallback<List<EmptyResult>> callback);

    void getGiftInfo(DataCallback<GiftInfoBean> callback);

    /**
     * getMyTraining and getReceiveGoodsJava both deliver MyStudyBean.
     */
    void getMyStudy(DataCallback<MyStudyBean> callback);

    void getAvatarUrl(String fileName, DataCallback<AvatorUrlBean> callback);

    void getJobData(DataCallback<JobDataBean> callback);

    void getBaseBusiness(String ids, DataCallback<BaseBusinessBean> callback);

    void getUnionId(String unionId, DataCallback<UnionidBean> callback);

    /**
     * All six inputs are Strings, so swapping neighbours such as unionId and openid still compiles
     * but sends the wrong values. Keep the declared order.
     */
    void registerUser(String appId, String mobile, String smsCode, String pwd, String unionId, String openid, DataCallback<UserBean> callback);

    void bindUserAccount(String id, String smsCode, String pwd, DataCallback<UserBean> callback);

    void getBusinessList(DataCallback<BusinessBean> callback);

    void getCommentPayResult(String id, DataCallback<CommentPayResultBean> callback);

    void getNewGift(DataCallback<GetGiftBean> callback);

    /**
     * pay and pay5pg both answer with PayWXData. pay needs only payType and postData.
     */
    void createWxPayOrder(String payType, String postData, DataCallback<PayWXData> callback);

    void createPgcPayOrder(String id, DataCallback<PayPgcBean> callback);

    void getMyOrderList(DataCallback<MyOrderListBean> callback);

    void getStudyChat(DataCallback<StudyChatBean> callback);

    void getUserVipType(DataCallback<UserVipType> callback);

    void getHomeAd(DataCallback<HomeAdBean> callback);

    void getInterestList(DataCallback<InterestListBean> callback);

    void confirmByKey(String data, DataCallback<EmptyResult> callback);

    /**
     * getHasVip is a String here, as in orderForApp, getHomejdSystem and getSystemNoticeStatus, so
     * callers supply it as text.
     */
    void upgradeVip(String jobId, String getHasVip, DataCallback<UpGradeVipBean> callback);

    void confirmTrainingCampOrder(String planId, DataCallback<TrainingCampConfirmOrderBean> callback);

    void getUserMineInfo(DataCallback<UserMineInfo> callback);

    void getMessageCenter(DataCallback<MessageCenterBean> callback);

    void getStudyFollow(DataCallback<StudyFollowBean> callback);

    void getNewDeviceTaskAddVip(DataCallback<NewDeviceTaskAddVipBean> callback);

    /**
     * goodsId comes first here, while createOrderJava takes lessonClass and lessonId first.
     */
    void createPayOrder(String goodsId, String cashcode, String lessonclass, String lessonId, DataCallback<PayOrderBean> callback);

    void getCompletedAchieve(String offset, DataCallback<CompletedAchieveBean> callback);

    void bindVerificationCode(String id, String label, String code, DataCallback<BdingVerificationCodeBean> callback);

    void getSignInLottery(DataCallback<SignInLotteryBean> callback);

    void bindWxUnion(String content, DataCallback<WXUnionBean> callback);

    void getInitConfig(DataCallback<InitConfigBean> callback);

    void getWorkCommunicationDetails(String planId, int page, DataCallback<WorkCommunicationDetailsBean> callback);

    void clearLocalCache(DataCallback<List<EmptyResult>> callback);

    /**
     * The argument pair matches getVipGoods: an id first, then getHasVip, both Strings.
     */
    void getOrder(String id, String getHasVip, DataCallback<OrderBean> callback);

    void cancelByIdList(String shareorder_chain, DataCallback<List<EmptyResult>> callback);

    void updateUserInfo(String nickname, String shareorder_chain, String pageId, DataCallback<UserBean> callback);

    void getIntentionsVideoList(DataCallback<IntentionsVideoListBean> callback);

    /**
     * isClean comes before shareorder_chain here but after it in getOtherData. Both are Strings,
     * so a reversed pair compiles without warning.
     */
    void saveUserSettings(String knowChain, String isClean, String shareorder_chain, DataCallback<List<EmptyResult>> callback);

    void getServerPhone(DataCallback<ServerPhoneBean> callback);

    /**
     * The order is userId, shareorder_chain, isClean. Check updateUserNodeSignAndroid before
     * reusing its arguments here.
     */
    void getUserHomePage(String userId, String shareorder_chain, String isClean, DataCallback<UserHomePageBean> callback);

    void getMyTrainingOrder(String buyType, DataCallback<MyTrainingOrderBean> callback);

    /**
     * The order is key, hour, hourType, type, as UserApiImpl posts them.
     */
    void switchConfigurationItem(String key, String hour, String hourType, String type, DataCallback<SwitchConfigurationItemBean> callback);

    void getCoupon(String cashcode, String shareorder_chain, DataCallback<CouponBean> callback);

    void checkCopyDeviceTag(DataCallback<IsCopyDeviceTagBean> callback);

    void getWebPopup(DataCallback<WebPupBean> callback);

    /**
     * This shares YpyunBean with getYpToken. This variant is keyed by filePath, while the other
     * takes no input.
     */
    void getYpyunToken(String filePath, DataCallback<YpyunBean> callback);

    void removeFavoriteByKey(String id, DataCallback<List<EmptyResult>> callback);

    /**
     * page comes before userId here, while getOtherData and getVipData start with userId.
     */
    void getUserHomeWork(int page, String userId, DataCallback<UserHomeWorkBean> callback);

    void receiveNewDeviceTraining(String id, DataCallback<NewDeviceTaskReceiveTrainingBean> callback);

    void getMyStudyList(DataCallback<MyStudyBean> callback);

    void setJobDetails(String jobs, DataCallback<SetJobDetailsBean> callback);

    /**
     * The callback gets a bare List of StudyOverBean, with no wrapper bean around it.
     */
    void getStudyOverList(DataCallback<List<StudyOverBean>> callback);

    void canShowGiftLoginWindow(DataCallback<CanShowGiftLoginWindowBean> callback);

    void getUserComments(int page, DataCallback<UserCommenBaen> callback);

    void getLiveOrderList(String id, DataCallback<LiveOrderListBean> callback);

    void getNewDeviceFreeTrainingList(DataCallback<NewDeviceTaskGetFreeTrainingListBean> callback);

    void getUserInterestLabels(DataCallback<UserInterestLableBean> callback);

    void getNewDeviceTask(DataCallback<NewDeviceTaskGetTaskBean> callback);

    void getYpyunConfig(DataCallback<YpyunBean> callback);

    void queryPayResult(String userId, String shareorder_chain, DataCallback<PayResultBean> callback);

    /**
     * These are seven String parameters in a row. The compiler cannot catch a misordered money,
     * ordertype or cashcode, so pass them strictly by position.
     */
    void createWxPayment(String id, String degree, String postData, String money, String ordertype, String cashcode, String goodsids, DataCallback<PayWXData> callback);

    void removeBindingByKey(String id, DataCallback<List<EmptyResult>> callback);

    void getEmptyResultList(DataCallback<List<EmptyResult>> callback);

    void syncEmptyResults(String isClean, String ids, DataCallback<List<EmptyResult>> callback);

    void getArticleResult(String id, DataCallback<ResultBean> callback);

    /**
     * page and size are both ints, so swapping them still compiles.
     */
    void getWorkCommunication(int page, int size, DataCallback<WorkCommunicationBean> callback);

    void removeItemsById(int id, DataCallback<List<EmptyResult>> callback);

    /**
     * This answers with the nested CommentListBean, not the whole WorkCommunicationDetailsBean
     * that gettrainingCampNews returns.
     */
    void getWorkCommentList(String userId, String content, String parentId, DataCallback<WorkCommunicationDetailsBean.CommentListBean> callback);

    void getSwitchConfiguration(String getHasVip, DataCallback<SwitchConfigurationItemBean> callback);

    /**
     * This gives the same nested CommentListBean result as getXpGoodsId.
     */
    void getWorkCommentListByKey(String id, DataCallback<WorkCommunicationDetailsBean.CommentListBean> callback);

    void getMyFollow(int page, DataCallback<MyFollowBean> callback);

    /**
     * These are seven Strings again, with goodsId third here but first in createPayOrderJava. Do
     * not copy the argument order from one call to the other.
     */
    void createOrder(String lessonClass, String lessonId, String goodsId, String payNum, String entry, String reds, String userId, DataCallback<OrderBean> callback);

    void getTrainingCampDetail(String planId, DataCallback<TrainingCampDetailBean> callback);

    void submitCommentReply(String orderNo, String degree, String type, DataCallback<List<EmptyResult>> callback);

    void getBusinessByFilter(String type, String sign, String uKey, DataCallback<BusinessBean> callback);

    void getVerificationCode(String phone, String type, DataCallback<VerificationCodeBean> callback);

    void getLifelongVip(DataCallback<LifelongVipBean> callback);

    void getPayVip(String userId, DataCallback<PayVipBean> callback);

    void getQiNiuYunToken(String userId, DataCallback<QiNiuYunBean> callback);

    void getAppInfo(DataCallback<AppInfoBean> callback);

    void getProductOrder(String orderNo, String degree, DataCallback<ProductOrderBean> callback);

    /**
     * This gives the same VerificationCodeBean result as getVerificationCode, but takes phone and
     * code.
     */
    void sendVerificationCode(String phone, String code, DataCallback<VerificationCodeBean> callback);

    void getConfigurationItem(DataCallback<ConfigurationItemBean> callback);
}
