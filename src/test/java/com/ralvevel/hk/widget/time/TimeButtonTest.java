/*
 * Checks that a TimeButton started at 3 reports ticks 3, 2 and 1 and then finish once the main
 * looper is run 4 seconds ahead. It also checks that the reset called from onFinish leaves the
 * button enabled, even though each tick disabled it.
 */
package com.ralvevel.hk.widget.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeButtonTest {

    @Test
    public void resendCountdownTicksEachSecondThenFinishesAndResetEnables() {
        final TimeButton button = new TimeButton(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        button.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {
            @Override public void onTick(int secondsLeft) {
                calls.add("tick " + secondsLeft);
                button.setEnabled(false);
            }
            @Override public void onFinish() {
                calls.add("finish");
                button.reset();
            }
        });
        button.start(3);
        // Four simulated seconds cover three one-second ticks plus the finish. The main looper's
        // posted tasks run only as this call moves its clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("[tick 3, tick 2, tick 1, finish]", calls.toString());
        assertTrue(button.isEnabled());
    }
}
