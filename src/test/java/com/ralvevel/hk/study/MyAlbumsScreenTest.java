package com.ralvevel.hk.study;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.controller.user.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My albums (user/AlbumActivity): the own album is listed on the first tab, under the create row.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumsScreenTest {

    private StudyTestServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
        stub.album("7301", "10001", "我的配色", "9001");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void ownAlbumIsListed() throws Exception {
        Activity activity = Robolectric.buildActivity(AlbumActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Await.await(() -> shows(root, "我的配色"));
        assertTrue(shows(root, "我的配色"));
        assertTrue(shows(root, "1个教程"));
    }
}
