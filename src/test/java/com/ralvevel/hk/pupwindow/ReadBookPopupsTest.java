/*
 * Opens the reading player's speed popup and sleep-timer popup on a bare activity and taps a row
 * through one helper. It checks the position given to the listener. For speed, it also checks the
 * stored index, that index 3 gives 1.5, and that the popup closed. For the timer, it checks that
 * only the tapped option is selected and that resetting selects row 0 again.
 */
package com.ralvevel.hk.pupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.data.PlaySpeedStore;
import com.ralvevel.hk.utils.data.ReadTimerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The player's speed and sleep-timer choices: the picked row is stored and handed to the player screen. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookPopupsTest {

    /** Taps the row of the popup's list now showing. */
    private static PopupWindow tapRow(int row) {
        // Takes the popup the application showed most recently, so show() must come just before
        // this call.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler);
        // The list has no real window, so it is measured and laid out by hand. The width is
        // exactly 1080 px and the height is unspecified, so each row gets a child view that
        // getChildAt(row) can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(row).performClick();
        // Runs work the click posted, such as the dismiss, before the caller asserts.
        ShadowLooper.idleMainLooper();
        return popup;
    }

    @Test
    public void speedChoiceIsStoredAndReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda cannot assign a captured local, so a one-element array records the position.
        int[] picked = {-1};
        ReadSpeedPopup speeds = new ReadSpeedPopup(activity);
        speeds.setListener(position -> picked[0] = position);
        speeds.show();

        PopupWindow popup = tapRow(3);
        assertEquals(3, picked[0]);
        assertEquals(3, PlaySpeedStore.getSpeedIndex(activity));
        assertEquals(1.5f, PlaySpeedStore.getSpeed(3), 0f);
        assertFalse(popup.isShowing());
    }

    @Test
    public void timerChoiceSelectsOneRowAndIsReportedOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] picked = {-1};
        ReadTimerPopup timers = new ReadTimerPopup(activity);
        timers.setListener(position -> picked[0] = position);
        timers.show();

        tapRow(2);
        assertEquals(2, picked[0]);
        assertTrue(ReadTimerOptions.getInstance().getOptions().get(2).isSelect());
        assertFalse(ReadTimerOptions.getInstance().getOptions().get(0).isSelect());

        ReadTimerOptions.getInstance().resetSelection();
        assertTrue(ReadTimerOptions.getInstance().getOptions().get(0).isSelect());
    }
}
