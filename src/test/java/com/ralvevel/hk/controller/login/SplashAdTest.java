/*
 * Covers the splash ad. openAd fetches ad "2" through DataModelImpl, polls until the callback
 * delivers it, and launches ADActivity with the bean as "ad_data". The tests check that the splash
 * opens the ad once its image is in, that the Glide download reports progress ending at 100, that
 * skipping goes to the main screen, and that a tap records one click on server ad 601.
 * WelcomeActivity keeps adImageLoaded in a static field, so the test resets it by reflection
 * before and after.
 */
package com.ralvevel.hk.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.ADBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.progress.GlideProgressHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import api.DataCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The splash ad: the splash screen opens it once the stand-in's ad image is in; skipped, or tapped (the click is counted). */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ADActivity openAd() throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result back.
        ADBean[] ad = new ADBean[1];
        new DataModelImpl(e -> false).getAd("2", new DataCallback<ADBean>() {
            @Override
            public void onSuccess(ADBean data) {
                ad[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // Up to 250 × 20 ms, about 5 s, of idling for the callback posted to the main looper.
        for (int i = 0; i < 250 && ad[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ad[0]);
        // The bean travels as a Serializable extra; the splash test reads it back with
        // getSerializableExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class).putExtra("ad_data", ad[0]);
        return Robolectric.buildActivity(ADActivity.class, intent).setup().get();
    }

    @Test
    public void splashOpensTheAdOnceItsImageIsIn() throws Exception {
        MyApplication.showAppGuide = false;
        // Together with showAppGuide off, a "protocl" value of 1 marks privacy consent as given,
        // so no privacy dialog comes first.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putNumber("protocl", 1);
        Field loaded = WelcomeActivity.class.getDeclaredField("adImageLoaded");
        loaded.setAccessible(true);
        // The static flag may still be set from an earlier test in the same process, so it is
        // reset before the splash starts.
        loaded.set(null, false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polls until the splash reports the ad image loaded.
        for (int i = 0; i < 250 && !(boolean) loaded.get(null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Moves the main looper clock on by 2 s so the splash's delayed hop runs.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", ((ADBean) next.getSerializableExtra("ad_data")).getAd().getId());
        // Reset again so later tests start with the flag false.
        loaded.set(null, false);
    }

    /** The splash screen waits for the ad image's download to reach 100 before it picks the ad screen. */
    @Test
    public void adImageDownloadReportsProgressTo100() throws Exception {
        String url = server.getHost() + "/img/ad-601.png";
        List<Integer> progress = new CopyOnWriteArrayList<>();
        // Progress values for this URL go to the list; CopyOnWriteArrayList allows them to be
        // added from Glide's threads.
        GlideProgressHelper.register(url, progress::add);
        FutureTarget<File> image = Glide.with(RuntimeEnvironment.getApplication()).download(url).submit();
        // Glide's FutureTarget.get must not be called on the main thread, so it runs on a separate
        // executor with a 10 s limit.
        Executors.newSingleThreadExecutor().submit(() -> image.get()).get(10, TimeUnit.SECONDS);
        GlideProgressHelper.unregister(url);
        // The last reported progress value must be 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void skipGoesToMain() throws Exception {
        ADActivity ad = openAd();
        ad.findViewById(R.id.mAdTimeButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapCountsTheClick() throws Exception {
        ADActivity ad = openAd();
        ad.findViewById(R.id.mImageBtn).performClick();
        // Polls until the server's ad record has a clicks field.
        for (int i = 0; i < 250 && !server.state().find("ads", "id", "601").has("clicks"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tap must count exactly one click.
        assertEquals(1, server.state().find("ads", "id", "601").get("clicks").getAsInt());
    }
}
