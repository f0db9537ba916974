/*
 * Tracks the viewing of one video and reports progress after every ten seconds of counted
 * playback. Player code sets the video id first, because a new id clears all other fields and
 * creates a new random id, and then sets length, positions and flags. start and stop toggle a
 * one-second Handler tick that counts played seconds. Every tenth tick builds a map of the current
 * fields and passes it to TrackReporter. Millisecond times given to the length and position
 * setters are stored as seconds.
 */
package com.ralvevel.hk.playerbase.utils.track;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.UUID;

public class VideoProgressTracker {
    /**
     * This code tags the tick messages so that removeMessages cancels only these ticks.
     */
    private static final int PROGRESS_MSG_WHAT = 624417;
    private static VideoProgressTracker instance;
    private String authorId = "";
    private String cid = "";
    private long currentPlayTime = 0;
    private int isTrial = 0;
    private long playAt = 0;
    private int playedSeconds = 0;
    private String videoId = "";
    private String videoRandomId = "";
    private int videoAllSegment = 0;
    private int videoWatchSeq = 0;
    private long videoLength = 0;
    private long startPlayTime = 0;
    /**
     * This flag stops start from queuing a second tick chain, which would count each second twice.
     */
    private boolean running = false;

    // Ticks once per second while playing and reports progress every 10 seconds
    @SuppressLint({"HandlerLeak"})
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with other codes go to the default handling and do not count as a second.
            if (msg.what != PROGRESS_MSG_WHAT) {
                super.handleMessage(msg);
                return;
            }
            // playedSeconds counts ticks, not the player position, so time spent stopped is not
            // added. Reports fire at 10, 20, 30 and so on.
            playedSeconds++;
            if (playedSeconds % 10 == 0) {
                reportProgress();
            }
            // The tick reschedules itself, so it keeps running until stop or resetFields removes
            // the pending message.
            progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG_WHAT, 1000);
        }
    };

    private HashMap<String, Object> buildParams() {
        // The sequence number is the 10-second segment that holds the current position. For
        // example, 25 s gives 25/10 + 1 = 3, and 0 s gives 1.
        setVideoWatchSeq(((int) (this.currentPlayTime / 10)) + 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("video_id", this.videoId);
        map.put("video_random_id", this.videoRandomId);
        map.put("video_all_segment", Integer.valueOf(this.videoAllSegment));
        map.put("video_watch_seq", Integer.valueOf(this.videoWatchSeq));
        map.put("video_length", Long.valueOf(this.videoLength));
        map.put("video_author_id", this.authorId);
        map.put("start_play_time", Long.valueOf(this.startPlayTime));
        map.put("current_play_time", Long.valueOf(this.currentPlayTime));
        map.put("real_played_time", Integer.valueOf(this.playedSeconds));
        map.put("video_cid", this.cid);
        map.put("video_play_is_trial", Integer.valueOf(this.isTrial));
        map.put("video_play_at", Long.valueOf(this.playAt));
        return map;
    }

    public static VideoProgressTracker getInstance() {
        if (instance == null) {
            synchronized (VideoProgressTracker.class) {
                if (instance == null) {
                    instance = new VideoProgressTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Besides clearing every field, this cancels any pending tick and clears running, so a later
     * start schedules a new chain.
     */
    private void resetFields() {
        this.progressHandler.removeMessages(PROGRESS_MSG_WHAT);
        this.playedSeconds = 0;
        this.videoId = "";
        this.videoRandomId = "";
        this.videoAllSegment = 0;
        this.videoWatchSeq = 0;
        this.videoLength = 0;
        this.authorId = "";
        this.startPlayTime = 0;
        this.currentPlayTime = 0;
        this.cid = "";
        this.isTrial = 0;
        this.playAt = 0;
        this.running = false;
    }

    private void reportProgress() {
        HashMap<String, Object> params = buildParams();
        TrackReporter.getInstance().report(params);
    }

    public void setVideoId(String videoId) {
        // A null id never equals the stored string, so it also triggers a reset. Setting the same
        // id again keeps the counters and the random id.
        if (!this.videoId.equals(videoId)) {
            resetFields();
            regenerateRandomId();
        }
        this.videoId = videoId;
    }

    public void setVideoLength(long videoLength) {
        // Milliseconds are truncated to seconds, and segments are rounded up. For example, 95500
        // ms gives 95 s, then 95/10 = 9, and the remainder 5 makes 10 segments.
        this.videoLength = videoLength / 1000;
        int videoSegment = (int) this.videoLength / 10;
        setTotalSegments(this.videoLength % 10 != 0 ? videoSegment + 1 : videoSegment);
    }

    public void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        // The first tick comes one second after start, not immediately.
        this.progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG_WHAT, 1000L);
    }

    public void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        // Removing the pending tick freezes playedSeconds, and a later start resumes counting from
        // that value.
        this.progressHandler.removeMessages(PROGRESS_MSG_WHAT);
    }

    public void reset() {
        resetFields();
    }

    public void setCurrentPlayTime(long currentPlayTime) {
        // The position is stored in whole seconds, which buildParams uses to derive the segment
        // sequence.
        this.currentPlayTime = currentPlayTime / 1000;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime / 1000;
    }

    public void setTotalSegments(int totalSegments) {
        this.videoAllSegment = totalSegments;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Unlike the time setters, this stores the value without converting it from milliseconds.
     */
    public void setPlayAt(long playAt) {
        this.playAt = playAt;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public void regenerateRandomId() {
        // A new UUID string is generated each time setVideoId sees a different id, so reports for
        // different videos carry different values.
        this.videoRandomId = UUID.randomUUID().toString();
    }

    public void setVideoWatchSeq(int seq) {
        this.videoWatchSeq = seq;
    }
}
