/*
 * Shows teacher search results with two sort options, a class filter and follow toggles. search
 * creates the VideoApiImpl model and starts loadData. Every caller passes tag 0, so each response
 * clears and replaces the list, and there is no paging because both pull directions are disabled.
 * The filter list is taken from the first successful response and kept in filtrateChildren. While
 * registered with EventBus between onCreate and onDestroy, an enabled FullStateHolder event
 * triggers a reload. Follow clicks go through DataModelImpl, flip is_follow locally and redraw the
 * rows.
 */
package com.ralvevel.hk.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.SearchTeacherBean;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.colorutil.NightResourceMapper;
import app.colorutil.NightThemeColors;
import app.event.FullStateHolder;
import api.DataCallback;
import api.ErrorHandler;
import com.ralvevel.hk.framework.Logger;

/**
 * “搜索”页面
 */
public class SearchTeacherFragment extends SearchBaseItemFragment<SearchTeacherBean.TeacherListBean> implements LoadingView.RetryListener, View.OnClickListener, View.OnTouchListener {

    //无数据时的占位
    private LoadingView mLoadingView;
    /**
     * 搜索内容
     */
    private String mKeyword = "";
    /**
     * Assigned only in search; loadData depends on it.
     */
    private VideoApiImpl teacherModel;
    /**
     * Replaced with a new instance on each follow toggle.
     */
    private DataModelImpl followModel;
    /**
     * classId is 0 when no selected filter child is checked; sortIndex is the last page position
     * passed to onPageSelected.
     */
    private int classId, sortIndex;

    /**
     * Two sort labels for the selector; the selected position becomes sortIndex.
     */
    private String[] tags = {"课程数", "学习数"};

    private View mEmptyBackground;
    /**
     * Guards the filter list so it is taken from the server only once and later responses keep the
     * user's filter beans.
     */
    private boolean hasLoadFiltrate = false;


    public static SearchTeacherFragment newInstance(String keyword) {
        SearchTeacherFragment fragment = new SearchTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the teacher's current is_follow to the server. On success the flag flips: 0 becomes 1
     * with the followed toast, and any other value becomes 0. notifyDataSetChanged then rebinds
     * the rows, so updateFollowButton shows the new label. On error only dismissProgress runs, and
     * is_follow is left as it was.
     */
    private void toggleFollow(SearchTeacherBean.TeacherListBean bean) {
        followModel = new DataModelImpl(((ErrorHandler) getContext()));
        Logger.logFollow(bean.getIs_follow());
        followModel.updateVideoStatus(bean.getTeacher_id(), bean.getIs_follow(), new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                if (bean.getIs_follow() == 0) {
                    ToastUtils2.showShortText(getContext(), "关注成功");
                    bean.setIs_follow(1);
                } else {
                    ToastUtils2.showShortText(getContext(), "已取消关注");
                    bean.setIs_follow(0);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissProgress();
            }
        });
    }

    @Override
    public void updateFiltrate(List<FiltrateChildrenBean> dataList) {
        super.updateFiltrate(dataList);
        this.filtrateChildren = dataList;
        // Scrolls to the top because the filtered response replaces the whole list.
        pullRecyclerView.scrollToTop();
        classId = 0;
        // Each group's beforeSelect child sets classId only when it exists and is checked, and
        // later groups override earlier ones. beforeSelect -1, an out-of-range index or a null
        // child skips the group. For example, beforeSelect 0 with a checked child whose class_id
        // is "7" gives classId 7. A non-numeric class_id makes parseInt throw
        // NumberFormatException.
        for (int i = 0; i < dataList.size(); i++) {
            int selectPsition = dataList.get(i).getBeforeSelect();
            if (dataList.get(i).getChildren() == null || selectPsition < 0 || dataList.get(i).getChildren().size() <= selectPsition
                    || dataList.get(i).getChildren().get(selectPsition) == null) continue;
            if (dataList.get(i).getChildren().get(selectPsition).isIscheck()) {
                classId = Integer.parseInt(dataList.get(i).getChildren().get(selectPsition).getClass_id());
            }
        }
        loadData(0, sortIndex, classId);
    }

    @Override
    public void onPull(int tag) {
        super.onPull(tag);
        // Always requests with tag 0, whatever the incoming tag, so the list is reloaded in full.
        loadData(0, sortIndex, classId);
    }

    public void search(String keyword) {
        Logger.logParam("keyWord", keyword);
        // Returns before views exist, and teacherModel then stays unassigned. loadData cannot be
        // reached until a later search gets past this check.
        if (mLoadingView == null) return;
        this.mKeyword = keyword;
        mLoadingView.notifyDataChanged(LoadingView.State.ing);
        teacherModel = new VideoApiImpl(((ErrorHandler) getContext()));
        loadData(0, sortIndex, classId);
    }

    @Override
    public void onRetry() {
        mLoadingView.notifyDataChanged(LoadingView.State.ing);
        loadData(0, sortIndex, classId);
    }

    @Override
    protected void lazyLoad() {
        if (getArguments() != null) {
            String keyword = getArguments().getString("keyword", "");
            search(keyword);
            // The sort labels are set after the search starts, and only when arguments exist.
            selectorView.initTagSortData(tags);
        }
    }

