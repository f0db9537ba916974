/*
 * Turns one touch gesture into a seek, a brightness change or a volume change. onDown clears the
 * mode. While the mode is none, each onScroll tries to pick one; once picked, it holds until
 * onEndGesture or the next onDown. Each onScroll recomputes the value from the total offset since
 * the finger went down. onEndGesture hides the label and, for a seek, asks the player to seek.
 * onTimerUpdate supplies the position and duration that a seek is measured from.
 */
package com.ralvevel.hk.playerbase.cover;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import format.TimeFormatUtil;

/**
 * Drag gestures on the lesson player's frame (in its group from the start, ReceiverGroupProvider;
 * HKVideoView removes it on the lock, -127, and puts it back on the unlock, -128): a horizontal drag seeks
 * (applied when the finger lifts), a vertical drag on the left half sets the brightness and on
 * the right half the volume. The value being changed shows in the middle while dragging.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener {

    private static final int MODE_NONE = 0, MODE_SEEK = 1, MODE_BRIGHTNESS = 2, MODE_VOLUME = 3;

    private TextView valueText;
    private int mode = MODE_NONE;
    /**
     * seekTarget stays -1 until a seek drag computes a target, so onEndGesture can tell whether
     * there is one to apply.
     */
    private int position, duration, seekTarget = -1;
    /**
     * These are the brightness and volume when the drag began. Each scroll adds to these starting
     * values rather than to the last applied one, so the change follows the total finger travel.
     */
    private float startBrightness;
    private int startVolume;
    private final AudioManager audioManager;

    public GestureCover(Context context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_gesture_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        valueText = findViewById(R.id.tv_gesture_value);
        valueText.setVisibility(View.GONE);
    }

    @Override
    public void onTimerUpdate(int curr, int duration, int bufferPercentage) {
        this.position = curr;
        this.duration = duration;
    }

    @Override
    public void onDown(MotionEvent event) {
        mode = MODE_NONE;
        seekTarget = -1;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        View view = getView();
        // A zero width or height would make the ratios below meaningless.
        if (e1 == null || e2 == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        float dx = e2.getX() - e1.getX();
        // The sign is reversed so that dragging upward gives a positive dy, which raises
        // brightness or volume.
        float dy = e1.getY() - e2.getY();
        if (mode == MODE_NONE) {
            if (Math.abs(dx) > Math.abs(dy)) {
                // With no known duration there is nothing to seek in. The mode stays none, and the
                // next scroll decides again.
                mode = duration > 0 ? MODE_SEEK : MODE_NONE;
            } else if (e1.getX() < view.getWidth() / 2f) {
                // Window brightness can only be changed through an Activity's window, so any other
                // context leaves this half inactive.
                mode = getContext() instanceof Activity ? MODE_BRIGHTNESS : MODE_NONE;
                if (mode == MODE_BRIGHTNESS) {
                    float b = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
                    // A negative screenBrightness means the window follows the system setting. In
                    // that case the drag starts from 0.5.
                    startBrightness = b < 0 ? 0.5f : b;
                }
            } else {
                mode = MODE_VOLUME;
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        // For example, take position 60000, duration 600000 and a rightward drag of half the
        // width. That gives 60000 + 300000 = 360000. A drag far enough left clamps to 0.
        if (mode == MODE_SEEK) {
            // A drag across the whole width moves by at most the whole duration.
            seekTarget = Math.max(0, Math.min(duration, position + (int) (dx / view.getWidth() * duration)));
            showValue(TimeFormatUtil.formatTime(seekTarget) + "/" + TimeFormatUtil.formatTime(duration));
        } else if (mode == MODE_BRIGHTNESS) {
            WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
            // The 0.01 floor keeps brightness above zero. For example, a start of 0.5 plus an
            // upward drag of a quarter of the height gives 0.75.
            params.screenBrightness = Math.max(0.01f, Math.min(1f, startBrightness + dy / view.getHeight()));
            ((Activity) getContext()).getWindow().setAttributes(params);
            showValue((int) (params.screenBrightness * 100) + "%");
        } else if (mode == MODE_VOLUME) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // For example, with max 15, a start of 5 and an upward drag of a third of the height,
            // the result is 5 + 5 = 10, clamped to 0..max.
            int volume = Math.max(0, Math.min(max, startVolume + (int) (dy / view.getHeight() * max)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Checking for max > 0 avoids dividing by zero when the stream reports no volume
            // steps.
            showValue((max > 0 ? volume * 100 / max : 0) + "%");
        }
    }

    private void showValue(String text) {
        valueText.setText(text);
        valueText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndGesture() {
        valueText.setVisibility(View.GONE);
        if (mode == MODE_SEEK && seekTarget >= 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("int_data", seekTarget);
            requestSeek(bundle);
            // Position is updated at once, so a new drag before the next timer update measures
            // from the seek target.
            position = seekTarget;
        }
        mode = MODE_NONE;
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return levelLow(10);
    }
}
