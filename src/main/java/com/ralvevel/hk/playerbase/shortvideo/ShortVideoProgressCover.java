/*
 * A bottom seek bar cover for short videos that also turns taps into receiver events. Timer
 * updates set the bar's max and progress. Player events hide or show the bar in the same groups
 * the loading cover uses, reset progress on -99001, send receiver event -129 on -99015 and request
 * a replay on -99016. A single tap is held 300 ms in a Handler and sent as receiver event -130
 * only if no double tap has set doubleTapping in between. A double tap sends -131 at once and
 * clears the flag 500 ms later.
 */
package com.ralvevel.hk.playerbase.shortvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

public class ShortVideoProgressCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener {

    private String tag = this.getClass().getSimpleName();
    private SeekBar seekBar;

    public ShortVideoProgressCover(Context context) {
        super(context);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_short_video_controller_cover, null);
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter state = getPlayerStateGetter();
        if (state != null) {
            // Only states other than -2, -1, 0, 1 and 5 restore the bar from state.isBuffering(); in those
            // states visibility waits for the next player event.
            if (isPlayableState(state)) {
                setSeekBarHidden(state.isBuffering());
            }
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // seekBar is only looked up here, and updateProgress and setSeekBarHidden use it without a
        // null check, so they must not run before onReceiverBind.
        seekBar = (SeekBar) findViewById(R.id.cover_bottom_seek_bar);
    }

    /**
     * Max is set before progress so the new position is clamped against the new duration; with
     * duration 10000 and position 2500 the thumb sits at a quarter.
     */
    private void updateProgress(int currentPosition, int maxPosition) {
        seekBar.setMax(maxPosition);
        seekBar.setProgress(currentPosition);
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        Log.e(tag, "curr:"+currentPosition+",duration:"+duration+",bufferPercentage:"+bufferPercentage);
        updateProgress(currentPosition, duration);
    }

    private boolean isPlayableState(PlayerStateGetter state) {
        int playerState = state.getState();
        return playerState != -2
                && playerState != -1
                && playerState != 0
                && playerState != 1
                && playerState != 5;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
            case -99010:
            case -99013:
            case -99050:
                setSeekBarHidden(true);
                break;
            case -99011:
            case -99014:
            case -99015:
            case -99007:
            case -99052:
                setSeekBarHidden(false);
                break;
        }

        // This runs after the switch, so -99001 both hides the bar and zeroes it through
        // updateProgress(0, 0).
        if (eventCode == -99001) {
            resetProgress();
        }
        if (eventCode == -99015){
            notifyReceiverEvent(-129, new Bundle());
        }
        if (eventCode == -99016) {
            // The replay request carries no extra bundle.
            requestReplay(null);
        }
    }

    private void resetProgress() {
        updateProgress(0, 0);
    }

    private void setSeekBarHidden(boolean hidden) {
        seekBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDown(MotionEvent event) {

    }

    @Override
    public void onEndGesture() {

    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {

    }

    // A delayed single tap is dropped while a double tap is in progress.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        // The no-argument Handler binds to the Looper of the thread that builds this cover, so
        // doubleTapping is read and written on that thread's queue.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SINGLE_TAP:
                    if (!doubleTapping) {
                        Log.e(tag, "onSingleTapUp");
                        ShortVideoProgressCover.this.notifyReceiverEvent(-130, new Bundle());
                        doubleTapping = false;
                    }
                    break;
                case MSG_DOUBLE_TAP_RESET:
                    // The flag clears 500 ms after the last double tap, so a single tap queued
                    // after that is delivered again.
                    doubleTapping = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These codes only need to differ from each other within this handler.
     */
    private final static int MSG_SINGLE_TAP = -509;
    private final static int MSG_DOUBLE_TAP_RESET = -601;
    private boolean doubleTapping;

    @Override
    public void onSingleTapUp(MotionEvent event) {
        // Every tap queues its own message. For example, a tap at 0 ms fires at 300 ms, but a
        // double tap at 150 ms keeps doubleTapping set until 650 ms, so that single tap is
        // dropped.
        handler.sendEmptyMessageDelayed(MSG_SINGLE_TAP, 300);
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        Log.e(tag, "onDoubleTap");
        // Removing the pending reset first makes each new double tap restart the 500 ms window, so
        // an older reset cannot clear the flag early.
        handler.removeMessages(MSG_DOUBLE_TAP_RESET);
        doubleTapping = true;
        ShortVideoProgressCover.this.notifyReceiverEvent(-131, new Bundle());
        handler.sendEmptyMessageDelayed(MSG_DOUBLE_TAP_RESET, 500);
    }
}
