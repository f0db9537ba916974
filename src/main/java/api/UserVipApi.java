/*
 * Declares login, registration, account binding, VIP purchase, payment, coupon, gift, messaging,
 * homework and configuration requests, each as a void method whose last argument is a DataCallback
 * typed with the bean it yields. Many write-style calls answer with EmptyResult, either as one
 * object or as a List, so a callback must use exactly the declared type. Several methods share a
 * result type, such as UserBean for login, registration, binding and profile update, and PayWXData
 * for createWxPayOrder and createWxPayment. Most inputs are Strings, including ids, flags and page
 * numbers, so argument order is checked only by position.
 */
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

public interface UserVipApi {

    /**
     * phone comes before code, the same leading pair that updateUserInfo and bindVerificationCode
     * take.
     */
    void loginWithCredentials(String phone, String code, DataCallback<UserBean> callback);

    /**
     * Takes an int id, as removeItemsById does, and both answer with a List of EmptyResult.
     */
    void deleteItemById(int id, DataCallback<List<EmptyResult>> callback);

    void getMessageLikes(int page, DataCallback<MessageCenterLikeBean> callback);

    /**
     * commentId is an int here, while submitFeedback, cancelByIdList and the work-comment calls
     * take commentId as a String.
     */
    void deleteMessageById(int commentId, DataCallback<List<EmptyResult>> callback);

    void getDiploma(String id, DataCallback<DiplomaBean> callback);

    /**
     * The answer is a single EmptyResult rather than the List most other write calls use, and qq
     * is a plain String.
     */
    void submitFeedback(String commentId, String content, String qq, DataCallback<EmptyResult> callback);

    /**
     * Keyed by outTradeNo alone. queryPayResult adds a url and yields the same PayResultBean, and
     * getBaseBusiness and getCommentPayResult take the same outTradeNo key.
     */
    void getPayResult(String outTradeNo, DataCallback<PayResultBean> callback);

    void getMyVip(DataCallback<MyVipBean> callback);

    void deleteByCode(String username, DataCallback<List<EmptyResult>> callback);

    void getAccountData(DataCallback<AccountDataBean> callback);

    /**
     * intentions and isRecommend are both Strings, so isRecommend is passed as text rather than a
     * boolean.
     */
    void getBusinessByKey(String intentions, String isRecommend, DataCallback<BusinessBean> callback);

    /**
     * Takes one String named params and yields WXUnionBean, the same shape as bindWxUnion.
     */
    void getWxUnionByOpenId(String params, DataCallback<WXUnionBean> callback);

    /**
     * page is a String here, as in getLiveOrderList, while getMessageLikes, getUserComments and
     * getMyFollow take an int page.
     */
    void getSeriesOrder(String page, DataCallback<SeriesOrder> callback);

    void checkBindPhone(DataCallback<CheckBindPhoneBean> callback);

    void refreshToken(String refreshToken, DataCallback<ReFreshTokenBean> callback);

    void getBuyGoods(String goodsId, DataCallback<BuyGoodsBean> callback);

    /**
     * The only call here whose result is a Map of String to String rather than a bean.
     */
    void getHeaderParams(DataCallback<Map<String, String>> callback);

    /**
     * getGift and getNewGift both take no input and yield GetGiftBean, while getGiftInfo yields a
     * different GiftInfoBean.
     */
    void getGift(DataCallback<GetGiftBean> callback);

    void receiveGiftByCode(String recordId, DataCallback<List<EmptyResult>> callback);

    void getGiftInfo(DataCallback<GiftInfoBean> callback);

    /**
     * getMyStudy and getMyStudyList have identical signatures and results, so only the method name
     * tells them apart.
     */
    void getMyStudy(DataCallback<MyStudyBean> callback);

    /**
     * The parameter keeps the spelling avator, matching AvatorUrlBean.
     */
    void getAvatarUrl(String avator, DataCallback<AvatorUrlBean> callback);

