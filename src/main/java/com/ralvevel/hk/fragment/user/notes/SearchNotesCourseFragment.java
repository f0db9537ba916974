/*
 * Shows the courses whose notes match a search keyword as a paged, pull-to-refresh list. Each row
 * shows a cover, a title and a note count, and a tap opens MyNotesActivity for that video.
 * lazyLoad reads the keyword from the arguments, builds notesModel and loads page 1. After that,
 * onPull, onRetry and setKeyword all go through loadData, which keeps pageIndex and dataList in
 * step with each server page while LoadingView shows the loading, error, empty or done state. The
 * fragment stays registered on the default EventBus from onCreate to onDestroy, so note deletions
 * posted by the note search list lower the matching course's count.
 */
package com.ralvevel.hk.fragment.user.notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.NotesVideoBean;
import com.ralvevel.hk.controller.user.notes.MyNotesActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.cirimage.ShapeImageView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.event.NoteFlagHolder;
import app.event.NoteFlagHolderR;

import api.ErrorHandler;
import api.DataCallback;

import callback.FragmentCallback;

/**
 * Rows are NotesVideoBean.ListBean items held in the base class's dataList and drawn by
 * CourseViewHolder.
 */
public class SearchNotesCourseFragment extends BaseListFragment<NotesVideoBean.ListBean> implements FragmentCallback, LoadingView.RetryListener {

    /**
     * Search text sent to getNotesVideo and quoted in the empty hint; lazyLoad sets it from the
     * arguments and setKeyword replaces it.
     */
    private String keyword;
    private NotesModelImpl notesModel;
    /**
     * Page asked for by the next loadData call; when it is 1, loadData clears dataList before
     * adding the new rows.
     */
    private int pageIndex = 1;
    /**
     * Looked up in setupViews under R.id.mFrameLayout, so every method that touches it needs the
     * view to exist first.
     */
    private LoadingView loadingView;

