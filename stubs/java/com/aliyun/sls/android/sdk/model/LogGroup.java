// Stands in for Aliyun SLS's LogGroup: the logs of one post, with topic and source, written as SLS's JSON.
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    public final String topic;
    public final String source;
    public final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    /** {"__topic__":..,"__source__":..,"__logs__":[{..},..]} */
    public String LogGroupToJsonString() {
        JSONArray array = new JSONArray();
        for (Log log : logs) {
            array.put(new JSONObject(log.content));
        }
        JSONObject group = new JSONObject();
        try {
            group.put("__topic__", topic).put("__source__", source).put("__logs__", array);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return group.toString();
    }

    @Override
    public String toString() {
        return LogGroupToJsonString();
    }
}
