/*
 * Sends tracking events. It merges the caller's fields with the common and device maps, then hands
 * the combined map to StatsModelImpl for posting. The reporter is a lazily created singleton that
 * also serves as the error handler for that model.
 */
package com.ralvevel.hk.playerbase.utils.track;

import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.net.okhttp.AppException;

import java.util.HashMap;

import api.ErrorHandler;

public class TrackReporter implements ErrorHandler {
    private static TrackReporter instance;
    private static StatsModelImpl trackModel;

    public static TrackReporter getInstance() {
        if (instance == null) {
            synchronized (TrackReporter.class) {
                if (instance == null) {
                    instance = new TrackReporter();
                    // The model is built once, together with the singleton, and receives the
                    // reporter as its ErrorHandler.
                    trackModel = new StatsModelImpl(instance);
                }
            }
        }
        return instance;
    }

    public void report(HashMap<String, Object> params) {
        // The caller's map is modified in place. Common fields overwrite caller keys of the same
        // name, and device fields, merged second, overwrite both.
        params.putAll(EventCommonParams.getInstance().getParams());
        params.putAll(DeviceParams.getInstance().getParams());
        trackModel.postParams(params);
    }

    @Override
    public boolean handleError(AppException exception) {
        return false;
    }
}
