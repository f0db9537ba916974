/*
 * Shows the courses of a live series as an expandable list built from a LiveDetailBean passed in
 * the arguments. initData reads the bean under "data" and setupList creates the adapter, expands
 * every group and routes child taps by each child's tag status. Picking a playable lesson posts a
 * TextHolder carrying the lesson id on the default EventBus, then writes that id into detail and
 * the adapter so the list redraws against the new current lesson.
 */
package com.ralvevel.hk.fragment.video.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.SeriesCoursesAdapter;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.CustomExpandableListView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.loading.INLoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.event.TextHolder;

public class LiveCurseListFragment extends BaseFragment implements LoadingView.RetryListener, INLoadingView.OnRetryListener {
    private INLoadingView loadingView;
    private LiveDetailBean detail;
    private CustomExpandableListView listView;
    private SeriesCoursesAdapter adapter;

    @Override
    public void onRetry() {

    }

    /**
     * The new id is written into detail after the event is posted, so a second tap on the same
     * child matches the equality check in the click listener and is ignored.
     */
    private void playLesson(LiveDetailBean.SeriesCoursesBean.ChildBean child) {
        TextHolder textHolder = new TextHolder();
        textHolder.setText(child.getId());
        EventBus.getDefault().post(textHolder);
        detail.getLive().setId(child.getId());
        adapter.setLiveId(child.getId());
        adapter.notifyDataSetChanged();
    }

    /**
     * The bean is stored as a Serializable under "data", the key initData reads.
     */
    public static LiveCurseListFragment newInstance(LiveDetailBean liveDetail) {
        LiveCurseListFragment reblyLiveFragment = new LiveCurseListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", liveDetail);
        reblyLiveFragment.setArguments(bundle);
        return reblyLiveFragment;
    }

    private void setupList(final List<LiveDetailBean.SeriesCoursesBean> seriesCourses) {
        loadingView.notifyDataChanged(INLoadingView.State.done);
        adapter = new SeriesCoursesAdapter(getActivity(), detail);
        listView.setAdapter(adapter);
        // Expands every group index, so all children are visible at once.
        for (int i = 0; i < seriesCourses.size(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                LiveDetailBean.SeriesCoursesBean.ChildBean child = seriesCourses.get(groupPosition).getChild().get(childPosition);
                // Tapping the lesson that is already current is consumed and does nothing.
                if (detail.getLive().getId().equals(child.getId())) {
                    return true;
                }
                // Statuses 1 and 6 play at once and 2 shows a toast. Among 3, 4 and 5, only status
                // 3 with can_replay == 1 plays; 4 or 5 with replay, or any of them without replay,
                // show a toast instead. Any other status does nothing.
                switch (child.getTagStatus()) {
                    case 1:
                    case 6:
                        playLesson(child);
                        break;
                    case 2:
                        ToastUtils2.showCenteredShort(getContext(), "还没开始哦~敬请期待~");
                        break;
                    case 3:
                    case 4:
                    case 5:
                        if (child.getCan_replay() == 1) {
                            if (child.getTagStatus() == 3) {
                                playLesson(child);
                            } else {
                                ToastUtils2.showCenteredShort(getContext(), "回放视频上传中，可先观看其它小节哦~");
                            }
                        } else {
                            ToastUtils2.showCenteredShort(getContext(), "当前小节课程已结束，可观看其它小节哦~");
                        }
                        break;
                }
                // Returning true marks every child tap as handled, including the ones that only
                // show a toast.
                return true;
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            detail = (LiveDetailBean) getArguments().get("data");
        }

        // Needs loadingView and listView from setupViews and the bean read just above.
        setupList(detail.getSeries_courses());
    }

    @Override
    protected void setupViews(View view) {
        loadingView = (INLoadingView) view.findViewById(R.id.loading_view);
        listView = (CustomExpandableListView) findView(R.id.expandableListView);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_course_layout;
    }

    /**
     * Whatever value arrives, the superclass always receives false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }
}
