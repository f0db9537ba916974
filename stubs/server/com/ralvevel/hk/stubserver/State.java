// Stands in for the backend's store: seeded from stubs/server/seed.json, kept in memory.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's data. The seed's top-level arrays (courses, teachers, categories, books, lives,
 * articles, ads, users, ...) are the collections a route reads with {@link #list} / {@link #find}
 * and changes in place; sessions, SMS codes and device stats live beside them. Every method is
 * synchronized: the server answers on several threads.
 */
public class State {

    /** Seconds an issued access token is valid. */
    static final int TOKEN_SECONDS = 30 * 24 * 3600;
    /** Milliseconds an SMS code is accepted. */
    static final long CODE_MILLIS = 5 * 60 * 1000;

    private final JsonObject data;
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh -> its access token
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, issued millis}
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public State(JsonObject seed) {
        this.data = seed;
    }

    /**
     * Reads the seed: the file named by -Dstubserver.seed, else stubs/server/seed.json under the
     * working directory (the project root when Maven runs), else next to target/test-classes. Its dates
     * move by the days from its "written_for" day to today, so camp c100 runs; live 702 (live_type 2) is over
     * whatever its date, which its pages only show as its start time.
     */
    public static State load() throws IOException {
        File file = new File(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        if (!file.isFile()) {
            try {
                File classes = new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                file = new File(classes, "../../stubs/server/seed.json");
            } catch (Exception e) {
                throw new IOException("seed not found: " + file, e);
            }
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            shift(seed, ChronoUnit.DAYS.between(LocalDate.parse(seed.get("written_for").getAsString()), LocalDate.now()));
            return new State(seed);
        }
    }

    /**
     * The value with each date in it (yyyy-MM-dd, alone or with a time after it) moved by days. Dates from 2030
     * on (live 701, camp c200, coupons to 2099) stay: far off already, and live 701 moved past 2038-01-19 would
     * not fit the int seconds the app reads a live's start in.
     */
    private static JsonElement shift(JsonElement e, long days) {
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, shift(e.getAsJsonArray().get(i), days));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(shift(field.getValue(), days));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches("20[0-2]\\d-\\d\\d-\\d\\d( \\d\\d:\\d\\d(:\\d\\d)?)?")) {
            return new JsonPrimitive(LocalDate.parse(e.getAsString().substring(0, 10)).plusDays(days) + e.getAsString().substring(10));
        }
        return e;
    }

    /** A seed collection, e.g. list("courses"); changes to it stay for later reads. */
    public synchronized JsonArray list(String name) {
        JsonArray array = data.getAsJsonArray(name);
        if (array == null) {
            array = new JsonArray();
            data.add(name, array);
        }
        return array;
    }

    /** The first record of a collection whose {@code key} equals {@code value} (as text), or null. */
    public synchronized JsonObject find(String collection, String key, String value) {
        for (JsonElement e : list(collection)) {
            JsonElement field = e.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A lesson by its video id: a course, else a series' lesson (kept apart from "courses", which the
     * lists show), else the first lesson of the series with that id; null if none.
     */
    public synchronized JsonObject lesson(String videoId) {
        JsonObject lesson = find("courses", "video_id", videoId);
        lesson = lesson != null ? lesson : find("series_lessons", "video_id", videoId);
        return lesson != null ? lesson : find("series_lessons", "series_id", videoId);
    }

    /** A seed object such as "config" (an empty one when the seed has none). */
    public synchronized JsonObject object(String name) {
        JsonObject object = data.getAsJsonObject(name);
        return object == null ? new JsonObject() : object;
    }

    // ---- users and sessions ----

    /** A new user record with the next id; VIP and purchase flags start at 0. */
    public synchronized JsonObject addUser(String username, String phone, String avator) {
        int id = 10001;
        for (JsonElement e : list("users")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("username", username.isEmpty() ? "学员" + id : username);
        user.addProperty("phone", phone);
        user.addProperty("avator", avator.isEmpty() ? "/img/avatar-" + id + ".png" : avator);
        user.addProperty("vip_class", 0);
        user.addProperty("vip_type", 0);
        user.addProperty("protocol_version", 0);
        list("users").add(user);
        return user;
    }

    /** Issues a session for the user: {access_token, refresh_token, access_token_expire_at}. */
    public synchronized JsonObject login(JsonObject user) {
        int id = user.get("id").getAsInt();
        String access = token();
        String refresh = token();
        accessTokens.put(access, id);
        refreshTokens.put(refresh, access);
        JsonObject session = new JsonObject();
        session.addProperty("access_token", access);
        session.addProperty("refresh_token", refresh);
        session.addProperty("access_token_expire_at", (int) (System.currentTimeMillis() / 1000) + TOKEN_SECONDS);
        return session;
    }

    /** Swaps a refresh token for a new session (the old tokens of that pair die); null if unknown. */
    public synchronized JsonObject refresh(String refreshToken) {
        String access = refreshTokens.remove(refreshToken);
        Integer id = access == null ? null : accessTokens.remove(access);
        return id == null ? null : login(find("users", "id", String.valueOf(id)));
    }

    public synchronized JsonObject userByToken(String accessToken) {
        Integer id = accessTokens.get(accessToken);
        return id == null ? null : find("users", "id", String.valueOf(id));
    }

    /** Ends every session of the user. */
    public synchronized void logout(JsonObject user) {
        Integer id = user.get("id").getAsInt();
        accessTokens.values().removeIf(id::equals);
        refreshTokens.values().removeIf(access -> !accessTokens.containsKey(access));
    }

    // ---- SMS codes ----

    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    public synchronized String smsCode(String phone) {
        String[] issued = smsCodes.get(phone);
        return issued == null ? null : issued[0];
    }

    /** True when {@code code} is the live code of {@code phone}; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        String[] issued = smsCodes.get(phone);
        if (issued == null || !issued[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_MILLIS) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---- devices ----

    /** Records a device report (its fields and how many reports the device has sent). */
    public synchronized void reportDevice(String deviceNum, JsonObject report) {
        JsonObject known = devices.get(deviceNum);
        report.addProperty("reports", known == null ? 1 : known.get("reports").getAsInt() + 1);
        devices.put(deviceNum, report);
    }

    public synchronized JsonObject device(String deviceNum) {
        return devices.get(deviceNum);
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
