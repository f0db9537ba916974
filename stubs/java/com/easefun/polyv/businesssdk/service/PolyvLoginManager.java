// Stands in for Polyv's PolyvLoginManager: there is no Polyv live service here, so the token check reports it cannot connect.
package com.easefun.polyv.businesssdk.service;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;

import java.net.ConnectException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class PolyvLoginManager {

    public static Disposable checkLoginToken(String userId, String appSecret, String appId, String channelId,
                                             String channelSessionId, PolyvrResponseCallback<PolyvChatDomain> callback) {
        Observable<PolyvResponseBean<PolyvChatDomain>> call =
                Observable.error(new ConnectException("cannot connect to live room " + channelId));
        return PolyvResponseExcutor.excuteUndefinData(call, callback);
    }
}
