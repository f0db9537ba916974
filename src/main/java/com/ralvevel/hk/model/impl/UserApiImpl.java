/*
 * Wraps each UserVipApi call in one HTTP request and returns the result through a DataCallback.
 * Most methods follow the same steps. Each builds an HttpRequest from an ApiUrls getter and puts
 * its form fields. It attaches a callback that passes a typed bean to onSuccess, or an
 * AppException's code and message to onError. It then registers this object as the request's
 * global exception listener and queues the request on the RequestManager singleton under a string
 * tag. Three methods send GET requests to the WeChat and QQ OAuth endpoints, and one parses raw
 * JSON by hand. The class keeps no fields; the only shared state is in the singletons it calls and
 * in the ErrorHandler held by its base class.
 */
package com.ralvevel.hk.model.impl;

import android.os.Build;
import android.text.TextUtils;

import com.ralvevel.hk.MyApplication;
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
import com.ralvevel.hk.bean.ReadProtocolPopup;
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
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.LenientJsonCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;
import com.ralvevel.hk.net.okhttp.StringCallback;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.view.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.UserVipApi;

/**
 * Has no instance fields. Each method builds a new HttpRequest and a new anonymous callback, so
 * calls share nothing here except the base-class ErrorHandler and the RequestManager and
 * MyApplication singletons.
 */
