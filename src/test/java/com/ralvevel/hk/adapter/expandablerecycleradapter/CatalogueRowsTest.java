/*
 * Builds one chapter row with two lesson rows under it, shows them in a RecyclerView through an
 * anonymous BaseExpandableAdapter, and checks that tapping the chapter opens it and that tapping a
 * lesson's title hands that lesson's route to the listener. The RecyclerView has no child views to
 * read until the main looper has been idled and the list has been measured and laid out by hand,
 * so all three steps come before each getChildAt.
 */
package com.ralvevel.hk.adapter.expandablerecycleradapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.ChildItem;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.GroupItem;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.RouteClickListener;
import com.ralvevel.hk.bean.RoutedirBean;
import com.ralvevel.hk.bean.VideoCatalogueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The player's catalogue rows: a chapter opens to its lessons, a lesson tap asks to play it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CatalogueRowsTest {

    @Test
    public void chapterOpensAndLessonTapSwitchesVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> played = new ArrayList<>();
        // Only route taps are recorded and child taps are ignored, so at the end the list holds
        // exactly the video ids of the lessons whose titles were tapped.
        RouteClickListener listener = new RouteClickListener() {
            @Override
            public void onRouteClick(RoutedirBean route) {
                played.add(route.getVideoId());
            }

            @Override
            public void onChildClick(RoutedirBean.Children child) {
            }
        };
        VideoCatalogueBean.CatalogueBean chapter = new VideoCatalogueBean.CatalogueBean();
        chapter.setTitle("软件入门");
        GroupItem group = new GroupItem(activity, 1);
        group.setData(chapter, 0);
        // There are two lessons, 9001 and 9004, and each gets an empty children list so it has
        // nothing beneath it to open.
        for (String id : new String[]{"9001", "9004"}) {
            RoutedirBean route = new RoutedirBean();
            route.setVideoId(id);
            route.setTitle("第" + id);
            route.setChildren(Collections.<RoutedirBean.Children>emptyList());
            ChildItem lesson = new ChildItem(activity, "1", "9001", 1);
            lesson.setListener(listener);
            // The index passed is the group's child count before this lesson is added, so 9001
            // gets 0 and 9004 gets 1.
            lesson.setData(route, 0, group.children.size());
            group.children.add(lesson);
        }
        List<Object> rows = new ArrayList<>();
        rows.add(group);
        // Groups are view type 1 and everything else is type 2. getLayoutId picks the group or the
        // child layout from that type, and getVariableId gives groups 1 and lessons 3.
        BaseExpandableAdapter adapter = new BaseExpandableAdapter(activity, rows) {
            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_elv_group_layout_a : R.layout.item_elv_child_layout_a;
            }

            @Override
            public int getItemType(Object o) {
                return o instanceof GroupItem ? 1 : 2;
            }

            @Override
            public int getVariableId(Object o, int viewType) {
                return o instanceof GroupItem ? 1 : 3;
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        ShadowLooper.idleMainLooper();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // While the chapter is closed, the adapter counts only the chapter row.
        assertEquals(1, adapter.getItemCount());
        assertEquals("软件入门", ((TextView) list.getChildAt(0).findViewById(R.id.mTitle)).getText().toString());

        // Tapping the chapter row opens it. One chapter plus two lessons gives a count of 3, and
        // the row at position 2 is lesson 9004, shown as "1-2 第9004".
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, adapter.getItemCount());
        assertEquals("1-2 第9004", ((TextView) list.getChildAt(2).findViewById(R.id.mTitle)).getText().toString());

        // The tap goes to the title view, not to the whole row, and it must reach onRouteClick
        // exactly once, with 9004.
        list.getChildAt(2).findViewById(R.id.mTitle).performClick();
        assertEquals(Collections.singletonList("9004"), played);
    }
}
