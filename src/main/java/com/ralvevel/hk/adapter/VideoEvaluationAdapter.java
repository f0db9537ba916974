/*
 * Shows fifteen evaluation rows, each inflated from fragment_video_evaluation_item. The count is a
 * constant and binding sets nothing, so every row shows only the layout's static content.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;

public class VideoEvaluationAdapter extends RecyclerView.Adapter {

    /**
     * Used only to get a LayoutInflater each time createEvaluationViewHolder runs.
     */
    private Context context;


    public VideoEvaluationAdapter(Context context){
        this.context = context;
    }


    //1:创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEvaluationViewHolder(parent,viewType);
    }

    //2:设置数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEvaluationItem((EvaluationViewHolder) holder, position);
    }

    //3:设置子项个数
    @Override
    public int getItemCount() {
        // A fixed count that no data source decides.
        return 15;
    }



    /*
    * 创建 ViewHolder
    * */
    public EvaluationViewHolder createEvaluationViewHolder(ViewGroup parent, int viewType) {
        // Looks up a LayoutInflater from the context for each new holder; none is cached in the
        // constructor.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_video_evaluation_item, parent,false);
        return new EvaluationViewHolder(v);
    }


    /*
    * 绑定数据
    * */
    public void bindEvaluationItem(EvaluationViewHolder holder, int position) {

    }



    /**
     * Static, so it holds no reference to the adapter. It keeps only the row view.
     */
    static class EvaluationViewHolder extends RecyclerView.ViewHolder {
        public EvaluationViewHolder(View itemView) {
            super(itemView);
        }
    }

}
