/*
 * Calls DownloadGuard.startDownloadIfAllowed for one lesson from the downloads screen and records
 * whether its callback runs. Robolectric shadows set the storage state, the free space and the
 * network. Setup mounts storage and registers 2048 MB free. Each test then changes the space or
 * the network before calling guard().
 */
package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.download.DownloadDoingActivity;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.utils.file.DownloadGuard;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Before a download starts: enough free space, a network, and consent on mobile data. */
@RunWith(RobolectricTestRunner.class)
public class DownloadGuardTest {

    private DownloadTestSupport t;
    private Activity activity;
    private DownloadEntity entity;
    private final VideoListBean.ListBean bean = new VideoListBean.ListBean();
    /**
     * Set only by the guard's callback; it stays false while the guard refuses or waits for
     * consent.
     */
    private boolean started;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the downloads screen, whose rows go through the guard
        activity = Robolectric.buildActivity(DownloadDoingActivity.class).setup().get();
        entity = t.lesson("9201", bean);
        space(2048);
    }

    @After
    public void tearDown() {
        t.stop();
    }

    private void space(int mb) {
        // StatFs counts 4096-byte blocks, so one MB is 256 blocks; for example 50 MB becomes 12800
        // total, free and available blocks.
        ShadowStatFs.registerStats(VideoDirManager.getInstance(t.app).getVideoDirectory(), mb * 256, mb * 256, mb * 256);
    }

    private void guard() {
        DownloadGuard.startDownloadIfAllowed(activity, entity, bean, () -> started = true);
        // Idles the main looper so any toast or dialog the guard posts is in place before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullStorageStopsTheDownload() throws Exception {
        t.network(true, false);
        // 50 MB is too little for the guard, so it shows a dialog instead of starting.
        space(50);
        guard();
        assertFalse(started);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkStopsTheDownload() throws Exception {
        t.network(false, false);
        guard();
        assertFalse(started);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileDataAsksFirstWifiStartsAtOnce() throws Exception {
        t.network(false, true);
        guard();
        assertFalse(started);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the mobile-data prompt runs the callback once the looper is idled.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started);

        started = false;
        // With Wi-Fi up, the callback runs with no prompt.
        t.network(true, false);
        guard();
        assertTrue(started);
    }
}
