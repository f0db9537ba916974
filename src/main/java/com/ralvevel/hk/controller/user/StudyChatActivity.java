/*
 * Shows a study-statistics screen: a line chart of study counts per date loaded from the network,
 * plus a total course count read from a locally cached JSON string. initContent creates the API
 * object, fires the asynchronous chart request and fills the count text from the cache straight
 * away, so the cached count can appear before the chart data arrives. When the request succeeds,
 * renderChart turns each list item into one chart point whose x value is its index, and an axis
 * formatter maps that index back to the item's date label. A first render builds and animates a
 * new dataset; later renders replace the points of the existing dataset.
 */
package com.ralvevel.hk.controller.user;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.MyStudyBean;
import com.ralvevel.hk.bean.StudyChatBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.PreferenceHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习统计
 *
 */
public class StudyChatActivity extends BaseActivity {

    //折线图
    private LineChart lineChart;
    //学习课程数
    private TextView studyCountText;
    //学习统计
    private UserApiImpl studyChatPresenter;
    //学习统计数字格式
    private DecimalFormat countFormat = new DecimalFormat("###,###,##0");

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The API object must exist before requestStudyData runs, because that method calls it at
        // once.
        studyChatPresenter = new UserApiImpl(this);
        requestStudyData();
        MyStudyBean localStudyData = readLocalStudyData();
        if (localStudyData!=null&&localStudyData.getStudyStats()!=null){
            // studyCountText must already have been bound by initPresenters. If the cache is
            // empty, unreadable or has no stats, the text keeps its layout value.
            studyCountText.setText(localStudyData.getStudyStats().getFull_count()+"个");
        }
    }

    //渲染折线图
    private void renderChart(StudyChatBean studyChatBean){
        //X轴数据
        List<StudyChatBean.ListBean> list = studyChatBean.getList();
        // Captured by the axis formatter below, so labels follow the list order: point i shows
        // dates.get(i).
        final List<String> dates = new ArrayList<>();
        //点数据
        List<Entry> entries = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            // x is the list index, not a date, so the points are evenly spaced. The count string
            // must parse as a float, otherwise parseFloat throws and nothing is rendered.
            entries.add(new Entry(i, Float.parseFloat(list.get(i).getCount()), getResources().getDrawable(R.drawable.ic_round_dark)));
            dates.add(list.get(i).getDate());
        }
        //x坐标
        ValueFormatter iAxisValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                // Casting truncates the axis value to an index; with 7 dates, 2.0 gives
                // dates.get(2), while 7.0 is out of range and gives an empty label.
                int i = (int) v;
                return i >= 0 && i < dates.size() ? dates.get(i) : "";
            }
        };
        //控件
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        //x轴
        XAxis xAxis = lineChart.getXAxis();
        //X轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole-number positions, which are the only positions
        // that match point indices.
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        //X轴坐标
        xAxis.setValueFormatter(iAxisValueFormatter);
        //X轴文字颜色
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.textHintColor));
        //Y轴
        AxisBase axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisMaximum(100f);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        //设置允许缩放
        lineChart.setScaleEnabled(true);
        lineChart.getLegend().setEnabled(false);
        // If the chart already holds a dataset, only its points are swapped and the chart is told
        // to recompute and redraw. The formatter set above already points at the new dates list.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        } else {
            LineDataSet set1;

            // create a dataset and give it a type
            set1 = new LineDataSet(entries,"");
            // Point labels use countFormat, so they show whole numbers with thousands grouping.
            set1.setValueFormatter(new DecimalValueFormatter());
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.setColor(Color.rgb(255, 189, 0));
            set1.setCircleColor(Color.WHITE);
            set1.setValueTextSize(11f);
            set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textTitleColor));
            set1.setLineWidth(2f);
            set1.setCircleRadius(6f);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setFillAlpha(65);
            set1.setDrawFilled(true);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            // A gradient drawable fill needs API 18 or later; older devices get a solid colour
            // fill instead.
            if(Utils.getSDKInt()>=Build.VERSION_CODES.JELLY_BEAN_MR2){
                set1.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_yellow));
            }else {
                set1.setFillColor(ContextCompat.getColor(getContext(), R.color.CFFBD00));
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            lineChart.setData(data);
            // The 2-second rise animation and the visibility change happen only on the first
            // render, not when data is reused.
            lineChart.animateY(2000);
            lineChart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    //数值格式化
    public class DecimalValueFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            // The pattern drops the fraction and groups by thousands; for example 12345.6 becomes
            // "12,346".
            return countFormat.format((double)value);
        }
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initPresenters() {
        lineChart = (LineChart)findTypedView(R.id.mChart);
        studyCountText = (TextView)findTypedView(R.id.mCout);
    }

    /**
     * 请求数据
     */
    private void requestStudyData(){
        // The request is asynchronous, and the chart is drawn only from onSuccess. On error
        // nothing changes.
        studyChatPresenter.getStudyChat(new api.DataCallback<StudyChatBean>() {
            @Override
            public void onSuccess(StudyChatBean data) {
                renderChart(data);
            }

            @Override
            public void onError(int type, String error) {
                //请求错误
            }
        });
    }

    /**
     * 读取学习缓存
     */
    private MyStudyBean readLocalStudyData(){
        PreferenceHelper sharePrefers=PreferenceHelper.getInstance(getContext());
        // Returns null when nothing is stored under "study_json". It also returns null when Gson
        // cannot map the parsed JSON onto MyStudyBean; the caller checks for that null.
        String study_json=sharePrefers.getString("study_json","");
        if(TextUtils.isEmpty(study_json)) {
            return null;
        }
        MyStudyBean myRecordBean=null;
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement el = parser.parse(study_json);
        try{
            myRecordBean=gson.fromJson(el, MyStudyBean.class);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return myRecordBean;
    }

    @Override
    protected void initBeforeCreate() {
        // Sets this screen's chart layout before creation so that the views found later in
        // initPresenters exist.
        setContentWithReadBook(R.layout.activity_chart_layout, true);
    }
}
