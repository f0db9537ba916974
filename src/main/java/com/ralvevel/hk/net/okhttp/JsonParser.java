/*
 * Parses JSON into any reflective Type, including generic ones, with one shared Gson.
 */
package com.ralvevel.hk.net.okhttp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonParser {

    private static final Gson GSON = new Gson();

    public static <T> T deserializeFromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
