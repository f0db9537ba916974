// Stand-in for PlayerBase (com.kk.taurus.playerbase) player.BaseInternalPlayer: the decoder contract a player plan implements; it reports its state and events to the player that hosts it.
package com.kk.taurus.playerbase.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

public abstract class BaseInternalPlayer {

    /** Receives error events (-88xxx codes). */
    public interface OnErrorEventListener {
        void onErrorEvent(int eventCode, Bundle bundle);
    }

    private int mCurrentState = 0;
    private int mBufferPercentage;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnErrorEventListener mOnErrorEventListener;

    public abstract void setDataSource(DataSource dataSource);
    public abstract void setDisplay(SurfaceHolder holder);
    public abstract void setSurface(Surface surface);
    public abstract void setVolume(float leftVolume, float rightVolume);
    public abstract void setSpeed(float speed);
    public abstract boolean isPlaying();
    public abstract int getCurrentPosition();
    public abstract int getDuration();
    public abstract int getAudioSessionId();
    public abstract int getVideoWidth();
    public abstract int getVideoHeight();
    public abstract void start();
    public abstract void start(int msc);
    public abstract void pause();
    public abstract void resume();
    public abstract void seekTo(int msc);
    public abstract void stop();
    public abstract void reset();
    public abstract void destroy();

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public final int getState() {
        return mCurrentState;
    }

    public final void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public final void setOnErrorEventListener(OnErrorEventListener listener) {
        mOnErrorEventListener = listener;
    }

    protected final void submitPlayerEvent(int eventCode, Bundle bundle) {
        if (mOnPlayerEventListener != null) mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
    }

    protected final void submitErrorEvent(int eventCode, Bundle bundle) {
        if (mOnErrorEventListener != null) mOnErrorEventListener.onErrorEvent(eventCode, bundle);
    }

    /**
     * Only stores the percentage in this stub. The library also hands it and the extra bundle to a
     * listener set with setOnBufferingListener, which this stub lacks.
     */
    protected final void submitBufferingUpdate(int bufferPercentage, Bundle extra) {
        mBufferPercentage = bufferPercentage;
    }

    protected final void updateStatus(int status) {
        mCurrentState = status;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", status);
        submitPlayerEvent(-99031, bundle);
    }
}
