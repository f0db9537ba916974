/*
 * Lists serial courses for the classify name passed in the intent, under a header that holds a
 * banner and a filter button. Each load asks ClassifyApi.getLessons for the currently selected
 * class id and replaces the whole list, with no paging. The filter button opens
 * ScreeningCourseActivity with the known lesson classes, and the list it returns in
 * onActivityResult sets the selected class and triggers a reload. LoadingView shows the loading,
 * empty and error states, and its retry goes back through loadCourses(0).
 */
package com.ralvevel.hk.controller.classify;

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
import com.ralvevel.hk.bean.CourseSerialBean;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.bean.LessonlistBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.http.api.ClassifyApi;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 系列课程
 */
public class CourseSerialActivity extends BaseListActivity<LessonlistBean> implements View.OnClickListener, LoadingView.RetryListener {
    /**
     * Assigned only when the head view is inflated in createFooterView; onActivityResult writes
     * the chosen class name into it.
     */
    private RoundTextView moreButton;
    private ClassifyApi courseApi;
    private View headView;
    /**
     * Filter options with their check flags. They are filled from the first successful response
     * and afterwards replaced by the list the screening screen returns.
     */
    private List<LessonclassBean> lessonClasses = new ArrayList<>();
    private String classifyName;
    private boolean firstLoad = true;
    /**
     * An empty string selects all classes, and it is the value the reset path in onActivityResult
     * restores.
     */
    private String selectedClassId = "";
    /**
     * Request code that onActivityResult matches to recognise the screening result.
     */
    public static int requestCodeScreening = 10001;
    private LoadingView loadingView;

    @Override
    protected void setLayout() {
        initLayout(R.layout.activity_course_serial, true);
    }

    @Override
    protected void initView() {
        super.initView();
        // Flags the adapter as having a header; the head layout built in createFooterView holds
        // the banner and the filter button.
        adapter.hasHeader = true;
        this.refreshLayout.getRecyclerView();
        loadingView = (LoadingView) findViewById(R.id.mSystemLoadingView);
    }

    @Override
    protected void initListener() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCourseSerialMore:
                UmengEventReporter.trackEvent(this,"C1001001");
                Intent intent = new Intent(CourseSerialActivity.this, ScreeningCourseActivity.class);

