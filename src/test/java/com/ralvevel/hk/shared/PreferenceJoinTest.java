package com.ralvevel.hk.shared;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.data.PlaySpeedStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A value written through one preference helper is read through another. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceJoinTest {

    @Test
    public void writtenThroughOneHelperReadThroughAnother() {
        Context context = RuntimeEnvironment.getApplication();
        // the speed popup stores the row through PlaySpeedStore; the audio screen reads the key directly
        PlaySpeedStore.setSpeedIndex(context, 3);
        assertEquals(3, PreferenceHelper.getInstance(context).getInt("read_book_speed", 0));
        assertEquals(1.5f, PlaySpeedStore.getSpeed(PreferenceHelper.getInstance(context).getInt("read_book_speed", 0)), 0f);

        // the old SpCache.with(..).put writer and the old PrefsUtil.get reader
        PreferenceHelper.with(context).put("collectionlist_json", "[1]");
        assertEquals("[1]", PreferenceHelper.getInstance(context).get("collectionlist_json", ""));
        assertEquals("", PreferenceHelper.get(context).getString("missing_key", new String[]{""}));
    }
}
