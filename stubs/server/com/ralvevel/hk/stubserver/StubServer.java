// Stands in for the app's backend: {host}/v5/<path> and {host}/site/<path> on 127.0.0.1, state in memory.
package com.ralvevel.hk.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The backend stand-in. Each part's routes class registers its paths here ({@link #PARTS});
 * a route answers from the request and {@link State}, and the core wraps it in the app's envelope
 * {"code":1,"msg":"ok","data":{...,"business_code":200}} or an error {"code":c,"msg":m,"data":{}}.
 */
public class StubServer {

    /** One routes class per part of the app, one line each. */
    static Routes[] parts() {
        return new Routes[]{
                new StartRoutes(),
                new HomeRoutes(),
                new ClassifyRoutes(),
                new VideoRoutes(),
                new LiveRoutes(),
                new ShortVideoRoutes(),
                new BookRoutes(),
                new CommunityRoutes(),
                new ArticleRoutes(),
                new WorksRoutes(),
                new SearchRoutes(),
                new MineRoutes(),
                new StudyRoutes(),
                new PayRoutes(),
                new DownloadRoutes(),
                new ImRoutes(),
        };
    }

    /** A part's routes: {@code register} calls {@link #api} / {@link #site} once per path. */
    public interface Routes {
        void register(StubServer server);
    }

    /** Computes one answer: a JsonObject or JsonArray that becomes the envelope's data. */
    public interface Handler {
        JsonElement answer(Call call) throws ApiError;
    }

    /** An answer in the app's error shape; {@code code} is one the app knows (net.ApiCode). */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new HashMap<>();
    private final State state;
    private final HttpServer http;
    private final ExecutorService executor;

    public StubServer(int port) throws IOException {
        this(port, State.load());
    }

