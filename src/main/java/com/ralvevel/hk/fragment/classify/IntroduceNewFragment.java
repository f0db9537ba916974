/*
 * Shows a fixed list of study-route items, handed over when the fragment is created, in a list
 * that cannot be pulled to refresh or to load more. newInstance stores the list in the arguments
 * under "data". initData reads it back into dataList once and redraws the adapter. Each row shows
 * a cover, the name, the intro text, the lesson and practice counts, the learner count and a
 * finished or ongoing badge. Tapping a row opens DetailPlayActivity with a video bean built from
 * that row's item.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.StudyrouteBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 软件介绍最新Fragment
 */

public class IntroduceNewFragment extends BaseListFragment<StudyrouteBean> {

    public static IntroduceNewFragment newInstance(List<StudyrouteBean> list) {
        IntroduceNewFragment fragment = new IntroduceNewFragment();
        Bundle bundle = new Bundle();
        // The cast needs a list type that implements Serializable, such as ArrayList; any other
        // List fails here with a ClassCastException before the fragment is built.
        bundle.putSerializable("data", (Serializable)list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce_hot;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both pull directions are switched off because the content comes only from the arguments,
        // so there is nothing to refresh or page in.
        pullRecyclerView.setEnablePullToStart(false);
        pullRecyclerView.setEnablePullToEnd(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The argument is ignored and the base class is told false on every call, whatever
        // visibility the pager reports.
        super.setUserVisibleHint(false);
    }

    @Override
    protected void initData() {
        super.initData();
        if(getArguments()!=null){
            // The list is appended to whatever dataList already holds, so running initData again
            // would duplicate the rows; a missing "data" entry leaves the list empty.
            List<StudyrouteBean> list = (List<StudyrouteBean>) getArguments().get("data");
            if (list!=null){
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_introduing_software_new_item, parent, false);
        return new IntroduceNewFragment.IntroduceViewHolder(view);
    }
    class IntroduceViewHolder extends BaseViewHolder{

        ImageView coverImage;
        TextView nameText,masterVideoText,slaveVideoText,studyNumText,introduceLabelText;
        RoundTextView progressClassText;
        StudyrouteBean item;
        public IntroduceViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.small_img_url);
            nameText = (TextView) itemView.findViewById(R.id.name);
            masterVideoText = (TextView) itemView.findViewById(R.id.master_video_total);
            slaveVideoText = (TextView) itemView.findViewById(R.id.slave_video_total);
            studyNumText = (TextView) itemView.findViewById(R.id.people_study_num);
            progressClassText = (RoundTextView) itemView.findViewById(R.id.mProgressClass);
            introduceLabelText = (TextView) itemView.findViewById(R.id.mIntroduceLable);
        }

        @Override
        public void bind(int position) {
            // The item field is replaced on each bind, and the click listener reads the field when
            // clicked, so a recycled holder opens the item it was most recently bound to.
            item =  dataList.get(position);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.list_empty);
            Glide.with(getActivity()).load(item.getSmall_img_url()).apply(options).into(coverImage);
            nameText.setText(item.getName());
            introduceLabelText.setText(item.getSimple_introduce());
            masterVideoText.setText(item.getMaster_video_total()+"课");
            slaveVideoText.setText(item.getSlave_video_total()+"练习");
            studyNumText.setText(item.getStudy_num()+"人已学");
            // Only the exact string "1" counts as finished; null or any other value shows the
            // ongoing label and the highlighted colours below.
            progressClassText.setText("1".equals(item.getIs_end())?"已完结":"更新中");
            RoundViewDelegate delegate=progressClassText.getDelegate();
            if (!"1".equals(item.getIs_end())){
                delegate.setBackgroundColor(getResources().getColor(R.color.CFFD710));
                progressClassText.setTextColor(getResources().getColor(R.color.white));
            }else{
                delegate.setBackgroundColor(getResources().getColor(R.color.Cf3f3f6));
                progressClassText.setTextColor(getResources().getColor(R.color.textHintColor));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openVideoDetail(item);
                }
            });
        }
    }

    /**打开视频详情*/
    private void openVideoDetail(StudyrouteBean studyrouteBean){
        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle mBundle = new Bundle();
        // Only the id, the name as title and the small image as the big cover are copied; the
        // detail screen gets no other field of the item.
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id(studyrouteBean.getVideo_id());
        bean.setVideo_titel(studyrouteBean.getName());
        bean.setImg_cover_url_big(studyrouteBean.getSmall_img_url());
        mBundle.putSerializable("bean", bean);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

}
