/*
 * Runs a small HTTP server on the loopback address at port 1707 that serves files from the video
 * directory reported by VideoDirManager. serve picks a handler from substrings of the request
 * path. Paths containing "temp" are Base64-decoded, AES-decrypted and returned as HTML, ".m3u8"
 * playlists are returned as text, and ".ts" segments are streamed. Each handler first maps the
 * path through resolveVideoFile, which keeps lookups inside that directory, and returns null when
 * the file falls outside it or cannot be read.
 */
package com.ralvevel.hk.server;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.ralvevel.hk.download.AesCipher;
import com.ralvevel.hk.download.VideoDirManager;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

/**
 * 播放本地视频
 */

public class LocalVideoServer extends NanoHTTPD {
    /**
     * Used only to look up the video directory again on every request.
     */
    private Context context;


    public LocalVideoServer(final Context context) throws IOException {
        // Binding to the loopback host means only processes on the device can connect; the
        // constructor throws IOException if the port is taken.
        super(InetAddress.getLoopbackAddress().getHostAddress(), 1707);
        this.context = context;
        // Starts serving right away with a 5000 ms socket read timeout and non-daemon threads.
        start(5 * 1000, false);
    }

    private File resolveVideoFile(String strFile) {
        String strDir = VideoDirManager.getInstance(context).getVideoDirectory();
        try {
            // Both paths are canonicalised, so "..", "." and symlinks are resolved before the
            // prefix check. Example: directory "/data/v" with request "/a/x.ts" gives
            // "/data/v/a/x.ts", which is accepted; "/../x.ts" gives "/data/x.ts", which gets null.
            String basePath = new File(strDir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                // The trailing separator stops a sibling such as "/data/v2" from matching the
                // prefix "/data/v".
                basePath += File.separator;
            }
            File file = new File(strDir + strFile).getCanonicalFile();
            if (file.getPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] readBytes(String strFile) {
        byte[] buffer = null;
        File file = new File(strFile);
        try (InputStream inStream = new FileInputStream(file)) {
            // The buffer is sized from available() and filled by a single read; any IOException
            // yields null.
            int lenght = inStream.available();
            buffer = new byte[lenght];
            inStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    // 返回网页数据
    private NanoHTTPD.Response serveEncryptedHtml(String strFile) {
        File file = resolveVideoFile(strFile);
        if (file == null) {
            return null;
        }
        byte[] data = readBytes(file.getAbsolutePath());
        if (data == null) {
            return null;
        }

        try {
            // The file holds Base64 text, which is decoded first and then decrypted with the UTF-8
            // bytes of a fixed key string.
            data = AesCipher.decryptBytes(Base64.decode(data, Base64.DEFAULT), "REPLACE_WITH_KEY".getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8", new ByteArrayInputStream(data), data.length);
    }

    private NanoHTTPD.Response serveM3u8(String strFile) {
        File file = resolveVideoFile(strFile);
        if (file == null) {
            return null;
        }
        byte[] data = readBytes(file.getAbsolutePath());
        if (data == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset.
        String s = new String(data);
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/x-mpegurl", s);
    }

    private NanoHTTPD.Response serveTs(String strFile) {
        InputStream is = null;
        File file = resolveVideoFile(strFile);
        if (file == null) {
            return null;
        }
        try {
            is = new FileInputStream(file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found");
        }
        // A chunked response streams the segment without needing its length up front.
        return NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, "video/mp2t", is);
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        String resultStr = Uri.parse(session.getUri()).toString();
        // Checks run in order, so a path such as "/temp/a.m3u8" goes to the decrypting handler; a
        // path matching none of them returns null.
        if (resultStr.contains("temp")) {
            return serveEncryptedHtml(resultStr);//加密内容
        } else if (resultStr.contains(".m3u8")) {
            return serveM3u8(resultStr);//m3u8
        } else if (resultStr.contains(".ts")) {
            return serveTs(resultStr);//.ts视频片段
        }
        return null;
    }


}
