/*
 * Manages several timed tips for the player: a no-VIP notice, a VIP upgrade button, a
 * resume-position tip, a download-source tip and a new-features area. Callers drive it through
 * public setters. A handler on the constructing thread's looper then hides each tip after a delay,
 * or for the download-source tip shows it and queues its hide. The upgrade button's visibility
 * comes from three flags that are set separately. reset() requests a replay and clears the
 * "complete_show" flag that CompleteCover reads. Views come from onReceiverBind, so setters and
 * handler messages expect a bound cover.
 */
package com.ralvevel.hk.playerbase.cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.kk.taurus.playerbase.receiver.BaseCover;

public class VipTipCover extends BaseCover implements View.OnClickListener {

    /**
     * What-codes for messageHandler. Only the show code for the download-source tip queues another
     * message when it is handled.
     */
    private static final int MSG_HIDE_VIP_LAYOUT = 10103;
    private static final int MSG_SHOW_DOWN_SOURCE_TIP = 10104;
    private static final int MSG_HIDE_MEMORY_TIP = 10105;
    private static final int MSG_HIDE_DOWN_SOURCE_TIP = 10106;
    private static final int MSG_HIDE_NEW_FEATURES = 10107;

    private LinearLayout noVipLayout;
    private TextView vipTypeText;
    private RoundTextView toVipButton;
    private RoundLinearLayout memoryLayout;
    private TextView memoryTimeText;
    private RoundRelativeLayout downSourceTipLayout;
    private ImageView downSourceTipCancel, cancelMemoryButton;
    private View emptyNewFeaturesView;
    private View newFeaturesLayout;
    private boolean isPlaying;
    private boolean isLandscape;
    private boolean vipEnabled = false;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 隐藏vip相关布局
                case MSG_HIDE_VIP_LAYOUT:
                    noVipLayout.setVisibility(View.GONE);
                    break;
                // 显示下载源提示
                case MSG_SHOW_DOWN_SOURCE_TIP:
                    // Showing the download-source tip queues its own 4 s hide, so the tip stays up
                    // 4 s unless it is cancelled or playback state changes.
                    downSourceTipLayout.setVisibility(View.VISIBLE);
                    messageHandler.sendEmptyMessageDelayed(MSG_HIDE_DOWN_SOURCE_TIP, 4000);
                    break;
                // 隐藏记忆水位布局
                case MSG_HIDE_MEMORY_TIP:
                    memoryLayout.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_DOWN_SOURCE_TIP:
                    downSourceTipLayout.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_NEW_FEATURES:
                    newFeaturesLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public VipTipCover(Context context) {
        super(context);
    }

    private void updateVipButton() {
        // The button is visible only when all three flags are true. For example, vipEnabled and
        // isLandscape true with isPlaying false keeps it GONE.
        toVipButton.setVisibility(vipEnabled && isPlaying && isLandscape ? View.VISIBLE : View.GONE);
    }

    /**
     * Also clears the shared "complete_show" flag that CompleteCover.onCoverAttachedToWindow() checks.
     */
    public void reset() {
        requestReplay(null);
        saveCompleteFlag(false);
    }

