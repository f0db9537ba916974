package com.ralvevel.hk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The screen tests' wait: up to 10 s for a condition, running the main looper between checks (the stand-in answers on other threads). */
public final class Await {

    private Await() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until no request of the app's HTTP client is queued or running, then delivers their answers. */
    public static void settle() throws Exception {
        java.lang.reflect.Field client = com.ralvevel.hk.net.okhttp.RequestManager.class.getDeclaredField("client");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(com.ralvevel.hk.net.okhttp.RequestManager.getInstance())).dispatcher();
        await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
