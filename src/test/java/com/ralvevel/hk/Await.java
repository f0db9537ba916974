package com.ralvevel.hk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import api.DataCallback;

/** The screen tests' wait: up to 10 s for a condition, running the main looper before each check (the stand-in answers on other threads). */
public final class Await {

    private Await() {
    }

    /** Returns whether the condition held; it is asked once per turn, so one that takes something (a started intent) may be passed. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ok;
    }

    /** As await, and fails the test if the condition still does not hold. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        org.junit.Assert.assertTrue("timed out", await(done));
    }

    /** A callback that puts the answer into box[0]: the parsed bean, or "code:msg" on error. */
    public static <T> DataCallback<T> into(Object[] box) {
        return new DataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                box[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                box[0] = code + ":" + msg;
            }
        };
    }

    /** Waits for the answer a callback from into(box) puts there, and returns it (null if none came). */
    public static Object answer(Object[] box) throws InterruptedException {
        await(() -> box[0] != null);
        return box[0];
    }

    /** Waits until no request of the app's HTTP client is queued or running, then delivers their answers. */
    public static void settle() throws Exception {
        java.lang.reflect.Field client = com.ralvevel.hk.net.okhttp.RequestManager.class.getDeclaredField("client");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(com.ralvevel.hk.net.okhttp.RequestManager.getInstance())).dispatcher();
        await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens an activity as a phone does: its window is laid out in the first frame, right after onCreate and
     * before the answers of the requests onCreate sent are handed over (lists build their headers there).
     */
    public static <A extends android.app.Activity> A openLaidOut(Class<A> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<A> opening = org.robolectric.Robolectric.buildActivity(type, intent).create();
        android.view.View window = opening.get().getWindow().getDecorView();
        window.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        return opening.start().postCreate(null).resume().visible().get();
    }
}
