/*
 * Owns the process-wide client for the cloud log service and keeps its temporary credentials
 * current. fetchTokenAndSend asks StatsModelImpl for a token, stores its three parts in
 * preferences and builds a new client through applyToken and initClient. It then optionally sends
 * a pending group through SlsLogHelper. getClient stays null until the first successful fetch,
 * which is why SlsLogHelper.sendLog falls back to fetchTokenAndSend.
 */
package com.ralvevel.hk.umeng;

import android.content.Context;

import com.ralvevel.hk.bean.ALiYunTokenBean;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.utils.PreferenceHelper;

import api.DataCallback;
import api.ErrorHandler;

public class AliyunLogManager implements ErrorHandler {

    private Context context;
    private StatsModelImpl tokenModel;
    private PreferenceHelper prefs;
    private com.aliyun.sls.android.sdk.LOGClient client;
    public static AliyunLogManager instance = null;

    private AliyunLogManager(Context context) {
        this.context = context;
        this.tokenModel = new StatsModelImpl(this);
        this.prefs = PreferenceHelper.getInstance(context);
    }

    /**
     * Every call takes the class lock. Only the Context from the first call is kept; later ones
     * are ignored.
     */
    public static AliyunLogManager getInstance(Context context) {
        synchronized (AliyunLogManager.class) {
            if (instance == null) {
                instance = new AliyunLogManager(context);
            }
            return instance;
        }
    }



    /**
     * Each call replaces the client. The new one has 15-second connection and socket timeouts, at
     * most 5 concurrent requests and 2 retries after an error.
     */
    private void initClient(com.aliyun.sls.android.sdk.core.auth.CredentialProvider credentialProvider) {
        com.aliyun.sls.android.sdk.ClientConfiguration config = new com.aliyun.sls.android.sdk.ClientConfiguration();
        config.setConnectionTimeout(15000);
        config.setSocketTimeout(15000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        com.aliyun.sls.android.sdk.SLSLog.enableLog();
        client = new com.aliyun.sls.android.sdk.LOGClient("cn-shanghai.log.aliyuncs.com", credentialProvider, config);
    }

    public void applyToken(ALiYunTokenBean aLiYunTokenBean) {
        // A null token leaves any existing client in place.
        if (aLiYunTokenBean == null) return;
        initClient(new com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider(
                aLiYunTokenBean.getAccessKeyId(),
                aLiYunTokenBean.getAccessKeySecret(),
                aLiYunTokenBean.getSecurityToken()
        ));
    }

    public com.aliyun.sls.android.sdk.LOGClient getClient() {
        return client;
    }

    public void refreshToken() {
        // With a null group, the success path only renews credentials and sends nothing.
        fetchTokenAndSend(null, null);
    }

    public void fetchTokenAndSend(final String logStore, final com.aliyun.sls.android.sdk.model.LogGroup logGroup) {
        tokenModel.getAliyunToken(new DataCallback<ALiYunTokenBean>() {
            @Override
            public void onSuccess(ALiYunTokenBean aLiYunTokenBean) {
                // Any status other than 200 leaves the stored credentials and the client
                // unchanged, and the pending group is dropped.
                if (aLiYunTokenBean.getStatusCode() != 200) return;

                prefs.putString("ak", aLiYunTokenBean.getAccessKeyId());
                prefs.putString("sk", aLiYunTokenBean.getAccessKeySecret());
                prefs.putString("aliyun_token", aLiYunTokenBean.getSecurityToken());
                applyToken(aLiYunTokenBean);

                // The client now exists, so sendLog posts directly instead of calling back into
                // this method.
                if (logGroup != null) {
                    SlsLogHelper.sendLog(logStore, logGroup);
                }
            }

            // Failures are ignored, so a group waiting on this token is lost.
            @Override
            public void onError(int tag, String message) {
            }
        });
    }

    @Override
    public boolean handleError(AppException e) {
        return false;
    }
}
