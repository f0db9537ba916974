package com.ralvevel.hk;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps one class loader for many tests, so process-wide objects would carry over from
 * test to test: each test starts with a fresh event bus (no subscribers left by screens an earlier
 * test opened), fresh settings (PreferenceHelper on the test's own application, not an earlier
 * test's), a fresh Glide, a fresh upload manager (on the test's server) and a fresh HTTP client
 * (calls an earlier test left in flight are cancelled and the answers they had already handed to the main
 * thread dropped, so they cannot reach this test), no image load left running and no pooled image connection, as a
 * new process would.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field uploader = com.ralvevel.hk.utils.QiniuUploader.class.getDeclaredField("instance");
            uploader.setAccessible(true);
            uploader.set(null, null);
            java.lang.reflect.Field preferences = com.ralvevel.hk.utils.PreferenceHelper.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
            java.lang.reflect.Field requests = com.ralvevel.hk.net.okhttp.RequestManager.class.getDeclaredField("instance");
            requests.setAccessible(true);
            Object old = requests.get(null);
            if (old != null) {
                java.lang.reflect.Field client = old.getClass().getDeclaredField("client");
                client.setAccessible(true);
                okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(old)).dispatcher();
                calls.cancelAll();
                // an answer already read when the call was cancelled is still handed to the main thread:
                // once no callback runs, drop what they handed over
                for (long end = System.currentTimeMillis() + 2000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(5);
                }
                java.lang.reflect.Field handler = old.getClass().getDeclaredField("mainHandler");
                handler.setAccessible(true);
                ((android.os.Handler) handler.get(old)).removeCallbacksAndMessages(null);
                requests.set(null, null);
            }
            // Glide's image client outlives the test too. A cancel that lands between a new connection's set-up and its
            // first use leaves that connection closed but idle in the pool, and OkHttp 3.14 then retries it for good on
            // the next load to that host, deaf to Glide's interrupt: cancel its calls and empty its pool
            java.lang.reflect.Field imageClient = com.ralvevel.hk.utils.glide.progress.GlideProgressHelper.class.getDeclaredField("CLIENT");
            imageClient.setAccessible(true);
            okhttp3.OkHttpClient images = (okhttp3.OkHttpClient) imageClient.get(null);
            images.dispatcher().cancelAll();
            for (long end = System.currentTimeMillis() + 2000; images.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(5);
            }
            images.connectionPool().evictAll();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        com.bumptech.glide.Glide.tearDown();
    }
}
