package com.ralvevel.hk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host setting: saved on its screen, it is kept for the next start and the API goes to it at once. */
@RunWith(RobolectricTestRunner.class)
public class HostSettingTest {

    @Test
    public void savedHostIsKeptAndUsed() {
        EnvironmentConfigActivity screen = Robolectric.buildActivity(EnvironmentConfigActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.mHostEdit)).setText(" http://127.0.0.1:8080 ");
        screen.findViewById(R.id.mSaveButton).performClick();

        assertEquals("http://127.0.0.1:8080", MyApplication.getApiHost(RuntimeEnvironment.getApplication()));
        assertTrue(ApiUrls.getUserInfoUrl().startsWith("http://127.0.0.1:8080/"));
        assertTrue(screen.isFinishing());
    }
}
