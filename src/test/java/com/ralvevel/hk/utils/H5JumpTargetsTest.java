/*
 * Walks stubs/server/seed.json recursively. Each redirect_package object with a non-empty
 * class_name is read into an H5HandleBean and passed to H5JumpHelper.startActivityWithFlags. The
 * intent it starts must exist and must resolve to an activity that the manifest declares. The
 * checked counter makes an empty walk fail.
 */
package com.ralvevel.hk.utils;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevel.hk.bean.H5HandleBean;

import java.io.FileReader;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen the stand-in's data names in a redirect_package opens through H5JumpHelper as a declared activity. */
@RunWith(RobolectricTestRunner.class)
public class H5JumpTargetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the redirects tried; it must be above zero at the end.
     */
    private int checked;

    /**
     * Arrays recurse into each element and objects into each field value; primitives and nulls end
     * the walk.
     */
    private void check(JsonElement e) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::check);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                JsonElement v = field.getValue();
                if (field.getKey().equals("bottom_middle_icon")) {
                    continue; // the middle tab's page, picked by TabFactory, not a screen
                }
                if (field.getKey().equals("redirect_package") && v.isJsonObject()
                        && !v.getAsJsonObject().get("class_name").getAsString().isEmpty()) {
                    H5HandleBean bean = new Gson().fromJson(v, H5HandleBean.class);
                    // Starting an activity from an application context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    H5JumpHelper.startActivityWithFlags(app, bean, Intent.FLAG_ACTIVITY_NEW_TASK);
                    // getNextStartedActivity consumes the intent, so each redirect reads only its
                    // own.
                    Intent opened = shadowOf(app).getNextStartedActivity();
                    assertNotNull(bean.getClass_name(), opened);
                    // resolveActivity gives null for a class the manifest does not declare; the
                    // class name is the failure message.
                    assertNotNull(bean.getClass_name(), app.getPackageManager().resolveActivity(opened, 0));
                    checked++;
                }
                // The walk continues into every value, so redirects nested inside other objects,
                // including inside a redirect, are found too.
                check(v);
            }
        }
    }

    @Test
    public void eachRedirectOfTheSeedOpensADeclaredScreen() throws Exception {
        // The relative path resolves against the working directory of the test run.
        try (FileReader seed = new FileReader("stubs/server/seed.json")) {
            JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
            check(root);
        }
        org.junit.Assert.assertTrue(checked > 0);
    }
}