    void getJobData(DataCallback<JobDataBean> callback);

    void getBaseBusiness(String outTradeNo, DataCallback<BaseBusinessBean> callback);

    /**
     * Takes an accessToken String, whereas getWxUnionByOpenId and bindWxUnion carry their input as
     * one String named params.
     */
    void getUnionId(String accessToken, DataCallback<UnionidBean> callback);

    /**
     * All six inputs are Strings, so swapping neighbours such as openid and unionid still compiles
     * but sends the wrong values. Keep the declared order.
     */
    void registerUser(String username, String avator, String openid, String unionid, String client, String userJsonStr, DataCallback<UserBean> callback);

    /**
     * processId, token and authcode are three Strings in a row, and the result is a UserBean.
     */
    void bindUserAccount(String processId, String token, String authcode, DataCallback<UserBean> callback);

    void getBusinessList(DataCallback<BusinessBean> callback);

    void getCommentPayResult(String outTradeNo, DataCallback<CommentPayResultBean> callback);

    void getNewGift(DataCallback<GetGiftBean> callback);

    /**
     * pay and pay5pg both answer with PayWXData. pay needs only courseId and buttonType.
     */
    void createWxPayOrder(String courseId, String buttonType, DataCallback<PayWXData> callback);

    /**
     * Needs only courseId, while createWxPayOrder also takes buttonType. The result is PayPgcBean,
     * not PayWXData.
     */
    void createPgcPayOrder(String courseId, DataCallback<PayPgcBean> callback);

    void getMyOrderList(DataCallback<MyOrderListBean> callback);

    void getStudyChat(DataCallback<StudyChatBean> callback);

    void getUserVipType(DataCallback<UserVipType> callback);

    void getHomeAd(DataCallback<HomeAdBean> callback);

    void getInterestList(DataCallback<InterestListBean> callback);

    /**
     * Answers with a single EmptyResult and takes the same intentions String as getBusinessByKey.
     */
    void confirmByKey(String intentions, DataCallback<EmptyResult> callback);

    /**
     * vipFlag is a String here, as in orderForApp, getHomejdSystem and getSystemNoticeStatus, so
     * callers supply it as text.
     */
    void upgradeVip(String buttonType, String vipFlag, DataCallback<UpGradeVipBean> callback);

    /**
     * trainId is shared with getTrainingCampDetail and getProductOrder, each of which yields its
     * own bean.
     */
    void confirmTrainingCampOrder(String trainId, DataCallback<TrainingCampConfirmOrderBean> callback);

    void getUserMineInfo(DataCallback<UserMineInfo> callback);

    void getMessageCenter(DataCallback<MessageCenterBean> callback);

    void getStudyFollow(DataCallback<StudyFollowBean> callback);

    /**
     * One of four new-device calls, along with getNewDeviceTask, getNewDeviceFreeTrainingList and
     * receiveNewDeviceTraining. Only receiveNewDeviceTraining takes an input.
     */
    void getNewDeviceTaskAddVip(DataCallback<NewDeviceTaskAddVipBean> callback);

    /**
     * vipFlag comes before buttonType here, while createOrder and createWxPayment take buttonType
     * before vipFlag.
     */
    void createPayOrder(String vipType, String couponId, String vipFlag, String buttonType, DataCallback<PayOrderBean> callback);

    void getCompletedAchieve(String achieveId, DataCallback<CompletedAchieveBean> callback);

    void bindVerificationCode(String phone, String code, String authorization, DataCallback<BdingVerificationCodeBean> callback);

    void getSignInLottery(DataCallback<SignInLotteryBean> callback);

    void bindWxUnion(String params, DataCallback<WXUnionBean> callback);

    void getInitConfig(DataCallback<InitConfigBean> callback);

