package com.ralvevel.hk.playerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.lelink.LelinkHelper;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The cast picker searches for receivers; none answers, so it lists none and says so. */
@RunWith(RobolectricTestRunner.class)
public class ScreencastNoDeviceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.getHost());
        JsonObject user = server.state().addUser("", "13900000003", "");
        JsonObject session = server.state().login(user);
        MyApplication.getInstance().setUserId(user.get("id").getAsString());
        MyApplication.getInstance().setToken(session.get("access_token").getAsString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchFindsNoDevice() {
        ScreeningActivity picker = Robolectric.buildActivity(ScreeningActivity.class).setup().get();
        picker.findViewById(R.id.mToolbarRightImage).performClick();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(LelinkHelper.getInstance().getServiceInfos().isEmpty());
        TextView tip = picker.findViewById(R.id.mNoDeviceTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("未发现可投屏设备", ((TextView) picker.findViewById(R.id.mDeviceTextView)).getText().toString());
        assertTrue(!picker.isFinishing());
    }
}
