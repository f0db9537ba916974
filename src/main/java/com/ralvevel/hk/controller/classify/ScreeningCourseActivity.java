/*
 * Lets the user pick one course class from a list the caller passes in under "lesson_class", shown
 * as a three-column grid. Tapping an item makes it the only checked entry and sends the whole list
 * back under the same key with RESULT_OK. A separate roundLayout entry, highlighted when nothing
 * is checked, returns RESULT_OK with no data. Login is required.
 */
package com.ralvevel.hk.controller.classify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.ralvevel.hk.framework.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选课程
 */
public class ScreeningCourseActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * initContent replaces this empty list with the intent extra, and item taps change its check
     * flags in place before the list is sent back.
     */
    List<LessonclassBean> lessonclassBeans = new ArrayList<>();
    RoundRelativeLayout roundLayout;
    private ImageView image;
    private LoadingView mloadingview;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_screening_course,true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("筛选课程");

        lessonclassBeans = (List<LessonclassBean>) getIntent().getSerializableExtra("lesson_class");
        // The data arrives with the intent, so the loading view is marked done at once and no
        // fetch is made.
        mloadingview.notifyDataChanged(LoadingView.State.done);
        lessionAdpter();
    }

    @Override
    protected void initPresenters() {
        recyclerView = findTypedView(R.id.recyclerview);
        roundLayout = findTypedView(R.id.relayout);
        image = findTypedView(R.id.image);
        mloadingview = findViewById(R.id.mloadingview);
    }

    @Override
    protected void onLayoutReady() {
        roundLayout.setOnClickListener(v -> {
            // No intent data is set here, so the caller gets RESULT_OK without a lesson_class
            // list, which is how this entry differs from an item tap.
            setResult(RESULT_OK);
            finish();
        });
    }

    private void lessionAdpter(){
        // Highlight the "all" entry when no course class is selected
        if (!hasCheckedItem(lessonclassBeans)){
            roundLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.black));
            roundLayout.getDelegate().setStrokeWidth(1);
            image.setVisibility(View.VISIBLE);
        }
        // With three columns, five classes fill positions 0 to 2 on the first row and 3 to 4 on
        // the second.
        GridLayoutManager mgr = new GridLayoutManager(this,3);
        new SuperWrapperBuilder(this)
                .setItemDecoration(new DividerGridItemDecoration(this, R.color.Cdddddd,1))
                .setItemLayoutId(R.layout.activity_screenting_course_item)
                .setRecyclerView(recyclerView)
                .setLayoutManager(mgr)
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        LessonclassBean mBean = (LessonclassBean) item;
                        holder.setText(R.id.textinfo,mBean.getName());
                        RoundRelativeLayout relayout = (RoundRelativeLayout) holder.getView(R.id.relayout);
                        ImageView image = (ImageView) holder.getView(R.id.image);
                        // Stroke and check icon are set from the item's flag on every bind, in
                        // both branches, so a recycled view never keeps a previous item's style.
                        if (mBean.ischeck()){
                            relayout.getDelegate().setStrokeColor(getResources().getColor(R.color.black));
                            relayout.getDelegate().setStrokeWidth(1);
                            image.setVisibility(View.VISIBLE);
                        }else {
                            relayout.getDelegate().setStrokeColor(getResources().getColor(R.color.white));
                            relayout.getDelegate().setStrokeWidth(0);
                            image.setVisibility(View.GONE);
                        }
                        holder.getConvertView().setOnClickListener(v -> {
                            mBean.setIscheck(true);
                            Logger.log("position",position);
                            // The tapped position becomes the only checked entry: for three items
                            // and a tap on position 1, the flags end as false, true, false.
                            for (int i = 0; i < lessonclassBeans.size(); i++) {
                                if (position == i){
                                    lessonclassBeans.get(position).setIscheck(true);
                                }else {
                                    lessonclassBeans.get(i).setIscheck(false);
                                }
                            }
                            Logger.logObject(lessonclassBeans);

                            Intent intent = new Intent();
                            // The list came from getSerializableExtra, so the cast back to
                            // Serializable holds for the same object.
                            intent.putExtra("lesson_class", (Serializable) lessonclassBeans);
                            setResult(RESULT_OK, intent);
                            finish();
                        });

                    }
                })
                .build()
                .setData(lessonclassBeans,true);

    }

    /**
     * Returns true at the first checked entry. Returns false for an empty list or when no entry is
     * checked.
     */
    public boolean hasCheckedItem(List<LessonclassBean> lessonclassBeans) {
        for (int i = 0; i < lessonclassBeans.size(); i++) {
            if (lessonclassBeans.get(i).ischeck()) {
                return true;
            }
        }
        return false;
    }


}
