/*
 * Sends a JSON body by HTTP POST and returns the reply body as a string. postJson builds the URL
 * with toUrl, writes the body if one is given, and on status 200 reads the whole reply through
 * readStream. Any other status, and any exception, becomes a text message that is returned rather
 * than thrown, so an error and a real body share one return type.
 */
package com.ralvevel.hk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpPostUtils {
    /**
     * Decodes with the platform default charset. On a read error, a RuntimeException wrapping it
     * is thrown and the stream is left open.
     */
    private static String readStream(InputStream inStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            inStream.close();
        } catch (IOException e) {

            throw new RuntimeException(e);
        }

        byte[] data = bos.toByteArray();

        String html = new String(data);
        return html;
    }

    /**
     * Returns "url:…,responseCode:…" for a non-200 status and "url:…,error:…" for any exception. A
     * malformed path gives a null URL, which fails at openConnection inside the try and is
     * reported the same way.
     */
    public static String postJson(String urlPath, JSONObject jsonParam) {

        URL url = toUrl(urlPath);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.connect();

            if (jsonParam != null) {

                OutputStream out = conn.getOutputStream();
                // The JSON text is encoded with the platform default charset, and no Content-Type
                // header is set before it is sent.
                out.write(jsonParam.toString().getBytes());

                out.flush();
                out.close();
            }
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {

                InputStream inStream = conn.getInputStream();
                String html = readStream(inStream);

                return html;
            } else {
                return "url:" + urlPath + ",responseCode:" + responseCode;
            }

        } catch (Exception e) {
            return "url:" + urlPath + ",error:" + e.toString();
        } finally {

            // Runs on every path, after any reply has already been copied into a string.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Returns null for a bad path instead of throwing, which leaves postJson to report the
     * failure.
     */
    private static URL toUrl(String urlPath) {
        try {
            return new URL(urlPath);
        } catch (Exception ex) {

        }
        return null;
    }

}
