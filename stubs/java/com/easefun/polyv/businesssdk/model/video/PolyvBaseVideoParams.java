// Stands in for Polyv's PolyvBaseVideoParams: what to play and the player options.
package com.easefun.polyv.businesssdk.model.video;

import java.util.HashMap;
import java.util.Map;

public class PolyvBaseVideoParams {
    public final Map<String, Object> options = new HashMap<>();

    public PolyvBaseVideoParams buildOptions(String key, Object value) {
        options.put(key, value);
        return this;
    }
}
