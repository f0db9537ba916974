/*
 * Draws a transparent touch layer with a control panel whose buttons close, enter, pause or
 * resume, rewind and fast-forward, all routed through one click handler. Tapping the transparent
 * layer shows the panel and queues a main-looper message that hides it after 5 s; tapping the
 * panel hides it at once. Playback position and duration arrive through onTimerUpdate and are kept
 * in fields. The seek buttons shift that position by 5000 and send it to other receivers as custom
 * events with a "progress" int. View fields are filled in onReceiverBind, so clicks and the hide
 * message expect the cover to be bound.
 */
package com.ralvevel.hk.playerbase.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;

public class ControlPanelCover extends BaseCover implements View.OnClickListener, OnTimerUpdateListener {
    private View transparentRootView;
    private ImageView closeButton;
    private ImageView enterButton;
    private ImageView pausePlaybackButton;
    private ImageView rewindButton;
    private ImageView fastForwardButton;
    private RelativeLayout controlPanel;
    /**
     * Last position reported by onTimerUpdate, changed locally by the seek buttons; it is in the
     * same unit as duration.
     */
    private int currentProgress;
    private int duration;


    /**
     * What-code of the delayed auto-hide. It is removed whenever the panel is hidden, so an old
     * message cannot act later.
     */
    private final int MSG_HIDE_PANEL = 1198;
    private Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_PANEL) {
                togglePanel();
            }
        }
    };

    public ControlPanelCover(Context context) {
        super(context);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    /**
     * The button's selected state stands for paused: when selected it resumes, otherwise it
     * pauses, then the state flips.
     */
    private void togglePlayPause() {
        boolean isSelected = pausePlaybackButton.isSelected();
        if (isSelected) {
            requestResume(null);
        } else {
            requestPause(null);
        }
        pausePlaybackButton.setSelected(!isSelected);
    }

    /**
     * This method only hides the panel; if the panel is already gone, nothing happens. The pending
     * hide message is cancelled first, so it cannot close a panel that is shown again later.
     */
    private void togglePanel() {
        if (controlPanel.getVisibility() == View.VISIBLE) {
            cancelHidePanel();
            controlPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_close_cover, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mEnter) {
            notifyReceiverEvent(-171, null);
        } else if (id == R.id.mClose) {
            // 退出
            notifyReceiverEvent(-101, null);
        } else if (id == R.id.mTransparentRootView) {
            // 透明层容器
            if (controlPanel.getVisibility() != View.VISIBLE) {
                // The panel is shown only when hidden, so repeated taps on the layer do not queue
                // extra hide messages.
                controlPanel.setVisibility(View.VISIBLE);
                scheduleHidePanel();
            }
        } else if (id == R.id.mControlPanel) {
            togglePanel();
        } else if (id == R.id.mPausePlayback) {
            // 暂停/开始播放
            togglePlayPause();
        } else if (id == R.id.mRewindImage) {
            // 快退
            currentProgress = currentProgress - 5000 >= 0 ? currentProgress - 5000 : 0;
            // The clamp above stops at 0: a rewind from 3000 gives 0, and from 12000 it gives
            // 7000.
            Bundle bundle = new Bundle();
            bundle.putInt("progress", currentProgress);
            notifyReceiverEvent(-156, bundle);
        } else if (id == R.id.mFastForwardImage) {
            // 快进
            currentProgress = currentProgress + 5000 <= duration ? currentProgress + 5000 : currentProgress;
            // A forward step happens only if the full 5000 fits within duration. With duration
            // 60000, 54000 becomes 59000, but 56000 stays 56000.
            Bundle bundle = new Bundle();
            bundle.putInt("progress", currentProgress);
            notifyReceiverEvent(-166, bundle);
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        controlPanel = (RelativeLayout) findViewById(R.id.mControlPanel);
        closeButton = (ImageView) findViewById(R.id.mClose);
        enterButton = (ImageView) findViewById(R.id.mEnter);
        transparentRootView = findViewById(R.id.mTransparentRootView);
        pausePlaybackButton = (ImageView) findViewById(R.id.mPausePlayback);
        rewindButton = (ImageView) findViewById(R.id.mRewindImage);
        fastForwardButton = (ImageView) findViewById(R.id.mFastForwardImage);
        transparentRootView.setOnClickListener(this);
        controlPanel.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        pausePlaybackButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        fastForwardButton.setOnClickListener(this);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(10);
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercent) {
        // The next timer tick overwrites any local seek change, so currentProgress follows the
        // position the player reports.
        this.currentProgress = currentPosition;
        this.duration = duration;
    }

    private void scheduleHidePanel() {
        // Each call adds another delayed message; onClick calls it only when the panel was hidden.
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, 5000);
    }

    private void cancelHidePanel() {
        hideHandler.removeMessages(MSG_HIDE_PANEL);
    }
}
