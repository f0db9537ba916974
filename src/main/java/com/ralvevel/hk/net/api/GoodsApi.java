/*
 * Builds one UserApiImpl from the host ErrorHandler. It forwards the goods exchange by goods id,
 * and the server-phone lookup, each with the caller's DataCallback.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.BuyGoodsBean;
import com.ralvevel.hk.bean.ServerPhoneBean;
import com.ralvevel.hk.model.impl.UserApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 兑换商品与客服电话，交给 UserApiImpl
 */
public class GoodsApi {
    private final UserApiImpl userModel;

    public GoodsApi(ErrorHandler host) {
        userModel = new UserApiImpl(host);
    }

    public void exchange(String goodsId, DataCallback<BuyGoodsBean> callback) {
        userModel.getBuyGoods(goodsId, callback);
    }

    public void getServerPhone(DataCallback<ServerPhoneBean> callback) {
        userModel.getServerPhone(callback);
    }
}