    public StubServer(int port, State state) throws IOException {
        this.state = state;
        for (Routes part : parts()) {
            part.register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the running server. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The host the app is pointed at: ApiUrls.setBaseUrl(getHost()). */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public State state() {
        return state;
    }

    /** The SMS code last issued to {@code phone} by /user/send-message (null if none); for tests only. */
    public String smsCode(String phone) {
        return state.smsCode(phone);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers {host}/v5/{@code path}, e.g. api("/user/get-user-info", h). */
    public void api(String path, Handler handler) {
        routes.put("/v5" + path, handler);
    }

    /** Registers a page under the bare host, e.g. site("/site/version", h). */
    public void site(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                byte[] kept = MineRoutes.uploaded(state, path);
                send(ex, 200, "image/png", kept != null ? kept : png(path));
                return;
            }
            if (path.startsWith("/hls/")) {
                send(ex, 200, DownloadRoutes.type(path), DownloadRoutes.hls(path));
                return;
            }
            if (path.startsWith("/article/") || path.startsWith("/book/") || path.startsWith("/training-certificate/") || path.startsWith("/video/")) {
                byte[] page = path.startsWith("/article/") ? ArticleRoutes.page(state, path)
                        : path.startsWith("/book/") ? BookRoutes.introducePage(state, path)
                        : path.startsWith("/video/") ? VideoRoutes.page(state, path) : PayRoutes.certificatePage(state, path);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page);
                return;
            }
            JsonObject named = state.find("pages", "path", path);
            if (named != null) {
                send(ex, 200, "text/html; charset=utf-8", html(named.get("title").getAsString(), ""));
                return;
            }
            if (path.equals("/mall")) {
                send(ex, 200, "text/html; charset=utf-8", MineRoutes.mallPage(state));
                return;
            }
            if (path.startsWith("/app/")) {
                // a release package: bytes made from its path, so a download can be checked
                send(ex, 200, "application/vnd.android.package-archive", ("package " + path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/media/")) {
                send(ex, 200, "audio/wav", wav(path));
                return;
            }
            if (path.equals("/site/qiniu-yun-sign")) {
                // answered unwrapped: UserApiImpl.getHeaderParams reads code, uptoken and key at the top
                sendJson(ex, 200, MineRoutes.uploadToken(state));
                return;
            }
            if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                // Qiniu form upload: QiniuUploader's zone is the app's host
                sendJson(ex, 200, MineRoutes.upload(state, ex.getRequestBody().readAllBytes()));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                System.err.println("stub-server: no route " + ex.getRequestMethod() + " " + path);
                sendJson(ex, 404, envelope(404, "no route " + path, new JsonObject()));
                return;
            }
            JsonElement data;
            int code = ApiCode.SUCCESS;
            String msg = "ok";
            try {
                data = handler.answer(new Call(this, ex, params(ex)));
                if (data.isJsonObject() && !data.getAsJsonObject().has("business_code")) {
                    data.getAsJsonObject().addProperty("business_code", ApiCode.SUCCESS_HTTP);
                    if (!data.getAsJsonObject().has("business_message")) { // a route's own message stays
                        data.getAsJsonObject().addProperty("business_message", "");
                    }
                }
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
                data = new JsonObject();
            }
            sendJson(ex, 200, envelope(code, msg, data));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(ApiCode.ERROR, String.valueOf(e), new JsonObject()));
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        return body;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1),
                    type.substring(type.indexOf("boundary=") + 9), params);
        } else if ("POST".equals(ex.getRequestMethod())) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    /** Form-data parts by name; a file part's bytes stay as an ISO-8859-1 string (one char per byte). */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                String value = part.substring(head + 4);
                into.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A plain page: {@code title} as its title and heading, then {@code text} (both escaped). */
    static byte[] html(String title, String text) {
        title = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A solid square whose colour follows the path: the art behind the seed's image URLs. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A clip behind the seed's media paths ("/media/<name>-<seconds>s.wav", 30 s when the name
     * gives none): 8 kHz 8-bit mono PCM, a soft tone whose pitch follows the path.
     */
    private static byte[] wav(String path) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-(\\d+)s\\.wav$").matcher(path);
        int seconds = m.find() ? Integer.parseInt(m.group(1)) : 30;
        int rate = 8000;
        int samples = seconds * rate;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        double hz = 220 + (path.hashCode() & 0xff);
        for (int i = 0; i < samples; i++) {
            b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request as a route sees it: its form/query fields, headers, caller and the state. */
    public static class Call {
        private final StubServer server;
        private final HttpExchange exchange;
        private final Map<String, String> params;

        Call(StubServer server, HttpExchange exchange, Map<String, String> params) {
            this.server = server;
            this.exchange = exchange;
            this.params = params;
        }

        public State state() {
            return server.state;
        }

        /** A form or query field, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The names of the request's form and query fields. */
        public java.util.Set<String> paramNames() {
            return params.keySet();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /**
         * The logged-in user named by the Authorization header (raw token, or "Bearer-"/"Bearer "
         * + token as the bind-phone screens pass it), or null when the request carries none.
         * A token the server did not issue, or one revoked, gets the app's re-login code.
         */
        public JsonObject userOrNull() throws ApiError {
            String token = header("Authorization").replaceFirst("^Bearer[- ]", "").trim();
            if (token.isEmpty()) {
                return null;
            }
            JsonObject user = server.state.userByToken(token);
            if (user == null) {
                throw new ApiError(ApiCode.UNAUTHORIZED, "登录已失效，请重新登录");
            }
            return user;
        }

        /** The logged-in user; a call without a valid token gets the app's re-login code. */
        public JsonObject user() throws ApiError {
            JsonObject user = userOrNull();
            if (user == null) {
                throw new ApiError(ApiCode.UNAUTHORIZED, "请先登录");
            }
            return user;
        }

        /** The record state().find gives, or an ApiError(ERROR, message) when there is none. */
        public JsonObject found(String collection, String key, String value, String message) throws ApiError {
            JsonObject record = server.state.find(collection, key, value);
            if (record == null) {
                throw new ApiError(ApiCode.ERROR, message);
            }
            return record;
        }

        /** The seed keeps image paths ("/img/x.png"); the app gets them on this server's host. */
        public String url(String path) {
            return path == null || !path.startsWith("/") ? path : server.getHost() + path;
        }
    }

    /** Runs the server alone: {@code StubServer [port]} (default 8080). */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + server.getHost() + "  (ApiUrls.setBaseUrl(\"" + server.getHost() + "\"))");
        Thread.currentThread().join();
    }
}