    /**
     * page is an int after the String taskId, and removeBindingByKey takes the same taskId alone.
     */
    void getWorkCommunicationDetails(String taskId, int page, DataCallback<WorkCommunicationDetailsBean> callback);

    /**
     * Takes no input yet answers with a List of EmptyResult, like getEmptyResultList.
     */
    void clearLocalCache(DataCallback<List<EmptyResult>> callback);

    /**
     * The argument pair matches getVipGoods: a courseId first, then buttonType, both Strings.
     */
    void getOrder(String courseId, String buttonType, DataCallback<OrderBean> callback);

    void cancelByIdList(String commentId, DataCallback<List<EmptyResult>> callback);

    void updateUserInfo(String phone, String code, String registerType, DataCallback<UserBean> callback);

    void getIntentionsVideoList(DataCallback<IntentionsVideoListBean> callback);

    /**
     * unionid comes before client here but after it in getOtherData. Both are Strings,
     * so a reversed pair compiles without warning.
     */
    void saveUserSettings(String openid, String unionid, String client, DataCallback<List<EmptyResult>> callback);

    void getServerPhone(DataCallback<ServerPhoneBean> callback);

    /**
     * The order is uid, page, type. Check updateUserNodeSignAndroid before
     * reusing its arguments here.
     */
    void getUserHomePage(String uid, String page, String type, DataCallback<UserHomePageBean> callback);

    /**
     * Takes a lastId String instead of a page number.
     */
    void getMyTrainingOrder(String lastId, DataCallback<MyTrainingOrderBean> callback);

    /**
     * The order is key, hour, hourType, type, as UserApiImpl posts them.
     */
    void switchConfigurationItem(String key, String hour, String hourType, String type, DataCallback<SwitchConfigurationItemBean> callback);

    /**
     * type and vipType are Strings, and page is an int at the end.
     */
    void getCoupon(String type, String vipType, int page, DataCallback<CouponBean> callback);

    void checkCopyDeviceTag(DataCallback<IsCopyDeviceTagBean> callback);

    void getWebPopup(DataCallback<WebPupBean> callback);

    /**
     * This shares YpyunBean with getYpToken. This variant is keyed by tid, while the other
     * takes no input.
     */
    void getYpyunToken(String tid, DataCallback<YpyunBean> callback);

    /**
     * registrationId is the only input, and the answer is a List of EmptyResult.
     */
    void removeFavoriteByKey(String registrationId, DataCallback<List<EmptyResult>> callback);

    /**
     * page comes before uid here, while getOtherData and getVipData start with uid.
     */
    void getUserHomeWork(int page, String uid, DataCallback<UserHomeWorkBean> callback);

    void receiveNewDeviceTraining(String trainingId, DataCallback<NewDeviceTaskReceiveTrainingBean> callback);

    void getMyStudyList(DataCallback<MyStudyBean> callback);

    void setJobDetails(String jobId, DataCallback<SetJobDetailsBean> callback);

    /**
     * The only call here that yields a List of a bean other than EmptyResult.
     */
    void getStudyOverList(DataCallback<List<StudyOverBean>> callback);

    void canShowGiftLoginWindow(DataCallback<CanShowGiftLoginWindowBean> callback);

    /**
     * page is an int here but a String in getLiveOrderList just below.
     */
    void getUserComments(int page, DataCallback<UserCommenBaen> callback);

    void getLiveOrderList(String page, DataCallback<LiveOrderListBean> callback);

    void getNewDeviceFreeTrainingList(DataCallback<NewDeviceTaskGetFreeTrainingListBean> callback);

    void getUserInterestLabels(DataCallback<UserInterestLableBean> callback);

    void getNewDeviceTask(DataCallback<NewDeviceTaskGetTaskBean> callback);

    void getYpyunConfig(DataCallback<YpyunBean> callback);

    /**
     * Adds a url String after outTradeNo and otherwise matches getPayResult.
     */
    void queryPayResult(String outTradeNo, String url, DataCallback<PayResultBean> callback);

