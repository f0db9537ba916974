/*
 * Adapter for recommended-teacher rows that inflates item_home_recommend_teacher_layout for each
 * row. It reports a fixed count of two, and binding leaves the inflated layout as it is, so both
 * rows show only the layout's own static content.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeReTeacherAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * A public list that callers can fill. Neither getItemCount nor bindTeacherItem reads it, so
     * its contents do not affect what is shown.
     */
    public List<HomeBean.ClassListDataBean.ClassListBean> teachers = new ArrayList<>();


    public HomeReTeacherAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }



    //1:创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTeacherViewHolder(parent,viewType);
    }

    //2:设置数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTeacherItem((TeacherViewHolder) holder, position);
    }

    //3:设置子项个数
    @Override
    public int getItemCount() {
        // Constant, so the number of rows does not follow the size of teachers.
        return 2;
    }



    /*
    * 创建 ViewHolder
    * */
    public TeacherViewHolder createTeacherViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(inflater.inflate(R.layout.item_home_recommend_teacher_layout, parent, false));
    }


    /*
    * 绑定数据
    * */
    public void bindTeacherItem(TeacherViewHolder holder, int position) {

    }



    /**
     * Keeps only the row view and caches none of its children.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        public TeacherViewHolder(View itemView) {
            super(itemView);
        }
    }
}
