/*
 * Runs LocalVideoServer on port 1707 against lesson folders written under VideoDirManager's video
 * directory, and fetches files from it over plain HTTP. One test stores a playlist as is and a key
 * file encrypted with AesCipher, then expects the playlist back unchanged and the key back
 * decrypted. The other expects a 404 for a segment that the playlist names but the folder lacks.
 */
package com.ralvevel.hk.server;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralvevel.hk.download.AesCipher;
import com.ralvevel.hk.download.VideoDirManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A downloaded lesson plays offline from localhost:1707: the playlist as stored, the encrypted key
 * file decrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoServerTest {

    /**
     * Reads the whole body as UTF-8. getInputStream throws for error statuses, so this is used
     * only where success is expected, and the 404 test reads the response code instead.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:1707" + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesDownloadedPlaylistAndDecryptsItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File lesson = new File(VideoDirManager.getInstance(app).getVideoDirectory(), "v9001");
        lesson.mkdirs();
        String playlist = "#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"temp.key\"\n#EXTINF:10,\n0.ts\n#EXT-X-ENDLIST\n";
        Files.write(new File(lesson, "playlist.m3u8").toPath(), playlist.getBytes(StandardCharsets.UTF_8));
        // The 16-character plaintext matches the 16-byte key that the playlist's AES-128 method
        // needs, and it is what the server must hand back after decrypting.
        Files.write(new File(lesson, "temp.key").toPath(),
                AesCipher.encrypt("0123456789abcdef", "REPLACE_WITH_KEY").getBytes(StandardCharsets.UTF_8));

        LocalVideoServer server = null;
        try {
            // If the app already bound port 1707 at start-up, the BindException is swallowed and
            // the running server answers instead. server then stays null, so the finally block
            // stops only a server this test started.
            server = new LocalVideoServer(app);
        } catch (java.net.BindException alreadyStartedByTheApp) {
        }
        try {
            assertEquals(playlist, get("/v9001/playlist.m3u8"));
            assertEquals("0123456789abcdef", get("/v9001/temp.key"));
        } finally {
            if (server != null) server.stop();
        }
    }

    @Test
    public void aMissingSegmentIsNotFoundRatherThanAnEmptyOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File lesson = new File(VideoDirManager.getInstance(app).getVideoDirectory(), "v9002");
        lesson.mkdirs();
        Files.write(new File(lesson, "playlist.m3u8").toPath(),
                "#EXTM3U\n#EXTINF:10,\n0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));

        LocalVideoServer server = null;
        try {
            server = new LocalVideoServer(app);
        } catch (java.net.BindException alreadyStartedByTheApp) {
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:1707/v9002/0.ts").openConnection();
            assertEquals(404, c.getResponseCode());
        } finally {
            if (server != null) server.stop();
        }
    }
}
