/*
 * Shows one interest course's videos in a grid, starting from the list carried in the course
 * argument. A tap on the change control replaces the list with a new batch from changeBatchVideo.
 * lazyLoad reads the course, builds the grid and then creates recommendModel, which
 * refreshRecommend later uses. The model is built from the host context cast to ErrorHandler, so
 * the host activity must implement ErrorHandler.
 */
package com.ralvevel.hk.fragment.interest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.HomeRecommendTabAdapter;
import com.ralvevel.hk.bean.ChangeABatchVideoBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.classify.ClassifyCommonListQRQMActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.FabAnimations;

import api.DataCallback;
import api.ErrorHandler;

public class InterestRecommendItemFragment extends BaseFragment implements View.OnClickListener {


    public static InterestRecommendItemFragment newInstance(HomeBean.InterestCourse data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        InterestRecommendItemFragment fragment = new InterestRecommendItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout changeLayout;
    private RecyclerView recyclerView;
    private ImageView changeBatchIcon;
    private LinearLayout moreLayout;

    private HomeRecommendTabAdapter recommendAdapter;

    private HomeBean.InterestCourse course;

    private DataModelImpl recommendModel;

    /**
     * The adapter starts with the course's own items. If course is non-null, getList() must be
     * non-null. A null course or an empty list gives an empty grid. The grid uses 3 columns on
     * tablets and 2 on phones.
     */
    private void setupRecycler() {
        recommendAdapter = new HomeRecommendTabAdapter(getActivity());
        if (course != null && course.getList().size() > 0) {
            recommendAdapter.getRecommendList().addAll(course.getList());
        }
        recyclerView.setAdapter(recommendAdapter);
        //平板一行3个
        int num = MyApplication.getInstance().isTablet ? 3 : 2;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), num));
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * With no course there is no id to ask for, so nothing is requested and the grid stays as it
     * is.
     */
    private void refreshRecommend() {
        if (course == null) {
            return;
        }
        recommendModel.changeBatchVideo(course.getId(), new DataCallback<ChangeABatchVideoBean>() {

            @Override
            public void onSuccess(ChangeABatchVideoBean data) {
                // If the adapter does not exist yet, the result is dropped. Otherwise the whole
                // list is replaced, not appended, so each batch shows only the new items.
                if(recommendAdapter == null) return;
                recommendAdapter.getRecommendList().clear();
                recommendAdapter.getRecommendList().addAll(data.getList());
                recommendAdapter.notifyDataSetChanged();
            }

            // On failure the current batch stays on screen unchanged.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The course must come from newInstance, which stores it under "data". A missing argument
        // leaves course null.
        course = (HomeBean.InterestCourse) getArguments().getSerializable("data");
        setupRecycler();
        // If the context does not implement ErrorHandler, this cast throws ClassCastException.
        recommendModel = new DataModelImpl((ErrorHandler) getContext());
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        changeLayout.setOnClickListener(this);
        changeBatchIcon.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View view) {
        changeLayout = (LinearLayout) view.findViewById(R.id.mChangeRecommendLin);
        recyclerView = (RecyclerView) view.findViewById(R.id.home_recommend_tab);
        changeBatchIcon =(ImageView) view.findViewById(R.id.mChageBatch);
        moreLayout = (LinearLayout) view.findViewById(R.id.mMoreLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interest_recommend_item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mMoreLayout:
                UmengEventReporter.reportEvent(getActivity(), "C0206003");
                startActivity(new Intent(getContext(), ClassifyCommonListQRQMActivity.class));
                break;
            //点击换批次
            case R.id.mChangeRecommendLin:
            case R.id.mChageBatch:
                UmengEventReporter.reportEvent(getActivity(), "C0206006");
                // The icon rotates on every tap, before the request starts and whether or not it
                // succeeds.
                FabAnimations.rotateView(changeBatchIcon);
                refreshRecommend();
                break;
        }
    }
}
