/*
 * Builds ScreeningCourseActivity from an intent carrying a list of LessonclassBean, lets one tap
 * finish it, and reads the result through Robolectric's shadow of the activity. Each test sets a
 * token on the application singleton first, so the picker runs for a signed-in user. The shared
 * teardown blanks that token so later tests in the same process start as a guest. One test taps a
 * grid row and checks the check flags in the returned list; the other taps the "all" entry and
 * expects RESULT_OK with no result intent.
 */
package com.ralvevel.hk.controller.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.LessonclassBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The series list's class picker: a tapped class comes back checked alone; "all" comes back empty; guests are sent to sign in. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningCourseActivityTest {

    @After
    public void tearDown() {
        // The token lives on the application object, which outlives a single test, so a sign-in
        // left here would change how the next test's screens behave.
        MyApplication.getInstance().setToken("");
    }

    /**
     * Ids run 1, 2, ... in the order of the names, and only the first class starts checked: for
     * ("平面设计", "建模") position 0 is checked and position 1 is not.
     */
    private static Intent pickerFor(String... names) {
        ArrayList<LessonclassBean> classes = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            LessonclassBean bean = new LessonclassBean();
            bean.setId(String.valueOf(i + 1));
            bean.setName(names[i]);
            bean.setIscheck(i == 0);
            classes.add(bean);
        }
        // The list goes in under "lesson_class" as an ArrayList, which is Serializable, and the
        // result is read back under the same key.
        return new Intent(RuntimeEnvironment.getApplication(), ScreeningCourseActivity.class).putExtra("lesson_class", classes);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappedClassComesBackAsTheOnlyCheckedOne() {
        MyApplication.getInstance().setToken("token-of-a-signed-in-user");
        ScreeningCourseActivity picker = Robolectric.buildActivity(ScreeningCourseActivity.class, pickerFor("平面设计", "建模")).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        // Specs of 0 are UNSPECIFIED, so the grid measures freely; the fixed layout box that
        // follows makes view holders exist for the positions tapped below.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Runs posted main-looper work before reading the adapter count and holders.
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 started unchecked, so the asserts below show that the tap moved the check
        // from the first class to this one.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<LessonclassBean> back = (List<LessonclassBean>) shadowOf(picker).getResultIntent().getSerializableExtra("lesson_class");
        assertFalse(back.get(0).ischeck());
        assertTrue(back.get(1).ischeck());
    }

    @Test
    public void allEntryComesBackWithoutAClass() {
        MyApplication.getInstance().setToken("token-of-a-signed-in-user");
        ScreeningCourseActivity picker = Robolectric.buildActivity(ScreeningCourseActivity.class, pickerFor("平面设计")).setup().get();
        ShadowLooper.idleMainLooper();
        // The relayout row is the "all" entry, which lies outside the class grid.
        picker.findViewById(R.id.relayout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // A null result intent is how "all" comes back: RESULT_OK with no class list attached.
        assertNull(shadowOf(picker).getResultIntent());
    }

}
