/*
 * Sends a pending share report once. Static fields hold the share data, video id and share type
 * between callers. reportShare fills shareType and videoId from the data when needed, sends the
 * data's video id and type with the device id through DataModelImpl, and then clears the pending
 * data. The error handler and the error callback take no action.
 */
package com.ralvevel.hk.utils;

import com.ralvevel.hk.MyApplication;
import api.DataCallback;
import api.ErrorHandler;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.utils.view.StringUtils;

public class ShareReporter implements ErrorHandler {
    public static ShareDataBean shareData;
    public static String videoId;
    public static String shareType;

    public void reportShare() {
        if (shareData==null) return;
        DataModelImpl dataModel = new DataModelImpl(this);
        // A type set earlier by a caller is kept; the request below still sends the data's own
        // type.
        if (!StringUtils.isNotEmpty(shareType)) shareType = shareData.getType();
        if (StringUtils.isNotEmpty(shareData.getVideo_id())) videoId = shareData.getVideo_id();
        dataModel.getBaseBusinessByKeys(shareData.getVideo_id(), shareData.getType(), MyApplication.androidId,
                new DataCallback<BaseBusinessBean>() {
                    @Override
                    public void onSuccess(BaseBusinessBean data) {
                        shareData = null;
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
        // Cleared right after the request is made, without waiting for the callback, so a second
        // call before the reply returns at once.
        shareData = null;
    }

    @Override
    public boolean handleError(AppException e) {
        return false;
    }
}
