package com.ralvevel.hk.fragment.classify;

import com.ralvevel.hk.model.impl.StatsModelImpl;

/**
 * Counts a click on a classify page's banner ad: the ad id goes to the ad click statistics.
 */
class AdReporter {

    static void reportAdClick(String adId) {
        // The answer is ignored, so no screen is asked to handle its errors.
        new StatsModelImpl(e -> false).getFileInfo(adId);
    }
}
