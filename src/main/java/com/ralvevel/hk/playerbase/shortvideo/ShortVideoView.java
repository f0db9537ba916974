/*
 * Keeps a fixed pool of five players that are created on demand and shared by the feeds. Each
 * player wraps a BaseVideoView with a loading cover, a progress cover and a centred play button.
 * Cover events come back through one handler, which pauses, resumes or forwards them to the
 * ShortVideoActions callback. start, pause, resume and stop also keep a total of time actually
 * played: pause closes the open segment, resume opens one, and getPlayAllTime adds the open
 * segment when it is read.
 */
package com.ralvevel.hk.playerbase.shortvideo;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.playerbase.VideoSource;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The short-video feed's player. get(context).get(n) hands out one view per feed (0 recommended,
 * 1 tag, 2 teacher, 3 user, 4 single video); the feed moves it into the page on screen. Its covers
 * report the first frame (-129), a tap (-130: pause or resume) and a double tap (-131: like).
 */
public class ShortVideoView extends FrameLayout {

    /**
     * Five slots, one per feed index. They start null, get fills them, and destory empties its own
     * slot so the next get builds a fresh view.
     */
    private static final List<ShortVideoView> VIEWS = new ArrayList<>(Arrays.asList(new ShortVideoView[5]));

    private final BaseVideoView videoView;
    private final ImageView playButton;
    private ShortVideoActions callback;
    private VideoSource videoSource;
    /**
     * Finished playing time in milliseconds. Only pause adds to it, and clearTimeRecord sets it
     * back to zero.
     */
    private long playAllTime;
    /**
     * elapsedRealtime when the current segment began, or 0 while no segment is open, so 0 doubles
     * as the not-playing marker for the time record.
     */
    private long playStartTime;

    /**
     * Returns the shared list itself after filling any empty slot with a view built on the given
     * context; slots already filled keep the context they were made with.
     */
    public static List<ShortVideoView> get(Context context) {
        for (int i = 0; i < VIEWS.size(); i++) {
            if (VIEWS.get(i) == null) VIEWS.set(i, new ShortVideoView(context));
        }
        return VIEWS;
    }

    public ShortVideoView(Context context) {
        super(context);
        videoView = new BaseVideoView(context);
        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver("loading_cover", new ShortVideoLoadingCover(context));
        receiverGroup.addReceiver("controller_cover", new ShortVideoProgressCover(context));
        videoView.setReceiverGroup(receiverGroup);
        videoView.setEventHandler(eventHandler);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.live_video_play_start_btn);
        playButton.setVisibility(View.GONE);
        // The button does not resume playback by itself; it asks the callback, so the feed decides
        // what to play.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.play();
            }
        });
        addView(playButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Event codes not handled here fall through to the base handler and keep the library's default
     * handling.
     */
    private final OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView view, int eventCode, Bundle bundle) {
            switch (eventCode) {
                case -129:
                    if (callback != null && videoSource != null) callback.onVideoRenderStart(videoSource.getFormat());
                    break;
                case -130:
                    // A tap toggles on the player's live state and shows the play button only
                    // while paused.
                    if (videoView.isPlaying()) {
                        pause();
                        setPlayerButtonVis(true);
                    } else {
                        resume();
                        setPlayerButtonVis(false);
                    }
                    break;
                case -131:
                    if (callback != null) callback.onDoubleClickLike();
                    break;
                // Code -66013 still gets the base handling first and then reports the source's
                // format to onVideoPlay; the report is skipped when no source is set.
                case -66013:
                    super.onAssistHandle(view, eventCode, bundle);
                    if (callback != null && videoSource != null) callback.onVideoPlay(videoSource.getFormat());
                    break;
                default:
                    super.onAssistHandle(view, eventCode, bundle);
            }
        }
    };

    public void setShortViewCallback(ShortVideoActions callback) {
        this.callback = callback;
    }

    /** Plays the source's title (the video url); its format carries the video id. */
    public void start(VideoSource source) {
        videoSource = source;
        DataSource dataSource = new DataSource();
        dataSource.setData(source.getTitle());
        // Stopping first drops whatever was loaded before the new data source is set.
        videoView.stop();
        videoView.setDataSource(dataSource);
        videoView.start();
        // Opens a new timed segment from now; playAllTime is left as it was.
        playStartTime = SystemClock.elapsedRealtime();
        setPlayerButtonVis(false);
    }

    public void pause() {
        videoView.pause();
        // Only an open segment is added, so repeated pauses do not count the same time twice. For
        // example, a start at 10000 and a pause at 13500 add 3500.
        if (playStartTime > 0) {
            playAllTime += SystemClock.elapsedRealtime() - playStartTime;
            playStartTime = 0;
        }
    }

    public void resume() {
        // With no source (before start or after stop), resume does nothing, so the time record
        // stays closed.
        if (videoSource == null) return;
        videoView.resume();
        // An already open segment is kept rather than restarted.
        if (playStartTime == 0) playStartTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        // pause closes the time segment before the player stops; playAllTime is kept until
        // clearTimeRecord.
        pause();
        videoView.stop();
        videoSource = null;
    }

    /**
     * Tears the view down for good: after stopPlayback it leaves the pool, and get will build a
     * replacement in its slot.
     */
    public void destory() {
        stop();
        videoView.stopPlayback();
        int index = VIEWS.indexOf(this);
        if (index >= 0) VIEWS.set(index, null);
    }

    /** Milliseconds played since the last clearTimeRecord(). */
    public long getPlayAllTime() {
        // Adds the open segment live: 4000 stored plus a segment begun 1500 ms ago gives 5500.
        return playAllTime + (playStartTime > 0 ? SystemClock.elapsedRealtime() - playStartTime : 0);
    }

    public void clearTimeRecord() {
        playAllTime = 0;
        // A running segment restarts from now rather than closing, so playback in progress keeps
        // being counted after the reset.
        playStartTime = playStartTime > 0 ? SystemClock.elapsedRealtime() : 0;
    }

    public void setPlayerButtonVis(boolean visible) {
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
