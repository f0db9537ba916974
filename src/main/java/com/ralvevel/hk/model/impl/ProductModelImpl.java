/*
 * Sends product and VIP requests to the server and relays the parsed replies to callers.
 * getProductConfirm, getVipPrivileges and createProductOrder each build a POST HttpRequest for an
 * ApiUrls address and add their string fields. Each attaches a BusinessResultCallback that passes
 * the bean on success, and the AppException's code and message on failure. Each then registers
 * this object as the global exception listener and hands the request to the RequestManager
 * singleton under its own tag.
 */
package com.ralvevel.hk.model.impl;

import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.ProductConfirmBean;
import com.ralvevel.hk.bean.ProductOrderBean;
import com.ralvevel.hk.bean.VipGetPrivilegesBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.ProductApi;

public class ProductModelImpl extends AppExceptionListener implements ProductApi {

    /**
     * The ErrorHandler is passed up unchanged to AppExceptionListener, and this instance is
     * registered as the global listener on each request it sends.
     */
    public ProductModelImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public void getBaseBusiness(String videoId, DataCallback<BaseBusinessBean> callback) {
    }

    /**
     * Posts product_id to the training-camp confirm URL and relays the ProductConfirmBean parsed
     * from the reply.
     */
    @Override
    public void getProductConfirm(String productId,String pstr, final DataCallback<ProductConfirmBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getTrainingCampConfirmUrl(), HttpRequest.RequestMethod.POST);
        request.put("product_id", productId);
        request.setCallback(new BusinessResultCallback<ProductConfirmBean>() {
            @Override
            public void onSuccess(ProductConfirmBean module) {
                callback.onSuccess(module);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadProductConfirm", request);
    }

    /**
     * Posts vip_type as given, with no empty check, and relays the privileges bean from the reply.
     */
    @Override
    public void getVipPrivileges(String vipType, final DataCallback<VipGetPrivilegesBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVipPrivilegesUrl(), HttpRequest.RequestMethod.POST);
        request.put("vip_type", vipType);
        request.setCallback(new BusinessResultCallback<VipGetPrivilegesBean>() {
            @Override
            public void onSuccess(VipGetPrivilegesBean module) {
                callback.onSuccess(module);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadVipGetPrivileges", request);
    }

    /**
     * Posts product_id and pay_type to the training-camp order-generation URL, and the
     * ProductOrderBean from the reply goes to the caller.
     */
    @Override
    public void createProductOrder(String productId, String payType, String productBundleId, final DataCallback<ProductOrderBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getTrainingCampGeneratorUrl(), HttpRequest.RequestMethod.POST);
        request.put("product_id", productId);
        request.put("pay_type", payType);
        request.setCallback(new BusinessResultCallback<ProductOrderBean>() {
            @Override
            public void onSuccess(ProductOrderBean module) {
                callback.onSuccess(module);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadRequestOrder", request);
    }
}
