/*
 * Plays short bundled sound clips through one BaseVideoView that is created lazily and shared
 * through a static instance. play() builds the view on first use and drops requests while
 * something is playing. It also records which raw resource was asked for, and the event handler
 * compares that recorded id so the completion listener fires only for the next-track clip. stop()
 * does nothing until a view exists.
 */
package com.ralvevel.hk.player.audio.read;

import android.os.Build;
import android.os.Bundle;

import com.ralvevel.hk.playerbase.ReceiverGroupProvider;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class ReadAudioPlayer {

    private static ReadAudioPlayer instance;

    private BaseVideoView videoView;

    private ReceiverGroup receiverGroup;

    public static final int NEXT_AUDIO_RES = R.raw.music_next;
    public static final int AUDITION_AUDIO_RES = R.raw.music_audition;

    public static final String NEXT_AUDIO_ASSET = "music_next.mp3";

    public static final String AUDITION_AUDIO_ASSET = "music_audition.mp3";

    private int currentResId;

    private PlayCompleteListener listener;

    public static ReadAudioPlayer getInstance() {
        // Created on the first call; every later call returns the same object.
        if (null == instance) instance = new ReadAudioPlayer();
        return instance;
    }

    public interface PlayCompleteListener {
        void onComplete();
    }

    public BaseVideoView createVideoView() {
        BaseVideoView videoView = new BaseVideoView(MyApplication.getInstance().getApplication());
        // The receiverGroup field is overwritten on each call, so it always refers to the group of
        // the most recently created view.
        receiverGroup = ReceiverGroupProvider.getInstance().createReceiverGroup(MyApplication.getInstance().getApplication());
        videoView.setEventHandler(eventHandler);
        videoView.setReceiverGroup(receiverGroup);
        return videoView;
    }

    public void initView() {
        if (null == videoView) videoView = createVideoView();
    }


    public void play(int resId) {
        try {
            if (videoView == null) videoView = createVideoView();
            // A request that arrives during playback is dropped, not queued, and currentResId
            // keeps the id of the clip already playing.
            if (videoView.isPlaying()) return;
            DataSource dataSource = new DataSource();
            currentResId = resId;
            // Above API 22 (LOLLIPOP_MR1) the two known clips also get an asset path. The raw id
            // is set for every resource, so other ids rely on it alone.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (resId == AUDITION_AUDIO_RES) dataSource.setAssetsPath(AUDITION_AUDIO_ASSET);
                else if (resId == NEXT_AUDIO_RES) dataSource.setAssetsPath(NEXT_AUDIO_ASSET);
            }
            dataSource.setRawId(resId);
            videoView.setDataSource(dataSource);
            videoView.start();
        } catch (Exception e) {
        }
    }


    public void stop() {
        if (videoView == null) return;
        videoView.stop();
    }

    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView videoView, int eventCode, Bundle bundle) {
            super.onAssistHandle(videoView, eventCode, bundle);
            // Fires only when the last requested clip was NEXT_AUDIO_RES and a listener has been
            // set; the audition clip never triggers it.
            if (eventCode == -99016 && null != listener && R.raw.music_next == currentResId) listener.onComplete();
        }
    };

    public void setPlayCompleteListener(PlayCompleteListener listener) {
        this.listener = listener;
    }
}
