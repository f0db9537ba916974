/*
 * Forwards sign-in lottery, goods exchange and VIP info requests to one UserApiImpl built with the
 * host's ErrorHandler. Each method passes its arguments and callback on unchanged, so answers and
 * failures arrive only through the callback.
 */
package com.ralvevel.hk.http.api;

import com.ralvevel.hk.bean.BuyGoodsBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.MyVipBean;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.model.impl.UserApiImpl;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 签到抽奖、兑换与会员信息，交给 UserApiImpl
 */
public class GoodsApi {
    private final UserApiImpl userModel;

    public GoodsApi(ErrorHandler host) {
        userModel = new UserApiImpl(host);
    }

    public void buyGoods(String goodsId, DataCallback<BuyGoodsBean> callback) {
        userModel.getBuyGoods(goodsId, callback);
    }

    public void getMyVip(DataCallback<MyVipBean> callback) {
        userModel.getMyVip(callback);
    }

    public void getSignInLottery(DataCallback<SignInLotteryBean> callback) {
        userModel.getSignInLottery(callback);
    }

    /**
     * The gold amount is the only argument given to userModel.deleteItemById. The answer is a list
     * of EmptyResult, so the caller learns only success or failure.
     */
    public void receiveLotteryReward(int gold, DataCallback<List<EmptyResult>> callback) {
        userModel.deleteItemById(gold, callback);
    }
}