public class UserApiImpl extends AppExceptionListener implements UserVipApi {
    /**
     * The ErrorHandler is only passed up to AppExceptionListener. Each request later registers
     * this same object as its global exception listener, so the handler given here is tied to that
     * listener role on every request this class sends.
     */
    public UserApiImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public void loginWithCredentials(String phone, String code, DataCallback<UserBean> callback) {
        // Logs in with phone and code against the alternate SMS-login URL. updateUserInfo posts to
        // the other SMS-login URL and adds register_type. Neither value is checked for empty or
        // null here; both are put exactly as given.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPhoneMessageLoginAltUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("phone", phone);
        httpRequest.put("code", code);
        // The type argument of BusinessResultCallback must match the DataCallback's type, because
        // onSuccess hands the parsed object straight through. onFailure reduces the AppException
        // to its code and message, and that pair is all the error detail a caller receives.
        httpRequest.setCallback(new BusinessResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                callback.onSuccess(userBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        // This registration gives the request a second error route next to the callback's
        // onFailure. It must come before execute so that it is in place when the request runs.
        httpRequest.setOnGlobalExceptionListener(this);
        // The tag "loadPhonemessagelogin" is also used by getUserHomeWork. A tag therefore does
        // not identify a single method.
        RequestManager.getInstance().execute("loadPhonemessagelogin",httpRequest);
    }

    @Override
    public void deleteItemById(int id, DataCallback<List<EmptyResult>> callback){
        // Despite its name, this method posts to the prize-draw URL.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPrizeDrawUrl(), HttpRequest.RequestMethod.POST);
        // The int id is sent as the "gold" field and becomes text by string concatenation, so 50
        // is sent as "50". Negative values pass through unchanged, for example -1 becomes "-1".
        httpRequest.put("gold", id+"");
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                callback.onSuccess(emptyResults);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSubmitReslut",httpRequest);
    }

    @Override
    public void getMessageLikes(int page, DataCallback<MessageCenterLikeBean> callback) {
        // Fetches one page of like notifications from the task-like-list URL. The int page is
        // turned into text the same way, so page 2 goes out as "2".
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTaskLikeListUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("page", page+"");
        httpRequest.setCallback(new BusinessResultCallback<MessageCenterLikeBean>() {
            @Override
            public void onSuccess(MessageCenterLikeBean messageCenterLikeBean) {
                callback.onSuccess(messageCenterLikeBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMessageCenterLikes",httpRequest);
    }

    @Override
    public void deleteMessageById(int commentId, DataCallback<List<EmptyResult>> callback) {
        // Posts the int commentId as "comment_id" to the task comment-delete URL. The success
        // value is a list of EmptyResult that is passed on untouched.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTaskDelCommentUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("comment_id",commentId+"");
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTaskDelComment",httpRequest);
    }

    @Override
    public void getDiploma(String id, DataCallback<DiplomaBean> callback) {
        // Requests the diploma for a String id from the user-diploma URL. The id is put as given,
        // with no empty check.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUserDiplomaUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("id", id);
        httpRequest.setCallback(new BusinessResultCallback<DiplomaBean>() {
            @Override
            public void onSuccess(DiplomaBean diplomaBean) {
                callback.onSuccess(diplomaBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadDiplomaData",httpRequest);
    }

    @Override
    public void submitFeedback(String commentId, String content, String qq, DataCallback<EmptyResult> callback) {
        // Posts feedback to the suggest URL. content and qq are always put. comment_id is
        // optional, and Android device details are added after it.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getSuggestUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("content", content);
        httpRequest.put("qq", qq);
        // TextUtils.isEmpty is true for both null and "", so in either case the request carries no
        // comment_id field at all rather than an empty one.
        if (!TextUtils.isEmpty(commentId)) {
            httpRequest.put("comment_id", commentId);
        }
        // The brand, model and OS release string come from android.os.Build. They are filled in on
        // every call, whatever the caller passed.
        httpRequest.put("device_brand",  Build.BRAND);
        httpRequest.put("device_model", Build.MODEL);
        httpRequest.put("system_version", Build.VERSION.RELEASE);
        httpRequest.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException appException) {
                callback.onError( appException.getCode(),appException.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        // The tag "loadBindPhone" is also used by bindVerificationCode, even though this request
        // goes to the suggest URL.
        RequestManager.getInstance().execute("loadBindPhone",httpRequest);
    }

    @Override
    public void getPayResult(String outTradeNo, DataCallback<PayResultBean> callback) {
        // Queries a payment by its out_trade_no on the default pay-order query URL. queryPayResult
        // does the same when its url argument is empty.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPayOrderQueryUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("out_trade_no", outTradeNo);
        httpRequest.setCallback(new BusinessResultCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean payResultBean) {
                // The payment is logged through SlsLogHelper before the caller is told. The log
                // receives the application object, the AppConstants.VALUE_ZERO_STRING_H3 constant,
                // the trade number from the outer parameter and the price read from the result.
                // Because logging comes first, an exception thrown while reading the price or
                // logging would stop the callback from running.
                SlsLogHelper.logPaySuccess(MyApplication.getInstance().getApplication(), AppConstants.VALUE_ZERO_STRING_H3, outTradeNo, payResultBean.getPrice());
                callback.onSuccess(payResultBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadPayResult",httpRequest);
    }

    @Override
    public void getMyVip(DataCallback<MyVipBean> callback) {
        // Fetches the VIP details from the my-VIP URL. The caller supplies no data; the body holds
        // only the fixed "empty"="empty" pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getMyVipUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty","empty");
        httpRequest.setCallback(new BusinessResultCallback<MyVipBean>() {
            @Override
            public void onSuccess(MyVipBean myVipBean) {
                callback.onSuccess(myVipBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyVipList",httpRequest);
    }

    @Override
    public void deleteByCode(String username, DataCallback<List<EmptyResult>> callback) {
        // Despite its name, this method sends the username to the update-username URL. The result
        // is a list of EmptyResult.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUpdateUsernameUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("username",username);
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUpdateUserName",httpRequest);
    }

    @Override
    public void getAccountData(DataCallback<AccountDataBean> callback) {
        // Loads account data from the account-data URL. The body holds only the fixed placeholder
        // pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getAccountDataUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty","empty");
        httpRequest.setCallback(new BusinessResultCallback<AccountDataBean>() {
            @Override
            public void onSuccess(AccountDataBean accountDataBean) {
                callback.onSuccess(accountDataBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadAccountData",httpRequest);
    }

    @Override
    public void getBusinessByKey(String intentions, String isRecommend,DataCallback<BusinessBean> callback) {
        // Sends intentions and is_recommend to the add-interest-tag URL. confirmByKey posts only
        // intentions, to the add-interest URL, and returns EmptyResult instead of BusinessBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getAddInterestTagUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("intentions",intentions);
        httpRequest.put("is_recommend",isRecommend);
        httpRequest.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                callback.onSuccess(businessBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUpDataTag",httpRequest);
    }

    @Override
    public void getWxUnionByOpenId(String params, DataCallback<WXUnionBean> callback) {
        // Sends a GET to the WeChat OAuth access_token endpoint. params is appended directly after
        // the "?", so the caller must pass a complete query string that is already encoded;
        // nothing here adds separators or escapes characters.
        HttpRequest httpRequest = new HttpRequest("https://api.weixin.qq.com/sns/oauth2/access_token?" + params, HttpRequest.RequestMethod.GET);
        // LenientJsonCallback, not BusinessResultCallback, parses this body into WXUnionBean.
        // bindWxUnion and getUnionId also use it for their outside endpoints.
        httpRequest.setCallback(new LenientJsonCallback<WXUnionBean>() {
            @Override
            public void onSuccess(WXUnionBean wxUnionBean) {
                callback.onSuccess(wxUnionBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWXAccessToken",httpRequest);
    }

    @Override
    public void getSeriesOrder(String page, DataCallback<SeriesOrder> callback) {
        // Fetches a page of series orders from the series-orders URL. Unlike most paged calls
        // here, page arrives as a String and is put as given.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getSeriesOrdersUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("page",page);
        httpRequest.setCallback(new BusinessResultCallback<SeriesOrder>() {
            @Override
            public void onSuccess(SeriesOrder seriesOrder) {
                callback.onSuccess(seriesOrder);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSeriesOrder",httpRequest);
    }

    @Override
    public void checkBindPhone(DataCallback<CheckBindPhoneBean> callback) {
        // Asks the check-bound-phone URL whether the account has a phone bound. The body holds
        // only the fixed placeholder pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getCheckBindedPhoneUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty","empty");
        httpRequest.setCallback(new BusinessResultCallback<CheckBindPhoneBean>() {
            @Override
            public void onSuccess(CheckBindPhoneBean checkBindPhoneBean) {
                callback.onSuccess(checkBindPhoneBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("checkBindPhone",httpRequest);
    }

    @Override
    public void refreshToken(String refreshToken, DataCallback<ReFreshTokenBean> callback) {
        // Sends the stored refresh token as "refresh_token" to the refresh-access-token URL and
        // returns the new token data as ReFreshTokenBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getRefreshAccessTokenUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("refresh_token",refreshToken);
        httpRequest.setCallback(new BusinessResultCallback<ReFreshTokenBean>() {
            @Override
            public void onSuccess(ReFreshTokenBean resFreshToken) {
                callback.onSuccess(resFreshToken);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadRefreshToken",httpRequest);
    }

    @Override
    public void getBuyGoods(String goodsId,DataCallback<BuyGoodsBean> callback) {
        // Posts goods_id to the activity buy-goods URL and returns the purchase data as
        // BuyGoodsBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getActivityBuyGoodsUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("goods_id", goodsId);
        httpRequest.setCallback(new BusinessResultCallback<BuyGoodsBean>() {
            @Override
            public void onSuccess(BuyGoodsBean buyGoodsBean) {
                callback.onSuccess(buyGoodsBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadBuyGoods",httpRequest);
    }

    @Override
    public void getHeaderParams(DataCallback<Map<String, String>> callback) {
        // Fetches upload credentials from the Qiniu sign URL. The body carries the placeholder
        // "empty"="e" rather than "empty"="empty". getYpyunConfig sends this same request but
        // parses the reply differently.
        HttpRequest request = new HttpRequest(ApiUrls.getQiniuYunSignUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "e");
        // StringCallback hands over the raw body, so the JSON is read by hand here. The result is
        // a plain map instead of a bean.
        request.setCallback(new StringCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jObject = new JSONObject(json);
                    // getInt throws JSONException when "code" is missing or not a number. That
                    // goes to the catch below and is reported with code -1.
                    int code = jObject.getInt("code");
                    // Only codes 1 and 200 count as success. For example,
                    // {"code":200,"uptoken":"u","key":"k"} gives the map {uptoken=u, key=k}.
                    // {"code":401,"msg":"m"} instead goes to onError(401, "m").
                    if (code == 1 || code == 200) {
                        // The value read here is discarded, but the read throws when "key" is
                        // absent. A reply with a success code and no key therefore ends in the
                        // catch, and the map is never built.
                        jObject.getString("key");
                        Map<String, String> params = new HashMap<>();
                        params.put("uptoken", jObject.getString("uptoken"));
                        params.put("key", jObject.getString("key"));
                        callback.onSuccess(params);
                    }else {
                        // optString returns the fixed fallback text when the reply has no "msg".
                        // The server's code is passed on as it came, so callers may see any number
                        // here except 1 and 200.
                        callback.onError(code,jObject.optString("msg", "获取上传凭证失败"));
                    }
                } catch (JSONException e) {
                    // Any body that is not JSON, or that lacks code, key or uptoken, gives error
                    // code -1 with a fixed parse-failure message. -1 does not come from the
                    // server.
                    callback.onError(-1, "解析上传凭证失败");
                }
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadQiNiuSign", request);
    }

    @Override
    public void getGift(DataCallback<GetGiftBean> callback) {
        // Loads the gift data from the gift URL. The result uses the same GetGiftBean type as
        // getNewGift, which reads from the day-info URL instead.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getGiftUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty",      "empty");
        httpRequest.setCallback(new BusinessResultCallback<GetGiftBean>() {
            @Override
            public void onSuccess(GetGiftBean getGiftBean) {
                callback.onSuccess(getGiftBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadGigtGet",httpRequest);
    }

    @Override
    public void receiveGiftByCode(String recordId, DataCallback<List<EmptyResult>> callback) {
        // Despite its name, this method sends record_id to the JPush click-stats URL under the tag
        // "loadJpushClickStats". The result is a list of EmptyResult.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getJpushClickStatsUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("record_id", recordId);
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                callback.onSuccess(emptyResults);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadJpushClickStats",httpRequest);
    }

    @Override
    public void getGiftInfo(DataCallback<GiftInfoBean> callback) {
        // Reads the registration-gift information from the register-gift URL. The body holds only
        // the fixed placeholder pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getRegisterGiftUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<GiftInfoBean>() {
            @Override
            public void onSuccess(GiftInfoBean giftInfoBean) {
                callback.onSuccess(giftInfoBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadRegisterGift", httpRequest);
    }

    @Override
    public void getMyStudy(DataCallback<MyStudyBean> callback) {
        // Reads from the study-motto URL into MyStudyBean. getMyStudyList fills the same bean type
        // from the user-my-study URL, so the two results come from different endpoints.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getStudyMottoUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<MyStudyBean>() {
            @Override
            public void onSuccess(MyStudyBean myStudyBean) {
                callback.onSuccess(myStudyBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadStudyMotto", httpRequest);
    }

    @Override
    public void getAvatarUrl(String avator, DataCallback<AvatorUrlBean> callback) {
        // Sends the new avatar value under the field name "avator", spelled as the server expects.
        // The reply is parsed into AvatorUrlBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUpdateAvatorUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("avator", avator);
        httpRequest.setCallback(new BusinessResultCallback<AvatorUrlBean>() {
            @Override
            public void onSuccess(AvatorUrlBean avatorUrlBean) {
                callback.onSuccess(avatorUrlBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUpdateAvator", httpRequest);
    }

    @Override
    public void getJobData(DataCallback<JobDataBean> callback) {
        // Loads job data from the job-data URL. The body holds only the fixed placeholder pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getJobDataUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<JobDataBean>() {
            @Override
            public void onSuccess(JobDataBean jobDataBean) {
                callback.onSuccess(jobDataBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadJobData", httpRequest);
    }

    @Override
    public void getBaseBusiness(String outTradeNo, DataCallback<BaseBusinessBean> callback) {
        // Queries a PGC order by out_trade_no, under the tag "loadPgcPayResult". Unlike
        // getPayResult, it logs nothing on success.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPgcOrderQueryUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("out_trade_no", outTradeNo);
        httpRequest.setCallback(new BusinessResultCallback<BaseBusinessBean>() {
            @Override
            public void onSuccess(BaseBusinessBean pgcResultBean) {
                callback.onSuccess(pgcResultBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadPgcPayResult", httpRequest);
    }

    @Override
    public void getUnionId(String accessToken, DataCallback<UnionidBean> callback) {
        // Sends a GET to the QQ OAuth "me" endpoint. The access token is concatenated in without
        // encoding, and unionid=1 is always added, so the reply is expected to include a union id
        // for UnionidBean.
        HttpRequest httpRequest = new HttpRequest("https://graph.QQ.com/oauth2.0/me?access_token=" + accessToken + "&unionid=1", HttpRequest.RequestMethod.GET);
        httpRequest.setCallback(new LenientJsonCallback<UnionidBean>() {
            @Override
            public void onSuccess(UnionidBean unionidBean) {
                callback.onSuccess(unionidBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUnionid",httpRequest);
    }

    @Override
    public void registerUser(String username,String avator,String openid,String unionid,String client,String userJsonStr, DataCallback<UserBean> callback) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getRegisterUrl(), HttpRequest.RequestMethod.POST);
        // For username, avator, openid, unionid and userJson, a null or empty value is sent as ""
        // rather than left out. The server therefore always receives all five fields.
        httpRequest.put("username", TextUtils.isEmpty(username) ? "" : username);//昵称
        httpRequest.put("avator", TextUtils.isEmpty(avator) ? "" : avator);//头像
        httpRequest.put("openid", TextUtils.isEmpty(openid) ? "" : openid);//openID
        httpRequest.put("unionid", TextUtils.isEmpty(unionid) ? "" : unionid);//unionid
        // client is the only parameter put as given, with no null or empty handling. register_type
        // is fixed at "1" for every registration made here.
        httpRequest.put("client", client);
        httpRequest.put("register_type", "1");
        httpRequest.put("userJson", TextUtils.isEmpty(userJsonStr) ? "" : userJsonStr);
        httpRequest.setCallback(new BusinessResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                callback.onSuccess(userBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadRegister", httpRequest);
    }

    @Override
    public void bindUserAccount(String processId, String token, String authcode, DataCallback<UserBean> callback) {
        // Sends one-tap phone login data to the phone-one-login URL and returns a UserBean, even
        // though the method name talks about binding.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPhoneOneLoginUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("process_id", processId);
        httpRequest.put("token", token);
        // Adding "" turns a null authcode into the text "null" instead of leaving the field out.
        // process_id and token are put without that conversion.
        httpRequest.put("authcode", authcode + "");
        httpRequest.setCallback(new BusinessResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                callback.onSuccess(userBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadPhoneOneLogin", httpRequest);
    }

    @Override
    public void getBusinessList(DataCallback<BusinessBean> callback) {
        // Posts the placeholder pair to the copy-device-tag URL and returns BusinessBean.
        // checkCopyDeviceTag calls the separate is-copy-device-tag URL.
        HttpRequest request = new HttpRequest(ApiUrls.getCopyDeviceTagUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                callback.onSuccess(businessBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCopyDeviceTag", request);
    }

    @Override
    public void getCommentPayResult(String outTradeNo, DataCallback<CommentPayResultBean> callback) {
        // Queries a training-camp order by out_trade_no. The result type is CommentPayResultBean,
        // and nothing is logged on success.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTrainingCampOrderQueryUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("out_trade_no", outTradeNo);
        httpRequest.setCallback(new BusinessResultCallback<CommentPayResultBean>() {
            @Override
            public void onSuccess(CommentPayResultBean payResultBean) {
                callback.onSuccess(payResultBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingCampOrderQuery", httpRequest);
    }

    @Override
    public void getNewGift(DataCallback<GetGiftBean> callback) {
        // Reads the day-info URL into GetGiftBean, the same type that getGift fills from the gift
        // URL.
        HttpRequest request = new HttpRequest(ApiUrls.getDayInfoUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<GetGiftBean>() {
            @Override
            public void onSuccess(GetGiftBean getGiftBean) {
                callback.onSuccess(getGiftBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadDayInfo",request);
    }

    @Override
    public void createWxPayOrder(String courseId,String buttonType, DataCallback<PayWXData> callback) {
        // Creates a WeChat payment order for a PGC course. course_id is always sent; button_type
        // is sent only when StringUtils.isNotEmpty accepts it. getOrder sends the same fields to
        // the Alipay URL and returns OrderBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPgcWxPayUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("course_id", courseId);
        if(StringUtils.isNotEmpty(buttonType)){
            httpRequest.put("button_type", buttonType);
        }
        httpRequest.setCallback(new BusinessResultCallback<PayWXData>() {
            @Override
            public void onSuccess(PayWXData payWXData) {
                callback.onSuccess(payWXData);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadPgcWXPay",httpRequest);
    }

    @Override
    public void createPgcPayOrder(String courseId, DataCallback<PayPgcBean> callback) {
        // Posts only course_id to the PGC buy URL and returns PayPgcBean. This request has no
        // button_type option.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPgcBuyUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("course_id", courseId);
        httpRequest.setCallback(new BusinessResultCallback<PayPgcBean>() {
            @Override
            public void onSuccess(PayPgcBean payPgcBean) {
                callback.onSuccess(payPgcBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSurePayPgc",httpRequest);
    }

    @Override
    public void getMyOrderList(DataCallback<MyOrderListBean> callback) {
        // Loads the order list from the my-order URL. The body holds only the fixed placeholder
        // pair.
        HttpRequest request = new HttpRequest(ApiUrls.getMyOrderUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<MyOrderListBean>() {
            @Override
            public void onSuccess(MyOrderListBean myOrderListBean) {
                callback.onSuccess(myOrderListBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyOrderList", request);
    }

    public void reportLive(String uid,DataCallback<String> callback){
        // This method has no @Override and is not part of the pattern shared with the interface
        // methods. Its success value is a plain String passed straight through.
        HttpRequest request = new HttpRequest(ApiUrls.getLiveReportUrl(), HttpRequest.RequestMethod.POST);
        // uid.isEmpty() is called directly, so uid must not be null. An empty uid still sends the
        // request, just without a uid field.
        if(!uid.isEmpty())
            request.put("uid",uid);
        request.setCallback(new BusinessResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("liveReport", request);
    }

    @Override
    public void getStudyChat(DataCallback<StudyChatBean> callback){
        // Loads recently-studied statistics into StudyChatBean. The body holds only the fixed
        // placeholder pair.
        HttpRequest request = new HttpRequest(ApiUrls.getRecentlyStudiedStatsUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<StudyChatBean>() {
            @Override
            public void onSuccess(StudyChatBean studyChatBean) {
                callback.onSuccess(studyChatBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadRecentlyStudiedStats", request);
    }

    @Override
    public void getUserVipType(DataCallback<UserVipType> callback){
        // client_type is fixed at "1" here and in getMyFollow; no caller value reaches it.
        HttpRequest request = new HttpRequest(ApiUrls.getVipTypeUrl(), HttpRequest.RequestMethod.POST);
        request.put("client_type","1");
        request.setCallback(new BusinessResultCallback<UserVipType>() {
            @Override
            public void onSuccess(UserVipType userVipType) {
                callback.onSuccess(userVipType);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUserVIPType", request);
    }

    @Override
    public void getHomeAd(DataCallback<HomeAdBean> callback){
        // Reads the pop-up picture ad under the tag "loadWebPup". getWebPopup uses the same tag
        // for the separate pop URL.
        HttpRequest request = new HttpRequest(ApiUrls.getPopPicAdUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<HomeAdBean>() {
            @Override
            public void onSuccess(HomeAdBean homeAdBean) {
                callback.onSuccess(homeAdBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWebPup", request);
    }

    @Override
    public void getInterestList(DataCallback<InterestListBean> callback){
        // Reads the interest list from the alternate home-interest URL into InterestListBean.
        HttpRequest request = new HttpRequest(ApiUrls.getHomeInterestAltUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<InterestListBean>() {
            @Override
            public void onSuccess(InterestListBean interestListBean) {
                callback.onSuccess(interestListBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadInterstData", request);
    }

    public void readProtocol(DataCallback<EmptyResult> callback){
        HttpRequest request = new HttpRequest(ApiUrls.getReadProtocolUrl(), HttpRequest.RequestMethod.POST);
        // This call and getReadProtocolPopup carry the placeholder "test"="test" instead of the
        // "empty" pair used elsewhere.
        request.put("test", "test");
        request.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                callback.onSuccess(emptyResult);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("readProtocol", request);
    }

    @Override
    public void confirmByKey(String intentions, DataCallback<EmptyResult> callback){
        // Sends the chosen intentions string to the add-interest URL. The success value is a
        // single EmptyResult, not a list.
        HttpRequest request = new HttpRequest(ApiUrls.getAddInterestUrl(), HttpRequest.RequestMethod.POST);
        request.put("intentions", intentions);
        request.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                callback.onSuccess(emptyResult);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("submitInterestData", request);
    }

    public void getReadProtocolPopup(DataCallback<ReadProtocolPopup> callback){
        HttpRequest request = new HttpRequest(ApiUrls.getReadProtocolPopupUrl(), HttpRequest.RequestMethod.POST);
        request.put("test", "test");
        request.setCallback(new BusinessResultCallback<ReadProtocolPopup>() {
            @Override
            public void onSuccess(ReadProtocolPopup readProtocolPopup) {
                callback.onSuccess(readProtocolPopup);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("readProtocolPopup", request);
    }

    @Override
    public void upgradeVip(String buttonType,String vipFlag, DataCallback<UpGradeVipBean> callback){
        HttpRequest request = new HttpRequest(ApiUrls.getUpgradeVipUrl(), HttpRequest.RequestMethod.POST);
        // button_type and vip_flag are each optional. The fixed placeholder is always added, so
        // the body is never empty even when both are skipped.
        if(StringUtils.isNotEmpty(buttonType)){
            request.put("button_type", buttonType);
        }
        if(StringUtils.isNotEmpty(vipFlag)){
            request.put("vip_flag", vipFlag);
        }
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<UpGradeVipBean>() {
            @Override
            public void onSuccess(UpGradeVipBean upGradeVipBean) {
                callback.onSuccess(upGradeVipBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUpGradeVip", request);
    }

    @Override
    public void confirmTrainingCampOrder(String trainId, DataCallback<TrainingCampConfirmOrderBean> callback){
        // Confirms a training-camp order by train_id. getProductOrder then generates the order
        // from the same train_id plus a pay_type.
        HttpRequest request = new HttpRequest(ApiUrls.getTrainingCampConfirmUrl(), HttpRequest.RequestMethod.POST);
        request.put("train_id", trainId);
        request.setCallback(new BusinessResultCallback<TrainingCampConfirmOrderBean>() {
            @Override
            public void onSuccess(TrainingCampConfirmOrderBean trainingCampConfirmOrderBean) {
                callback.onSuccess(trainingCampConfirmOrderBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingCampConfirmOrder", request);
    }

    @Override
    public void getUserMineInfo(DataCallback<UserMineInfo> callback){
        // Loads the user's own profile data from the user-info URL, under the tag
        // "loadMianMessage".
        HttpRequest request = new HttpRequest(ApiUrls.getUserInfoUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<UserMineInfo>() {
            @Override
            public void onSuccess(UserMineInfo userMineInfo) {
                callback.onSuccess(userMineInfo);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMianMessage", request);
    }

    @Override
    public void getMessageCenter(DataCallback<MessageCenterBean> callback){
        // Loads the message-center summary. getMessageLikes loads the paged likes list from its
        // own URL.
        HttpRequest request = new HttpRequest(ApiUrls.getMessageCenterUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<MessageCenterBean>() {
            @Override
            public void onSuccess(MessageCenterBean messageCenterBean) {
                callback.onSuccess(messageCenterBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMessageCenter", request);
    }

    @Override
    public void getStudyFollow(DataCallback<StudyFollowBean> callback){
        // Reads the followed-teacher data into StudyFollowBean. getMyFollow sends a paged request
        // to a different URL.
        HttpRequest request = new HttpRequest(ApiUrls.getMyFollowTeacherDataUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<StudyFollowBean>() {
            @Override
            public void onSuccess(StudyFollowBean studyFollowBean) {
                callback.onSuccess(studyFollowBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyFollowTeacherData", request);
    }

    @Override
    public void getNewDeviceTaskAddVip(DataCallback<NewDeviceTaskAddVipBean> callback){
        // Calls the add-VIP URL for a new-device task. It sits with getNewDeviceTask,
        // getNewDeviceFreeTrainingList and receiveNewDeviceTraining, whose tags all start with
        // "laodNewDeviceTask".
        HttpRequest request = new HttpRequest(ApiUrls.getAddVipUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<NewDeviceTaskAddVipBean>() {
            @Override
            public void onSuccess(NewDeviceTaskAddVipBean newDeviceTaskAddVipBean) {
                callback.onSuccess(newDeviceTaskAddVipBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodNewDeviceTaskAddVip", request);
    }

    @Override
    public void createPayOrder(String vipType, String couponId, String vipFlag,String buttonType, DataCallback<PayOrderBean> callback){
        HttpRequest request = new HttpRequest(ApiUrls.getVipConfirmOrderUrl(), HttpRequest.RequestMethod.POST);
        // The coupon branch has three outcomes. "-1" sends is_not_coupon=1, "17" sends
        // coupon_id=17, and a value StringUtils.isNotEmpty rejects sends neither field. That last
        // case leaves the coupon choice to the server.
        if(StringUtils.isNotEmpty(couponId)) {
            // a coupon id of "-1" orders without any coupon
            if("-1".equals(couponId)){
                request.put("is_not_coupon", "1");
            }else{
                request.put("coupon_id", couponId);
            }
        }
        // vip_flag and button_type are each added only when non-empty. Their order in the body
        // follows the put calls.
        if(StringUtils.isNotEmpty(vipFlag)) {
            request.put("vip_flag", vipFlag);
        }
        if(StringUtils.isNotEmpty(buttonType)) {
            request.put("button_type", buttonType);
        }
        // vip_type is the one field put with no emptiness check, so it goes out on every call in
        // whatever form the caller gives.
        request.put("vip_type", vipType);
        request.setCallback(new BusinessResultCallback<PayOrderBean>() {
            @Override
            public void onSuccess(PayOrderBean payOrderBean) {
                callback.onSuccess(payOrderBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // The tag "loadCoupons" is shared with getCoupon, although this request goes to the VIP
        // confirm-order URL.
        RequestManager.getInstance().execute("loadCoupons", request);
    }

    @Override
    public void getCompletedAchieve(String achieveId, DataCallback<CompletedAchieveBean> callback){
        // Sends achieve_id to the achievement-completed URL and returns CompletedAchieveBean.
        HttpRequest request = new HttpRequest(ApiUrls.getAchievementCompletedUrl(), HttpRequest.RequestMethod.POST);
        request.put("achieve_id", achieveId);
        request.setCallback(new BusinessResultCallback<CompletedAchieveBean>() {
            @Override
            public void onSuccess(CompletedAchieveBean completedAchieveBean) {
                callback.onSuccess(completedAchieveBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCompletedAchieve", request);
    }

    @Override
    public void bindVerificationCode(String phone, String code,String authorization, DataCallback<BdingVerificationCodeBean> callback){
        // Binds a phone number using phone and code on the bind-phone URL.
        HttpRequest request = new HttpRequest(ApiUrls.getBindPhoneUrl(), HttpRequest.RequestMethod.POST);
        request.put("phone", phone);
        request.put("code", code);
        // The caller's authorization is used only when MyApplication reports no logged-in session.
        // With a session, the authorization argument is ignored and no header is added here.
        if(!MyApplication.getInstance().isLoggedIn()) {
            request.addHeader("Authorization", authorization);
        }
        request.setCallback(new BusinessResultCallback<BdingVerificationCodeBean>() {
            @Override
            public void onSuccess(BdingVerificationCodeBean bindVerificationCode) {
                callback.onSuccess(bindVerificationCode);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // The tag "loadBindPhone" is shared with submitFeedback.
        RequestManager.getInstance().execute("loadBindPhone", request);
    }

    @Override
    public void getSignInLottery(DataCallback<SignInLotteryBean> callback){
        // Loads the sign-in lottery data from the activity-sign URL. The body holds only the fixed
        // placeholder pair.
        HttpRequest request = new HttpRequest(ApiUrls.getActivitySignUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<SignInLotteryBean>() {
            @Override
            public void onSuccess(SignInLotteryBean signInLotteryBean) {
                callback.onSuccess(signInLotteryBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSignIn", request);
    }

    @Override
    public void bindWxUnion(String params, DataCallback<WXUnionBean> callback){
        // Sends a GET to the WeChat userinfo endpoint, with params appended after "?" exactly as
        // passed. The result type WXUnionBean is the same one getWxUnionByOpenId fills from the
        // access_token endpoint.
        HttpRequest httpRequest = new HttpRequest("https://api.weixin.qq.com/sns/userinfo?" + params, HttpRequest.RequestMethod.GET);
        httpRequest.setCallback(new LenientJsonCallback<WXUnionBean>() {
            @Override
            public void onSuccess(WXUnionBean wxUnionBean) {
                callback.onSuccess(wxUnionBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWXInfo",httpRequest);
    }

    @Override
    public void getInitConfig(DataCallback<InitConfigBean> callback){
        // Loads the startup configuration from the configure URL into InitConfigBean.
        HttpRequest request = new HttpRequest(ApiUrls.getConfigureUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<InitConfigBean>() {
            @Override
            public void onSuccess(InitConfigBean initConfigBean) {
                callback.onSuccess(initConfigBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadInitConfigure", request);
    }

    @Override
    public void getWorkCommunicationDetails(String taskId, int page, DataCallback<WorkCommunicationDetailsBean> callback) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTaskDetailUrl(), HttpRequest.RequestMethod.POST);
        // taskId is already a String, so adding "" only matters when it is null: then "null" is
        // sent. The int page is turned into text, for example 1 becomes "1".
        httpRequest.put("task_id", taskId + "");
        httpRequest.put("page", page + "");
        httpRequest.setCallback(new BusinessResultCallback<WorkCommunicationDetailsBean>() {
            @Override
            public void onSuccess(WorkCommunicationDetailsBean workCommunicationDetailsBean) {
                callback.onSuccess(workCommunicationDetailsBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWorkCommunicationDetails", httpRequest);
    }

    @Override
    public void clearLocalCache(DataCallback<List<EmptyResult>> callback) {
        // Despite its name, this method posts to the alternate upgrade-VIP URL under the tag
        // "loadPayUpgradeVip". Its placeholder value is "" instead of "empty".
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUpgradeVipAltUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty","");
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> payRsultBean) {
                callback.onSuccess(payRsultBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadPayUpgradeVip", httpRequest);
    }

    @Override
    public void getOrder(String courseId,String buttonType, DataCallback<OrderBean> callback){
        // Creates an Alipay order for a PGC course. button_type is added only when non-empty,
        // matching createWxPayOrder on the WeChat side.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPgcAliPayUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("course_id", courseId);
        if(StringUtils.isNotEmpty(buttonType)) {
            httpRequest.put("button_type", buttonType);
        }
        httpRequest.setCallback(new BusinessResultCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                callback.onSuccess(orderBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadPgcZFBPay",httpRequest);
    }

    @Override
    public void cancelByIdList(String commentId, DataCallback<List<EmptyResult>> callback) {
        // Sends comment_id to the comment-read URL. A null commentId becomes the text "null"
        // because of the added "".
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getCommentReadUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("comment_id", commentId + "");
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                callback.onSuccess(emptyResults);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCommentRead", httpRequest);
    }

    @Override
    public void updateUserInfo(String phone, String code, String registerType, DataCallback<UserBean> callback) {
        // SMS login that also sends register_type. Unlike loginWithCredentials, it uses the main
        // phone-message-login URL and the tag "loadPhoneLogin".
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getPhoneMessageLoginUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("phone", phone);
        httpRequest.put("code", code);
        httpRequest.put("register_type", registerType);
        httpRequest.setCallback(new BusinessResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                callback.onSuccess(userBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadPhoneLogin",httpRequest);
    }

    @Override
    public void getIntentionsVideoList(DataCallback<IntentionsVideoListBean> callback) {
        // Loads the intention video list from the intention-video-list URL. The body holds only
        // the fixed placeholder pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getIntentionVideoListUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<IntentionsVideoListBean>() {
            @Override
            public void onSuccess(IntentionsVideoListBean intentionsVideoList) {
                callback.onSuccess(intentionsVideoList);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadIntentionsVideoList", httpRequest);
    }

    @Override
    public void saveUserSettings(String openid, String unionid, String client, DataCallback<List<EmptyResult>> callback) {
        // Posts openid, unionid and client to the remove-bind URL, and always sends all three.
        // submitCommentReply uses the bind URL, leaves out empty values and shares the tag
        // "bindingApp".
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getRemoveBindUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("openid", openid);
        // Only unionid goes through + "", so only a null unionid is sent as "null". A null openid
        // or client is passed to put unchanged.
        httpRequest.put("unionid", unionid + "");
        httpRequest.put("client", client);
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("bindingApp",httpRequest);
    }

    @Override
    public void getServerPhone(DataCallback<ServerPhoneBean> callback) {
        // Fetches the service phone number into ServerPhoneBean. The body holds only the fixed
        // placeholder pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUserPhoneUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty","empty");
        httpRequest.setCallback(new BusinessResultCallback<ServerPhoneBean>() {
            @Override
            public void onSuccess(ServerPhoneBean phoneBean) {
                callback.onSuccess(phoneBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCallPhone", httpRequest);
    }

    @Override
    public void getUserHomePage(String uid, String page, String type, DataCallback<UserHomePageBean> callback) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUserHomeUrl(), HttpRequest.RequestMethod.POST);
        // uid, page and type are all Strings, so the added "" only affects null values, each of
        // which is sent as "null".
        httpRequest.put("uid", uid + "");
        httpRequest.put("page", page + "");
        httpRequest.put("type", type + "");
        httpRequest.setCallback(new BusinessResultCallback<UserHomePageBean>() {
            @Override
            public void onSuccess(UserHomePageBean userHomePageBean) {
                callback.onSuccess(userHomePageBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUserHome", httpRequest);
    }

    @Override
    public void getMyTrainingOrder(String lastId,DataCallback<MyTrainingOrderBean> callback) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTrainingOrdersUrl(), HttpRequest.RequestMethod.POST);
        // A null lastId is sent as "" rather than "null". Other values, including "", go out
        // unchanged.
        httpRequest.put("lastId", lastId==null?"":lastId);
        httpRequest.setCallback(new BusinessResultCallback<MyTrainingOrderBean>() {
            @Override
            public void onSuccess(MyTrainingOrderBean trainingOrderList) {
                callback.onSuccess(trainingOrderList);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyTrainingOrderList", httpRequest);
    }

    @Override
    public void switchConfigurationItem(String key, String hour, String hourType, String type, DataCallback<SwitchConfigurationItemBean> callback) {
        // Posts key together with the three push-time fields j_push_hour, j_push_hour_type and
        // j_push_type to the switch-option-time URL. getSwitchConfiguration reads a setting by key
        // alone from the switch-option URL; both return SwitchConfigurationItemBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getSwitchOptionTimeUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("key", key);
        httpRequest.put("j_push_hour", hour);
        httpRequest.put("j_push_hour_type", hourType);
        httpRequest.put("j_push_type", type);
        httpRequest.setCallback(new BusinessResultCallback<SwitchConfigurationItemBean>() {
            @Override
            public void onSuccess(SwitchConfigurationItemBean baseInfoBean) {
                callback.onSuccess(baseInfoBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("saveSettingMsgSwitch",httpRequest);
    }

    @Override
    public void getCoupon(String type,String vipType, int page, DataCallback<CouponBean> callback){
        HttpRequest request = new HttpRequest(ApiUrls.getCouponsUrl(), HttpRequest.RequestMethod.POST);
        // page and type are always sent; vip_type is added only when non-empty. The int page is
        // turned into text, for example 3 becomes "3".
        request.put("page", page + "");
        if(StringUtils.isNotEmpty(vipType)) {
            request.put("vip_type", vipType);
        }
        request.put("type", type);
        request.setCallback(new BusinessResultCallback<CouponBean>() {
            @Override
            public void onSuccess(CouponBean couponBean) {
                callback.onSuccess(couponBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // The tag "loadCoupons" is also used by createPayOrder.
        RequestManager.getInstance().execute("loadCoupons", request);
    }

    @Override
    public void checkCopyDeviceTag(DataCallback<IsCopyDeviceTagBean> callback) {
        // Asks the is-copy-device-tag URL for IsCopyDeviceTagBean, under the tag
        // "laodIsCopyDeviceTag".
        HttpRequest request = new HttpRequest(ApiUrls.getIsCopyDeviceTagUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<IsCopyDeviceTagBean>() {
            @Override
            public void onSuccess(IsCopyDeviceTagBean isCopyDeviceTagBean) {
                callback.onSuccess(isCopyDeviceTagBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodIsCopyDeviceTag", request);
    }

    @Override
    public void getWebPopup(DataCallback<WebPupBean> callback) {
        // Reads the pop URL into WebPupBean, under the tag "loadWebPup" that getHomeAd also uses.
        HttpRequest request = new HttpRequest(ApiUrls.getPopUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<WebPupBean>() {
            @Override
            public void onSuccess(WebPupBean webPupBean) {
                callback.onSuccess(webPupBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWebPup", request);
    }

    @Override
    public void getYpyunToken(String tid, DataCallback<YpyunBean> callback) {
        // Sends tid to the Qiniu signal-key URL and parses the reply into YpyunBean, the same type
        // getYpyunConfig returns.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getQiniuSignalKeyUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("tid", tid);
        httpRequest.setCallback(new BusinessResultCallback<YpyunBean>() {
            @Override
            public void onSuccess(YpyunBean ypyunBean) {
                callback.onSuccess(ypyunBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingTaskGetSignalKey", httpRequest);
    }

    @Override
    public void removeFavoriteByKey(String registrationId, DataCallback<List<EmptyResult>> callback) {
        // Registers a push registration id with the JPush bind URL, although the method name
        // suggests removing something.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getJpushBindUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("registration_id", registrationId);
        // The field is put before this check, but when StringUtils.isNotEmpty rejects
        // registrationId the method returns before a callback is attached or the request is
        // queued. In that case neither onSuccess nor onError ever fires for this call.
        if(!StringUtils.isNotEmpty(registrationId)){
            return;
        }
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                callback.onSuccess(emptyResults);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        // The tag "loadJpushBind" is shared with syncEmptyResults, which posts to the add-job URL.
        RequestManager.getInstance().execute("loadJpushBind", httpRequest);
    }

    @Override
    public void getUserHomeWork(int page, String uid, DataCallback<UserHomeWorkBean> callback) {
        // Fetches a page of a user's tasks. page is an int turned into text, and uid is put as
        // given.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUserTaskUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("page", page + "");
        httpRequest.put("uid", uid);
        httpRequest.setCallback(new BusinessResultCallback<UserHomeWorkBean>() {
            @Override
            public void onSuccess(UserHomeWorkBean userHomeWorkBean) {
                callback.onSuccess(userHomeWorkBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        // The tag "loadPhonemessagelogin" is the same one loginWithCredentials uses, although this
        // is a task-list request.
        RequestManager.getInstance().execute("loadPhonemessagelogin", httpRequest);
    }

    @Override
    public void receiveNewDeviceTraining(String trainingId, DataCallback<NewDeviceTaskReceiveTrainingBean> callback) {
        // Claims a free training for a new device by training_id. The list to choose from comes
        // from getNewDeviceFreeTrainingList.
        HttpRequest request = new HttpRequest(ApiUrls.getReceiveTrainingUrl(), HttpRequest.RequestMethod.POST);
        request.put("training_id", trainingId);
        request.setCallback(new BusinessResultCallback<NewDeviceTaskReceiveTrainingBean>() {
            @Override
            public void onSuccess(NewDeviceTaskReceiveTrainingBean newDeviceTaskReceiveTrainingBean) {
                callback.onSuccess(newDeviceTaskReceiveTrainingBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodNewDeviceTaskReceiveTraining", request);
    }

    @Override
    public void getMyStudyList(DataCallback<MyStudyBean> callback) {
        // Reads the user-my-study URL into MyStudyBean, the same type getMyStudy fills from the
        // study-motto URL.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUserMyStudyUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<MyStudyBean>() {
            @Override
            public void onSuccess(MyStudyBean myStudyList) {
                callback.onSuccess(myStudyList);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyStudy", httpRequest);
    }

    @Override
    public void setJobDetails(String jobId, DataCallback<SetJobDetailsBean> callback) {
        // Despite the "set" in its name, this method sends job_id to the job-detail URL and
        // returns the details as SetJobDetailsBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getJobDetailUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("job_id", jobId);
        httpRequest.setCallback(new BusinessResultCallback<SetJobDetailsBean>() {
            @Override
            public void onSuccess(SetJobDetailsBean setJobDetails) {
                callback.onSuccess(setJobDetails);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadJobDetailsData", httpRequest);
    }

    @Override
    public void canShowGiftLoginWindow(DataCallback<CanShowGiftLoginWindowBean> callback) {
        // Asks the gift-can-show URL whether the gift login window may be shown. The body holds
        // only the fixed placeholder pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getGiftCanShowUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<CanShowGiftLoginWindowBean>() {
            @Override
            public void onSuccess(CanShowGiftLoginWindowBean canShowGiftLoginWindowBean) {
                callback.onSuccess(canShowGiftLoginWindowBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCanShowGiftLoginWindow", httpRequest);
    }

    @Override
    public void getUserComments(int page, DataCallback<UserCommenBaen> callback) {
        // Fetches one page of the user's comments. The int page is sent as text.
        HttpRequest request = new HttpRequest(ApiUrls.getUserCommentUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<UserCommenBaen>() {
            @Override
            public void onSuccess(UserCommenBaen userCommenBaen) {
                callback.onSuccess(userCommenBaen);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUserComment", request);
    }

    @Override
    public void getLiveOrderList(String page, DataCallback<LiveOrderListBean> callback) {
        // Fetches a page of live orders, with page passed as a String and put unchanged.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getLiveOrderListUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("page", page);
        httpRequest.setCallback(new BusinessResultCallback<LiveOrderListBean>() {
            @Override
            public void onSuccess(LiveOrderListBean liveOrderListBean) {
                callback.onSuccess(liveOrderListBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveOrderList", httpRequest);
    }

    @Override
    public void getNewDeviceFreeTrainingList(DataCallback<NewDeviceTaskGetFreeTrainingListBean> callback) {
        // Loads the free trainings on offer to a new device. One of them is then claimed through
        // receiveNewDeviceTraining.
        HttpRequest request = new HttpRequest(ApiUrls.getFreeTrainingListUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<NewDeviceTaskGetFreeTrainingListBean>() {
            @Override
            public void onSuccess(NewDeviceTaskGetFreeTrainingListBean newDeviceTaskGetFreeTrainingListBean) {
                callback.onSuccess(newDeviceTaskGetFreeTrainingListBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodNewDeviceTaskGetFreeTrainingList", request);
    }

    @Override
    public void getUserInterestLabels(DataCallback<UserInterestLableBean> callback) {
        // Loads the user's interest labels from the tag-list URL into UserInterestLableBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTagListUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<UserInterestLableBean>() {
            @Override
            public void onSuccess(UserInterestLableBean userInterestLableBean) {
                callback.onSuccess(userInterestLableBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUserInterestLable", httpRequest);
    }

    @Override
    public void getNewDeviceTask(DataCallback<NewDeviceTaskGetTaskBean> callback) {
        // Loads the new-device task from the device-task URL into NewDeviceTaskGetTaskBean.
        HttpRequest request = new HttpRequest(ApiUrls.getDeviceTaskUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<NewDeviceTaskGetTaskBean>() {
            @Override
            public void onSuccess(NewDeviceTaskGetTaskBean newDeviceTaskGetTaskBean) {
                callback.onSuccess(newDeviceTaskGetTaskBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodNewDeviceTaskGetTask", request);
    }

    @Override
    public void getYpyunConfig(DataCallback<YpyunBean> callback) {
        // Sends the same URL and "empty"="e" body as getHeaderParams. Here the reply goes through
        // BusinessResultCallback into YpyunBean under the tag "loadYpyunSign", whereas
        // getHeaderParams extracts uptoken and key by hand.
        HttpRequest request = new HttpRequest(ApiUrls.getQiniuYunSignUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "e");
        request.setCallback(new BusinessResultCallback<YpyunBean>() {
            @Override
            public void onSuccess(YpyunBean ypyunBean) {
                callback.onSuccess(ypyunBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadYpyunSign", request);
    }

    @Override
    public void queryPayResult(String outTradeNo, String url,DataCallback<PayResultBean> callback) {
        // An empty or null url selects the default pay-order query URL. Any other url is used as
        // the full request address.
        HttpRequest httpRequest = new HttpRequest(TextUtils.isEmpty(url) ? ApiUrls.getPayOrderQueryUrl():url, HttpRequest.RequestMethod.POST);
        httpRequest.put("out_trade_no", outTradeNo);
        httpRequest.setCallback(new BusinessResultCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean payResultBean) {
                // Payment success is logged only in the default case. A query to url "x" forwards
                // the result without logging, while a query to an empty url logs first, as
                // getPayResult does.
                if(TextUtils.isEmpty(url)) {
                    SlsLogHelper.logPaySuccess(MyApplication.getInstance().getApplication(), AppConstants.VALUE_ZERO_STRING_H3, outTradeNo, payResultBean.getPrice());
                }
                callback.onSuccess(payResultBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        // The tag "loadPayResult" is the same one getPayResult uses, so both methods produce
        // requests with identical tags.
        RequestManager.getInstance().execute("loadPayResult",httpRequest);
    }

    @Override
    public void createWxPayment(String vipType,String activityType,String prizeType,String couponId,String buttonType,String vipFlag,String isUpgrade, DataCallback<PayWXData> callback) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getWxPayUrl(), HttpRequest.RequestMethod.POST);
        // Each of the seven fields is added only when StringUtils.isNotEmpty accepts it. For
        // example, vipType "3" with every other argument empty sends just vip_type=3, and
        // all-empty arguments send a body with no fields.
        if(StringUtils.isNotEmpty(vipType)) {
            httpRequest.put("vip_type", vipType);
        }
        if(StringUtils.isNotEmpty(activityType)) {
            httpRequest.put("activity_type", activityType);
        }
        if(StringUtils.isNotEmpty(prizeType)) {
            httpRequest.put("prize_type", prizeType);
        }
        if(StringUtils.isNotEmpty(couponId)) {
            httpRequest.put("coupon_id", couponId);
        }
        if(StringUtils.isNotEmpty(buttonType)) {
            httpRequest.put("button_type", buttonType);
        }
        if(StringUtils.isNotEmpty(vipFlag)) {
            httpRequest.put("vip_flag", vipFlag);
        }
        if(StringUtils.isNotEmpty(isUpgrade)) {
            httpRequest.put("is_upgrade", isUpgrade);
        }
        httpRequest.setCallback(new BusinessResultCallback<PayWXData>() {
            @Override
            public void onSuccess(PayWXData payWXData) {
                callback.onSuccess(payWXData);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        // createOrder sends the same seven optional fields to the Alipay URL and returns
        // OrderBean. This method uses the WeChat pay URL and returns PayWXData.
        RequestManager.getInstance().execute("loadWXPayVIP", httpRequest);
    }

    @Override
    public void removeBindingByKey(String taskId, DataCallback<List<EmptyResult>> callback) {
        // Despite its name, this method sends task_id to the task like-task URL, and a null taskId
        // becomes "null". The success value is a list of EmptyResult.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTaskLikeTaskUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("task_id", taskId + "");
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> workCommunicationaLike) {
                callback.onSuccess(workCommunicationaLike);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWorkCommunicationLike", httpRequest);
    }

    @Override
    public void getEmptyResultList(DataCallback<List<EmptyResult>> callback) {
        // Calls the logout URL with only the placeholder pair. Any local sign-out state is left to
        // the caller's callback.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getLogoutUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLogout",httpRequest);
    }

    @Override
    public void syncEmptyResults(String jobId, String id, DataCallback<List<EmptyResult>> callback) {
        // Posts job_id and id to the add-job URL, both put as given. The tag "loadJpushBind" is
        // shared with removeFavoriteByKey.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getAddJobUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("job_id", jobId);
        httpRequest.put("id", id);
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                callback.onSuccess(emptyResults);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadJpushBind", httpRequest);
    }

    @Override
    public void getArticleResult(String isSignNotify, DataCallback<ResultBean> callback) {
        // Sends the is_sign_notify choice to the set-sign-notify URL and returns the reply as the
        // article ResultBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getSetSignNotifyUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("is_sign_notify", isSignNotify);
        httpRequest.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("submitSignNotify",httpRequest);
    }

    @Override
    public void getWorkCommunication(int sort, int page, DataCallback<WorkCommunicationBean> callback) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTaskIndexUrl(), HttpRequest.RequestMethod.POST);
        // sort and page are ints sent as text, so sort 0 with page 1 goes out as "0" and "1".
        httpRequest.put("sort", sort + "");
        httpRequest.put("page", page + "");
        httpRequest.setCallback(new BusinessResultCallback<WorkCommunicationBean>() {
            @Override
            public void onSuccess(WorkCommunicationBean workCommunicationBean) {
                callback.onSuccess(workCommunicationBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWorkCommunication", httpRequest);
    }

    @Override
    public void removeItemsById(int id, DataCallback<List<EmptyResult>> callback) {
        // Sends the int id to the notice read-like URL; for example, 12 goes out as "12".
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getNoticeReadLikeUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("id", id + "");
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> readLike) {
                callback.onSuccess(readLike);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadReadLike", httpRequest);
    }

    @Override
    public void getStudyOverList(DataCallback<List<StudyOverBean>> callback) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUserDiplomaListUrl(), HttpRequest.RequestMethod.POST);
        // The placeholder value is "" here. The result is a list of StudyOverBean taken from the
        // user-diploma-list URL.
        httpRequest.put("empty", "");
        httpRequest.setCallback(new BusinessResultCallback<List<StudyOverBean>>() {
            @Override
            public void onSuccess(List<StudyOverBean> studyOverPayResultBeanList) {
                callback.onSuccess(studyOverPayResultBeanList);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadStudyOverList", httpRequest);
    }

    @Override
    public void getWorkCommentList(String taskId, String commentId, String content,DataCallback<WorkCommunicationDetailsBean.CommentListBean> callback) {
        // Posts a new comment to the create-comment URL and returns the created entry as a single
        // CommentListBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getCreateCommentUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("task_id", taskId + "");
        // A comment_id is added only when TextUtils.isEmpty is false. Without it, the request
        // carries only task_id and content.
        if (!TextUtils.isEmpty(commentId)) {
            httpRequest.put("comment_id", commentId + "");
        }
        httpRequest.put("content", content);
        httpRequest.setCallback(new BusinessResultCallback<WorkCommunicationDetailsBean.CommentListBean>() {
            @Override
            public void onSuccess(WorkCommunicationDetailsBean.CommentListBean commentListBean) {
                callback.onSuccess(commentListBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWorkCommunicationComment", httpRequest);
    }

    @Override
    public void getSwitchConfiguration(String key, DataCallback<SwitchConfigurationItemBean> callback) {
        // Reads one switch setting by key. switchConfigurationItem writes the push-time values for
        // a key to a different URL.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getSwitchOptionUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("key", key);
        httpRequest.setCallback(new BusinessResultCallback<SwitchConfigurationItemBean>() {
            @Override
            public void onSuccess(SwitchConfigurationItemBean switchConfigurationItemBean) {
                callback.onSuccess(switchConfigurationItemBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSwitchConfigurationItem", httpRequest);
    }

    @Override
    public void getWorkCommentListByKey(String commentId, DataCallback<WorkCommunicationDetailsBean.CommentListBean> callback) {
        // Fetches a single comment by comment_id from the task-comment URL. The tag
        // "loadWorkCommunicationComment" is shared with getWorkCommentList.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getTaskCommentUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("comment_id", commentId);
        httpRequest.setCallback(new BusinessResultCallback<WorkCommunicationDetailsBean.CommentListBean>() {
            @Override
            public void onSuccess(WorkCommunicationDetailsBean.CommentListBean baseInfoBean) {
                callback.onSuccess(baseInfoBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadWorkCommunicationComment", httpRequest);
    }

    @Override
    public void getMyFollow(int page, DataCallback<MyFollowBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getMyFollowUrl(), HttpRequest.RequestMethod.POST);
        // client_type is fixed at "1", as in getUserVipType, and the int page is sent as text.
        request.put("client_type", "1");
        request.put("page", page+"");
        request.setCallback(new BusinessResultCallback<MyFollowBean>() {
            @Override
            public void onSuccess(MyFollowBean myFollowBean) {
                callback.onSuccess(myFollowBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUserFollow", request);
    }

    @Override
    public void createOrder(String vipType,String activityType,String prizeType,String couponId,String buttonType,String vipFlag,String isUpgrade, DataCallback<OrderBean> callback) {
        // Same seven optional fields and emptiness rules as createWxPayment, but sent to the
        // Alipay URL under the tag "loadZFBPayVIP".
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getAliPayUrl(), HttpRequest.RequestMethod.POST);
        if(StringUtils.isNotEmpty(vipType)) {
            httpRequest.put("vip_type", vipType);
        }
        if(StringUtils.isNotEmpty(activityType)) {
            httpRequest.put("activity_type", activityType);
        }
        if(StringUtils.isNotEmpty(prizeType)) {
            httpRequest.put("prize_type", prizeType);
        }
        if(StringUtils.isNotEmpty(couponId)) {
            httpRequest.put("coupon_id", couponId);
        }
        if(StringUtils.isNotEmpty(buttonType)) {
            httpRequest.put("button_type", buttonType);
        }
        if(StringUtils.isNotEmpty(vipFlag)) {
            httpRequest.put("vip_flag", vipFlag);
        }
        if(StringUtils.isNotEmpty(isUpgrade)) {
            httpRequest.put("is_upgrade", isUpgrade);
        }
        httpRequest.setCallback(new BusinessResultCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                callback.onSuccess(orderBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadZFBPayVIP", httpRequest);
    }

    @Override
    public void getTrainingCampDetail(String trainId, DataCallback<TrainingCampDetailBean> callback){
        // Loads training-camp details by train_id into TrainingCampDetailBean.
        HttpRequest request = new HttpRequest(ApiUrls.getTrainingCampDetailUrl(), HttpRequest.RequestMethod.POST);
        request.put("train_id", trainId);
        request.setCallback(new BusinessResultCallback<TrainingCampDetailBean>() {
            @Override
            public void onSuccess(TrainingCampDetailBean trainingCampDetailBean) {
                callback.onSuccess(trainingCampDetailBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingCampDetail",request);
    }
    @Override
    public void submitCommentReply(String openid, String unionid, String client, DataCallback<List<EmptyResult>> callback) {
        // Binds a third-party account through the bind URL, despite the method name. openid,
        // unionid and client are each sent only when non-empty, unlike saveUserSettings, which
        // always sends all three.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getBindUrl(), HttpRequest.RequestMethod.POST);
        if(StringUtils.isNotEmpty(openid)) {
            httpRequest.put("openid", openid);
        }
        if(StringUtils.isNotEmpty(unionid)) {
            httpRequest.put("unionid", unionid);
        }
        if(StringUtils.isNotEmpty(client)) {
            httpRequest.put("client", client);
        }
        httpRequest.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("bindingApp", httpRequest);
    }

    @Override
    public void getBusinessByFilter(String trainingId,String videoId,String imageUrl,DataCallback<BusinessBean> callback) {
        // Submits a training task by posting training_id, video_id and image_url, each unchecked,
        // to the ajax submit-task URL. The reply is parsed into BusinessBean.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getAjaxSubmitTaskUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("training_id", trainingId);
        httpRequest.put("video_id", videoId);
        httpRequest.put("image_url", imageUrl);
        httpRequest.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                callback.onSuccess(businessBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSubmitTaskUrl",httpRequest);
    }

    @Override
    public void getVerificationCode(String phone, String type, DataCallback<VerificationCodeBean> callback) {
        // Requests an SMS code for phone with the given type. sendVerificationCode builds exactly
        // the same request, including the URL, the fields and the tag "loadVerificationCode".
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getSendMessageUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("phone", phone);
        httpRequest.put("type", type);
        httpRequest.setCallback(new BusinessResultCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCode) {
                callback.onSuccess(verificationCode);
            }

            @Override
            public void onFailure(AppException appException) {
                callback.onError( appException.getCode(),appException.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadVerificationCode",httpRequest);
    }

    @Override
    public void getLifelongVip(DataCallback<LifelongVipBean> callback) {
        // Loads lifelong-VIP data from the lifelong-VIP URL. The body holds only the fixed
        // placeholder pair.
        HttpRequest request = new HttpRequest(ApiUrls.getLifelongVipUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<LifelongVipBean>() {
            @Override
            public void onSuccess(LifelongVipBean lifelongVipBean) {
                callback.onSuccess(lifelongVipBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLifelongVip", request);
    }

    @Override
    public void getPayVip(String classType, DataCallback<PayVipBean> callback) {
        HttpRequest request;
        request = new HttpRequest(ApiUrls.getVipListUrl(), HttpRequest.RequestMethod.POST);
        // class_type is added only when TextUtils.isEmpty is false, so null and "" both leave it
        // out. The placeholder is added in every case.
        if(!TextUtils.isEmpty(classType)) {
            request.put("class_type", classType);
        }
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<PayVipBean>() {
            @Override
            public void onSuccess(PayVipBean payVipBean) {
                callback.onSuccess(payVipBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadViplist", request);
    }

    @Override
    public void getQiNiuYunToken(String liveId, DataCallback<QiNiuYunBean> callback) {
        // Sends live_id to the live Qiniu upload-key URL and returns QiNiuYunBean, under the tag
        // "loadLiveCommentImageSignalKey".
        HttpRequest request = new HttpRequest(ApiUrls.getLiveQiniuUploadKeyUrl(), HttpRequest.RequestMethod.POST);
        request.put("live_id", liveId);
        request.setCallback(new BusinessResultCallback<QiNiuYunBean>() {
            @Override
            public void onSuccess(QiNiuYunBean qiNiuYunBean) {
                callback.onSuccess(qiNiuYunBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveCommentImageSignalKey",request);
    }

    @Override
    public void getAppInfo(DataCallback<AppInfoBean> callback) {
        // Reads the user-my-info URL into AppInfoBean. The body holds only the fixed placeholder
        // pair.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getUserMyInfoUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<AppInfoBean>() {
            @Override
            public void onSuccess(AppInfoBean yinSiInfoBean) {
                callback.onSuccess(yinSiInfoBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadInfoData", httpRequest);
    }

    @Override
    public void getProductOrder(String trainId, String payType, DataCallback<ProductOrderBean> callback) {
        // Generates a training-camp order from train_id and pay_type, both put as given. This
        // follows confirmTrainingCampOrder for the same camp.
        HttpRequest request = new HttpRequest(ApiUrls.getTrainingCampGeneratorUrl(), HttpRequest.RequestMethod.POST);
        request.put("train_id", trainId);
        request.put("pay_type", payType);
        request.setCallback(new BusinessResultCallback<ProductOrderBean>() {
            @Override
            public void onSuccess(ProductOrderBean productOrderBean) {
                callback.onSuccess(productOrderBean);
            }
            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(), error.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingCampGenerator", request);
    }

    @Override
    public void sendVerificationCode(String phone, String type, DataCallback<VerificationCodeBean> callback) {
        // Identical to getVerificationCode in URL, fields and tag. The two are interchangeable for
        // the server.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getSendMessageUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("phone", phone);
        httpRequest.put("type", type);
        httpRequest.setCallback(new BusinessResultCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCode) {
                callback.onSuccess(verificationCode);
            }

            @Override
            public void onFailure(AppException appException) {
                callback.onError( appException.getCode(), appException.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadVerificationCode", httpRequest);
    }

    @Override
    public void getConfigurationItem(DataCallback<ConfigurationItemBean> callback) {
        // Loads the settings options into ConfigurationItemBean. Individual entries are read with
        // getSwitchConfiguration and saved with switchConfigurationItem.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.getSettingOptionsUrl(), HttpRequest.RequestMethod.POST);
        httpRequest.put("empty", "empty");
        httpRequest.setCallback(new BusinessResultCallback<ConfigurationItemBean>() {
            @Override
            public void onSuccess(ConfigurationItemBean baseInfoBean) {
                callback.onSuccess(baseInfoBean);
            }

            @Override
            public void onFailure(AppException error) {
                callback.onError( error.getCode(),error.getMsg());
            }
        });
        httpRequest.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadConfigurationItem", httpRequest);
    }
}
