/*
 * Shows recently studied videos as rows, each with a cover and a title. Tapping a row opens
 * DetailPlayActivity for that video. The click builds a BaseVideoBean that holds only the video id
 * and a video_type of "0", and passes it serialized under the "bean" key.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.MyStudyBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.widget.HKImageView;

import java.util.List;

public class StudyListAdapter extends RecyclerView.Adapter {


    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list, held by reference. It must be non-null because getItemCount reads its
     * size on every layout pass.
     */
    private List<MyStudyBean.RecentStudiedList> studies;


    public StudyListAdapter(Context context, List<MyStudyBean.RecentStudiedList> list){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.studies = list;
    }


    //1:创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStudyViewHolder(parent,viewType);
    }

    //2:设置数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStudyItem((StudyViewHolder) holder, position);
    }

    //3:设置子项个数
    @Override
    public int getItemCount() {
        return studies.size();
    }


    /*
    * 创建 ViewHolder
    * */
    public StudyViewHolder createStudyViewHolder(ViewGroup parent, int viewType) {
        return new StudyViewHolder(inflater.inflate(R.layout.fragment_study_already_item, parent, false));
    }


    /*
    * 绑定数据
    * */
    public void bindStudyItem(StudyViewHolder holder, final int position) {
        // The cover loads through HKImageView.loadImage, with the list_empty drawable as its
        // second argument.
        holder.coverImage.loadImage(studies.get(position).getCover(),R.drawable.list_empty);
        holder.titleText.setText(studies.get(position).getTitle());
        // The click is set on the root layout found by mRootView rather than on itemView. It reads
        // studies at click time, so the id comes from whichever entry then sits at the captured
        // position.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDetail(studies.get(position).getVideo_id());
            }
        });
    }


    /**
     * Only video_id and video_type are set on the new bean; its other fields keep their defaults.
     * The activity is started from the context given to the constructor.
     */
    private void openVideoDetail(String video_id) {
        Intent videoIntent = new Intent(context, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(video_id);
        videoBean.setVideo_type("0");
        bundle.putSerializable("bean", videoBean);
        videoIntent.putExtras(bundle);
        context.startActivity(videoIntent);
    }


    /**
     * Looks up the three views by id once per inflated row.
     */
    class StudyViewHolder extends RecyclerView.ViewHolder{

        private ConstraintLayout rootLayout;
        private HKImageView coverImage;
        private TextView titleText;

        public StudyViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mHomeRecommendImage);
            titleText = itemView.findViewById(R.id.mHomeRecommendTextView);
            rootLayout = itemView.findViewById(R.id.mRootView);
        }
    }
}
