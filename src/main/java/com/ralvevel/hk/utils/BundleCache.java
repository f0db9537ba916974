package com.ralvevel.hk.utils;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Extras gathered before the intent that carries them exists (the login source, the gift data);
 * build/attachCache move them into that intent and empty the cache.
 */
public class BundleCache {

    private static final BundleCache instance = new BundleCache();
    private Bundle bundle = new Bundle();

    public static BundleCache getInstance() {
        return instance;
    }

    public BundleCache put(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public synchronized Intent build(Intent intent) {
        intent.putExtras(bundle);
        bundle = new Bundle();
        return intent;
    }

    public Intent attachCache(Intent intent) {
        return build(intent);
    }
}
