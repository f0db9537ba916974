/*
 * Lets the user choose one lesson class from a list handed in through the lesson_class extra. The
 * entries are shown in a two-column grid, where a checked entry has a black stroke and a visible
 * image. Tapping any cell marks that entry as the only checked one, returns the whole list under
 * the same extra with RESULT_OK, and closes the screen. Login is required.
 */
package com.ralvevel.hk.controller.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.ralvevel.hk.framework.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreeningActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Starts as an empty list but is replaced in initContent by the list passed from the caller.
     */
    List<LessonclassBean> lessonClasses=new ArrayList<>();
    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_screening, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setTitle("筛选");
        // The caller must pass a serializable List of LessonclassBean. If the extra is missing,
        // getSerializableExtra yields null and replaces the empty default.
        lessonClasses = (List<LessonclassBean>) getIntent().getSerializableExtra("lesson_class");
        initLessonGrid();


    }

    @Override
    protected void initPresenters() {
        recyclerView=(RecyclerView)findView(R.id.recyclerview);

    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }
    private void initLessonGrid(){
        // Two columns per row.
        GridLayoutManager manager=new GridLayoutManager(this,2);
        new SuperWrapperBuilder(this)
                .setItemDecoration(new DividerGridItemDecoration(this,R.color.Cdddddd,1))
                .setItemLayoutId(R.layout.activity_screenting_course_item)
                .setRecyclerView(recyclerView)
                .setLayoutManager(manager)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, final int position) {
                        final LessonclassBean lessonclassBean = (LessonclassBean) item;
                        holder.setText(R.id.textinfo,lessonclassBean.getName());
                        RoundRelativeLayout relativeLayout=(RoundRelativeLayout)holder.getView(R.id.relayout);
                        ImageView image = holder.getView(R.id.image);
                        // Each cell's stroke and check image follow the entry's ischeck flag.
                        if (lessonclassBean.ischeck()){
                            relativeLayout.getDelegate().setStrokeColor(ScreeningActivity.this.getResources().getColor(R.color.black));
                            relativeLayout.getDelegate().setStrokeWidth(1);
                            image.setVisibility(View.VISIBLE);
                        }else {
                            relativeLayout.getDelegate().setStrokeColor(ScreeningActivity.this.getResources().getColor(R.color.white));
                            relativeLayout.getDelegate().setStrokeWidth(0);
                            image.setVisibility(View.GONE);
                        }
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tapped bean is the same object as the entry at position in
                                // lessonClasses, so the loop below keeps it checked.
                                lessonclassBean.setIscheck(true);
                                Logger.log("position",position);
                                // Leaves exactly one entry checked. For example, with three
                                // entries and a tap at position 1, the flags become false, true,
                                // false.
                                for (int i=0;i<lessonClasses.size();i++){
                                    if (position==i){
                                        lessonClasses.get(position).setIscheck(true);
                                    }else {
                                        lessonClasses.get(i).setIscheck(false);
                                    }
                                }
                                Logger.logObject(lessonClasses);
                                Intent intent=new Intent();
                                // The cast is required because putExtra takes a Serializable. The
                                // updated list goes back, so the caller reads the new check flags
                                // from it.
                                intent.putExtra("lesson_class", (Serializable) lessonClasses);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                    }
        }).build().setData(lessonClasses,true);

    }
}
