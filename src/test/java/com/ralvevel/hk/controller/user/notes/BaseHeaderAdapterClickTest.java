/*
 * Builds a BaseHeaderAdapter subclass over three rows (group, child, group) in a bare
 * RecyclerView, lays it out and sends a raw tap to the third row. An OnItemClickListener added as
 * an item touch listener records "position:viewType" for each click, and the test expects exactly
 * one entry, position 2 as a group. The @Config runs the test on a plain Application.
 */
package com.ralvevel.hk.controller.user.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tap on a row of the notes list reaches the screen's item-click listener with that row's position (MyNotesActivity toggles a group so). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHeaderAdapterClickTest {

    /**
     * The type alone tells groups from children, since both types map to the same simple layout.
     */
    static class Row implements MultiItemEntity {
        final int type;
        final String text;

        Row(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    @Test
    public void tapOnGroupRowReachesListenerWithItsPosition() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        List<Row> rows = new ArrayList<>(Arrays.asList(new Row(BaseHeaderAdapter.TYPE_GROUP, "group A"),
                new Row(BaseHeaderAdapter.TYPE_CHILD, "note 1"), new Row(BaseHeaderAdapter.TYPE_GROUP, "group B")));
        final BaseHeaderAdapter<Row> adapter = new BaseHeaderAdapter<Row>(rows) {
            @Override
            protected void registerItemTypes() {
                addItemType(TYPE_GROUP, android.R.layout.simple_list_item_1);
                addItemType(TYPE_CHILD, android.R.layout.simple_list_item_1);
            }

            @Override
            protected void convert(BaseViewHolder holder, Row row) {
                holder.setText(android.R.id.text1, row.text);
            }
        };
        final List<String> clicks = new ArrayList<>();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                clicks.add(position + ":" + adapter.getItemViewType(position));
            }
        });
        recyclerView.setAdapter(adapter);
        // An exact 480x800 measure and layout places all three rows, so child 2 exists and has
        // bounds.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        assertEquals("group B", ((TextView) recyclerView.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());

        View third = recyclerView.getChildAt(2);
        // Aims at the vertical middle of the third row; x = 100 lies inside the 480 width.
        float y = (third.getTop() + third.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, so the gesture reads as a single
        // tap rather than a long press or a scroll.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        // Idling the main looper runs any posted click handling before the list of clicks is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[2:" + BaseHeaderAdapter.TYPE_GROUP + "]", clicks.toString());
    }
}
