// Stand-in for PlayerBase (com.kk.taurus.playerbase) player.AVPlayer: loads the decoder of a plan, keeps the data source, and adds the timer event (-99019 every second while playing) and the buffering flag.
package com.kk.taurus.playerbase.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

public class AVPlayer {

    private BaseInternalPlayer mInternalPlayer;
    private int mPlanId = -1;
    private DataSource mDataSource;
    private Surface mSurface;
    private float mSpeed = 1f;
    private boolean mBuffering;
    private OnPlayerEventListener mOnPlayerEventListener;
    private BaseInternalPlayer.OnErrorEventListener mOnErrorEventListener;
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());

    public AVPlayer() {
        switchDecoder(PlayerConfig.getDefaultPlanId());
    }

    /** Loads the player of a registered plan; false when the plan is the current one or is not registered. */
    public boolean switchDecoder(int planId) {
        if (planId == mPlanId) return false;
        DecoderPlan plan = PlayerConfig.getPlan(planId);
        // An unregistered plan, or one whose class fails to load, returns false here and keeps the
        // current decoder. The library's AVPlayer throws in those cases.
        if (plan == null) return false;
        BaseInternalPlayer player;
        try {
            player = (BaseInternalPlayer) Class.forName(plan.getClassPath()).newInstance();
        } catch (Exception e) {
            return false;
        }
        if (mInternalPlayer != null) {
            stopTimer();
            mInternalPlayer.destroy();
        }
        mPlanId = planId;
        mInternalPlayer = player;
        player.setOnPlayerEventListener(mInternalPlayerEventListener);
        player.setOnErrorEventListener(mInternalErrorEventListener);
        if (mSurface != null) player.setSurface(mSurface);
        return true;
    }

    private final OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                case -99010:
                    mBuffering = true;
                    break;
                case -99011:
                case -99007:
                case -99016:
                    mBuffering = false;
                    break;
                case -99018:
                    if (mSpeed != 1f) mInternalPlayer.setSpeed(mSpeed);
                    break;
            }
            if (getState() == 3) startTimer();
            else stopTimer();
            if (mOnPlayerEventListener != null) mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    };

    private final BaseInternalPlayer.OnErrorEventListener mInternalErrorEventListener = new BaseInternalPlayer.OnErrorEventListener() {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            mBuffering = false;
            stopTimer();
            if (mOnErrorEventListener != null) mOnErrorEventListener.onErrorEvent(eventCode, bundle);
        }
    };

    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInternalPlayer == null || getState() != 3) return;
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", getCurrentPosition());
            bundle.putInt("int_arg2", getDuration());
            bundle.putInt("int_arg3", getBufferPercentage());
            if (mOnPlayerEventListener != null) mOnPlayerEventListener.onPlayerEvent(-99019, bundle);
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    private void startTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }

    private void stopTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(BaseInternalPlayer.OnErrorEventListener listener) {
        mOnErrorEventListener = listener;
    }

    public void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
        mBuffering = false;
        mInternalPlayer.setDataSource(dataSource);
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        mInternalPlayer.setSurface(surface);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        mInternalPlayer.setSpeed(speed);
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    public int getState() {
        return mInternalPlayer.getState();
    }

    public boolean isInPlaybackState() {
        int state = getState();
        return state != -2 && state != -1 && state != 0 && state != 1 && state != 5;
    }

    public boolean isPlaying() {
        return mInternalPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mInternalPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mInternalPlayer.getDuration();
    }

    public int getBufferPercentage() {
        return mInternalPlayer.getBufferPercentage();
    }

    public void start() {
        mInternalPlayer.start();
    }

    public void start(int msc) {
        mInternalPlayer.start(msc);
    }

    public void pause() {
        mInternalPlayer.pause();
    }

    public void resume() {
        mInternalPlayer.resume();
    }

    public void seekTo(int msc) {
        mInternalPlayer.seekTo(msc);
    }

    public void stop() {
        mInternalPlayer.stop();
    }

    public void reset() {
        mInternalPlayer.reset();
    }

    /** Plays the last data source again from msc. */
    public void rePlay(int msc) {
        if (mDataSource != null) {
            mInternalPlayer.setDataSource(mDataSource);
            mInternalPlayer.start(msc);
        }
    }

    public void destroy() {
        stopTimer();
        mInternalPlayer.destroy();
    }
}
