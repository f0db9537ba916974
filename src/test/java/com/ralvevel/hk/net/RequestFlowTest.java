/*
 * Sends real requests through ApkApiImpl and StatsModelImpl to a StubServer and checks what comes
 * back. The tests cover a parsed bean delivered on the main looper, a server error that reaches
 * both the callback and the global handler given to the impl, and the headers that sign a request.
 * That handler adds each AppException it receives to globalErrors and returns false. No user signs
 * in here.
 */
package com.ralvevel.hk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.ApkBean;
import com.ralvevel.hk.model.impl.ApkApiImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.file.FileHashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.DataCallback;

/**
 * A request through a real impl to the stand-in server: parsed success, server error, signing headers.
 * Pending: belongs in src/test/java once net.okhttp.RequestManager compiles (RequestSigner needs MyApplication).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFlowTest {

    private StubServer server;
    /**
     * Every AppException the impls pass to the global handler, so a test can check how many errors
     * arrived and what each one holds.
     */
    private final List<AppException> globalErrors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void successLandsParsedInTheCallbackOnTheMainThread() throws Exception {
        // One-element arrays let the anonymous callback store its result and thread check where
        // the test can read them afterwards.
        Object[] box = new Object[1];
        boolean[] onMain = new boolean[1];
        new ApkApiImpl(e -> { globalErrors.add(e); return false; }).getApkInfo("1", new DataCallback<ApkBean>() {
            @Override
            public void onSuccess(ApkBean data) {
                // Records whether onSuccess ran on the main looper, not on the network thread.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                box[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                box[0] = code + " " + msg;
            }
        });
        // Blocks until a callback has filled the box, whether with the bean or with the error
        // text.
        Await.await(() -> box[0] != null);
        // The failure message is the box's text, so if onError ran, the code and message show in
        // the report.
        assertTrue(String.valueOf(box[0]), box[0] instanceof ApkBean);
        ApkBean apk = (ApkBean) box[0];
        assertEquals(1, apk.getType());
        assertTrue(apk.getVersion() > 0);
        assertNotNull(apk.getUrl());
        assertTrue(onMain[0]);
        assertTrue(globalErrors.isEmpty());
    }

    @Test
    public void serverErrorCodeReachesOnErrorAndTheGlobalHandler() throws Exception {
        Object[] box = new Object[1];
        // Asking for apk id 9 makes the server answer with an error code; Await.into stores what
        // onError receives into the box.
        new ApkApiImpl(e -> { globalErrors.add(e); return false; }).getApkInfo("9", Await.into(box));
        Await.await(() -> box[0] != null);
        assertEquals(1, globalErrors.size());
        assertEquals(ApiCode.ERROR, globalErrors.get(0).getCode());
        // The callback text is the code and message joined by a colon, so it must match the single
        // error the global handler saw.
        assertEquals(ApiCode.ERROR + ":" + globalErrors.get(0).getMsg(), box[0]);
    }

    @Test
    public void signingHeadersAreOnTheRequest() throws Exception {
        Map<String, String> seen = new HashMap<>();
        CountDownLatch hit = new CountDownLatch(1);
        // Registers a handler on the login-stats path that copies each listed header and then
        // releases the latch. clearCache is what sends the request here.
        server.api("/stats/login-stats", call -> {
            for (String h : new String[]{"sign", "nonce-str", "app-type", "api-version", "app-api", "is-tablet", "is-night", "Authorization"}) {
                seen.put(h, call.header(h));
            }
            hit.countDown();
            return new JsonObject();
        });
        new StatsModelImpl(e -> false).clearCache();
        // The latch reaches zero only if the request reached the handler within ten seconds.
        assertTrue(hit.await(10, TimeUnit.SECONDS));

        String nonce = seen.get("nonce-str");
        // The nonce must be eight characters long; it is also the value of every pair in the
        // signed text.
        assertEquals(8, nonce.length());
        // sorted form keys plus device-num, each as key=nonce&, md5 twice
        String plain = "device-num=" + nonce + "&empty=" + nonce + "&";
        assertEquals(FileHashUtils.md5Chars(FileHashUtils.md5Chars(plain)), seen.get("sign"));
        assertEquals("1", seen.get("app-type"));
        assertEquals("2.42.2", seen.get("api-version"));
        assertNotNull(seen.get("app-api"));
        assertNotNull(seen.get("is-tablet"));
        assertNotNull(seen.get("is-night"));
        // With no sign-in in these tests, Authorization is sent as an empty string rather than
        // left off.
        assertEquals("", seen.get("Authorization"));
    }
}