    public void setVipEnabled(boolean isShowVip) {
        // This only stores the flag; the button is recomputed on the next setLandscape or
        // setPlaying call.
        vipEnabled = isShowVip;
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        updateVipButton();
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        updateVipButton();
        // The empty new-features view follows the playing state directly and does not depend on
        // vipEnabled.
        emptyNewFeaturesView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        // Every state change drops any visible download-source tip and its pending hide. A
        // scheduled show survives only while playing.
        downSourceTipLayout.setVisibility(View.GONE);
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_HIDE_DOWN_SOURCE_TIP);
        }
        if (!isPlaying) {
            messageHandler.removeMessages(MSG_SHOW_DOWN_SOURCE_TIP);
        }
    }

    public void scheduleDownSourceTip() {
        // Removing the old message first restarts the 10 s countdown, so repeated calls show the
        // tip once, 10 s after the last call.
        messageHandler.removeMessages(MSG_SHOW_DOWN_SOURCE_TIP);
        messageHandler.sendEmptyMessageDelayed(MSG_SHOW_DOWN_SOURCE_TIP, 10000);
    }

    public void setNoVipVisible(boolean isNoVip) {
        noVipLayout.setVisibility(isNoVip ? View.VISIBLE : View.GONE);
        if (isNoVip) {
            // Earlier hide messages are removed, so each call keeps the notice for a full 6 s.
            messageHandler.removeMessages(MSG_HIDE_VIP_LAYOUT);
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_VIP_LAYOUT, 6000);
        }
    }

    public void setVipTypeText(String typeText) {
        // The message is a fixed prefix joined with typeText by string concatenation.
        vipTypeText.setText("您暂无" + typeText);
    }

    public void showMemoryTime(String timeText) {
        // Null or empty text leaves the tip untouched. Earlier hide messages are not removed, so
        // with calls at 0 s and 3 s the tip is hidden at 4 s by the first call's message.
        if (TextUtils.isEmpty(timeText)) return;
        memoryLayout.setVisibility(View.VISIBLE);
        memoryTimeText.setText(timeText);
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_MEMORY_TIP, 4000);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Pending tip messages are removed on unbind, so these delays do not fire after the cover
        // leaves the group.
        messageHandler.removeMessages(MSG_HIDE_VIP_LAYOUT);
        messageHandler.removeMessages(MSG_SHOW_DOWN_SOURCE_TIP);
        messageHandler.removeMessages(MSG_HIDE_DOWN_SOURCE_TIP);
        messageHandler.removeMessages(MSG_HIDE_MEMORY_TIP);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mAlreatToVipBtn) {
            // An analytics event is reported first, then other receivers are notified with custom
            // code -126 and an empty bundle.
            UmengEventReporter.reportEvent(getContext(), "C0709009");
            notifyReceiverEvent(-126, new Bundle());
        } else if (id == R.id.mCancleMemory) {
            memoryLayout.setVisibility(View.GONE);
            messageHandler.removeMessages(MSG_HIDE_MEMORY_TIP);
        } else if (id == R.id.mDownSourceTipCancle) {
            if (messageHandler != null) {
                messageHandler.removeMessages(MSG_HIDE_DOWN_SOURCE_TIP);
            }
            downSourceTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        noVipLayout = (LinearLayout) findViewById(R.id.mAlreatNoVipLin);
        vipTypeText = (TextView) findViewById(R.id.mVIPTypeText);
        toVipButton = (RoundTextView) findViewById(R.id.mAlreatToVipBtn);
        memoryLayout = (RoundLinearLayout) findViewById(R.id.mPlayMemoryLin);
        memoryTimeText = (TextView) findViewById(R.id.mProgressMemoryTime);
        downSourceTipLayout = (RoundRelativeLayout) findViewById(R.id.mDownSourceTip);
        downSourceTipCancel = (ImageView) findViewById(R.id.mDownSourceTipCancle);
        cancelMemoryButton = (ImageView) findViewById(R.id.mCancleMemory);
        emptyNewFeaturesView = findViewById(R.id.mNewFeaturesEmptyView);
        newFeaturesLayout = findViewById(R.id.mNewFeaturesLayout);
        downSourceTipCancel.setOnClickListener(this);
        toVipButton.setOnClickListener(this);
        // Only these three views get this listener; the no-VIP and new-features layouts have no
        // click handling here.
        cancelMemoryButton.setOnClickListener(this);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    private void saveCompleteFlag(boolean isCompleteFlag) {
        // This writes the same key as CompleteCover, so whichever cover writes last decides
        // whether the completion screen returns on reattach.
        getGroupValue().putBoolean("complete_show", isCompleteFlag);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_custome_cover, null);
    }
}
