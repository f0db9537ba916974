package com.ralvevel.hk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): boots the app as a phone would. The backend stand-in comes up on
 * 127.0.0.1 and the host setting (the one EnvironmentConfigActivity edits) points at it; the
 * Application is the manifest's; the manifest's launcher activity starts; each screen reached is
 * printed and shot to target/screens/; a dialog on a screen is shot and accepted, as on a first
 * launch (the guide's go, the interest picker skipped); the looper runs through each hop until no further screen starts.
 * Not a *Test: run it with
 * mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(MyApplication.ENV_PREFS, Application.MODE_PRIVATE).edit()
                    .putString(MyApplication.KEY_API_HOST, server.getHost()).commit();
            ApiUrls.setBaseUrl(MyApplication.getApiHost(app));
            System.out.println("stand-in server: " + server.getHost());
            screens.mkdirs();

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            Intent intent = launcher.setClassName(app, found.get(0).activityInfo.name);
            for (int hop = 0; intent != null && hop < 10; hop++) {
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                settle(500);
                System.out.println("screen " + (hop + 1) + ": " + activity.getClass().getName());
                shoot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("  dialog: " + dialog.getClass().getName());
                    shoot(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                    View accept = dialog.findViewById(R.id.positive);
                    if (accept != null) {
                        accept.performClick();
                        System.out.println("  accepted");
                    }
                }
                View go = activity.findViewById(R.id.mQuickGo);
                if (go != null) {
                    // the first-launch guide: its "try it now" button, as a user would tap
                    go.performClick();
                    System.out.println("  guide: go");
                }
                View skip = activity.findViewById(R.id.mNext);
                if (skip != null) {
                    // the guide's interest picker (live mode): its skip, as a user in a hurry would tap
                    skip.performClick();
                    System.out.println("  interests: skip");
                }
                settle(2500);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for the given time of the app's clock, letting the stand-in's answers arrive. */
    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shoot(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getPath());
    }
}