    /**
     * The keyword travels in the arguments under "keyword" and is read back in lazyLoad. Without
     * arguments lazyLoad neither creates notesModel nor loads anything.
     */
    public static SearchNotesCourseFragment newInstance(String searchText) {
        SearchNotesCourseFragment fragment = new SearchNotesCourseFragment();
        Bundle args = new Bundle();
        // lazyLoad reads this back with getString, which works because the stored object is a
        // String.
        args.putSerializable("keyword", searchText);
        fragment.setArguments(args);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.notes_search_course_item, parent, false);
        return new CourseViewHolder(view);
    }

    /**
     * A what of 0 is a pull-down refresh and restarts at page 1; any other value is a load-more
     * and asks for the next page. The same value is passed on to loadData as the refresh mode.
     */
    @Override
    public void onPull(int what) {
        super.onPull(what);
        if (what == 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        loadData(what);
    }

    /**
     * This needs notesModel, which lazyLoad creates. The new keyword then loads as a refresh.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        pageIndex = 1;
        loadData(0);
    }

    /**
     * Called from the LoadingView retry action. It shows the loading state again and fetches page
     * 1 as a refresh, so dataList is replaced rather than appended to.
     */
    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageIndex = 1;
        loadData(0);
    }

    /**
     * loadingView must already be set by setupViews. The hosting activity is cast to ErrorHandler,
     * so an activity that does not implement it makes this throw ClassCastException.
     */
    @Override
    protected void lazyLoad() {
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            loadingView.notifyDataChanged(LoadingView.State.ing);
            notesModel = new NotesModelImpl((ErrorHandler) getActivity());
            loadData(0);
        }

    }

    /**
     * Both pull directions are on: pulling at the start refreshes and pulling at the end loads the
     * next page. Each row is separated by a divider in backgroundColor.
     */
    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setEnablePullToStart(true);
        loadingView = view.findViewById(R.id.mFrameLayout);
        loadingView.setOnRetryListener(this);
        pullRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, R.color.backgroundColor, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every course with the deleted note's video_id loses one from its count and leaves dataList
     * once the count is zero or below. For example, a course showing 1 note drops to 0 and
     * disappears, while one at 3 stays with 2. If the list ends up empty, LoadingView switches to
     * the empty state with the keyword in the hint.
     */
    @Subscribe
    public void onEvents(NoteFlagHolderR refreshFlag) {
        if (refreshFlag != null && refreshFlag.getEnabled()) {
            String noteVideoId = refreshFlag.getNote().getVideo_id();
            for (int i = 0; i < dataList.size(); i++) {
                NotesVideoBean.ListBean itemBean = dataList.get(i);
                if (itemBean.getVideo_id().equals(noteVideoId)) {
                    itemBean.setNumber(itemBean.getNumber() - 1);
                    if (itemBean.getNumber() <= 0) {
                        dataList.remove(i);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (dataList.size() <= 0) {
                loadingView.setmEmptyHintText("没有搜到\"" + keyword + "\"课程\n多写点笔记再来搜搜看吧");
                loadingView.notifyDataChanged(LoadingView.State.empty);
            }
        }
    }

    /**
     * Returns early on a missing or disabled flag and otherwise does nothing, so like and edit
     * events leave this list unchanged.
     */
    @Subscribe
    public void onEvents(NoteFlagHolder noteFlag) {
        if (noteFlag == null || !noteFlag.getEnabled()) {
            return;
        }

    }

    @Override
    public void onTabChanged(int status) {

    }

    /**
     * Binds one course row from dataList at the adapter position.
     */
    class CourseViewHolder extends BaseViewHolder {
        private final ShapeImageView coverView;
        private final TextView titleView;
        private final TextView countView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.mShapeImageView);
            this.titleView = itemView.findViewById(R.id.mName);
            this.countView = itemView.findViewById(R.id.mNum);
        }

        @Override
        public void bind(int position) {
            NotesVideoBean.ListBean bean = dataList.get(position);
            ImageLoadHelper.loadRoundedPlain(bean.getCover(), getContext(), coverView);
            titleView.setText(bean.getTitle());
            // The count shown is getNumber, which the NoteFlagHolderR handler lowers as notes are
            // deleted.
            countView.setText("共" + bean.getNumber() + "条笔记");
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tap through UmengEventReporter, then opens MyNotesActivity with
                    // the course's video_id as an extra.
                    UmengEventReporter.reportEvent(getContext(), "C4702003");
                    Intent intent = new Intent(getContext(), MyNotesActivity.class);
                    intent.putExtra("video_id", bean.getVideo_id());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Fetches page pageIndex for keyword and hands refreshMode to the pull view so it ends the
     * matching refresh or load-more animation. notesModel must exist, and lazyLoad is where it is
     * created. On error the list stays as it was and LoadingView shows the error state, from which
     * onRetry restarts at page 1.
     */
    public void loadData(final int refreshMode) {
        notesModel.getNotesVideo(keyword, pageIndex, new DataCallback<NotesVideoBean>() {
            @Override
            public void onError(int errCode, String errMsg) {
                pullRecyclerView.onRefreshCompleted(refreshMode);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }

            @Override
            public void onSuccess(final NotesVideoBean data) {
                // Only a refresh changes LoadingView: it becomes done, or empty with the keyword
                // in the hint when the page has no rows. Load-more results leave it as it is.
                if (refreshMode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (data.getList() == null || data.getList().size() <= 0) {
                        loadingView.setmEmptyHintText("没有搜到\"" + keyword + "\"课程\n多写点笔记再来搜搜看吧");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                }
                // The pull view gets STATE_NO_MORE_DATA once pageIndex has reached page_total, and
                // STATE_NORMAL otherwise. For example, page 2 of 2 gives STATE_NO_MORE_DATA and
                // page 1 of 3 gives STATE_NORMAL.
                if (pageIndex >= data.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(refreshMode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(refreshMode, IFooterState.STATE_NORMAL);
                }
                // Page 1 replaces the list and later pages append to it; a null list adds nothing.
                if (pageIndex == 1) {
                    dataList.clear();
                }
                if (data.getList() != null) {
                    dataList.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This layout must contain the LoadingView with id mFrameLayout that setupViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.search_course_notes;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
