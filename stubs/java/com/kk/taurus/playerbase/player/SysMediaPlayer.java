// Stand-in for PlayerBase (com.kk.taurus.playerbase) player.SysMediaPlayer: decoder plan 0, plays a DataSource through android.media.MediaPlayer and reports its states and events.
package com.kk.taurus.playerbase.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.config.AppContextAttach;
import com.kk.taurus.playerbase.entity.DataSource;

public class SysMediaPlayer extends BaseInternalPlayer {

    private MediaPlayer mMediaPlayer;
    private int mTargetState = -99;
    private int mStartSeekPos;
    private int mVideoWidth;
    private int mVideoHeight;

    @Override
    public void setDataSource(DataSource dataSource) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
            mTargetState = -99;
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            updateStatus(1);
            Context context = AppContextAttach.getApplicationContext();
            String data = dataSource.getData();
            Uri uri = dataSource.getUri();
            String assetsPath = dataSource.getAssetsPath();
            int rawId = dataSource.getRawId();
            if (data != null) {
                mMediaPlayer.setDataSource(context, Uri.parse(data), dataSource.getExtra());
            } else if (uri != null) {
                mMediaPlayer.setDataSource(context, uri, dataSource.getExtra());
            } else if (assetsPath != null) {
                AssetFileDescriptor fd = context.getAssets().openFd(assetsPath);
                mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else if (rawId > 0) {
                mMediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            updateStatus(-1);
            mTargetState = -1;
            submitErrorEvent(-88011, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", dataSource);
        submitPlayerEvent(-99001, bundle);
    }

    private boolean available() {
        return mMediaPlayer != null;
    }

    private boolean inPlaybackState() {
        int state = getState();
        return available() && state != -2 && state != -1 && state != 0 && state != 1 && state != 5;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (available()) {
            mMediaPlayer.setDisplay(holder);
            submitPlayerEvent(-99002, null);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (available()) {
            mMediaPlayer.setSurface(surface);
            submitPlayerEvent(-99003, null);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (available()) mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        if (available() && Build.VERSION.SDK_INT >= 23) {
            try {
                PlaybackParams params = mMediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mMediaPlayer.setPlaybackParams(params);
            } catch (Exception e) {
                // the stream does not take this speed
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return inPlaybackState() && getState() != 6 && mMediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return inPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return inPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getAudioSessionId() {
        return available() ? mMediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void start() {
        int state = getState();
        if (available() && (state == 2 || state == 4 || state == 6)) {
            mMediaPlayer.start();
            updateStatus(3);
            submitPlayerEvent(-99004, null);
        }
        mTargetState = 3;
    }

    @Override
    public void start(int msc) {
        mStartSeekPos = msc;
        start();
    }

    @Override
    public void pause() {
        int state = getState();
        if (available() && state != -2 && state != -1 && state != 0 && state != 1 && state != 4 && state != 5) {
            mMediaPlayer.pause();
            updateStatus(4);
            submitPlayerEvent(-99005, null);
        }
        mTargetState = 4;
    }

    @Override
    public void resume() {
        if (available() && getState() == 4) {
            mMediaPlayer.start();
            updateStatus(3);
            submitPlayerEvent(-99006, null);
        }
        mTargetState = 3;
    }

    @Override
    public void seekTo(int msc) {
        if (inPlaybackState()) {
            mMediaPlayer.seekTo(msc);
            Bundle bundle = new Bundle();
            bundle.putInt("int_data", msc);
            submitPlayerEvent(-99013, bundle);
        }
    }

    @Override
    public void stop() {
        int state = getState();
        if (available() && (state == 2 || state == 3 || state == 4 || state == 6)) {
            mMediaPlayer.stop();
            updateStatus(5);
            submitPlayerEvent(-99007, null);
        }
        mTargetState = 5;
    }

    @Override
    public void reset() {
        if (available()) {
            mMediaPlayer.reset();
            updateStatus(0);
            submitPlayerEvent(-99008, null);
        }
        mTargetState = 0;
    }

    @Override
    public void destroy() {
        if (available()) {
            updateStatus(-2);
            mMediaPlayer.release();
            mMediaPlayer = null;
            submitPlayerEvent(-99009, null);
        }
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            updateStatus(2);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", mVideoWidth);
            bundle.putInt("int_arg2", mVideoHeight);
            submitPlayerEvent(-99018, bundle);
            if (mStartSeekPos > 0 && mp.getDuration() > 0) {
                mp.seekTo(mStartSeekPos);
                mStartSeekPos = 0;
            }
            if (mTargetState == 3) {
                start();
            } else if (mTargetState == 4) {
                pause();
            } else if (mTargetState == 5 || mTargetState == 0) {
                reset();
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", width);
            bundle.putInt("int_arg2", height);
            submitPlayerEvent(-99017, bundle);
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            updateStatus(6);
            mTargetState = 6;
            submitPlayerEvent(-99016, null);
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Only these four info codes become player events in this stub. The PlayerBase player
            // also reports other MediaPlayer info codes as their own events, such as track
            // lagging, bad interleaving, metadata update and subtitle problems.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mStartSeekPos = 0;
                    submitPlayerEvent(-99015, null);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    submitPlayerEvent(-99010, null);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    submitPlayerEvent(-99011, null);
                    break;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    submitPlayerEvent(-99026, null);
                    break;
            }
            return true;
        }
    };

    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            submitPlayerEvent(-99014, null);
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // This stub turns every framework error into the one code -88011 and ignores what and
            // extra. The PlayerBase player chooses the error event from the what code, with
            // separate events for cases such as I/O, malformed, unsupported and timed-out media.
            updateStatus(-1);
            mTargetState = -1;
            submitErrorEvent(-88011, null);
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            submitBufferingUpdate(percent, null);
        }
    };
}
