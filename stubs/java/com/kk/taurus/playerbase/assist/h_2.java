// Stand-in for PlayerBase (com.kk.taurus.playerbase) assist.RelationAssist, kept under the names the code uses: a player whose view (z() = getSuperContainer) is put into any container (e = attachContainer); c = setReceiverGroup, I = setEventAssistHandler.
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.config.AppContextAttach;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.AVPlayer;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.SuperContainer;

public class h_2 implements AssistPlay {

    private final AVPlayer mPlayer;
    private final SuperContainer mSuperContainer;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnAssistPlayEventHandler mEventHandler;

    public h_2(Context context) {
        if (AppContextAttach.getApplicationContext() == null) AppContextAttach.attach(context);
        mPlayer = new AVPlayer();
        mSuperContainer = new SuperContainer(context, mPlayer);
        mPlayer.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                if (mOnPlayerEventListener != null) mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
                mSuperContainer.dispatchPlayerEvent(eventCode, bundle);
            }
        });
        mPlayer.setOnErrorEventListener(new BaseInternalPlayer.OnErrorEventListener() {
            @Override
            public void onErrorEvent(int eventCode, Bundle bundle) {
                mSuperContainer.dispatchErrorEvent(eventCode, bundle);
            }
        });
        mSuperContainer.setOnReceiverEventListener(new OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                if (mEventHandler != null) mEventHandler.onAssistHandle(h_2.this, eventCode, bundle);
            }
        });
    }

    public SuperContainer z() {
        return mSuperContainer;
    }

    public void e(ViewGroup container) {
        if (mSuperContainer.getParent() == container) return;
        if (mSuperContainer.getParent() instanceof ViewGroup) ((ViewGroup) mSuperContainer.getParent()).removeView(mSuperContainer);
        container.addView(mSuperContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void c(ReceiverGroup receiverGroup) {
        mSuperContainer.setReceiverGroup(receiverGroup);
    }

    public void I(OnAssistPlayEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public void setDataSource(DataSource dataSource) {
        mPlayer.setDataSource(dataSource);
    }

    public void play() {
        mPlayer.start();
    }

    @Override
    public boolean isInPlaybackState() {
        return mPlayer.isInPlaybackState();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void resume() {
        mPlayer.resume();
    }

    @Override
    public void seekTo(int msc) {
        mPlayer.seekTo(msc);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void rePlay(int msc) {
        mPlayer.rePlay(msc);
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }
}
