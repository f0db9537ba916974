/*
 * Lists course series in a pull-to-refresh list whose header holds a class-filter button.
 * loadLessons fetches the series for selectedClassId. The first successful response also supplies
 * classList, which the header button sends to ScreeningCourseActivity. onActivityResult reads the
 * chosen class back, updates the header label and id, and reloads. Each response replaces dataList
 * wholesale, and the page number is only passed back to onRefreshCompleted. Tapping a row opens
 * DetailPlayActivity, and on tablets a two-column grid is used with the header spanning both
 * columns.
 */
package com.ralvevel.hk.controller.classify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CourseSerialBean;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.bean.LessonlistBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.decoration.DividerGridItemHeaderDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import api.DataCallback;

/**
 * dataList, adapter and pullRecyclerView come from BaseListActivity, which is typed to
 * LessonlistBean rows.
 */
public class ClassifyCourseSerialActivity extends BaseListActivity<LessonlistBean> implements View.OnClickListener, LoadingView.RetryListener {

    private CourseApiModel model;
    private View headView;
    private List<LessonclassBean> classList = new ArrayList<>();
    /**
     * True until the first successful load, so classList is taken from the server only once. After
     * that, later reloads keep the list and check marks returned by the screening screen.
     */
    private boolean firstLoad = true;
    /**
     * Request code that onActivityResult matches to recognise the screening screen's result.
     */
    public static int REQUEST_SCREENING = 10001;
    private RoundTextView moreView;
    private String className;
    private LoadingView loadingView;
    /**
     * Sent with every fetch; empty means no class filter, which is what the reset path sets it
     * back to.
     */
    private String selectedClassId = "";

    /**
     * 打开课程详情
     */
    private void openLessonDetail(LessonlistBean lessonBean) {
        // Only the video id and title travel to the player, packed in a BaseVideoBean under the
        // key "bean".
        Intent intent = new Intent(ClassifyCourseSerialActivity.this, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(lessonBean.getVideo_id());
        baseVideoBean.setVideo_titel(lessonBean.getTitle());
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onPull(int next) {
        // The next page number is passed on, but the fetch itself takes no page, so a pull reloads
        // the whole list.
        super.onPull(next);
        loadLessons(next);
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle(className = getIntent().getStringExtra("classify_name"));
        model = new CourseApiModel(this);
        initHeader();
        loadLessons(0);
    }

    @Override
    protected View createFooterView(ViewGroup viewGroup) {
        headView = LayoutInflater.from(this).inflate(R.layout.activity_course_serial_head, viewGroup, false);
        moreView = headView.findViewById(R.id.mCourseSerialMore);

        ImageView titleImage = headView.findViewById(R.id.title_image);

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.autoClone();
        Glide.with(this).load(R.drawable.pic_poto).apply(options).into(titleImage);

        moreView.setOnClickListener(this);

        return headView;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.activity_course_serial_item, viewGroup, false);
        return new LessonViewHolder(itemView);
    }

    private class LessonViewHolder extends BaseViewHolder {
        private OverlapImageView coverImage;
        private TextView titleView;
        private TextView totalView;
        private TextView watchView;
        private TextView updateView;
        private LessonlistBean lessonBean;

        public LessonViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.ti_name);
            totalView = itemView.findViewById(R.id.lesson_total);
            watchView = itemView.findViewById(R.id.watch_nums);
            updateView = itemView.findViewById(R.id.tx_update);
        }

        @Override
        public void bind(int position) {
            // The row's bean is stored in a field at bind time, and the click listener reads that
            // field when tapped, so it always opens the item last bound to this holder.
            lessonBean = dataList.get(position);
            ImageLoadHelper.loadRoundedIgnoringSize(lessonBean.getCover(),
                    ClassifyCourseSerialActivity.this,
                    R.drawable.list_empty,
                    coverImage.getImageView());
            titleView.setText(lessonBean.getTitle());
            totalView.setText(lessonBean.getLesson_total() + "课");
            watchView.setText(lessonBean.getWatch_nums());

            // Only the status "1" shows the in-progress label; any other value, including null,
            // shows the finished label.
            if ("1".equals(lessonBean.getUpdate_status())) {
                updateView.setText("更新中");
            } else {
                updateView.setText("完结");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    openLessonDetail(lessonBean);

                }
            });
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading state, then refetches from page 0 with the current class filter.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadLessons(0);

    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // Tells the adapter to reserve position 0 for the header view.
        adapter.hasHeader = true;
        pullRecyclerView.getRecyclerView();
        loadingView = findViewById(R.id.mSystemLoadingView);

        if (MyApplication.getInstance().isTablet) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the header and takes both columns; every lesson takes one, so
                    // lessons sit two per row.
                    if (position == 0) {
                        return 2;//该view占2个跨度
                    }
                    return 1;
                }
            });
            pullRecyclerView.setLayoutManager(gridLayoutManager);
            pullRecyclerView.getRecyclerView().addItemDecoration(new DividerGridItemHeaderDecoration(this, R.color.white, 20));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCREENING) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The returned list replaces classList. For each checked entry the label and
                    // id are set and a reload starts, so if several are checked the last one's
                    // name and id remain.
                    classList = (List<LessonclassBean>) data.getSerializableExtra("lesson_class");
                    for (int i = 0; i < classList.size(); i++) {
                        if (classList.get(i).ischeck()) {
                            moreView.setText(classList.get(i).getName() + " >");
                            selectedClassId = classList.get(i).getId();
                            loadLessons(0);
                        }
                    }
                } else {
                    // An OK result without data clears every check mark, resets the label to all
                    // courses, and clears the id before reloading.
                    for (int i = 0; i < classList.size(); i++) {
                        classList.get(i).setIscheck(false);
                        moreView.setText("全部课程 >");
                        selectedClassId = "";
                        loadLessons(0);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCourseSerialMore:
                UmengEventReporter.reportEvent(this, "C1001001");
                // The current classList, check marks included, is passed so the screening screen
                // can show the present choice.
                Intent intent = new Intent(this, ScreeningCourseActivity.class);
                intent.putExtra("lesson_class", (Serializable) classList);
                startActivityForResult(intent, REQUEST_SCREENING);
                break;
        }
    }

    private void initHeader() {
    }

    @Override
    protected void onLayoutReady() {
        // Hooks the loading view's retry button to onRetry.
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected boolean isLoginRequired() {
        // A logged-in user is required for this screen.
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_course_serial, true);
    }

    /**
     * 获取数据
     */
    public void loadLessons(final int page) {
        // On success, the refresh is completed and the done state shown, switching to empty when
        // the list has no lessons; the rows are then replaced. On error, the error state appears
        // only when no rows are shown, so a failed refresh keeps the old rows visible.
        model.getCourseSerial(selectedClassId, new DataCallback<CourseSerialBean>() {
            @Override
            public void onSuccess(CourseSerialBean dataBean) {
                pullRecyclerView.onRefreshCompleted(page);
                loadingView.notifyDataChanged(LoadingView.State.done);
                if (firstLoad) {
                    classList = dataBean.getLesson_class();
                    firstLoad = false;
                }
                if (dataBean.getLesson_list().size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                }

                dataList.clear();
                dataList.addAll(dataBean.getLesson_list());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int code, String msg) {
                if (dataList.size() <= 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }

                pullRecyclerView.onRefreshCompleted(page);
            }
        });

    }

}
