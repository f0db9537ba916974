/*
 * Checks StudyChatActivity's line chart against two play_progress records dated today. One record
 * is unfinished and one finished, and the last of the seven points must count both.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.user.StudyChatActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Study statistics: the chart shows the lessons studied on each of the last seven days. */
@RunWith(RobolectricTestRunner.class)
public class StudyChatTest {

    private StudyTestServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void chartCountsTodaysLessons() throws Exception {
        // studied() stamps both records with today's date; they differ only in is_end.
        stub.studied("9001", 0);
        stub.studied("9002", 1);
        StudyChatActivity activity = Robolectric.buildActivity(StudyChatActivity.class).setup().get();
        LineChart chart = activity.findViewById(R.id.mChart);
        // Chart data arrives asynchronously, so the test polls until it is set.
        Await.await(() -> chart.getData() != null);

        List<Entry> points = ((LineDataSet) chart.getData().getDataSets().get(0)).getValues();
        assertEquals(7, points.size());
        // Index 5 is the day before today, which has no records.
        assertEquals(0f, points.get(5).getY(), 0f);
        // Index 6 is today: 2 records, counted whatever their is_end.
        assertEquals(2f, points.get(6).getY(), 0f);
    }
}
