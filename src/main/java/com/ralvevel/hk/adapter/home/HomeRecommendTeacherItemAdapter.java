/*
 * Shows recommended teachers, each with one featured video's cover and title, an avatar, a name
 * and a home-page button. Cover and title taps go through openTeacherVideo to DetailPlayActivity.
 * Avatar and home-page button taps go through openTeacherHome to TeacherHomePageActivity. Each
 * path reports its own analytics event before starting its screen. Callers fill teachers and
 * notify the adapter.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendTeacherItemAdapter extends RecyclerView.Adapter<HomeRecommendTeacherItemAdapter.TeacherViewHolder> {

    private Context context;

    private final LayoutInflater inflater;

    public List<HomeBean.TeacherListBean> teachers = new ArrayList<>();

    public HomeRecommendTeacherItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(inflater.inflate(R.layout.home_recommend_teacher_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        final HomeBean.TeacherListBean teacher = teachers.get(position);
        // A teacher without a video is shown empty. Because openTeacherVideo calls getVideo()
        // without a check, its listeners are attached only after this check passes.
        if (teacher.getVideo() == null) {
            // Glide's clear cancels any pending load and removes the image that an earlier teacher
            // left on this recycled holder. The texts and all four listeners are reset for the
            // same reason.
            Glide.with(context).clear(holder.coverImage);
            holder.titleText.setText(null);
            Glide.with(context).clear(holder.avatarImage);
            holder.nameText.setText(null);
            holder.coverImage.setOnClickListener(null);
            holder.titleText.setOnClickListener(null);
            holder.homePageButton.setOnClickListener(null);
            holder.avatarImage.setOnClickListener(null);
            return;
        }
        ImageLoadHelper.loadRoundedDefault(teacher.getVideo().getImg_cover_url(), context, holder.coverImage);
        holder.titleText.setText(teacher.getVideo().getVideo_title());
        ImageLoadHelper.loadCircle(teacher.getAvator(), context, holder.avatarImage);
        holder.nameText.setText(teacher.getName());

        // Each listener keeps this teacher object, so a tap opens the teacher from bind time until
        // the holder is bound again.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeacherVideo(teacher);
            }
        });

        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeacherVideo(teacher);
            }
        });

        // The home-page button and the avatar share openTeacherHome, so both report the same
        // event.
        holder.homePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeacherHome(teacher);
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeacherHome(teacher);
            }
        });

    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    public List<HomeBean.TeacherListBean> getTeachers() {
        return teachers;
    }

    static class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView titleText;
        private TextView nameText;
        private RoundTextView homePageButton;
        private ImageView avatarImage;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mHkItemImageView);
            titleText = itemView.findViewById(R.id.mItemLable);
            nameText = itemView.findViewById(R.id.mTeacherName);
            homePageButton = itemView.findViewById(R.id.mTeacherHomePage);
            avatarImage = itemView.findViewById(R.id.mTeacherHeader);
        }
    }

    /**
     * Reports its event first, then starts the activity with the teacher id as the "teacher_id"
     * extra.
     */
    private void openTeacherHome(HomeBean.TeacherListBean bean) {
        UmengEventReporter.reportEvent(context,"C0214005");
        Intent intent = new Intent(context, TeacherHomePageActivity.class);
        intent.putExtra("teacher_id", bean.getTeacher_id());
        context.startActivity(intent);
    }

    /**
     * Only the video id is copied into a new BaseVideoBean, which is sent as a Serializable under
     * "bean". No other video data is passed on.
     */
    private void openTeacherVideo(HomeBean.TeacherListBean bean) {
        UmengEventReporter.reportEvent(context,"C0214004");
        Intent intent = new Intent(context, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(bean.getVideo().getVideo_id());
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
