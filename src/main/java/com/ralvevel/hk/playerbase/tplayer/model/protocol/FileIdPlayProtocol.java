/*
 * Fetches play info on a worker thread, parses the JSON into the url, token and bitrate-option
 * fields, then reports the result on the main thread. requestUrl and parse are the two steps
 * LegacyPlayProtocol overrides, so both protocols share the request, the error handling and the
 * callback. The getters return what the latest parse wrote, and they are null until a parse writes
 * them.
 */
package com.ralvevel.hk.playerbase.tplayer.model.protocol;

import android.os.Handler;
import android.os.Looper;

import com.ralvevel.hk.net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import videomodel.BitrateOption;

/**
 * Play information of a signed file id: GET {host}/getplayinfo/v4/{appId}/{fileId}?psign=...,
 * answered with media.streamingInfo (plainOutput url and sub streams, drmToken). The callback runs
 * on the main thread.
 */
public class FileIdPlayProtocol implements PlayProtocol {

    protected final PlayProtocolParams params;
    protected String url;
    protected String token;
    protected List<BitrateOption> bitrateOptions;

    public FileIdPlayProtocol(PlayProtocolParams params) {
        this.params = params;
    }

    protected String requestUrl() {
        // Without a video id or a pSign, the query carries an empty psign.
        String psign = params.videoId != null && params.videoId.pSign != null ? params.videoId.pSign : "";
        return ApiUrls.BASE_URL + "/getplayinfo/v4/" + params.appId + "/" + params.fileId + "?psign=" + psign;
    }

    protected void parse(JSONObject body) throws Exception {
        // getJSONObject and getString throw when a key is missing, and sendRequest turns that into
        // error -1.
        JSONObject streaming = body.getJSONObject("media").getJSONObject("streamingInfo");
        JSONObject output = streaming.getJSONObject("plainOutput");
        url = output.getString("url");
        // drmToken is null, not an empty string, when the field is absent.
        token = streaming.optString("drmToken", null);
        JSONArray streams = output.optJSONArray("subStreams");
        // bitrateOptions stays null when there are no subStreams and becomes an empty list for an
        // empty array. Each option's index is its position in the array.
        bitrateOptions = streams != null ? new ArrayList<BitrateOption>() : null;
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            BitrateOption option = new BitrateOption();
            option.index = i;
            option.width = s.optInt("width");
            option.bitrate = s.optInt("bitrate");
            option.title = s.optString("resolutionName");
            bitrateOptions.add(option);
        }
    }

    @Override
    public void sendRequest(final PlayProtocolCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String reason;
                try {
                    // A new client is made for each request. The call runs synchronously because
                    // this code already runs on its own thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(requestUrl()).build()).execute();
                    JSONObject body = new JSONObject(response.body().string());
                    // A body without a code counts as -1. Only code 0 is parsed, so any other code
                    // reaches onError with the server's message.
                    code = body.optInt("code", -1);
                    reason = body.optString("message");
                    if (code == 0) {
                        parse(body);
                    }
                } catch (Exception e) {
                    // Network, JSON and parse failures all become -1, and a null exception message
                    // becomes the text "null".
                    code = -1;
                    reason = String.valueOf(e.getMessage());
                }
                // Final copies so that the posted Runnable can capture them.
                final int resultCode = code;
                final String resultReason = reason;
                // Results are delivered on the main looper, so the callback may touch views.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            callback.onSuccess(FileIdPlayProtocol.this, params);
                        } else {
                            callback.onError(resultCode, resultReason);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public List<BitrateOption> getBitrateOptions() {
        return bitrateOptions;
    }

    @Override
    public void onPlayStart() {
    }
}
