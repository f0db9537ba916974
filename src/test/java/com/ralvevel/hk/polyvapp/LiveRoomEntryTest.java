/*
 * Starts the Polyv live room from a login screen and checks that the launch intent names the room
 * activity. It then builds the room from that intent and waits for the status text to move away
 * from its first value. The final text must say the room cannot connect.
 */
package com.ralvevel.hk.polyvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room's entry: there is no Polyv live service here, so the room says it cannot connect. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomEntryTest {

    @Test
    public void liveRoomShowsThatItCannotConnect() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Setting up LoginActivity queues a start of its own, so popping it here makes the next
        // call return the room's intent.
        shadowOf(host).getNextStartedActivity(); // its own hand-on to the login
        PolyvCloudClassHomeActivity.launch(host, "856130", "polyv-user", "701", true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PolyvCloudClassHomeActivity.class.getName(), intent.getComponent().getClassName());

        PolyvCloudClassHomeActivity room = Robolectric.buildActivity(PolyvCloudClassHomeActivity.class, intent).setup().get();
        TextView status = room.findViewById(R.id.mLiveStatus);
        String connecting = status.getText().toString();
        // Up to 100 passes of 20 ms sleep plus a looper idle give the status about 2 s of real
        // time to change.
        for (int i = 0; i < 100 && status.getText().toString().equals(connecting); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(status.getText().toString(), status.getText().toString().contains("cannot connect to live room 856130"));
    }
}