    /**
     * These are seven String parameters in a row. The compiler cannot catch a misordered couponId,
     * buttonType or vipFlag, so pass them strictly by position.
     */
    void createWxPayment(String vipType, String activityType, String prizeType, String couponId, String buttonType, String vipFlag, String isUpgrade, DataCallback<PayWXData> callback);

    void removeBindingByKey(String taskId, DataCallback<List<EmptyResult>> callback);

    void getEmptyResultList(DataCallback<List<EmptyResult>> callback);

    /**
     * jobId comes before id, both Strings, and setJobDetails takes the same jobId.
     */
    void syncEmptyResults(String jobId, String id, DataCallback<List<EmptyResult>> callback);

    /**
     * isSignNotify is passed as a String, not a boolean.
     */
    void getArticleResult(String isSignNotify, DataCallback<ResultBean> callback);

    /**
     * sort and page are both ints, so swapping them still compiles.
     */
    void getWorkCommunication(int sort, int page, DataCallback<WorkCommunicationBean> callback);

    void removeItemsById(int id, DataCallback<List<EmptyResult>> callback);

    /**
     * Yields the nested WorkCommunicationDetailsBean.CommentListBean, which
     * getWorkCommentListByKey also yields from commentId alone.
     */
    void getWorkCommentList(String taskId, String commentId, String content, DataCallback<WorkCommunicationDetailsBean.CommentListBean> callback);

    /**
     * Reads by key and yields the same SwitchConfigurationItemBean as switchConfigurationItem.
     * getConfigurationItem takes no key and yields a different ConfigurationItemBean.
     */
    void getSwitchConfiguration(String key, DataCallback<SwitchConfigurationItemBean> callback);

    void getWorkCommentListByKey(String commentId, DataCallback<WorkCommunicationDetailsBean.CommentListBean> callback);

    void getMyFollow(int page, DataCallback<MyFollowBean> callback);

    /**
     * Seven Strings in the same order as createWxPayment, buttonType before vipFlag; createPayOrder
     * takes vipFlag before buttonType.
     */
    void createOrder(String vipType, String activityType, String prizeType, String couponId, String buttonType, String vipFlag, String isUpgrade, DataCallback<OrderBean> callback);

    void getTrainingCampDetail(String trainId, DataCallback<TrainingCampDetailBean> callback);

    /**
     * Has the same three Strings in the same order as saveUserSettings (openid, unionid, client)
     * and the same result type, so the two differ only by name.
     */
    void submitCommentReply(String openid, String unionid, String client, DataCallback<List<EmptyResult>> callback);

    /**
     * trainingId, videoId and imageUrl are three Strings, and the result is the BusinessBean that
     * getBusinessByKey and getBusinessList also return.
     */
    void getBusinessByFilter(String trainingId, String videoId, String imageUrl, DataCallback<BusinessBean> callback);

    void getVerificationCode(String phone, String type, DataCallback<VerificationCodeBean> callback);

    void getLifelongVip(DataCallback<LifelongVipBean> callback);

    void getPayVip(String classType, DataCallback<PayVipBean> callback);

    /**
     * Keyed by liveId, unlike the Ypyun token calls, which are keyed by tid or by nothing.
     */
    void getQiNiuYunToken(String liveId, DataCallback<QiNiuYunBean> callback);

    void getAppInfo(DataCallback<AppInfoBean> callback);

    /**
     * payType is a String here, while getSubscriptLiveList in SearchHomeApi takes payType as an
     * int.
     */
    void getProductOrder(String trainId, String payType, DataCallback<ProductOrderBean> callback);

    /**
     * This gives the same VerificationCodeBean result as getVerificationCode.
     */
    void sendVerificationCode(String phone, String type, DataCallback<VerificationCodeBean> callback);

    void getConfigurationItem(DataCallback<ConfigurationItemBean> callback);
}
