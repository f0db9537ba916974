// Stand-in for PlayerBase (com.kk.taurus.playerbase) assist.RelationAssist: a player whose view (getSuperContainer) is put into any container (attachContainer), with the covers of setReceiverGroup and the handler of setEventAssistHandler.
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

public class RelationAssist implements AssistPlay {

    private final AVPlayer mPlayer;
    private final SuperContainer mSuperContainer;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnAssistPlayEventHandler mEventHandler;

    public RelationAssist(Context context) {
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
        // Errors reach only the covers in this stub. The library's RelationAssist also passes them
        // to a listener set with setOnErrorEventListener, which this stub lacks.
        mPlayer.setOnErrorEventListener(new BaseInternalPlayer.OnErrorEventListener() {
            @Override
            public void onErrorEvent(int eventCode, Bundle bundle) {
                mSuperContainer.dispatchErrorEvent(eventCode, bundle);
            }
        });
        // Cover events go only to the handler here. The library also passes them to a listener set
        // with setOnReceiverEventListener.
        mSuperContainer.setOnReceiverEventListener(new OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                if (mEventHandler != null) mEventHandler.onAssistHandle(RelationAssist.this, eventCode, bundle);
            }
        });
    }

    public SuperContainer getSuperContainer() {
        return mSuperContainer;
    }

    public void attachContainer(ViewGroup container) {
        if (mSuperContainer.getParent() == container) return;
        if (mSuperContainer.getParent() instanceof ViewGroup) ((ViewGroup) mSuperContainer.getParent()).removeView(mSuperContainer);
        container.addView(mSuperContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        mSuperContainer.setReceiverGroup(receiverGroup);
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler eventHandler) {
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
