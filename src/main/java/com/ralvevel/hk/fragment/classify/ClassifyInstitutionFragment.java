/*
 * Shows a paged list of courses loaded through CourseApiModel.getPgcList, with two drop-down
 * panels under the app bar: a sort list and a tag filter. lazyLoad creates the model and requests
 * the first page. A successful refresh (pullType 0) clears the rows, sets the notice and course
 * count, and builds the filter panel from the returned tag list the first time only. Picking a
 * sort entry or confirming the filter resets pageIndex to 1 and reloads. Every request sends the
 * shared pageIndex, sortIndex and selectedIds[0]. One PopupWindow is reused for both panels by
 * swapping its content view, and that content view is how the code tells which panel is open.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.BaseBulletBoxAdapter;
import com.ralvevel.hk.adapter.ClassifyFiltrateAdapter;
import com.ralvevel.hk.adapter.ClassifySortAdapter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.ClassifySortBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.PgcBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * Adapter rows are PgcBean.CourseListBean items. The fragment listens for LoadingView retries, its
 * own clicks and sort-label picks.
 */
public class ClassifyInstitutionFragment extends BaseListFragment<PgcBean.CourseListBean> implements LoadingView.RetryListener, View.OnClickListener, BaseBulletBoxAdapter.CheckedLabelListener {

    /**
     * Stays null until the first successful refresh runs fillFiltrateData.
     */
    ClassifyFiltrateAdapter filtrateAdapter;
    private LinearLayout filtrateLayout;
    private LinearLayout searchLayout;
    private TextView filtrateTextView;
    private TextView searchTextView;
    private AppBarLayout appBarLayout;
    /**
     * Created lazily by showPopup and shared by the sort and filter panels. Comparing
     * getContentView with sortPopupView or filtratePopupView identifies the open panel.
     */
    private PopupWindow popupWindow;
    private ImageView filtrateIcon;
    private ImageView softIcon;
    private LinearLayout topLayout;

    //排序
    private View sortPopupView;
    private RecyclerView sortRecyclerView;
    private ClassifySortAdapter sortAdapter;
    /**
     * Position of the chosen entry in sortLabels, 0 by default, sent as the sort parameter on
     * every load.
     */
    private int sortIndex;

    //筛选
    private View filtratePopupView;
    private RecyclerView filtrateRecyclerView;
    private TextView clearButton;
    private TextView sureButton;
    private ClassifyFiltrateBean filtrateBean;
    private View emptyBackground;
    private CourseApiModel model;
    /**
     * Selected class id per filter group, where 0 means nothing chosen. Only element 0 is sent
     * with requests, and fillFiltrateData builds a single group.
     */
    private int selectedIds[] = {0, 0, 0, 0};
    /**
     * 1-based page number. It resets to 1 on refresh, increments on load-more, and steps back on a
     * failed load-more.
     */
    private int pageIndex = 1;
    private LoadingView loadingView;
    private TextView courseCountText;
    private TextView noticeText;
    /**
     * Ensures the filter groups are built from the first successful refresh only, so later
     * refreshes don't replace the checked state.
     */
    private boolean filtrateLoaded = false;
    /**
     * Array order defines the sort ids 0 to 3 that buildSortBean assigns and the server receives.
     */
    private String[] sortLabels = {"默认排序", "销量最高", "价格最高", "价格最低",};

    public static ClassifyInstitutionFragment newInstance() {
        ClassifyInstitutionFragment fragment = new ClassifyInstitutionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_teacher;
    }

    @Override
    protected void afterViewCreated() {
        // These views are assigned in setupViews, so they must exist before this wiring runs.
        loadingView.setOnRetryListener(this);
        filtrateLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        emptyBackground.setOnClickListener(this);
    }

