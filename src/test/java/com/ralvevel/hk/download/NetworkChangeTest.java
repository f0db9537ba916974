/*
 * Checks how network changes drive a running download. A lesson is queued, then the Wi-Fi state is
 * set through the shadow ConnectivityManager and handed to NetChangedReceiverManager.onReceive.
 * After losing the network the stored entity must be in the error state with the no-network text;
 * after Wi-Fi returns it must reach done. setUp clears the receiver manager's static instance so
 * that none carries over from an earlier test.
 */
package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.utils.file.DownloadStateHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A lost network stops the running downloads; Wi-Fi coming back resumes them, as the receiver says. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    private DownloadTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
        // Reflection sets the private static field to null.
        Field f = NetChangedReceiverManager.class.getDeclaredField("netChangedReceiver");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /** Sets the network state and lets the receiver hear about it. */
    private void network(boolean connected) throws Exception {
        // NetworkStatusUtils keeps each answer for five seconds: the change must be read now
        for (String name : new String[]{"networkCheckTime", "wifiCheckTime", "mobileCheckTime"}) {
            Field f = NetworkStatusUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            // Zeroing the check times makes the next query read the shadow state instead of a
            // cached answer.
            f.set(null, 0L);
        }
        // The Wi-Fi info mirrors the connected flag. Mobile is set to null so Wi-Fi is the only
        // network, and the active network is null while disconnected.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ConnectivityManager cm = (ConnectivityManager) t.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
        // The receiver is called directly with a CONNECTIVITY_ACTION intent instead of a
        // broadcast. The looper idle and service run then apply its reaction before the
        // assertions.
        NetChangedReceiverManager.getInstance(t.app).onReceive(t.app, intent);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        t.runService();
    }

    @Test
    public void lostNetworkStopsAndWifiResumes() throws Exception {
        VideoListBean.ListBean bean = new VideoListBean.ListBean();
        DownloadStateHelper.handleDownloadAction(t.app, t.lesson("9005", bean), bean);
        t.runService();

        network(false);
        // Losing the network leaves the queued lesson stored as error, and its state text reads
        // 暂无网络.
        assertEquals(DownloadEntity.State.error, t.stored("9005").state);
        assertEquals("暂无网络", DownloadStateHelper.getStateText(t.stored("9005")));

        network(true);
        // After Wi-Fi returns the download resumes asynchronously, so the test polls until it is
        // done.
        Await.await(() -> t.stored("9005").state == DownloadEntity.State.done);
        assertEquals(DownloadEntity.State.done, t.stored("9005").state);
    }
}
