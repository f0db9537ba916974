/*
 * Shows combined search results for one keyword. A header lists matching teachers, with follow and
 * "more" actions, above a paged list of videos. loadData requests a page through
 * AlbumApi.searchAll; the first page replaces both the teachers and the videos, and later pages
 * append videos. The header adapter holds the same teachers list instance, so refilling that list
 * and notifying redraws the header. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, and a RefreshEvent reloads from page 1. Videos, both in the list and
 * in the header, open DetailPlayActivity with a transition from their cover image.
 */
package com.ralvevel.hk.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.SearchAllHeaderAdapter;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.SearchAllBean;
import com.ralvevel.hk.bean.VideoBean;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.http.api.AlbumApi;
import com.ralvevel.hk.http.api.CollectionPresenter;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.widget.LoadingView;
import com.qw.framework.widget.pull.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索首页-综合
 */
public class SearchAllFragment extends BaseListFragment<VideoBean> implements LoadingView.RetryListener {

    private LoadingView loadingView;

    private AlbumApi searchApi;
    /**
     * One-based page number. onRefresh and onLoadMore set it before each load, and a failed later
     * page rolls it back.
     */
    private int page = 1;

    private String keyword;
    /**
     * The same instance is handed to SearchAllHeaderAdapter in createHeader, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<SearchAllBean.TeacherListBean> teachers;

    private SearchAllHeaderAdapter headerAdapter;
    /**
     * Set in createHeader and used by loadData on page 1, so the header must exist before the
     * first successful response arrives.
     */
    View headerView;

    private boolean isInitialized = true;

    private CollectionPresenter followApi;

    public static SearchAllFragment newInstance(String keyword) {
        SearchAllFragment searchAllFragment = new SearchAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        searchAllFragment.setArguments(bundle);
        return searchAllFragment;
    }

    /**
     * Invoked when the header's "more" row is clicked; while it is unset the click does nothing.
     */
    private OnLookAtMoreListener lookMoreListener;

    public interface OnLookAtMoreListener {
        void onLookAtMore(View v);
    }