    /**
     * Inflated with no parent because the PopupWindow hosts it. Its adapter is attached later in
     * fillFiltrateData, once tags have arrived from the server.
     */
    private View createFiltrateView() {
        filtratePopupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_classify_bottom, null, false);
        filtrateRecyclerView = (RecyclerView) filtratePopupView.findViewById(R.id.mClassifyFiltrateRecycleView);
        filtrateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        clearButton = (TextView) filtratePopupView.findViewById(R.id.mClassifyBottomClear);
        sureButton = (TextView) filtratePopupView.findViewById(R.id.mClassifyBottomSure);
        sureButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        return filtratePopupView;
    }

    /**
     * Unlike the filter panel, the sort adapter is filled immediately from fixed labels. The
     * fragment registers as its listener, so a pick arrives in getCheckedLable.
     */
    private View createSortView() {
        sortPopupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_classify_sort, null, false);
        sortRecyclerView = (RecyclerView) sortPopupView.findViewById(R.id.mClassifySortRecycleView);
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sortAdapter = new ClassifySortAdapter(getContext(), buildSortBean().getSort_lable());
        sortRecyclerView.setAdapter(sortAdapter);
        sortAdapter.setCheckedLabelListener(this);
        return sortPopupView;
    }

    /**
     * Each label gets its array index as id, and only the first is pre-checked. For example, the
     * third label gets id 2.
     */
    private ClassifySortBean buildSortBean() {
        ClassifySortBean sortBean = new ClassifySortBean();
        List<ClassifySortBean.SortLableBean> lableBeans = new ArrayList<>();
        for (int i = 0; i < sortLabels.length; i++) {
            ClassifySortBean.SortLableBean lableBean = new ClassifySortBean.SortLableBean();
            lableBean.setLable(sortLabels[i]);
            lableBean.setId(i);
            if (i == 0) lableBean.setIscheck(true);
            lableBeans.add(lableBean);
        }
        sortBean.setSort_lable(lableBeans);
        return sortBean;
    }

    /**
     * Builds one group containing one unchecked child per server tag. The outer loop runs exactly
     * once.
     */
    private void fillFiltrateData(List<PgcBean.TagListBean> tagList) {
        appBarLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);

        filtrateBean = new ClassifyFiltrateBean();
        List<FiltrateChildrenBean> filtrateChildData = new ArrayList<>();
        filtrateBean.setFiltrate_data(filtrateChildData);

        for (int i = 0; i < 1; i++) {
            FiltrateChildrenBean childrenBean = new FiltrateChildrenBean();
            childrenBean.setName("分类");
            List<FiltrateChildrenBean> childrenBeans = new ArrayList<>();
            for (int j = 0; j < tagList.size(); j++) {
                PgcBean.TagListBean tagListBean = tagList.get(j);
                FiltrateChildrenBean filtrateChildrenBean = new FiltrateChildrenBean();
                filtrateChildrenBean.setName(tagListBean.getTag());
                // The tag id is stored as a string and read back with Integer.parseInt when the
                // filter is confirmed.
                filtrateChildrenBean.setClass_id("" + tagListBean.getTag_id());
                filtrateChildrenBean.setIscheck(false);
                childrenBeans.add(filtrateChildrenBean);

            }
            childrenBean.setChildren(childrenBeans);
            filtrateChildData.add(childrenBean);
        }
        // The adapter receives the same child list that the Clear and Sure handlers walk through
        // filtrateBean.
        filtrateAdapter = new ClassifyFiltrateAdapter(getContext(), filtrateChildData);
        filtrateRecyclerView.setAdapter(filtrateAdapter);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mFiltrateLable:
                // Type 2 goes with the filter icon and type 1 with the sort icon. The second set
                // of view arguments is the other panel's, so it can be closed.
                togglePopup(2, filtratePopupView, sortPopupView, filtrateTextView, searchTextView, filtrateIcon, softIcon);
                break;
            case R.id.mSearchSoft:
                togglePopup(1, sortPopupView, filtratePopupView, searchTextView, filtrateTextView, softIcon, filtrateIcon);
                break;
            case R.id.mEmptyBackground:
                dismissPopups();
                break;
            case R.id.mClassifyBottomClear:
                // Clearing unchecks every child of each group and resets the group's selected id to 0.
                for (int i = 0; i < filtrateBean.getFiltrate_data().size(); i++) {
                    selectedIds[i] = 0;
                    List<FiltrateChildrenBean> adapters = filtrateBean.getFiltrate_data().get(i).getChildren();
                    for (int j = 0; j < adapters.size(); j++) {
                        adapters.get(j).setIscheck(false);
                    }
                }
                // Redraws the rows so the unchecked state is visible.
                filtrateAdapter.notifyDataSetChanged();
                break;
            case R.id.mClassifyBottomSure:
                // For each group, the last checked child sets the id. For example, with tags 5 and
                // 9 both checked, selectedIds[0] becomes 9. A group with nothing checked keeps its
                // previous value.
                for (int i = 0; i < filtrateBean.getFiltrate_data().size(); i++) {
                    List<FiltrateChildrenBean> adapters = filtrateBean.getFiltrate_data().get(i).getChildren();
                    for (int j = 0; j < adapters.size(); j++) {
                        if (adapters.get(j).isIscheck()) {
                            selectedIds[i] = Integer.parseInt(adapters.get(j).getClass_id());
                        }
                    }
                }
                // Going back to page 1 and loading with pullType 0 makes the success handler clear
                // the old rows before adding the filtered ones.
                pageIndex = 1;
                pullRecyclerView.scrollToTop();
                loadData(0, sortIndex, selectedIds[0]);
                dismissPopups();
                break;
        }
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        loadingView = (LoadingView) findView(R.id.loadingView);
        topLayout = (LinearLayout) findView(R.id.mTopLin);
        appBarLayout = (AppBarLayout) findView(R.id.mAppBarLayout);
        emptyBackground = findView(R.id.mEmptyBackground);
        softIcon = (ImageView) findView(R.id.mClassifySoftIcon);
        filtrateIcon = (ImageView) findView(R.id.mClassifyFiltrateIcon);
        filtrateTextView = (TextView) findView(R.id.mClassifyFiltrateTextView);
        searchTextView = (TextView) findView(R.id.mClassifySearchTextView);
        filtrateLayout = (LinearLayout) findView(R.id.mFiltrateLable);
        searchLayout = (LinearLayout) findView(R.id.mSearchSoft);
        courseCountText = (TextView) findView(R.id.mVideoTotalCount);
        noticeText = (TextView) findView(R.id.notice);
        // The panels are created here so that togglePopup and fillFiltrateData find their views
        // already set.
        createFiltrateView();
        createSortView();
    }

    /**
     * Plays the close animation only for the panel that is actually showing, then dismisses the
     * window. Both labels go back to the normal color and the dimmed background is hidden whether
     * or not anything was open.
     */
    private void dismissPopups() {
        if (null != popupWindow && popupWindow.isShowing() && popupWindow.getContentView() == filtratePopupView) {
            FabAnimations.animateClose(2, getContext(), filtrateIcon);
        }
        if (null != popupWindow && popupWindow.isShowing() && popupWindow.getContentView() == sortPopupView) {
            FabAnimations.animateClose(1, getContext(), softIcon);
        }
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        filtrateTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        searchTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        emptyBackground.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // An open panel is closed when the fragment is hidden.
        if (hidden) dismissPopups();
    }

    /**
     * Tapping the open panel's label closes it and returns. Otherwise, if the other panel is open,
     * its icon gets the close animation with the type swapped 1 to 2 or 2 to 1, and the tapped
     * panel is highlighted, animated open and shown. For example, with sort open, tapping filter
     * calls animateClose(1, softIcon) and then shows the filter panel.
     */
    private void togglePopup(int type, View popupView, View oldPopupView, TextView textView, TextView oldTextView,
                             ImageView imageView, ImageView oldImageView) {
        if (null != popupWindow && popupWindow.isShowing() && popupWindow.getContentView() == popupView) {
            popupWindow.dismiss();
            emptyBackground.setVisibility(View.GONE);
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
            FabAnimations.animateClose(type, getContext(), imageView);
            return;
        }
        if (null != popupWindow && popupWindow.isShowing() && popupWindow.getContentView() == oldPopupView) {
            FabAnimations.animateClose(type == 1 ? 2 : 1, getContext(), oldImageView);
        }
        oldTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.Cff7c00, null));
        FabAnimations.animateOpen(type, getContext(), imageView);
        showPopup(popupView);
    }

    private void showPopup(View popupView) {
        emptyBackground.setVisibility(View.VISIBLE);
        // Created once with the first panel. Later calls only swap the content view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // PopupWindow ignores setContentView while it is showing, so the window is dismissed
        // first.
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        popupWindow.setContentView(popupView);
        popupWindow.setTouchable(true);
        // The window is neither focusable nor outside-touchable, and the interceptor consumes
        // nothing. Taps outside the panel therefore reach emptyBackground, whose click closes the
        // panels.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupView.setFocusableInTouchMode(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x232612));
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        // Anchored directly below the app bar with no offset.
        popupWindow.showAsDropDown(appBarLayout, 0, 0);
    }

    /**
     * Calls dismissPopups only when a panel is open, so label colors and the background are left
     * alone otherwise.
     */
    public void hidePopupIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopups();
        }
    }

    @Override
    public void getCheckedLable(int index, int id) {
        dismissPopups();
        sortAdapter.notifyDataSetChanged();
        sortIndex = index;
        onRetry();
    }

    @Override
    public void onRetry() {
        // Also reached from the LoadingView retry button. It always restarts from page 1 as a
        // refresh.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageIndex = 1;
        loadData(0, sortIndex, selectedIds[0]);
    }

    @Override
    protected void lazyLoad() {
        pullRecyclerView.setEnablePullToEnd(true);
        model = new CourseApiModel((ErrorHandler) getContext());
        adapter.notifyDataSetChanged();
        loadingView.notifyDataChanged(LoadingView.State.done);
        loadData(0, sortIndex, selectedIds[0]);
    }

    @Override
    public void onPull(int pullType) {
        super.onPull(pullType);
        if (pullType == 0) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        loadData(pullType, sortIndex, selectedIds[0]);
    }

    /**
     * Binds one course row. The bound course is kept in a field for the row's click handler.
     */
    class CourseViewHolder extends BaseViewHolder {

        TextView userNameText;
        TextView titleText;
        TextView offerText;
        ImageView iconImageView;
        OverlapImageView imageView;
        TextView salePriceText;
        TextView oldPriceText;
        PgcBean.CourseListBean course;

        public CourseViewHolder(View itemView) {
            super(itemView);
            oldPriceText = (TextView) itemView.findViewById(R.id.oldPrice);
            titleText = (TextView) itemView.findViewById(R.id.titleName);
            userNameText = (TextView) itemView.findViewById(R.id.mUserName);
            salePriceText = (TextView) itemView.findViewById(R.id.salePrice);
            imageView = (OverlapImageView) itemView.findViewById(R.id.mImage);
            iconImageView = (ImageView) itemView.findViewById(R.id.mUserIconImage);
            offerText = (TextView) itemView.findViewById(R.id.SpecialOfferText);
        }

        @Override
        public void bind(int position) {
            course = dataList.get(position);
            // The strike-through bit is OR-ed into the existing paint flags, so setting it on
            // every bind has no further effect.
            oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ImageView dynamicImageView = imageView.getImageView();
            ImageLoadHelper.loadRoundedIgnoringSize(course.getCover_url(), ClassifyInstitutionFragment.this.getContext(), R.drawable.empty_img, dynamicImageView);
            titleText.setText(course.getTitle());
            userNameText.setText(course.getName());
            salePriceText.setText(course.getNow_price());
            oldPriceText.setText(course.getPrice());
            // Prices are compared as strings. "99" and "99" hide the offer badge and old price,
            // but "99" and "99.0" show them.
            if (course.getNow_price().equals(course.getPrice())) {
                offerText.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.GONE);
            } else {
                offerText.setVisibility(View.VISIBLE);
                oldPriceText.setVisibility(View.VISIBLE);
            }
            ImageLoadHelper.loadCircle(course.getAvator(), ClassifyInstitutionFragment.this.getContext(), iconImageView);
            // The listener is set again on each bind. It reads the course field, so a recycled row
            // opens the course it currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragment().openCourseDetail(course);
                }
            });
        }

        final ClassifyInstitutionFragment getFragment() {
            return ClassifyInstitutionFragment.this;
        }
    }

    /**
     * pageIndex is read from the field, not passed in, so callers adjust it before calling.
     * pullType only decides how the result is merged and reported.
     */
    private void loadData(int pullType, int sort, int classId) {
        model.getPgcList(classId, sort, pageIndex, new DataCallback<PgcBean>() {
            @Override
            public void onSuccess(PgcBean data) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                // A refresh replaces the rows, and the filter panel is built only on the first
                // refresh that succeeds.
                if (pullType == 0) {
                    showNotice(data);
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (!filtrateLoaded) {
                        fillFiltrateData(data.getTag_list());
                        filtrateLoaded = true;
                    }
                    courseCountText.setText("共" + data.getCourse_count() + "套" + "教程");
                }
                // An empty first page shows the empty state. Otherwise the list footer gets
                // STATE_NO_MORE_DATA when pageIndex has reached total_page and STATE_NORMAL when
                // more pages remain.
                if (data.getCourse_list().size() == 0 && pageIndex == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // For example, with total_page 3, pages 1 and 2 leave the footer normal and
                    // page 3 marks it as having no more data.
                    if (pageIndex >= data.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                    }
                }
                // Rows are appended after the footer state is set. An empty first page adds
                // nothing.
                dataList.addAll(data.getCourse_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String statusDesc) {
                // A failed load-more rolls back the increment from onPull. For example, if page 4
                // fails, pageIndex returns to 3, so the next pull asks for page 4 again.
                if (pullType != 0 && pageIndex > 1) {
                    pageIndex -= 1;
                }
                // The error screen appears only when there are no rows. Otherwise the existing
                // rows stay visible.
                loadingView.notifyDataChanged(dataList.isEmpty() ? LoadingView.State.error : LoadingView.State.done);
                pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
            }
        });
    }

    private void showNotice(PgcBean data) {
        noticeText.setText(data.getNotice());
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_institution_layout, parent, false));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes false to the superclass whatever value is given.
        super.setUserVisibleHint(false);
    }

    /**
     * Opens DetailPlayActivity with a BaseVideoBean under the key "bean", carrying video_type "4"
     * and the course's video id.
     */
    private void openCourseDetail(PgcBean.CourseListBean course) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_type("4");
        videoBean.setVideo_id(course.getVideo_id());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
