/*
 * Shows a paged list of videos for one lesson class, loaded from AlbumApi and kept in the base
 * class's dataList. A refresh (onPull(0), onResume, onRetry or a new class choice) requests page
 * 1, which replaces the list, and a load-more requests the next page, which is appended. A
 * response with fewer than 15 items switches the footer to "no more data". The class filter
 * travels to ScreeningActivity as mLesson and comes back with one entry checked, which sets
 * classId and starts a reload. Each row binds one ListBean and opens DetailPlayActivity with a
 * BaseVideoBean built from it.
 */
package com.ralvevel.hk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.net.HttpCallback;
import api.ErrorHandler;
import com.ralvevel.hk.net.api.AlbumApi;
import com.ralvevel.hk.controller.base.ScreeningActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.download.cache.DownloadCacheManager;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import callback.FragmentCallback;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayLisetFragment extends BaseListFragment<VideoListBean.ListBean> implements View.OnClickListener, LoadingView.RetryListener, FragmentCallback {
    /**
     * Matched in onActivityResult so that only the result of the screening screen changes the
     * class filter.
     */
    public static final int REQUEST_CODE_SCREENING = 10002;//筛选
    /**
     * Stays true until the first successful refresh; while it is true a failed request shows the
     * error state instead of leaving the list on screen.
     */
    private boolean isFirstLoad = true;
    /**
     * The page number is 1-based. A refresh (state 0) resets it to 1 and a load-more adds one. A
     * successful response clears dataList only when the request was for page 1.
     */
    private int page = 1;
    private int localCount;

    private LoadingView mLoadingView;
    private AlbumApi mPresenter;
    private RoundTextView mCourseSerialMore;
    /**
     * Lesson class id sent with every list request; it starts as "1", the id of the entry
     * initLesson marks as checked.
     */
    private String classId = "1";
    /**
     * Built by initLesson with two entries, sent to ScreeningActivity and replaced by the list
     * that screen returns.
     */
    List<LessonclassBean>mLesson=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes false to the base class whatever the argument is, so the base class always gets a
        // not-visible hint.
        super.setUserVisibleHint(false);
    }
    @Override
    protected void initView(View root) {
        super.initView(root);
        mLoadingView = (LoadingView) root.findViewById(R.id.mLoadingView);
        mLoadingView.setOnRetryListener(this);
        mCourseSerialMore = (RoundTextView) root.findViewById(R.id.mCourseSerialMore);
    }

    @Override
    protected void initData() {
        super.initData();
        pullRecyclerView.setEnablePullToEnd(true);
        // The loading indicator stays up until the first refresh response sets it to done, empty
        // or error.
        mLoadingView.setState(LoadingView.State.ing);
        initLesson();
        // The host activity must implement ErrorHandler, or this cast throws ClassCastException.
        mPresenter = new AlbumApi((ErrorHandler) getActivity());
        // page still holds its initial value of 1 here, so this first request replaces the list.
        loadData(0);

    }

    @Override
    protected void setListeners() {
        mCourseSerialMore.setOnClickListener(this);
    }

    private ArrayList<VideoListBean.ListBean> getCachedStudyList() {
        return DownloadCacheManager.with(getActivity()).getList("already_study_cache_" + MyApplication.getInstance().getUserId());
    }

    /**
     * Reads the local study cache kept for the current user id and records its size in localCount;
     * onHiddenChanged uses the list to decide whether to reload.
     */
    public ArrayList<VideoListBean.ListBean> getLocalStudyList() {
        ArrayList<VideoListBean.ListBean> localArrayList = DownloadCacheManager.with(getActivity()).getList("local_already_study_cache_" + MyApplication.getInstance().getUserId());
        localCount = localArrayList.size();
        return localArrayList;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCourseSerialMore:
                UmengEventReporter.track(getActivity(), "C1501001");
                Intent intent = new Intent(getContext(), ScreeningActivity.class);
                // mLesson is an ArrayList at first, so the cast holds; after a screening result it
                // is whatever list that screen returned.
                intent.putExtra("lesson_class", (Serializable) mLesson);
                startActivityForResult(intent, REQUEST_CODE_SCREENING);
                break;
        }
    }

    private void initLesson()
    {
        LessonclassBean lessonclassBean=new LessonclassBean();
        lessonclassBean.setId("1");
        lessonclassBean.setIscheck(true);
        lessonclassBean.setName("VIP教程");
        mLesson.add(lessonclassBean);

        LessonclassBean lessonclassBean1=new LessonclassBean();
        lessonclassBean1.setId("2");
        lessonclassBean1.setIscheck(false);
        lessonclassBean1.setName("名师机构");
        mLesson.add(lessonclassBean1);
    }

    @Override
    public void onPull(int state) {
        super.onPull(state);
        // State 0 is a refresh and any other state is a load-more. For example, with page at 3,
        // state 1 gives 4 and state 0 gives 1.
        page = (state == 0 ? 1 : page + 1);
        loadData(state);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onTabChanged(int index) {

    }

    public void loadData(final int state) {
        // The callback uses the page value that was sent with the request.
        final int requestPage = page;
        mPresenter.getVideoList(classId, MyApplication.getInstance().getToken(), requestPage, new HttpCallback<VideoListBean>() {
            private ArrayList<VideoListBean.ListBean> tempArr;

            @Override
            public void onSuccess(VideoListBean entry) {
                // Only a refresh updates the loading view. It is set to done first and then to
                // empty when the page has no items.
                if (state == 0) {
                    mLoadingView.setState(LoadingView.State.done);
                    isFirstLoad = false;
                    if (entry.getList().size() <= 0) {
                        mLoadingView.setState(LoadingView.State.empty);
                    }
                }
                //不足一页(15条)时不再上拉加载
                if (entry.getList().size() < 15) {
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
                }
                // Compares the captured page and not the field, so a page-1 response still
                // replaces the list even if another pull changed page meanwhile.
                if (requestPage == 1)
                    dataList.clear();
                dataList.addAll(entry.getList());
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(int code, String msg) {
                // Rolls back a failed load-more so the next pull asks for the same page again, but
                // only if no newer pull has moved page. For example, if page 4 fails while page is
                // still 4, page goes back to 3.
                if (state != 0 && page == requestPage) {
                    page = requestPage - 1;
                }
                // After one successful refresh, later failures keep the current rows visible and
                // only end the pull.
                if (isFirstLoad) {
                    mLoadingView.setState(LoadingView.State.error);
                }
                pullRecyclerView.onRefreshCompleted(state);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so rows loaded by earlier load-mores are dropped.
        onPull(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads on becoming visible only when the local study cache for this user has
            // entries; otherwise the list is left as it is.
            ArrayList<VideoListBean.ListBean> localList = getLocalStudyList();
            if (localList.size() > 0) {
                mLoadingView.setState(LoadingView.State.done);
                onPull(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new PlayVideoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_already_study_item, parent, false));
    }

    /**
     * Binds one dataList entry to a row of fragment_already_study_item.
     */
    class PlayVideoViewHolder extends BaseViewHolder {

        private RoundTextView clientTag;
        private OverlapImageView coverImage;
        private TextView durationLabel;
        private TextView difficultyLabel;
        private TextView softwareLabel;
        private TextView titleLabel;
        private VideoListBean.ListBean item;

        public PlayVideoViewHolder(View itemView) {
            super(itemView);
            coverImage = (OverlapImageView) itemView.findViewById(R.id.mVideoImage);
            titleLabel = (TextView) itemView.findViewById(R.id.mTitleLable);
            softwareLabel = (TextView) itemView.findViewById(R.id.mSoftwareLable);
            durationLabel = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
            difficultyLabel = (TextView) itemView.findViewById(R.id.mViedeoDifficulty);
            clientTag = (RoundTextView) itemView.findViewById(R.id.mAlreadyClient);
        }

        @Override
        public void bind(int position) {
            item = dataList.get(position);
            titleLabel.setText(item.getVideo_title());
            // INVISIBLE keeps the label's space in the row. The text below is set in every case,
            // so only visibility hides a missing value.
            if (item.getVideo_application() == null) {
                softwareLabel.setVisibility(View.INVISIBLE);
            } else {
                softwareLabel.setVisibility(View.VISIBLE);
            }
            if (item.getViedeo_difficulty() == null) {
                difficultyLabel.setVisibility(View.INVISIBLE);
            } else {
                difficultyLabel.setVisibility(View.VISIBLE);
            }
            softwareLabel.setText("软件：" + item.getVideo_application());
            durationLabel.setText("时长：" + item.getVideo_duration());
            difficultyLabel.setText("难度：" + item.getViedeo_difficulty());
            // TextUtils.equals returns false for a null value, so the tag shows only when the
            // field is exactly "1".
            if (TextUtils.equals("1", item.getIs_show_deadline())) {
                clientTag.setVisibility(View.VISIBLE);
            } else {
                clientTag.setVisibility(View.GONE);
            }

            // Loads the cover into the inner image of the OverlapImageView, with list_empty as the
            // placeholder.
            ImageLoadHelper.display(item.getImg_cover_url(), getActivity(), R.drawable.list_empty, coverImage.getOverlapImageView());
            // Rebinding replaces this listener and the item field, so a tap opens the item bound
            // last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail();

                }
            });

        }

        private void openDetail() {
            Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean videoBean = new BaseVideoBean();
            videoBean.setVideo_id(item.getVideo_id());
            videoBean.setVideo_id(item.getVideo_id());
            // Items of type 2 are sent with video_type "4"; any other type leaves video_type
            // unset.
            if (item.getType() == 2) {
                videoBean.setVideo_type("4");
            }
            videoBean.setVideo_titel(item.getVideo_title());
            videoBean.setImg_cover_url_big(item.getImg_cover_url_big());
            // The detail screen receives the bean under the key "bean".
            bundle.putSerializable("bean", videoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onRetry() {
        mLoadingView.setState(LoadingView.State.ing);
        page = 1;
        loadData(0);
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing intent leaves the current class and list unchanged.
        if (requestCode == REQUEST_CODE_SCREENING && resultCode == Activity.RESULT_OK&&data !=null) {
            mLesson = (List<LessonclassBean>) data.getSerializableExtra("lesson_class");
            // Each checked entry updates the label and classId and starts a page-1 load. If
            // several are checked, the last one's name and id remain, and one request is sent per
            // checked entry.
            for(int i=0;i<mLesson.size();i++){
                if(mLesson.get(i).ischeck()){
                    mCourseSerialMore.setText(mLesson.get(i).getName()+" >");
                    classId=mLesson.get(i).getId();
                    page = 1;
                    loadData(0);
                }
            }
        }
    }

}