    @Override
    protected void afterViewCreated() {
        mLoadingView.setOnRetryListener(this);
        mEmptyBackground.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        mLoadingView = (LoadingView) findView(R.id.mLoadingView);
        mEmptyBackground = findView(R.id.mEmptyBackground);
        // Both pull directions are off because results are not paged. A one-pixel divider uses the
        // night-aware divider color.
        pullRecyclerView.setEnablePullToEnd(false);
        pullRecyclerView.setEnablePullToStart(false);
        pullRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, NightThemeColors.getDividerColor(), 1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_teacher;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_teacher_layout, parent, false));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mEmptyBackground) {
            selectorView.colseIconAnim();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events stop after the
        // fragment is destroyed.
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(FullStateHolder fullStateHolder) {
        if (null != fullStateHolder && fullStateHolder.getEnabled())
            onRetry();
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The background view is shown exactly while loading is true; a click on it closes the
        // selector's icon animation.
        mEmptyBackground.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes invisible while the background is showing, the selector
        // animation is closed. The base class always receives false, whatever the argument.
        if (mEmptyBackground != null && mEmptyBackground.getVisibility() == View.VISIBLE && !isVisibleToUser)
            selectorView.colseIconAnim();
        super.setUserVisibleHint(false);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The selected position becomes the sort index, and onRetry reloads the whole list.
        // Position 1, for example, is sent as sort "1".
        UmengEventReporter.reportEvent(getActivity(), "C0602001");
        selectorView.colseIconAnim();
        sortIndex = position;
        onRetry();
    }

    @Override
    public void onReset() {
        super.onReset();
        // After the base reset, the listener receives the current sort type and filter list.
        if (filterClickListener != null) filterClickListener.onFiltrateLoaded(sortType, filtrateChildren);
    }

    private void loadData(final int tag, int sortIndex, int classId) {
        // classId is passed as an int and sortIndex as a decimal string, and no page number is
        // sent.
        teacherModel.searchTeacher(mKeyword, classId, "" + sortIndex, new DataCallback<SearchTeacherBean>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                mLoadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(tag);
            }

            @Override
            public void onSuccess(SearchTeacherBean teacherBean) {
                mLoadingView.notifyDataChanged(LoadingView.State.done);
                // Because every caller passes 0, this branch runs on each success, and the list is
                // always cleared before new results arrive.
                if (tag == 0) {
                    dataList.clear();
                    mLoadingView.notifyDataChanged(LoadingView.State.done);
                    if (!hasLoadFiltrate) {
                        // first result: take the filter list and mark it as top level
                        filtrateChildren = teacherBean.getClass_list();
                        // getClass_list() must be non-null here, or the size call throws
                        // NullPointerException.
                        for (int i = 0; i < filtrateChildren.size(); i++) {
                            filtrateChildren.get(i).setLevel("1");
                        }
                        hasLoadFiltrate = true;
                    }
                }
                // An empty teacher list switches to the empty state with its hint, and addAll
                // still runs with the empty list.
                if (teacherBean.getTeacher_list().size() == 0) {
                    mLoadingView.setmEmptyHintText("呀！没有找到课程呢~\n换个关键词试试");
                    mLoadingView.notifyDataChanged(LoadingView.State.empty);
                }
                dataList.addAll(teacherBean.getTeacher_list());
                adapter.notifyDataSetChanged();
            }
        });
    }

    class TeacherViewHolder extends BaseViewHolder {
        private TextView nameText;
        private TextView fansText;
        private TextView videoNumText;

        private ImageView avatarImage;
        private RoundTextView followButton;
        private SearchTeacherBean.TeacherListBean teacher;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.mCircleImageView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            fansText = (TextView) itemView.findViewById(R.id.fans);
            videoNumText = (TextView) itemView.findViewById(R.id.videoNum);
            followButton = (RoundTextView) itemView.findViewById(R.id.follow_bt);
        }

        /**
         * A value of 1 counts as followed, for both the style flag and the label; any other value
         * shows the unfollowed label.
         */
        private void updateFollowButton(SearchTeacherBean.TeacherListBean teacher) {
            NightResourceMapper.applyLabelStyle(getContext(), followButton, teacher.getIs_follow() == 1, teacher.getIs_follow() == 1 ? "已关注" : "关注");
        }

        @Override
        public void bind(int pos) {
            // The teacher field is read by both click listeners when they fire, so they act on the
            // item currently bound to this holder.
            this.teacher = dataList.get(pos);
            ImageLoadHelper.loadCircle(teacher.getAvator(), getContext(), avatarImage);
            nameText.setText(teacher.getName());
            fansText.setText("粉丝：" + teacher.getFollow());
            videoNumText.setText("教程：" + teacher.getCurriculum_num());
            updateFollowButton(teacher);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*关注讲师按钮*/
                    if (MyApplication.getInstance().isLoggedIn()) {
                        toggleFollow(teacher);
                    } else {
                        goToLogin();
                    }
                    UmengEventReporter.reportEvent(getActivity(), "C1404002");
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*点击进入老师主页*/
                    UmengEventReporter.reportEvent(getActivity(), "C1404003");
                    Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                    // The teacher id travels to the home page activity under "teacher_id".
                    intent.putExtra("teacher_id", teacher.getTeacher_id());
                    startActivity(intent);
                }
            });
        }
    }

}
