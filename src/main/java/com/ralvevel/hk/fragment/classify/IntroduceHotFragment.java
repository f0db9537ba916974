/*
 * Shows a paged list of study routes for one category, fetched through
 * CourseApiModel.getNewIntroduce and drawn by StudyRouteViewHolder. The category id comes from the
 * "id" argument when lazyLoad runs, or later from setCategoryId. The page counter is shared by
 * onPull, setCategoryId and loadData. A refresh (state 0) resets it to 1 and clears the list on
 * success. Loading more advances it and steps it back on failure. Tapping a row opens
 * DetailPlayActivity with a BaseVideoBean built from that row.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.NewIntroduceBean;
import com.ralvevel.hk.bean.StudyrouteBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 功能描述：热门推荐列表
 */
public class IntroduceHotFragment extends BaseListFragment<StudyrouteBean> {
    /**
     * One-based page number, sent to the server as a string; callers set it before each loadData,
     * and onError undoes a failed load-more step.
     */
    private int page = 1;
    private String categoryId;
    /**
     * Created only in lazyLoad, and loadData uses it, so onPull and setCategoryId rely on lazyLoad
     * having run first.
     */
    private CourseApiModel introduceModel;

    /**
     * The id goes in under "id" with putSerializable. lazyLoad reads it back with get("id") and
     * casts it to String.
     */
    public static IntroduceHotFragment newInstance(String id) {
        IntroduceHotFragment fragment = new IntroduceHotFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the video id, name and small image URL into a fresh BaseVideoBean; the small image
     * URL fills the big cover field, and the bean travels under the "bean" extra.
     */
    private void openDetail(StudyrouteBean bean) {
        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(bean.getVideo_id());//详情
        videoBean.setVideo_titel(bean.getName());
        videoBean.setImg_cover_url_big(bean.getSmall_img_url());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_introduing_software_item, parent, false);
        StudyRouteViewHolder viewHolder = new StudyRouteViewHolder(view);
        return viewHolder;
    }

    /**
     * Holds the item from the latest bind in the bean field, so a click opens whatever row the
     * holder shows now rather than an older one.
     */
    class StudyRouteViewHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView nameText;
        private TextView masterVideoText;
        private TextView slaveVideoText;
        private TextView studyNumText;
        private TextView introduceText;
        private RoundTextView certificateText;
        private StudyrouteBean bean;

        public StudyRouteViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.small_img_url);
            nameText = itemView.findViewById(R.id.name);
            masterVideoText = itemView.findViewById(R.id.master_video_total);
            slaveVideoText = itemView.findViewById(R.id.slave_video_total);
            studyNumText = itemView.findViewById(R.id.people_study_num);
            introduceText = itemView.findViewById(R.id.mIntroduceLable);
            certificateText = itemView.findViewById(R.id.mCertificate);
        }

        @Override
        public void bind(int position) {
            // Reads the shared dataList from BaseListFragment, so position must be within what
            // loadData has added so far.
            bean = dataList.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.list_empty);
            Glide.with(getActivity()).load(bean.getSmall_img_url()).apply(requestOptions).into(coverImage);
            nameText.setText(bean.getName());
            introduceText.setText(bean.getSimple_introduce());
            masterVideoText.setText(bean.getMaster_video_total() + "课");
            slaveVideoText.setText(bean.getSlave_video_total() + "练习");
            studyNumText.setText(bean.getStudy_num() + "人已学");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean);
                }
            });

            // The certificate label appears only when app_cert_show is 1, and its text depends
            // only on is_completed; for example app_cert_show 1 with is_completed 0 shows the
            // label with the not-yet-earned text.
            certificateText.setVisibility(bean.getApp_cert_show() == 1 ? View.VISIBLE : View.GONE);
            certificateText.setText(bean.getIs_completed() == 1 ? "已获得证书" : "课程证书");
        }
    }

    /**
     * 下拉刷新（state 为 0）或上拉加载更多
     *
     * @param state
     */
    @Override
    public void onPull(int state) {
        // Sets the page before loading; for example, after pages 1 and 2, a pull at the end asks
        // for page 3 and a pull at the start asks for page 1.
        super.onPull(state);
        if (state != 0) {
            page = page + 1;
        } else {
            page = 1;
        }
        loadData(state);
    }

    /**
     * A null or empty id is ignored and keeps the current list; any other id restarts from page 1
     * as a refresh, which replaces the rows on success.
     */
    public void setCategoryId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        categoryId = id;
        page = 1;
        loadData(0);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The context must implement ErrorHandler, or this cast throws ClassCastException.
        introduceModel = new CourseApiModel((ErrorHandler) getContext());
        if (getArguments() != null) {
            // Without arguments, no first load happens, and the list waits for setCategoryId.
            categoryId = (String) getArguments().get("id");
            loadData(0);
        }
    }


    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Both pull directions are on, so pulls at either end reach onPull.
        pullRecyclerView.setEnablePullToStart(true);
        pullRecyclerView.setEnablePullToEnd(true);
    }


    /**
     * 网络请求
     *
     * @param state
     */
    private void loadData(final int state) {
        introduceModel.getNewIntroduce(page + "", categoryId, new DataCallback<NewIntroduceBean>() {
            @Override
            public void onSuccess(NewIntroduceBean bean) {
                //如果是头部刷新的话
                if (state == 0) {
                    // The list is cleared only once a refresh succeeds, so a failed refresh leaves
                    // the old rows in place.
                    dataList.clear();
                }
                // The last page is reached when page >= page_total. For example, page 3 of 3 passes
                // STATE_NO_MORE_DATA, and so does any page when page_total is 0; otherwise
                // STATE_NORMAL is passed.
                if (page >= bean.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
                }
                // The new rows are appended after the footer state is set, and
                // notifyDataSetChanged redraws the whole list.
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // Only load-more steps back; for example, if page 3 fails, page returns to 2 and
                // the next pull asks for 3 again.
                if (state != 0) {
                    page = page - 1;
                }
                // The footer goes back to normal after any failure, so the user can pull again.
                pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * 加载布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce_hot;
    }

    /**
     * 始终按不可见处理
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }
}
