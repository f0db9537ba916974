package com.ralvevel.hk.stubserver;

import java.nio.charset.StandardCharsets;

/**
 * Part P12 (downloads): the lesson videos as small HLS streams under {host}/hls/{video_id}/ —
 * index.m3u8 (three segments and an AES-128 key line), key (16 ASCII bytes) and segN.ts — made
 * from the video id, so a download can be checked byte for byte.
 */
public class P12DownloadRoutes implements StubServer.Routes {

    static final int SEGMENTS = 3;

    @Override
    public void register(StubServer server) {
    }

    /** The stream URL of a lesson on this server. */
    public static String playlistUrl(StubServer server, String videoId) {
        return server.getHost() + "/hls/" + videoId + "/index.m3u8";
    }

    static String type(String path) {
        return path.endsWith(".m3u8") ? "application/x-mpegurl" : path.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
    }

    /** The bytes of /hls/{video_id}/{file}. */
    public static byte[] hls(String path) {
        String[] parts = path.split("/");
        String videoId = parts[2];
        String file = parts[3];
        if (file.equals("index.m3u8")) {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n")
                    .append("#EXT-X-KEY:METHOD=AES-128,URI=\"key\"\n");
            for (int i = 0; i < SEGMENTS; i++) {
                m3u8.append("#EXTINF:2.0,\nseg").append(i).append(".ts\n");
            }
            return m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
        }
        if (file.equals("key")) {
            return key(videoId).getBytes(StandardCharsets.UTF_8);
        }
        return segment(videoId, Integer.parseInt(file.replace("seg", "").replace(".ts", "")));
    }

    /** The stream key of a lesson (16 characters). */
    public static String key(String videoId) {
        return String.format("k%015d", Math.abs((long) videoId.hashCode()));
    }

    /** Segment {@code n} of a lesson: 188-byte packets carrying the id and the number. */
    public static byte[] segment(String videoId, int n) {
        byte[] packet = new byte[188];
        byte[] label = (videoId + "/" + n).getBytes(StandardCharsets.UTF_8);
        packet[0] = 0x47;
        System.arraycopy(label, 0, packet, 1, label.length);
        byte[] out = new byte[188 * 20];
        for (int i = 0; i < 20; i++) {
            System.arraycopy(packet, 0, out, i * 188, 188);
        }
        return out;
    }
}