    public SearchAllFragment() {
        // Non-null defaults, so the header adapter and a search request work before initData reads
        // the arguments.
        teachers = new ArrayList<>();
        keyword = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so events stop reaching a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
        adapter.showHeader = true;
        loadingView = (LoadingView) findView(R.id.mLoadingView);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // A missing keyword falls back to the empty-string default.
            keyword = getArguments().getString("keyword", "");

            loadingView.setState(LoadingView.State.ing);
            pullRecycler.setEnablePullToEnd(true);
            pullRecycler.onRefresh();
            loadData(0);
        }
    }


    private void loadData(final int event) {
        searchApi = new AlbumApi((ErrorHandler) getContext());
        // Every call builds a new AlbumApi from the context cast to ErrorHandler and sends the
        // page number as a string.
        searchApi.searchAll("" + page, keyword, new HttpCallback<SearchAllBean>() {
            @Override
            public void onSuccess(SearchAllBean searchBean) {
                loadingView.setState(LoadingView.State.done);
                if (page == 1) {
                    // The teachers are replaced only when the response lists some. Otherwise the
                    // header is hidden and the previous teachers stay in the list.
                    if (searchBean.getTeacher_list() != null && searchBean.getTeacher_list().size() > 0) {
                        teachers.clear();
                        teachers.addAll(searchBean.getTeacher_list());
                        headerView.setVisibility(View.VISIBLE);
                        // The "more" row shows only for more than three teachers: 4 shows it, 3
                        // hides it.
                        headerView.findViewById(R.id.layoutMore).setVisibility(teachers.size() > 3 ? View.VISIBLE : View.GONE);
                    } else {
                        headerView.setVisibility(View.GONE);
                    }

                    dataList.clear();
                    loadingView.setState(LoadingView.State.done);
                    // The empty state depends only on the video list, so it can show while
                    // teachers were returned.
                    if (searchBean.getList().size() <= 0) {
                        loadingView.setState(LoadingView.State.empty);
                    }
                }
                // A page with fewer than 15 videos sets load state 4; 15 or more sets state 1, the
                // same state a failure sets.
                if (searchBean.getList().size() < 15) {
                    pullRecycler.setLoadState(event, 4);
                } else {
                    pullRecycler.setLoadState(event, 1);
                }

                // The header is notified on every page, though teachers change only on page 1.
                headerAdapter.notifyDataSetChanged();
                dataList.addAll(searchBean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                // The error state appears only when no videos are shown, so a failed later page
                // keeps the list already loaded.
                if (dataList.size() <= 0) {
                    loadingView.setState(LoadingView.State.error);
                }
                if (page > 1) {
                    page--;
                }
                pullRecycler.setLoadState(event, 1);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(0);
    }

    @Override
    public void onLoadMore(int event) {
        // Event 0 restarts from page 1; any other event requests the next page.
        if (event == 0) {
            page = 1;
        } else {
            page++;
        }
        loadData(event);
    }

    @Override
    protected View createHeader(ViewGroup parent) {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_search_alll_ayout, parent, false);

        RelativeLayout mRelativeLayout = ((RelativeLayout) headerView.findViewById(R.id.layoutMore));
        RecyclerView mRecyclerView = (RecyclerView) headerView.findViewById(R.id.mRecyclerView);

        // The "more" row starts from teachers as it is when the header is inflated; a first-page
        // load that returns teachers decides it again.
        if (teachers.size() > 3) {
            mRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayout.setVisibility(View.GONE);
        }

        // Vertical scrolling is turned off in the header's own list, so the teachers do not scroll
        // separately inside the outer list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != lookMoreListener) {
                    lookMoreListener.onLookAtMore(v);
                }
            }
        });
        headerAdapter = new SearchAllHeaderAdapter(getContext(), teachers);
        mRecyclerView.setAdapter(headerAdapter);
        headerAdapter.setOnTeacherClickListener(new SearchAllHeaderAdapter.OnTeacherClickListener() {
            @Override
            public void onTeacherClick(int teacherPosition) {
                // Each callback position indexes into teachers, the list the header adapter was
                // given.
                Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                intent.putExtra("teacher_id", teachers.get(teacherPosition).getTeacher_id());
                startActivity(intent);
            }

            @Override
            public void onVideoClick(int teacherPosition, int videoPosition, ImageView coverView) {
                openVideo(teachers.get(teacherPosition).getVideo_list().get(videoPosition), coverView);
            }

            @Override
            public void onFollowClick(int teacherPosition) {
                // Following requires login. Without it the login screen opens and no request is
                // sent.
                if (MyApplication.getInstance().isLogin()) {
                    followTeacher(teachers.get(teacherPosition));
                } else {
                    Intent login = new Intent(getContext(), LoginActivity.class);
                    startActivity(login);
                }
            }
        });

        return headerView;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_item, parent, false));
    }


    /**
     * 关注老师
     */
    private void followTeacher(final SearchAllBean.TeacherListBean teacher) {
        followApi = new CollectionPresenter((ErrorHandler) getContext());
        followApi.followTeacher(teacher.getTeacher_id(), teacher.getIs_follow(), new HttpCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyObject) {
                if (teacher.getIs_follow() == 0) {
                    ToastUtils2.show(getContext(), "关注成功");
                    teacher.setIs_follow(1);
                } else {
                    ToastUtils2.show(getContext(), "已取消关注");
                    teacher.setIs_follow(0);
                }
                headerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                onRequestError();
            }
        });
    }


    class VideoViewHolder extends BaseViewHolder {
        private VideoBean video;
        private ImageView cover;
        private TextView title;
        private TextView software;
        private TextView length;
        private TextView difficulty;


        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.mVideoImage);
            title = (TextView) itemView.findViewById(R.id.mTitleLable);
            software = (TextView) itemView.findViewById(R.id.mSoftwareLable);
            length = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
            difficulty = (TextView) itemView.findViewById(R.id.mViedeoDifficulty);
        }

        @Override
        public void bind(int position) {
            // video is reassigned on each bind and read at click time, so the click opens the item
            // this holder last bound.
            video = dataList.get(position);
            title.setText(video.getVideo_titel());
            software.setText("软件：" + video.getVideo_application());
            length.setText("视频时长：" + video.getVideo_duration());
            difficulty.setText("难度：" + video.getViedeo_difficulty());

            // R.drawable.list_empty is passed as the placeholder image while the cover loads.
            ImageLoadHelper.loadImage(video.getImg_cover_url(), getContext(), R.drawable.list_empty, cover);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(video, cover);
                }
            });
        }
    }

    /**
     * Only the video id is passed, wrapped in a new BaseVideoBean under "bean". The given cover
     * view is handed to TransitionLauncher with the intent.
     */
    private void openVideo(VideoBean video, ImageView cover) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(video.getVideo_id());
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        TransitionLauncher.startWithTransition(cover, intent, getContext());
    }

    public void setOnLookAtMoreListener(OnLookAtMoreListener moreListener) {
        this.lookMoreListener = moreListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新页面数据
     */
    @Subscribe
    public void onEvents(RefreshEvent refreshEvent) {
        // Only an event with isRefresh true reloads, and it always restarts from page 1 through
        // onRefresh.
        if (refreshEvent != null && refreshEvent.isRefresh()) {
            onRefresh();
        }
    }
}