                // The screening screen receives the current classes with their check flags, and
                // onActivityResult reads the result back under the same key.
                intent.putExtra("lesson_class", (Serializable) this.lessonClasses);
                startActivityForResult(intent, requestCodeScreening);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        classifyName = getIntent().getStringExtra("classify_name");
        setTitle(classifyName);
        courseApi = new ClassifyApi(this);
        initExtra();
        loadCourses(0);
    }

    private void initExtra() {

    }

    public void loadCourses(final int what) {
        courseApi.getLessons(selectedClassId, new HttpCallback<CourseSerialBean>() {
            @Override
            public void onSuccess(CourseSerialBean response) {

                // The refresh for this what is finished and the loading view set to done before
                // the emptiness check, which may then switch it to the empty state.
                refreshLayout.onRefreshCompleted(what);
                loadingView.setState(LoadingView.State.done);

                // the class filter list is taken from the first response only
                if (firstLoad) {
                    lessonClasses = response.getLesson_class();
                    firstLoad = false;
                }

                if (response.getLesson_list().size() == 0) {
                    loadingView.setState(LoadingView.State.empty);
                }
                // Every response replaces the list, so neither pulls nor filter changes ever
                // append.
                dataList.clear();
                dataList.addAll(response.getLesson_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error view appears only when nothing is listed yet; otherwise the previous
                // results stay visible.
                if (dataList.size() <= 0) {
                    loadingView.setState(LoadingView.State.error);
                }
                refreshLayout.onRefreshCompleted(what);
            }

        });
    }

    @Override
    public void onRetry() {
        // Shows the loading state before reloading with what 0.
        loadingView.setState(LoadingView.State.ing);
        loadCourses(0);
    }

    @Override
    public void onPull(int stage) {
        super.onPull(stage);
        // A pull reloads the whole list for the current filter and passes the stage on as what.
        loadCourses(stage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeScreening && resultCode == RESULT_OK) {
            if (data != null) {
                lessonClasses = (List<LessonclassBean>) data.getSerializableExtra("lesson_class");
                // Each checked entry sets the button label to its name, stores its id as the
                // filter and starts a reload, so the last checked entry decides selectedClassId.
                for (int i = 0; i < lessonClasses.size(); i++) {
                    if (lessonClasses.get(i).ischeck()) {
                        moreButton.setText(lessonClasses.get(i).getName() + " >");
                        selectedClassId = lessonClasses.get(i).getId();
                        loadCourses(0);
                    }
                }
            } else {
                // Without result data every class is unchecked and the filter goes back to all
                // classes. The reset and reload sit inside the loop, so they run once per class
                // and not at all when the list is empty.
                for (int i = 0; i < lessonClasses.size(); i++) {
                    lessonClasses.get(i).setIscheck(false);
                    moreButton.setText("全部课程 >");
                    selectedClassId = "";
                    loadCourses(0);
                }

            }
        }
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        // The head layout is built here, and its filter button is wired to this activity's
        // onClick.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_course_serial_head, parent, false);
        moreButton = (RoundTextView) headView.findViewById(R.id.mCourseSerialMore);
        ImageView imageView = (ImageView) headView.findViewById(R.id.title_image);
        RequestOptions  options = new RequestOptions();
        // centerInside scales the banner to fit inside the image view without cropping it.
        options.centerInside();
        Glide.with(this).load(R.drawable.banner_courseserial).apply(options).into(imageView);
moreButton.setOnClickListener(this);
        return headView;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_course_serial_item, parent, false);
        return new LessonViewHolder(view);
    }

    private class LessonViewHolder extends BaseViewHolder {
        private LessonlistBean currentLesson;
        private ImageView coverImage;
        private TextView titleLabel;
        private TextView infoLabel;
        private TextView lessonTotalLabel;
        private TextView watchCountLabel;
        private TextView updateLabel;

        public LessonViewHolder(View itemView) {
            super(itemView);
            coverImage = ((ImageView) itemView.findViewById(R.id.image));
            titleLabel = ((TextView) itemView.findViewById(R.id.ti_name));
            infoLabel = ((TextView) itemView.findViewById(R.id.tx_info));
            lessonTotalLabel = ((TextView) itemView.findViewById(R.id.lesson_total));
            watchCountLabel = ((TextView) itemView.findViewById(R.id.watch_nums));
            updateLabel = ((TextView) itemView.findViewById(R.id.tx_update));
        }

        @Override
        public void bind(int index) {
            currentLesson = dataList.get(index);
            ImageLoadHelper.load(currentLesson.getCover(), CourseSerialActivity.this, R.drawable.list_empty, coverImage);
            titleLabel.setText(currentLesson.getTitle());
            infoLabel.setText(currentLesson.getSummary());
            lessonTotalLabel.setText(currentLesson.getLesson_total() + "课");
            watchCountLabel.setText(currentLesson.getWatch_nums());
            String updateStatus = currentLesson.getUpdate_status();
            // Only the exact string "1" shows 更新中 (updating); null or any other value shows 完结
            // (completed).
            if ("1".equals(updateStatus)) {
                updateLabel.setText("更新中");
            } else {
                updateLabel.setText("完结");
            }
            // The listener reads currentLesson at tap time, so a recycled row opens the lesson it
            // last showed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(currentLesson);
                }
            });
        }
    }

    /**
     * DetailPlayActivity gets a BaseVideoBean carrying only the lesson's video id and title, under
     * the bundle key "bean".
     */
    private void openDetail(LessonlistBean bean) {
        Intent intent = new Intent(this, DetailPlayActivity.class);
        Bundle pram = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(bean.getVideo_id());
        videoBean.setVideo_titel(bean.getTitle());
        pram.putSerializable("bean", videoBean);
        intent.putExtras(pram);
        startActivity(intent);
    }
}
