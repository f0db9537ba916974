/*
 * Opens AppUpdateActivity with an ApkBean passed under "arg_app_info" and checks both of its modes
 * and its download. With force_update 1 there is a close icon and a left button that finishes with
 * RESULT_OK; with 2 both are gone and the back key does nothing. The download test starts the stub
 * server, taps the right button, feeds the queued commands to DownloadService by hand, and waits
 * until the whole file has been written.
 */
package com.ralvevel.hk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ApkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update screen as MainActivity opens it: an optional update can be put off, a forced one cannot. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Only the force_update flag differs between the first two tests, and the URL is never fetched
     * in them.
     */
    private AppUpdateActivity open(int forceUpdate) {
        ApkBean apk = new ApkBean();
        apk.setUrl("http://127.0.0.1/app/hk-5.0.apk");
        apk.setForce_update(forceUpdate);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class).putExtra("arg_app_info", apk);
        return Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        AppUpdateActivity update = open(1);
        assertEquals(View.VISIBLE, update.findViewById(R.id.mCloseImage).getVisibility());
        update.findViewById(R.id.mAppUpdateLeftBtn).performClick();
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
    }

    @Test
    public void forcedUpdateHasNoWayOut() {
        AppUpdateActivity update = open(2);
        assertEquals(View.GONE, update.findViewById(R.id.mAppUpdateLeftBtn).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.mCloseImage).getVisibility());
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }

    @Test
    public void startedUpdateDownloadsThePackageWhereTheInstallLooks() throws Exception {
        // TestLogin.start points the app's API at this server, and the finally block stops it
        // again and logs the user out.
        com.ralvevel.hk.stubserver.StubServer server = com.ralvevel.hk.TestLogin.start();
        try {
            ApkBean apk = new ApkBean();
            apk.setUrl(server.getHost() + "/app/hk-5.1.apk");
            apk.setForce_update(1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class).putExtra("arg_app_info", apk);
            AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
            update.findViewById(R.id.mAppUpdateRightBtn).performClick();
            // the commands DownloadManager sent go to the download service
            com.ralvevel.hk.download.DownloadService service = Robolectric.buildService(com.ralvevel.hk.download.DownloadService.class).create().get();
            Intent command;
            // Robolectric records startService calls but does not run the service, so each queued
            // command is passed to onStartCommand until none remain.
            while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service.onStartCommand(command, 0, 1);
            }
            java.io.File apkFile = new java.io.File(com.ralvevel.hk.utils.file.FileUtils2.getDownloadPath() + "hk-5.1.apk");
            // The server's body, "package /app/hk-5.1.apk", is 23 bytes long, so once the whole
            // file is in, the label shows the formatted 23-byte size over itself.
            String size = com.ralvevel.hk.utils.file.FileUtils.formatSize(23);
            android.widget.TextView progress = update.findViewById(R.id.mAppUpdateProgressInfoLabel);
            com.ralvevel.hk.Await.until(() -> progress.getText().toString().equals(size + "/" + size));
            assertEquals("package /app/hk-5.1.apk", new String(java.nio.file.Files.readAllBytes(apkFile.toPath()), "UTF-8"));
            // This toast text must not be the latest toast, which shows that the install step
            // found the file where the download saved it.
            assertFalse("apk 安装包不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            com.ralvevel.hk.TestLogin.stop(server);
        }
    }
}
