package com.ralvevel.hk.playerbase.tplayer.model.protocol;

import com.ralvevel.hk.net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import videomodel.BitrateOption;

/**
 * Play information of an unsigned file id: GET {host}/getplayinfo/v2/{appId}/{fileId}, answered
 * with videoInfo (sourceVideo url, transcodeList with url, width and bitrate). The first
 * transcoded stream is played when there is one; there is no token.
 */
public class LegacyPlayProtocol extends FileIdPlayProtocol {

    public LegacyPlayProtocol(PlayProtocolParams params) {
        super(params);
    }

    @Override
    protected String requestUrl() {
        return ApiUrls.BASE_URL + "/getplayinfo/v2/" + params.appId + "/" + params.fileId;
    }

    @Override
    protected void parse(JSONObject body) throws Exception {
        JSONObject info = body.getJSONObject("videoInfo");
        url = info.getJSONObject("sourceVideo").getString("url");
        JSONArray list = info.optJSONArray("transcodeList");
        bitrateOptions = list != null ? new ArrayList<BitrateOption>() : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject t = list.getJSONObject(i);
            if (i == 0) {
                url = t.getString("url");
            }
            BitrateOption option = new BitrateOption();
            option.index = i;
            option.width = t.optInt("width");
            option.bitrate = t.optInt("bitrate");
            option.title = t.optString("definition");
            bitrateOptions.add(option);
        }
    }
}
