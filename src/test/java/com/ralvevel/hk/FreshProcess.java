package com.ralvevel.hk;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps one class loader for many tests, so process-wide objects would carry over from
 * test to test: each test starts with a fresh event bus (no subscribers left by screens an earlier
 * test opened), a fresh Glide and a fresh upload manager (on the test's server), as a new process would.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.bumptech.glide.Glide.tearDown();
    }
}
