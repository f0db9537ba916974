/*
 * Shows a Polyv cloud-class live player inside an Android activity and connects it to the Polyv
 * SDK. initContent starts a login-token check and then builds the player in playerContainer right
 * away, without waiting for the check to answer. When the check succeeds, its callback passes the
 * credentials to the link-mic, live and VOD clients, requests the channel's live status and stores
 * the chat domain. Network errors and failures become long toasts. The two Rx subscriptions are
 * kept in fields so onDestroy can dispose them.
 */
package com.ralvevel.hk.pupwindow;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easefun.polyv.businesssdk.PolyvChatDomainManager;
import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.model.video.PolyvBaseVideoParams;
import com.easefun.polyv.businesssdk.model.video.PolyvCloudClassVideoParams;
import com.easefun.polyv.businesssdk.service.PolyvLoginManager;
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;
import com.easefun.polyv.cloudclassdemo.watch.player.live.PolyvCloudClassVideoItem;
import com.easefun.polyv.commonui.player.ppt.PolyvPPTItem;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;
import com.easefun.polyv.foundationsdk.utils.PolyvScreenUtils;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;
import com.easefun.polyv.thirdpart.blankj.utilcode.util.ToastUtils;
import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;

import java.io.IOException;

import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.HttpException;

public class PolyvLiveActivity extends BaseActivity {

    private FrameLayout playerContainer;
    private PolyvCloudClassVideoItem videoItem;
    private com.easefun.polyv.cloudclassdemo.watch.player.playback.PlaybackVideoHelper playbackPlayer;
    private com.easefun.polyv.cloudclassdemo.watch.player.live.LiveVideoHelper livePlayer;

    /**
     * Both subscriptions are held here so onDestroy can dispose them and stop their callbacks from
     * reaching a destroyed activity.
     */
    private Disposable loginDisposable, statusDisposable;

    private static final String channelId = "856130";
    private static final String appId = "YOUR_APP_ID";
    private static final String appSecret = "YOUR_APP_SECRET";
    private static final String loginUserId = "YOUR_LOGIN_USER_ID";

    private PolyvChatManager chatManager;
    private String videoId;
    private boolean audioMode, autoPlay;
    private String extraParams;

    /**
     * The chat manager is taken from the SDK singleton at construction, so setupPlayer can hand it
     * to the live helper.
     */
    public PolyvLiveActivity() {
        chatManager = PolyvChatManager.getInstance();
    }

    private void setupPlayer() {
        videoItem = new PolyvCloudClassVideoItem(this);
        // When audioMode is true, no PPT item is created and null is passed, so the helper gets
        // only the video item.
        livePlayer = new com.easefun.polyv.cloudclassdemo.watch.player.live.LiveVideoHelper(videoItem, audioMode ? null : new PolyvPPTItem<>(this), chatManager, channelId);
        livePlayer.addVideoView(playerContainer);
        livePlayer.setAudioMode(audioMode);

        // The channel, app id and video id are wrapped together with the options set below; the
        // helper reads them when play is called.
        PolyvBaseVideoParams videoParams = new PolyvCloudClassVideoParams(channelId, appId, videoId);
        videoParams.buildOptions("wait_ad", true)
                .buildOptions("marquee", true)
                .buildOptions("params2", extraParams);
        livePlayer.setVideoParams(videoParams);

        // Without autoPlay the player is attached and configured but stays idle until something
        // else starts it.
        if (autoPlay) {
            livePlayer.play(true);
        }
    }

    private void fetchLiveStatus(String appId, String channelId) {
        // The subscription is stored in statusDisposable so a status response that arrives after
        // onDestroy is dropped.
        statusDisposable = PolyvResponseExcutor.excuteUndefinData(PolyvApiManager.getPolyvLiveStatusApi().geLiveStatusJson(channelId),
                new PolyvrResponseCallback<PolyvLiveStatusVO>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showError(throwable);
                    }

                    @Override
                    public void onFailure(PolyvResponseBean<PolyvLiveStatusVO> responseBean) {
                        super.onFailure(responseBean);
                        showMessage(responseBean.getMessage());
                    }

                    @Override
                    public void onSuccess(PolyvLiveStatusVO polyvLiveStatusVO) {
                        // The status data is split on commas and only the second field is checked:
                        // for example, "live,alone" gives alone true and "live,ppt" gives false.
                        // The data must contain at least one comma for index 1 to exist.
                        boolean alone = "alone".equals(polyvLiveStatusVO.getData().split(",")[1]);
                        handleLiveStatus(appId, alone);
                    }
                });
    }

    private void handleLiveStatus(final String appId, final boolean alone) {
    }
    /**
     * The exception is logged first, then reported to the user.
     */
    public void showError(Throwable throwable) {
        PolyvCommonLog.exception(throwable);
        // For HTTP errors the server's error body is shown instead of the exception message;
        // reading that body can throw IOException, which is only printed.
        if (throwable instanceof HttpException) {
            try {
                String string = ((HttpException) throwable).response().errorBody().string();
                ToastUtils.showLong(string);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showLong(throwable.getMessage());
        }
    }
    public void showMessage(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    protected boolean isLoginRequired() {
        // Returning false lets BaseActivity open this screen without a logged-in user.
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_polyv_live, false);
    }

    @Override
    protected void initContent(Bundle bundle) {
        // Passing null as channelSessionId checks the token for the channel as a whole.
        checkLogin(appId, appSecret, channelId, null, loginUserId);
        initPlayer();
    }

    @Override
    protected void initPresenters() {
        // The container is stretched to full width and to the height from
        // PolyvScreenUtils.getHeight.
        playerContainer = findViewById(R.id.player_container);
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = PolyvScreenUtils.getHeight();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginDisposable != null) loginDisposable.dispose();
        if (statusDisposable != null) statusDisposable.dispose();
    }

    private void checkLogin(final String appId, final String appSecret, final String channelId, final String channelSessionId, final String loginUserId) {
        // Every SDK client is configured only in onSuccess, so fetchLiveStatus and the chat domain
        // depend on a valid token.
        loginDisposable = PolyvLoginManager.checkLoginToken(appId, appSecret, loginUserId, channelId, channelSessionId,
                new PolyvrResponseCallback<PolyvChatDomain>() {
                    @Override
                    public void onSuccess(PolyvChatDomain chatDomain) {
                        // 设置appId及appSecret
                        PolyvLinkMicClient.getInstance().setAppIdSecret(appId, appSecret);
                        // The same app id and secret are given to each client, because each one
                        // holds its own copy of the credentials.
                        PolyvLiveSDKClient.getInstance().setAppIdSecret(appId, appSecret);
                        // 设置点播appId及appSecret
                        PolyvVodSDKClient.getInstance().initConfig(appId, appSecret);
                        // 获取直播状态
                        fetchLiveStatus(appId, channelId);
                        // 设置聊天域名
                        PolyvChatDomainManager.getInstance().setChatDomain(chatDomain);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showError(throwable);
                    }

                    @Override
                    public void onFailure(PolyvResponseBean<PolyvChatDomain> responseBean) {
                        super.onFailure(responseBean);
                        showMessage(responseBean.getMessage());
                    }
                });
    }

    /**
     * The player is built on its own, with no dependence on the login result, and gets its
     * configuration from the fields set above.
     */
    private void initPlayer() {
        setupPlayer();
    }
}
