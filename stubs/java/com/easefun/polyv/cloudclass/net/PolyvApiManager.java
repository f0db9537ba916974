// Stands in for Polyv's PolyvApiManager: the live-status API; there is no Polyv live service here, so a call fails to connect.
package com.easefun.polyv.cloudclass.net;

import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;

import java.net.ConnectException;

import io.reactivex.Observable;

public class PolyvApiManager {

    public static PolyvApiManager getPolyvLiveStatusApi() {
        return new PolyvApiManager();
    }

    public Observable<PolyvResponseBean<PolyvLiveStatusVO>> geLiveStatusJson(String channelId) {
        return Observable.error(new ConnectException("cannot connect to live room " + channelId));
    }
}
