/*
 * Plays a video inside a floating overlay window that stays on screen outside the activity.
 * onCreate builds the window and the RelationAssist player once. Each onStartCommand reads the
 * URL, the progress and three video beans from the intent, marks a seek as pending and starts
 * playback. The player event listener then performs that seek once. Assist events from the
 * receiver group either seek, close the window, or relaunch BaseVideoActivity with the beans and
 * the current position before closing the window.
 */
package com.ralvevel.hk.server;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;


import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoPlayBean;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.playerbase.ReceiverGroupProvider;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.window.FloatWindow;

public class FloatingWindowService extends Service {
    private FrameLayout frameContainer;
    private FloatWindow floatWindow;
    private RelationAssist videoPlayer;
    /**
     * Static, so shared across instances. onStartCommand sets both, and the first player event
     * -99004 after that consumes them.
     */
    private static boolean seekPending;
    private static int lastProgress;
    private ReceiverGroup eventReceiverGroup;

    private BaseVideoBean baseVideoBean;
    private VideoDetailBean videoDetail;
    private VideoPlayBean videoPlayBean;

    private boolean running;
    private FloatingWindowService serviceInstance;


    private String showAction="action_show_floating";
    private String dismissAction="action_dismiss_floating";



    //关闭悬浮窗，并点击悬浮窗位置回到当前播放页面
    private void returnToActivity() {
        // The incoming beans are passed on; the one read under baseVideoBean is sent under the key
        // bean. FLAG_ACTIVITY_NEW_TASK is needed because this starts an activity from a Service
        // context. The position is read before closeFloatingWindow stops the player.
        Intent intent = new Intent(this, BaseVideoActivity.class);
        intent.putExtra("bean", this.baseVideoBean);
        intent.putExtra("videoDetailBean", this.videoDetail);
        intent.putExtra("videoPlayBean", this.videoPlayBean);
        intent.putExtra("currentProgress", videoPlayer.getCurrentPosition());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // close the float window
        closeFloatingWindow();
    }

    /**
     * play url link
     *
     * @param uri
     */
    private void playUrl(String uri) {
        // Replaces the data source on each call. The container is attached before play() so the
        // video renders inside the floating frame.
        DataSource dataSource = new DataSource();
        dataSource.setData(uri);
        videoPlayer.setDataSource(dataSource);
        videoPlayer.attachContainer(frameContainer);
        videoPlayer.play();
        // set shadow and corner radius
        floatWindow.setElevationShadow(20);
        floatWindow.setRoundRectShape(10);
        floatWindow.show();
    }

    /**
     * Stops the player only if the window was showing; when it was already closed, the player is
     * left alone.
     */
    public void closeFloatingWindow() {
        if (floatWindow != null && floatWindow.isWindowShow()) {
            floatWindow.close();
            if (videoPlayer != null) {
                videoPlayer.stop();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        serviceInstance = this;
        // initialize window, player
        initFloatingWindow();
    }

    /**
     * initialize window, player
     */
    public void initFloatingWindow() {
        // Example for a 2400x1080 landscape screen: the swap gives width 1080 and height 2400.
        // windowWidth is 864 and windowHeight is 864*9/16 = 486. X is 1080-864-100 = 116 and Y is
        // 2400-486-400 = 1514.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // use portrait dimensions
        if (width > height) {
            int tmp = height;
            height = width;
            width = tmp;
        }
        int windowWidth = (int) (width * 0.8f);
        int windowHeight = windowWidth * 9 / 16;
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for overlays; older versions use
        // TYPE_PHONE. Both need the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;

        frameContainer = new FrameLayout(this);
        floatWindow = new FloatWindow(
                this, frameContainer, new com.kk.taurus.playerbase.window.FloatWindowParams()
                .setWindowType(type)
                .setX(width - windowWidth - 100).setY(height - windowHeight - 400)
                .setWidth(windowWidth).setHeight(windowHeight)
        );
        floatWindow.setBackgroundColor(Color.BLACK);

        // initialize video player
        videoPlayer = new RelationAssist(this);
        videoPlayer.getSuperContainer().setBackgroundColor(Color.BLACK);
        // set event listener to handle event
        videoPlayer.setEventAssistHandler(new OnAssistPlayEventHandler() {
            @Override
            public void onAssistHandle(com.kk.taurus.playerbase.assist.AssistPlay source, int event, Bundle bundle) {
                super.onAssistHandle(source, event, bundle);
                // Event -171 reopens the playback page, -166 and -156 seek, and -101 closes the
                // window. Other codes get only the base handling.
                switch (event) {
                    case -171:
                        // backto current video playback page
                        returnToActivity();
                        break;
                    case -166:
                    case -156:
                        // seek to the progress carried by the event
                        if (videoPlayer == null) {
                            return;
                        }
                        // getInt returns 0 when the key is absent, so such an event seeks to the
                        // start.
                        int resumePos = bundle.getInt("progress");
                        videoPlayer.seekTo(resumePos);
                        break;
                    case -101:
                        // close the floating window
                        closeFloatingWindow();
                        break;
                }
            }
        });

        videoPlayer.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int event, Bundle bundle) {
                // restore the progress handed over by the caller once
                if (event == -99004 && seekPending) {
                    seekPending = false;
                    videoPlayer.seekTo(lastProgress);
                }
            }
        });
        // Receiver group from the shared provider, with network_resource set to true in its group
        // value before it is attached to the player.
        eventReceiverGroup = ReceiverGroupProvider.getInstance().getFloatingWindowReceiverGroup(this);
        eventReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        videoPlayer.setReceiverGroup(eventReceiverGroup);
    }

    @Override
    public void onDestroy() {
        // Closes the overlay and stops the player, so neither outlives the service.
        closeFloatingWindow();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL or beans, so nothing is played.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String playUrl = intent.getStringExtra("url");
        // Defaults to 0 when the caller sends no progress. seekPending makes the player listener
        // apply it once.
        lastProgress = intent.getIntExtra("currentProgress", 0);
        seekPending = true;
        baseVideoBean = (BaseVideoBean)intent.getSerializableExtra("baseVideoBean");
        videoDetail = (VideoDetailBean)intent.getSerializableExtra("videoDetailBean");
        videoPlayBean = (VideoPlayBean)intent.getSerializableExtra("videoPlayBean");

        // start play
        playUrl(playUrl);

        return super.onStartCommand(intent, flags, startId);
    }
}
