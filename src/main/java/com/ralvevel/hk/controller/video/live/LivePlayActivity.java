/*
 * Runs the screen for one live course session. It loads the session detail for the id passed in
 * the intent, then drives the player and the waiting, countdown and ended overlays from the live
 * status. On the first load it logs into the NIM chat service if needed, enters the teacher's chat
 * room and binds the chat fragment. The flow is initData → loadLiveDetail →
 * updateLiveStatus/updateTeacherInfo, then initChatRoom → enterChatRoom → bindChatFragment →
 * fetchRoomInfo. The shared liveDetail field is replaced on each successful load and is read by
 * the follow, group and chat callbacks. A connectivity receiver and the EventBus subscription are
 * registered in onCreate and undone in onDestroy.
 */
package com.ralvevel.hk.controller.video.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseLiveBean;
import com.ralvevel.hk.bean.ChatRoomResultBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.LearnGroupResultBean;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.net.api.CourseApi;
import com.ralvevel.hk.net.api.ChatRequester;
import com.ralvevel.hk.net.api.LiveApi;
import com.ralvevel.hk.net.api.CatalogueRepository;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.event.LiveStateEvent;
import com.ralvevel.hk.event.CloseLiveEvent;
import com.ralvevel.hk.im.api.ChatHelper;
import com.ralvevel.hk.im.api.model.session.SessionActionListener;
import com.ralvevel.hk.im.business.chatroom.fragment.ChatRoomMessageFragment;
import com.ralvevel.hk.im.callback.ChatMessageListener;
import com.ralvevel.hk.player.live.LiveVideo;
import com.ralvevel.hk.player.StandardVideoCallback;
import com.ralvevel.hk.player.VideoUrl;
import com.ralvevel.hk.pupwindow.MorePopupWindow;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.data.CountdownTimer;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.listener.OnTabSelectListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener, ChatMessageListener,
        INLoadingView.OnRetryListener, OnTabSelectListener {

    private RelativeLayout rootLayout;
    /**
     * Null until registerNetReceiver runs; the null check there stops the same activity from
     * registering twice.
     */
    private LivePlayActivity.NetChangedReceiver netChangedReceiver;
    private RoundTextView followButton;
    private RelativeLayout handleLayout;
    private LinearLayout followLayout;
    private LiveVideo videoPlayer;
    private OrientationUtils orientationUtils;
    private CircleImageView headerImage;
    private LinearLayout waitLiveStartLayout;
    private LinearLayout waitTeacherLayout;
    private LinearLayout liveOverLayout;
    private LinearLayout teacherLayout;
    private LinearLayout handleBackLayout;
    private ImageView refreshButton;
    private ImageView goBackButton;
    private ChatMessageListener chatListener;
    /**
     * Set in initChatRoom from the teacher's room id. It is used to enter the room, fetch its
     * online count and exit it in onDestroy, which exits only when it is non-empty.
     */
    private String chatRoomId;
    private String imAccount;
    /**
     * Built in initData from intent extras. Its id keys every detail reload, and its course id and
     * title are forwarded unchanged to the replay screen and to notifyCourse.
     */
    private BaseLiveBean liveBean;
    /**
     * Latest detail from a successful load. The live start and end callbacks also change its
     * status in place before rerunning updateLiveStatus.
     */
    private LiveDetailBean liveDetail;
    private LiveApi liveApi;
    private TextView countDownText;
    /**
     * Only one countdown runs at a time. updateLiveStatus cancels the old one before creating a
     * new one, and onDestroy cancels it so its finish listener cannot touch views after teardown.
     */
    private CountdownTimer countDownHelper;
    private ChatRequester groupApi;
    private CatalogueRepository subscribeApi;
    private String videoType;
    /**
     * Becomes true on the player's first onPrepared. Until then, onConfigurationChanged only
     * toggles the title and button and never enters or leaves fullscreen.
     */
    private boolean isPrepared;
    private ImageView thumbImageView;
    private TextView handleTextLabel;
    private TextView teacherNameText;
    private TextView onlineCountText;
    /**
     * True between onPause and onResume, so a rotation that arrives while the screen is paused
     * does not switch fullscreen state.
     */
    private boolean isPaused;
    private ChatRoomMessageFragment chatRoomFragment;
    /**
     * 1 after the user stops playback while in fullscreen, 0 after any resume. On return to
     * portrait, a 1 keeps the fullscreen button hidden.
     */
    private int fullscreenStopState = 0;
    private INLoadingView loadingView;
    private MorePopupWindow morePopup;
    private CourseApi courseApi;
    /**
     * Static and public, and read by the network receiver. When it is empty or contains
     * "localhost:1707", a network loss shows the warning but does not reset the player.
     */
    public static String playUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The stack entry is added before super.onCreate. The receiver and EventBus registrations
        // below are paired with unregister calls in onDestroy, which keeps both @Subscribe
        // handlers live for the whole life of the activity.
        ActivityStack.addActivity(this);
        setupTransparentStatusBar();
        super.onCreate(savedInstanceState);
        registerNetReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_live);
    }

    @Override
    protected void initViews() {
        videoPlayer = (LiveVideo) findViewById(R.id.video_player);
        // Gives the player a shared-element transition name, so an activity transition that uses
        // the same name can match this view.
        ViewCompat.setTransitionName(videoPlayer, "trans");
        videoPlayer.getFullscreenButton().setImageResource(R.drawable.video_zoom_out);

        loadingView = (INLoadingView) findViewById(R.id.mLoadingViewIN);
        onlineCountText = (TextView) findViewById(R.id.textNum);
        teacherNameText = (TextView) findViewById(R.id.mTeacherName);
        headerImage = (CircleImageView) findViewById(R.id.header_Img);
        followButton = (RoundTextView) findViewById(R.id.follow_bt);
        followLayout = (LinearLayout) findViewById(R.id.followBt);
        waitLiveStartLayout = (LinearLayout) findViewById(R.id.mWaitLiveStart);
        waitTeacherLayout = (LinearLayout) findViewById(R.id.mWaitTeacher);
        liveOverLayout = (LinearLayout) findViewById(R.id.mLiveOver);
        handleBackLayout = (LinearLayout) findViewById(R.id.mHandleBackIcon);
        refreshButton = (ImageView) findViewById(R.id.mRefresh);
        goBackButton = (ImageView) findViewById(R.id.mGoBackDetail);
        handleLayout = (RelativeLayout) findViewById(R.id.mHandleLayout);
        countDownText = (TextView) findViewById(R.id.mCountDownView);
        rootLayout = (RelativeLayout) findViewById(R.id.rootViewLayout);

        teacherLayout = (LinearLayout) findViewById(R.id.teacherLayout);


        // The thumbnail view is created in code, not taken from the layout. initVideoPlayer
        // installs it on the player and updateLiveStatus loads the course cover into it.
        thumbImageView = new ImageView(this);
        handleTextLabel = (TextView) findViewById(R.id.mHandleTextLable);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void bindListeners() {
        followLayout.setOnClickListener(this);
        handleBackLayout.setOnClickListener(this);
        goBackButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no child view consumed reaches the activity here and hides the soft
        // keyboard, so tapping empty space closes the chat input.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                KeyboardUtils.hideKeyboard(this);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Tab selection changes nothing on this screen.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Reloads as a refresh (backRefresh true). Success updates the status and teacher views
     * without re-entering the chat room; failure leaves the loading view as it is. Also called for
     * a LiveStateEvent.
     */
    @Override
    public void onRetry() {
        loadLiveDetail(true, liveBean.getId());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UmengEventReporter.track(this, "C0601002");
        // The extra keys are spelled exactly as startReplayActivity writes them, including
        // "live_titel", so the live and replay screens can open each other with the same three
        // values.
        String course_id = getIntent().getStringExtra("live_id");
        String live_course_id = getIntent().getStringExtra("live_course_id");
        String video_title = getIntent().getStringExtra("live_titel");

        liveBean = new BaseLiveBean();
        liveBean.setId(course_id);
        liveBean.setCourse_id(live_course_id);
        liveBean.setVideo_titel(video_title);

        videoPlayer.setBaseLiveBean(liveBean);

        // Kept for onRequestPermissionsResult, which hands it a granted result for request code
        // 100.
        permissionHelper = new ShareHelper(this);
        initVideoPlayer();

        // The API objects must exist before loadLiveDetail below, because the detail request goes
        // through liveApi.
        subscribeApi = new CatalogueRepository(this);
        liveApi = new LiveApi(this);
        groupApi = new ChatRequester(this);

        // First load (backRefresh false): success also starts chat room login, and failure
        // switches the loading view to its error state.
        loadLiveDetail(false, liveBean.getId());
        morePopup = new MorePopupWindow(this);
        // The more-menu item follows the same rule as the group branch of onFollowClick. It opens
        // the group chat when is_in_group is 1, applies to join otherwise, and does nothing until
        // a detail with a group account has loaded.
        morePopup.setOnMoreItemClickListener(new MorePopupWindow.OnMoreItemClickListener() {
            @Override
            public void onMoreItemClick(View v) {
                morePopup.dismiss();
                if (liveDetail != null && (liveDetail.getTeacher().getIm_group() != null && !TextUtils.isEmpty(liveDetail.getTeacher().getIm_group().getGroup_account()))) {
                    if (liveDetail.getTeacher().getIm_group().getIs_in_group() == 1) {
                        ChatHelper.openGroupChat(getContext(), liveDetail.getTeacher().getIm_group().getGroup_account());
                    } else {
                        joinGroup(liveDetail.getTeacher().getIm_group().getGroup_account());
                    }
                }
            }
        });
    }

    /**
     * backRefresh separates the first load from later refreshes. Only the first load enters the
     * chat room or shows an error, so refreshing cannot enter the room twice.
     */
    private void loadLiveDetail(final boolean backRefresh, String course_id) {
        liveApi.getLiveDetail(course_id, new HttpCallback<LiveDetailBean>() {

            @Override
            public void onSuccess(LiveDetailBean bean) {
                // Stored before the updates run, because updateTeacherInfo reads the liveDetail
                // field and not only its argument.
                liveDetail = bean;
                updateLiveStatus(bean);
                updateTeacherInfo(bean);
                if (!backRefresh)
                    initChatRoom();
            }

            @Override
            public void onFailed(int ret, String msg) {
                // A failed first load shows the error; a failed refresh leaves the room as it is.
                if (!backRefresh)
                    loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }


    /**
     * 直播状态(0:待开播 1:正在直播 2:已结束)
     */
    private void updateLiveStatus(LiveDetailBean bean) {
        // The cover and setupVideo run on every call, so each refresh or live start and end
        // re-sets the player's source list with the course name.
        ImageLoadHelper.display(bean.getCourse().getSurface_url(), this, thumbImageView, 1);
        setupVideo(bean.getCourse().getName());
        handleTextLabel.setText(bean.getCourse().getName());
        //正在开播
        if (bean.getLive().getLive_status() == 1) {
            // Status 1 simulates a tap on the start button, so playback begins without user
            // action, and the handle overlay is hidden.
            videoPlayer.getStartButton().performClick();
            handleLayout.setVisibility(View.GONE);
            //待开播
        } else if (bean.getLive().getLive_status() == 0) {
            //并且是一小时内的直播
            if (1 == bean.getIs_in_a_hour()) {
                // Status 0 within the hour shows the countdown layout. A session that is further
                // away but inside its live time shows the waiting-for-teacher layout instead.
                waitLiveStartLayout.setVisibility(View.VISIBLE);
                // start_live_at is compared with the current time in seconds. For example, a start
                // of 5000 against a now of 4400 gives a 600-second countdown. A start already in
                // the past skips the timer but leaves this layout visible.
                long startTime = bean.getLive().getStart_live_at();
                long nowTime = System.currentTimeMillis() / 1000;
                if (startTime >= nowTime) {
                    if (countDownHelper != null) {
                        countDownHelper.cancel();
                    }
                    // The previous timer is cancelled first, so a refresh does not leave two
                    // timers writing into countDownText.
                    countDownHelper = new CountdownTimer(startTime - nowTime, countDownText);
                    countDownHelper.start();
                    countDownHelper.setOnFinishListener(new CountdownTimer.OnCountDownFinishListener() {
                        @Override
                        public void onFinish() {
                            // When the countdown reaches zero without a live-start signal, the
                            // countdown gives way to the waiting-for-teacher layout.
                            waitTeacherLayout.setVisibility(View.VISIBLE);
                            waitLiveStartLayout.setVisibility(View.GONE);
                        }
                    });
                }
            } else if (1 == bean.getIs_in_live_time()) {
                waitTeacherLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any status other than 0 or 1 (2 means ended) shows the session-over layout.
            liveOverLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateTeacherInfo(LiveDetailBean bean) {
        // The label reads 已关注 when is_subscription is 1 and 关注 otherwise.
        ImageLoadHelper.display(liveDetail.getTeacher().getAvator(), getContext(), R.drawable.pic_poto, headerImage);
        teacherNameText.setText("授课讲师：" + liveDetail.getTeacher().getName());
        followButton.setText(liveDetail.getTeacher().getIs_subscription() == 1 ? "已关注" : "关注");
        followButton.setVisibility(View.VISIBLE);
        // When the teacher has an IM group with a non-empty id, the label becomes 进入群组.
        // onFollowClick compares against that exact text to choose between opening the group and
        // toggling the follow, so the label doubles as the button's mode.
        if (bean.getTeacher().getIm_group() == null || TextUtils.isEmpty(bean.getTeacher().getIm_group().getId())) {
        } else {
            followButton.setText("进入群组");
        }
    }

    private void initChatRoom() {
        // The room comes from the teacher and the chat account from the detail's uid; both fields
        // are reused by enterChatRoom and bindChatFragment.
        chatRoomId = liveDetail.getTeacher().getRoom_id();
        imAccount = liveDetail.getUid();

        // 如果未登录
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            // When NIM is not logged in, the detail's im_token is used to log in, and the room is
            // entered only from the login success callback. An empty token shows a toast and
            // stops, so the chat room stays unbound and the loading view stays up.
            String chatToken = liveDetail.getIm_token();
            LoginInfo info = new LoginInfo(imAccount, chatToken);
            if (StringUtils.isNotEmpty(chatToken)) {
                RequestCallback<LoginInfo> callback =
                        new RequestCallback<LoginInfo>() {

                            @Override
                            public void onSuccess(LoginInfo param) {
                                // The local chat helper is told the account after a successful SDK
                                // login and before the room is entered.
                                ChatHelper.loginChat(imAccount);
                                enterChatRoom();
                            }

                            @Override
                            public void onFailed(int code) {
                                ToastUtils2.show(getContext(), "登录失败");
                            }

                            @Override
                            public void onException(Throwable exception) {
                                ToastUtils2.show(getContext(), "异常");
                            }
                        };
                NIMClient.getService(AuthService.class).login(info)
                        .setCallback(callback);

            } else {
                ToastUtils2.show(getContext(), "聊天室信息获取失败");
                return;
            }
        } else {
            // Already logged in, so the room is entered directly.
            enterChatRoom();
        }
    }

    /**
     * One-shot request for the online count. For example, a count of 128 sets "128人在线". Failures
     * leave the previous text in place.
     */
    private void fetchRoomInfo() {
        // 主动获取聊天室信息
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(chatRoomId).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo param) {
                onlineCountText.setText(param.getOnlineUserCount() + "人在线");
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    private void enterChatRoom() {
        // 进入聊天室
        EnterChatRoomData data = new EnterChatRoomData(chatRoomId);
        // On success the room data is stored, then the fragment is bound, then the count is
        // fetched. Failure only shows a toast, and the loading view remains.
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).
                setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData param) {
                        ChatHelper.setChatRoomInfo(param, false);
                        bindChatFragment();
                        fetchRoomInfo();
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils2.show(getContext(), "聊天室进入失败");
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });

        // Set on every call, whatever the room entry result. An avatar tap opens the sender's home
        // page with their account as "user_id".
        ChatHelper.setSessionActionListener(new SessionActionListener() {
            @Override
            public void onAvatarClick(Context context, IMMessage message) {
                UmengEventReporter.track(LivePlayActivity.this.getContext(), "C2203001");
                Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                intent.putExtra("user_id", message.getFromAccount());
                startActivity(intent);
            }

            @Override
            public void onAvatarLongClick(Context context, IMMessage message) {

            }

            @Override
            public void onImageClick(Context context, IMMessage message) {
                // Assumes that an image click always comes with an ImageAttachment. An empty URL
                // gets a toast instead of the viewer.
                String imageUrl = ((ImageAttachment) message.getAttachment()).getUrl();
                if (StringUtils.isNotEmpty(imageUrl)) {
                    Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                    intent.putExtra("iamgeurl", imageUrl);
                    startActivity(intent);
                } else {
                    ToastUtils2.show(getContext(), "无法查询图片地址");
                }

            }

            @Override
            public void onImageLongClick(Context context, IMMessage message) {

            }
        });
    }

    @Override
    public void onSendMessage(IMMessage message) {
        // Each outgoing message is checked by the server with type "1". Result "1" marks it sent;
        // any other result shows the sensitive-word toast and marks it failed; a request failure
        // also marks it failed. The fragment checks cover sends before bindChatFragment has stored
        // it.
        liveApi.checkSensitive(message.getContent(), "1", new HttpCallback<ChatRoomResultBean>() {
            @Override
            public void onSuccess(ChatRoomResultBean bean) {
                if ("1".equals(bean.getResult())) {
                    if (chatRoomFragment != null) {
                        chatRoomFragment.updateMessageStatus(true, message);
                    }
                } else {
                    ToastUtils2.show(getContext(), "发送消息包含敏感词");
                    if (chatRoomFragment != null) {
                        chatRoomFragment.updateMessageStatus(false, message);
                    }

                }
            }

            @Override
            public void onFailed(int ret, String msg) {
                if (chatRoomFragment != null) {
                    chatRoomFragment.updateMessageStatus(false, message);
                }
            }
        });
    }

    private void bindChatFragment() {
        // The fragment is looked up by its layout id. While it is missing, the else branch
        // re-posts this method every 50 ms until it is found.
        chatRoomFragment = (ChatRoomMessageFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_message_fragment);
        if (chatRoomFragment != null) {
            // The loading view is hidden only here, so it stays visible until a room has been
            // entered and the fragment bound.
            loadingView.notifyDataChanged(INLoadingView.State.done);
            loadingView.setVisibility(View.GONE);
            chatRoomFragment.setRoomId(chatRoomId);
            chatRoomFragment.setAccount(imAccount);
            // Registering this activity routes the fragment's outgoing messages to onSendMessage
            // for the sensitive-word check.
            chatRoomFragment.setChatListener(this);
            chatRoomFragment.setOnLiveTypeListener(new ChatRoomMessageFragment.OnLiveTypeListener() {
                @Override
                public void onLiveStart() {
                    // A live-start signal from the chat room sets status 1 locally and reruns
                    // updateLiveStatus, which clicks start without any new detail request.
                    liveDetail.getLive().setLive_status(1);
                    updateLiveStatus(liveDetail);
                }

                @Override
                public void onLiveEnd() {
                    // On a live-end signal the handle overlay is shown and status 2 brings up the
                    // session-over layout. Playback is then paused and every player is released.
                    handleLayout.setVisibility(View.VISIBLE);
                    liveDetail.getLive().setLive_status(2);
                    updateLiveStatus(liveDetail);
                    videoPlayer.onVideoPause();
                    GSYVideoPlayer.releaseAllVideos();
                    videoPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
            });
            // Created when the fragment is bound. Each live-send signal reports the course id
            // taken from the intent.
            courseApi = new CourseApi(this);
            chatRoomFragment.setOnLiveSendListener(new ChatRoomMessageFragment.OnLiveSendListener() {
                @Override
                public void onLiveSend() {
                    courseApi.notifyCourse(liveBean.getCourse_id());
                }
            });


        } else {
            // 聊天室 fragment 尚未就绪，稍后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindChatFragment();
                }
            }, 50);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mHandleBackIcon:
                goBack();
                break;
            case R.id.mGoBackDetail:
                UmengEventReporter.track(getContext(), "C2201001");
                // When this screen was opened from the replay detail ("fromReplayDetail" is "1"),
                // it just goes back rather than starting another replay screen on top.
                if ("1".equals(getIntent().getStringExtra("fromReplayDetail"))) {
                    goBack();
                    return;
                }
                startReplayActivity();
                break;
            case R.id.mRefresh:
                // Reloads as a refresh, so the status and teacher views update but the chat room
                // is not entered again.
                loadLiveDetail(true, liveBean.getId());
                UmengEventReporter.track(getContext(), "C2201002");
                loadLiveDetail(true, liveBean.getId());
                break;
            case R.id.header_Img:
                UmengEventReporter.track(getContext(), "C2202001");
                // The teacher page opens only once a detail with a teacher has loaded; before that
                // the tap does nothing.
                if (liveDetail != null && liveDetail.getTeacher() != null) {
                    Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                    intent.putExtra("teacher_id", liveDetail.getTeacher().getId());
                    startActivity(intent);
                }
                break;
            case R.id.followBt:
                UmengEventReporter.track(getContext(), "C2202002");
                onFollowClick();
                break;
            default:
                break;
        }
    }

    private void startReplayActivity() {
        // Forwards the same three values under the keys that initData reads.
        Intent intent = new Intent(getContext(), ReplayActivity.class);
        intent.putExtra("live_id", liveBean.getId());
        intent.putExtra("live_course_id", liveBean.getCourse_id());
        intent.putExtra("live_titel", liveBean.getVideo_titel());
        startActivity(intent);
    }

    private void onFollowClick() {
        // The mode is taken from the button text that updateTeacherInfo set. The group branch does
        // nothing when the group has no account.
        if (followButton.getText().equals("进入群组")) {
            if (liveDetail.getTeacher().getIm_group() != null && !TextUtils.isEmpty(liveDetail.getTeacher().getIm_group().getGroup_account())) {
                if (liveDetail.getTeacher().getIm_group().getIs_in_group() == 1) {
                    ChatHelper.openGroupChat(getContext(), liveDetail.getTeacher().getIm_group().getGroup_account());
                } else {
                    joinGroup(liveDetail.getTeacher().getIm_group().getGroup_account());

                }
            }
        } else {
            CatalogueRepository elementRepository = new CatalogueRepository(this);
            // The current is_subscription is sent with the teacher id. On a non-null result the
            // local flag flips, for example from 0 to 1 with a success toast and the label 已关注,
            // and the button is restyled. A null result or a failure changes nothing.
            elementRepository.toggleSubscribe("" + liveDetail.getTeacher().getId(), liveDetail.getTeacher().getIs_subscription(), new HttpCallback<List<EmptyResult>>() {
                @Override
                public void onSuccess(List<EmptyResult> emptyResults) {
                    if (emptyResults != null) {
                        if (liveDetail.getTeacher().getIs_subscription() == 0) {
                            ToastUtils2.show(getContext(), "关注成功");
                            liveDetail.getTeacher().setIs_subscription(1);
                        } else {
                            ToastUtils2.show(getContext(), "已取消关注");
                            liveDetail.getTeacher().setIs_subscription(0);
                        }
                        refreshFollowButton();
                    }
                }

                @Override
                public void onFailed(int ret, String msg) {

                }
            });
        }
    }

    /**
     * On success the group is marked joined locally, so the next tap opens it directly without
     * another request, and the chat opens at once. Failure is silent.
     */
    private void joinGroup(final String account) {
        groupApi.applyJoinGroup(account, "1", new HttpCallback<LearnGroupResultBean>() {
            @Override
            public void onSuccess(LearnGroupResultBean bean) {
                liveDetail.getTeacher().getIm_group().setIs_in_group(1);
                ToastUtils2.show(getContext(), "加入成功");
                ChatHelper.openGroupChat(getContext(), account);
            }

            @Override
            public void onFailed(int ret, String msg) {
            }
        });
    }


    /**
     * A flag of 0 gives 关注 with white text and a light stroke; 1 gives 已关注 with text and stroke
     * both in the content colour. Any other value leaves the button as it is.
     */
    private void refreshFollowButton() {
        RoundViewDelegate delegate = followButton.getDelegate();
        if (liveDetail.getTeacher().getIs_subscription() == 0) {
            followButton.setText("关注");
            followButton.setTextColor(getResources().getColor(R.color.white));
            delegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.CEFEFF6));
        }
        if (liveDetail.getTeacher().getIs_subscription() == 1) {
            followButton.setText("已关注");
            followButton.setTextColor(getResources().getColor(R.color.textContentColor));
            delegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
        }
    }

    @Subscribe
    public void onEvents(LiveStateEvent event) {
        // A live-state event whose isLive is true reloads the detail through onRetry.
        if (event != null) {
            if (event.isLive()) {
                onRetry();
            }
        }
    }

    @Subscribe
    public void onEvents(CloseLiveEvent event) {
        // A close event behaves like the go-back-to-detail button, without the tracking call.
        if (event != null) {
            if (event.isClose()) {
                if ("1".equals(getIntent().getStringExtra("fromReplayDetail"))) {
                    goBack();
                    return;
                }
                startReplayActivity();
            }
        }
    }


    /**
     * Receives the current time in milliseconds each time the player reports completion.
     */
    private List<Long> autoCompleteTimes = new ArrayList<>();

    private void setupVideo(String videoTitle) {
        // Builds a one-entry source list and turns a null or empty title into an empty string
        // before it is passed to setUp.
        VideoUrl url = new VideoUrl("","");
        List<VideoUrl> list = new ArrayList<>();
        list.add(url);
        if (TextUtils.isEmpty(videoTitle))
            videoTitle ="";

        videoPlayer.setUp(list, false, videoTitle);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

    }


    private void initVideoPlayer() {
        // The orientation helper starts disabled, so the sensor alone does not rotate the screen.
        // Fullscreen comes from the button or from onConfigurationChanged, and the lock listener
        // below switches the helper on when the player is unlocked.
        videoPlayer.setThumbImageView(thumbImageView);
        videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setSeekRatio(1);
        // Writes "1.0" to the stored "setting_multiple" preference each time the player is
        // configured.
        PreferenceHelper.getInstance(getContext()).put("setting_multiple", "1.0");

        videoPlayer.setFristClickStartBtn(true); //设置是否只是第一次开启为true
        videoPlayer.setVideo_type(videoType);

        // The button rotates the screen first and then opens window fullscreen, so the player
        // enters fullscreen already in landscape.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //两个参数分别表示是否隐藏actionbar和statusbar
                videoPlayer.startWindowFullscreen(LivePlayActivity.this, false, true);
            }
        });

        videoPlayer.setStandardVideoAllCallBack(new StandardVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Lets onConfigurationChanged enter and leave fullscreen from this point on.
                isPrepared = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                // Stopping hides the fullscreen button and resuming shows it again. Resuming also
                // clears fullscreenStopState and seeks to 100.
                videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                fullscreenStopState = 0;
                videoPlayer.seekTo(100);
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                fullscreenStopState = 0;
                videoPlayer.seekTo(100);
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                // Records a stop made in fullscreen, so returning to portrait keeps the fullscreen
                // button hidden until the next resume.
                fullscreenStopState = 1;
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                autoCompleteTimes.add(System.currentTimeMillis());
            }
        });
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // Locking the player turns the orientation helper off, and unlocking turns it
                    // on.
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's back button goes through onBackPressed, so it follows the
                // activity's normal back path.
                onBackPressed();
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //如果旋转了就全屏
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // In landscape the title is shown. With no title in liveBean the method returns here,
            // which also skips the automatic switch to fullscreen below.
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.hashCode();

            if (liveBean == null || TextUtils.isEmpty(liveBean.getVideo_titel())) {
                return;
            }
            videoPlayer.getTitleTextView().setText(liveBean.getVideo_titel());
            videoPlayer.setBaseLiveBean(liveBean);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the title is hidden, and the fullscreen button stays hidden when the
            // last stop happened in fullscreen.
            videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);

            if (fullscreenStopState == 1) {
                videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            }
        }

        // Only after the player has prepared and while the screen is not paused: landscape opens
        // window fullscreen unless it is already open, and portrait leaves it.
        if (isPrepared && !isPaused) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.startWindowFullscreen(this, true, true);
                }
            }
            else {
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // If pausing the player throws, it is reset instead, so the pause does not propagate the
        // exception.
        try {
            videoPlayer.onVideoPause();
        } catch (Exception e) {
            videoPlayer.onVideoReset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Resumes the player; an exception here also falls back to a reset.
        try {
            if (videoPlayer != null) {
                videoPlayer.onVideoResume();
            }
        } catch (Exception e) {
            videoPlayer.onVideoReset();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The EventBus is unregistered first so no events arrive during teardown. The countdown is
        // then cancelled, and the room is exited only when initChatRoom set an id.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        unregisterNetReceiver();
        GSYVideoPlayer.releaseAllVideos();
        videoPlayer.release();
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }

        videoPlayer=null;
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (StringUtils.isNotEmpty(chatRoomId))
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void goBack() {
        // Goes back to portrait first. If the player was in window fullscreen, this press only
        // leaves fullscreen, unless the screen came from the replay detail, where it also closes.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            if ("1".equals(getIntent().getStringExtra("fromReplayDetail"))) {
                super.goBack();
            }
            return;
        }

        // When launched with "from" set to "ad", the main screen is started before this one
        // finishes, so it is what the user sees next.
        if ("ad".equals(getIntent().getStringExtra("from"))) {
            startActivity(new Intent(getContext(), MainActivity.class));
        }
        super.goBack();
    }

    public void registerNetReceiver() {
        if (netChangedReceiver == null) {
            netChangedReceiver = new LivePlayActivity.NetChangedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Listens for connectivity-change broadcasts on the activity context;
            // unregisterNetReceiver removes it in onDestroy.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netChangedReceiver, intentFilter);
        }
    }

    public void unregisterNetReceiver() {
        if (netChangedReceiver != null) {
            unregisterReceiver(netChangedReceiver);
        }
    }

    /**
     * Inner class, so it reaches videoPlayer and the activity directly.
     */
    public class NetChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Acts only when the broadcast carries a NetworkInfo, and only if no network is
            // connected or the reported state is CONNECTED.
            Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra && parcelableExtra instanceof NetworkInfo) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (!NetworkStatusUtils.isNetworkConnected(context) || isConnected) {
                    // With neither Wi-Fi nor mobile data connected, it shows the net-break
                    // warning. A real play URL also makes it leave fullscreen, run the player's
                    // network-error logic and reset playback.
                    if (!NetworkStatusUtils.isWifiConnected(context) && !NetworkStatusUtils.isMobileConnected(context)) {
                        ToastUtils2.showWarning(context, getString(R.string.video_detail_net_break));
                        if (!TextUtils.isEmpty(playUrl) && !playUrl.contains("localhost:1707")) {
                            if (videoPlayer.isIfCurrentIsFullscreen()) {
                                StandardGSYVideoPlayer.backFromWindowFull(LivePlayActivity.this);
                                videoPlayer.netWorkErrorLogic();
                            }
                            videoPlayer.onVideoReset();
                        }
                    }
                    // 2：正在播放
                    if (NetworkStatusUtils.isWifiConnected(context) && !NetworkStatusUtils.isMobileConnected(context)
                            && videoPlayer.getCurrentState() == 2) {
                        // On Wi-Fi without mobile data, and while the player state is 2, it shows
                        // the net-play warning.
                        ToastUtils2.showWarning(context, getString(R.string.video_detail_net_play));
                    }
                }
            }
        }
    }


    private ShareHelper permissionHelper;


    /**
     * Watches layout changes on the given view to decide whether the soft keyboard is open, and
     * hides the teacher bar while it is.
     */
    private void addKeyboardListener(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取当前窗口布局信息
                view.getWindowVisibleDisplayFrame(rect);

                //获取整个窗口布局高度
                int rootInvisibleHeight = view.getRootView().getHeight();
                //计算差值，超过100则认为键盘弹出了
                if (rootInvisibleHeight - rect.bottom > 100) {
                    // A gap of more than 100 px between the root height and the visible bottom
                    // counts as the keyboard being open. For example, 1920 − 1200 = 720 hides the
                    // bar; 1920 − 1900 = 20 shows it.
                    teacherLayout.setVisibility(View.GONE);
                } else {
                    teacherLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled, and only the first result is checked. A denial shows a
        // toast, a grant tells permissionHelper, and an empty result array shows the permissions
        // reminder.
        if (requestCode == 100) {
            if (grantResults != null && grantResults.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "获取手机内存卡读取操作权限已被禁止，可能会影响QQ分享操作", Toast.LENGTH_SHORT).show();
                } else {
                    permissionHelper.onPermissionGranted();
                }
            } else {
                //没有权限
                ToastUtils2.show(this, getString(R.string.permissions_remind));
            }
        }
    }
}
