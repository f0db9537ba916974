// Stand-in for PlayerBase (com.kk.taurus.playerbase) widget.BaseVideoView: a view that plays a DataSource on its render surface under the covers of its receiver group, and sends cover requests to its event handler.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.config.AppContextAttach;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.AVPlayer;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class BaseVideoView extends FrameLayout {

    private final AVPlayer mPlayer;
    private final SuperContainer mSuperContainer;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnVideoViewEventHandler mEventHandler;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (AppContextAttach.getApplicationContext() == null) AppContextAttach.attach(context);
        mPlayer = new AVPlayer();
        mPlayer.setOnPlayerEventListener(mInternalPlayerEventListener);
        mPlayer.setOnErrorEventListener(mInternalErrorEventListener);
        mSuperContainer = new SuperContainer(context, mPlayer);
        mSuperContainer.setOnReceiverEventListener(mInternalReceiverEventListener);
        addView(mSuperContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private final OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            if (mOnPlayerEventListener != null) mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
            mSuperContainer.dispatchPlayerEvent(eventCode, bundle);
        }
    };

    /**
     * Errors reach only the covers here. The PlayerBase view also hands them to a listener set
     * through its setOnErrorEventListener, which this stub does not offer.
     */
    private final BaseInternalPlayer.OnErrorEventListener mInternalErrorEventListener = new BaseInternalPlayer.OnErrorEventListener() {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            mSuperContainer.dispatchErrorEvent(eventCode, bundle);
        }
    };

    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            if (mEventHandler != null) mEventHandler.onAssistHandle(BaseVideoView.this, eventCode, bundle);
        }
    };

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        mSuperContainer.setReceiverGroup(receiverGroup);
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public boolean switchDecoder(int planId) {
        return mPlayer.switchDecoder(planId);
    }

    public void setDataSource(DataSource dataSource) {
        mPlayer.setDataSource(dataSource);
    }

    public void start() {
        mPlayer.start();
    }

    public void start(int msc) {
        mPlayer.start(msc);
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.resume();
    }

    public void seekTo(int msc) {
        mPlayer.seekTo(msc);
    }

    public void stop() {
        mPlayer.stop();
    }

    public void rePlay(int msc) {
        mPlayer.rePlay(msc);
    }

    public void stopPlayback() {
        mPlayer.destroy();
        mSuperContainer.setReceiverGroup(null);
    }

    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
    }

    public int getState() {
        return mPlayer.getState();
    }

    public boolean isInPlaybackState() {
        return mPlayer.isInPlaybackState();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }
}
