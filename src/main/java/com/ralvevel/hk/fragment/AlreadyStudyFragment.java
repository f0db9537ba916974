/*
 * Shows the current user's studied items of one list type as a paged pull-to-refresh list, with a
 * LoadingView for the loading, empty and error states. The type comes from the arguments set by
 * newInstance, and initData creates the StudyDataLoader and fetches page 1. Later loads come from
 * pulls, from every onResume, from unhiding when the local cache has entries, and from retry.
 * pageIndex is the shared paging state: flag 0 resets it to 1, other pull flags advance it, and a
 * failed page-up load steps it back. Each row is bound according to listType and opens
 * DetailPlayActivity when tapped.
 */
package com.ralvevel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.net.DataCallback;
import api.ErrorHandler;
import com.ralvevel.hk.net.api.StudyDataLoader;
import com.ralvevel.hk.bean.AlreadyStudyBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.download.cache.DownloadCache;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import callback.FragmentCallback;
import com.qw.framework.widget.pull.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AlreadyStudyFragment extends BaseListFragment<AlreadyStudyBean.ListBean> implements LoadingView.RetryListener, FragmentCallback {

    public static final int REQUEST_CODE = 10002;
    private String listType;
    private LoadingView loadingView;
    private StudyDataLoader studyLoader;
    private boolean firstLoad = true;
    private int localCount;
    private int pageIndex = 1;
    List<LessonclassBean> lessonClasses = new ArrayList<>();

    /**
     * The type string is stored under "data" with putSerializable and read back in initData with
     * getString.
     */
    public static AlreadyStudyFragment newInstance(String types) {
        AlreadyStudyFragment f = new AlreadyStudyFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", types);
        f.setArguments(args);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Whatever value is passed in, super always receives false.
        super.setUserVisibleHint(false);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // loadingView must be bound here because initData sets its state and the retry callback
        // uses it.
        loadingView = (LoadingView) rootView.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);

    }

    @Override
    protected void initData() {
        // Without arguments, no loader is created and nothing is fetched.
        if (getArguments() != null) {
            listType = getArguments().getString("data");
            pullRecyclerView.setEnablePullToEnd(true);
            loadingView.setState(LoadingView.State.ing);
            // The host activity must implement ErrorHandler, or this cast throws
            // ClassCastException.
            studyLoader = new StudyDataLoader((ErrorHandler) getActivity());
            loadData(0);
        }

    }

    @Override
    protected void initListener() {
        loadingView.setOnRetryListener(this);
    }

    private ArrayList<VideoListBean.ListBean> getCachedStudyList() {
        return DownloadCache.getInstance(getActivity()).get("already_study_cache_" + MyApplication.getInstance().getUser_id());
    }

    public ArrayList<VideoListBean.ListBean> getLocalStudyList() {
        // The key is the user id with a fixed prefix, so each user has a separate cache entry; the
        // list size is kept in localCount.
        ArrayList<VideoListBean.ListBean> localStudyList = DownloadCache.getInstance(getActivity()).get("local_already_study_cache_" + MyApplication.getInstance().getUser_id());
        localCount = localStudyList.size();
        return localStudyList;
    }

    @Override
    public void onPullLoad(int flag) {
        super.onPullLoad(flag);
        // Example: a refresh sets 1 and two pull-ups give 2, then 3; if the load for page 3 fails,
        // onError returns pageIndex to 2.
        pageIndex = flag == 0 ? 1 : pageIndex + 1;
        loadData(flag);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onTabChanged(int position) {

    }

    /**
     * 已学专辑列表
     *
     * @param flag
     */
    public void loadData(final int flag) {
        // pageIndex is read when the request is sent, so the caller must already have updated it;
        // flag is captured for use in the callbacks.
        studyLoader.load(listType, MyApplication.getInstance().getToken(),pageIndex, new DataCallback<AlreadyStudyBean>() {
            @Override
            public void onSuccess(AlreadyStudyBean data) {
                // Only refreshes change the loading overlay: it is set to done, then to empty when
                // the first page has no entries.
                if (flag == 0) {
                    loadingView.setState(LoadingView.State.done);
                    firstLoad = false;
                    if (data.getList().size() <= 0) {
                        loadingView.setState(LoadingView.State.empty);
                    }
                }
                // A page shorter than 15 entries sets page state 4 and a full page sets 1, each
                // tagged with the request's flag; for example, 7 entries give 4 and 15 give 1.
                if(data.getList().size()<15){
                    pullRecyclerView.setPageState(flag, 4);
                }else{
                    pullRecyclerView.setPageState(flag, 1);
                }
                // Clearing depends on the flag captured for this request, not on pageIndex.
                if (flag == 0){
                    items.clear();
                }
                items.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int status, String errorMsg) {
                pullRecyclerView.finishPull(flag);
                // Only page-up failures step back, and never below page 1. A failed refresh leaves
                // pageIndex at 1, and every failure shows the error state.
                if (flag != 0 && pageIndex > 1) pageIndex--;
                loadingView.setState(LoadingView.State.error);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches from page 1 through onPullLoad, replacing the listed entries.
        onPullLoad(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // getLocalStudyList also refreshes localCount, and reloading happens only when that
            // cache has at least one entry.
            if (getLocalStudyList().size() > 0) {
                loadingView.setState(LoadingView.State.done);
                onPullLoad(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new StudyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_already_study_item, parent, false));
    }


    @Override
    public void onRetry() {
        loadingView.setState(LoadingView.State.ing);
        // Retry always restarts from page 1 with a refresh flag, so the old entries are cleared on
        // success.
        pageIndex = 1;
        loadData(0);
    }
    class StudyViewHolder extends BaseViewHolder {
        private TextView titleView, lengthView, hourView, learnView;
        private OverlapImageView coverImage;
        private RoundTextView clientView;
        private LinearLayout pgcLayout;
        /**
         * Set on each bind and read by openDetail, so a tap uses the entry most recently bound to
         * this holder.
         */
        private AlreadyStudyBean.ListBean item;

        public StudyViewHolder(View itemView) {
            super(itemView);
            coverImage = (OverlapImageView) itemView.findViewById(R.id.mVideoImage);
            titleView = (TextView) itemView.findViewById(R.id.mTitleLable);
            lengthView = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
            hourView = (TextView) itemView.findViewById(R.id.classHourTx);
            learnView = (TextView) itemView.findViewById(R.id.havaLearnTx);
            clientView = (RoundTextView) itemView.findViewById(R.id.mAlreadyClient);
            pgcLayout = (LinearLayout) itemView.findViewById(R.id.pgcTextLayout);
        }

        @Override
        public void bindData(int position) {
            item = items.get(position);
            // The deadline badge shows only when is_show_deadline is exactly "1"; TextUtils.equals
            // also handles null.
            if (TextUtils.equals("1", item.getIs_show_deadline())) {
                clientView.setVisibility(View.VISIBLE);
            } else {
                clientView.setVisibility(View.GONE);
            }
            // Type "1" shows the video title, duration and single cover and hides the study text.
            // Any other type, including null, shows the title, lesson count, study text and
            // overlapped cover.
            if ("1".equals(listType)) {
                titleView.setText(item.getVideo_title());
                learnView.setText(item.getStudy_info());
                lengthView.setText("时长："+item.getVideo_duration());
                ImageLoadHelper.load(item.getImg_cover_url(), getActivity(), R.drawable.list_empty, coverImage.getCommomImageView());
                pgcLayout.setVisibility(View.GONE);
                lengthView.setVisibility(View.VISIBLE);
                learnView.setVisibility(View.GONE);
            } else {
                learnView.setVisibility(View.VISIBLE);
                titleView.setText(item.getTitle());
                learnView.setText(item.getStudy_info());
                hourView.setText(item.getCurriculum_total() + "节课");
                ImageLoadHelper.load(item.getImg_cover_url(), getActivity(), R.drawable.list_empty, coverImage.getOverlapImageView());
                pgcLayout.setVisibility(View.VISIBLE);
                lengthView.setVisibility(View.GONE);
            }
            // A new listener replaces the previous one on each bind, matching the rebound item.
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
            BaseVideoBean bean = new BaseVideoBean();
            bean.setVideo_id(item.getVideo_id());
            bean.setVideo_id(item.getVideo_id());
            // Only type 2 sets a video type, "4"; other types leave it unset.
            if (item.getType() == 2) {
                bean.setVideo_type("4");
            }
            bean.setVideo_titel(item.getVideo_title());
            bean.setImg_cover_url_big(item.getImg_cover_url_big());
            // DetailPlayActivity receives the bean under the extra key "bean".
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
