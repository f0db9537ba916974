/*
 * Builds a SmartRefreshLayout holding a RecyclerView and a MaterialHeader in a plain Application.
 * An EmptyRefreshListener subclass records refresh calls and transitions to the None state. The
 * layout is measured, then a drag from y 100 down to 700 is fed to it, and the test expects
 * exactly one refresh. finishRefresh plus one run of the main looper must then add a single idle
 * event.
 */
package com.ralvevel.hk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A pull-down on the refresh layout reaches the screen's refresh and, once finished, its return to the idle state (StudyFragment reloads then). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyRefreshListenerPullTest {

    @Test
    public void pullDownRefreshesAndFinishReturnsToIdle() {
        // The string form of the events list is compared, so both the order and the count of
        // events matter.
        final List<String> events = new ArrayList<>();
        SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());
        RecyclerView content = new RecyclerView(RuntimeEnvironment.getApplication());
        content.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        layout.addView(content);
        layout.setRefreshHeader(new MaterialHeader(RuntimeEnvironment.getApplication()));
        // Only two callbacks are overridden; the rest come from EmptyRefreshListener.
        layout.setOnMultiPurposeListener(new EmptyRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                events.add("refresh");
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Only entry into None is recorded, so the other states the drag passes through
                // leave no events.
                if (newState == RefreshState.None) {
                    events.add("idle");
                }
            }
        });
        // The layout is never attached to a window, so it is measured and laid out by hand at 480
        // by 800; the header needs a size to track the drag.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 100, 0));
        // Moves run at y 120, 140 and so on up to 700, which is 30 events and 600 pixels below the
        // touch-down at 100.
        for (int y = 120; y <= 700; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 240, 700, 0));

        // After the release, refresh has fired once and the layout has not yet returned to None.
        assertEquals("[refresh]", events.toString());
        layout.finishRefresh();
        // Runs the main thread's queued work, including delayed work, before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[refresh, idle]", events.toString());
    }
}
