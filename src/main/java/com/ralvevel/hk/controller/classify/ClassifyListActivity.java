/*
 * Shows a paged list of videos for one category named in the launching intent, with a sort popup
 * and a filter popup that narrow the list. initData requests page 1 and the filter groups. Every
 * later reload goes through loadVideoList, which reads the shared pageNumber, sortType and four
 * filtrateTags. Both popups share one PopupWindow whose content view is swapped, and
 * emptyBackground is shown while one is open, which Back handling and dismissPopups rely on.
 * Tapping a list item opens the detail player with a small bean.
 */
package com.ralvevel.hk.controller.classify;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvevel.hk.framework.Logger;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.ClassifyFiltrateAdapter;
import com.ralvevel.hk.adapter.ClassifySortAdapter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.ClassifySortBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.net.api.AlbumApi;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.bean.FiltrateChildrenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 */

public class ClassifyListActivity extends BaseListActivity<VideoListBean.ListBean>
        implements View.OnClickListener, View.OnTouchListener, ClassifySortAdapter.CheckedLabelListener, LoadingView.RetryListener {
    /**
     * Analytics event codes indexed by the pos argument of getCheckedLable; a pos of five or more
     * sends no event.
     */
    private static String[] eventCodes = {"C0602002","C0602003","C0602004","C0602006","C0602005"};
    private boolean autoLoad = true;
    private LoadingView loadingView;
    private FloatingActionButton floatingButton;
    private LinearLayout filtrateLabel, searchLayout;
    private View emptyBackground;
    private TextView filtrateTextView, searchTextView, totalCountTextView;
    private ImageView filtrateIcon, searchIcon;
    private View sortPopupView;
    private ClassifySortAdapter sortAdapter;
    /**
     * The single PopupWindow shared by the filter and sort popups, created on the first showPopup
     * call and reused after that.
     */
    private PopupWindow popupWindow;
    private LinearLayout topLayout;
    private CoordinatorLayout coordinatorLayout;
    /**
     * 1-based page index shared by refresh, load-more and reloads; loadVideoList sends it as a
     * string, and a failed load-more steps it back.
     */
    private int pageNumber = 1;
    private String classifyType;
    private AlbumApi classifyService;
    /**
     * Set when the scroll listener shows the floating button and cleared as soon as hiding starts,
     * so further downward scrolls don't restart the hide animation.
     */
    private boolean floatingVisible = true;

    private TextView clearButton, sureButton;
    private View filtratePopupView;
    private RecyclerView filtrateRecyclerView;
    ClassifyFiltrateAdapter filtrateAdapter;
    private ClassifyFiltrateBean filtrateBean;//筛选数据
    /**
     * One selected child id per filter group, in group order; all zero until the user confirms a
     * filter with Sure.
     */
    private int[] filtrateTags = {0, 0, 0, 0};
    /**
     * Sort id passed to the list request; 0 by default, matching the pre-checked first label.
     */
    private int sortType; //排序type
    /**
     * Labels in sort-popup order; buildSortData gives each label its position as its id.
     */
    private String[] sortLabels = new String[]{"默认排序", "最新", "最热", "最简单", "最难"};
    private AppBarLayout appBarLayout;
    private RecyclerView sortRecyclerView;
    private PopupWindow filtratePopupWindow;
    private PopupWindow sortPopupWindow;

    @Override
    protected void setContentLayout() {
        setContentLayout(R.layout.activity_classify_list, true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = (LoadingView) findViewById(R.id.mLoadingView);
        floatingButton = (FloatingActionButton) findViewById(R.id.mFloatingActionButton);
        filtrateLabel = (LinearLayout) findViewById(R.id.mFiltrateLable);
        appBarLayout = (AppBarLayout) findViewById(R.id.mAppBarLayout);
        searchLayout = (LinearLayout) findViewById(R.id.mSearchSoft);
        emptyBackground = findViewById(R.id.mEmptyBackground);
        searchTextView = (TextView) findViewById(R.id.mClassifySearchTextView);
        filtrateTextView = (TextView) findViewById(R.id.mClassifyFiltrateTextView);
        searchIcon = (ImageView) findViewById(R.id.mClassifySoftIcon);
        filtrateIcon = (ImageView) findViewById(R.id.mClassifyFiltrateIcon);
        totalCountTextView = (TextView) findViewById(R.id.mVideoTotalCount);
        topLayout = (LinearLayout) findViewById(R.id.mTopLin);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);
        // Touches on the coordinator layout go to onTouch, which consumes them.
        coordinatorLayout.setOnTouchListener(this);

        // Both popup views are built up front so togglePopup and dismissPopups can compare the
        // PopupWindow's content against them by identity.
        createFiltratePopup();//弹出筛选View
        createSortPopup();//弹出排序View
    }

    @Override
    protected void initListeners() {
        loadingView.setOnRetryListener(this);
        floatingButton.setOnClickListener(this);
        filtrateLabel.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        emptyBackground.setOnClickListener(this);
        //滚动监听
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            int scrollDistance = 0; //滚动总距离
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //向上滚动显示悬浮按钮，向下滚动隐藏悬浮按钮
                scrollDistance -= dy;
                // A negative dy is an upward scroll and shows the button if it is hidden; a
                // downward scroll hides it only while floatingVisible is still set.
                if (dy < 0 && floatingButton.getVisibility() != View.VISIBLE) {
                    showFloatingButton(floatingButton);
                } else if (dy > 0 && floatingVisible) {
                    if (floatingButton.getVisibility() == View.VISIBLE) {
                        hideFloatingButton(floatingButton);
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch delivered to the coordinator layout, so the layout's
        // own touch handling does not run.
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The category id is required for any list request; the name, if present, is only an
        // initial title that the server response can replace.
        classifyType = getIntent().getStringExtra("classify_type");
        String className = getIntent().getStringExtra("classify_name");
        if (!TextUtils.isEmpty(className)) {
            toolbar.setTitle(className);
        }
        pullRecyclerView.setEnablePullToEnd(true);
        classifyService = new AlbumApi(this);
        // The first load is a refresh (type 0) of page 1 with the default sort and all-zero tags;
        // the filter groups are requested alongside it.
        loadVideoList(0, sortType, filtrateTags[0], filtrateTags[1], filtrateTags[2], filtrateTags[3]);
        loadFiltrate(classifyType);
    }

    @Override
    public void onBackPressed() {
        // showPopup makes emptyBackground visible and closing a popup hides it again, so while it
        // shows, Back closes the popup instead of leaving the screen.
        if (emptyBackground.getVisibility() == View.VISIBLE) {
            dismissPopups();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFloatingActionButton:
                pullRecyclerView.scrollSmoothToTop();
                break;
            case R.id.mEmptyBackground:
                dismissPopups();
                break;
            case R.id.mFiltrateLable://筛选
                UmengEventReporter.onEvent(this,"C0603001");
                togglePopup(filtratePopupView, sortPopupView, filtrateTextView, searchTextView, filtrateIcon, searchIcon);
                break;
            case R.id.mSearchSoft://排序
                UmengEventReporter.onEvent(this,"C0602001");
                togglePopup(sortPopupView, filtratePopupView, searchTextView, filtrateTextView, searchIcon, filtrateIcon);
                break;
            case R.id.mClassifyBottomClear://清空
                // Clear only resets the checks so each group's first child is selected; the list
                // is not reloaded until Sure is tapped.
                for (int i = 0; i < filtrateBean.getFiltrate_data().size(); i++) {
                    List<FiltrateChildrenBean> children = filtrateBean.getFiltrate_data().get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        children.get(j).setIscheck(j == 0);
                    }
                }
                filtrateAdapter.notifyDataSetChanged();
                break;
            case R.id.mClassifyBottomSure://确定
                // For group i, the checked child's id, parsed as an int, goes into slot i. If
                // several are checked the last one wins, and a group with none keeps its previous
                // tag. Example: group 1 with child id "7" checked sets filtrateTags[1] to 7.
                for (int i = 0; i < filtrateBean.getFiltrate_data().size(); i++) {
                    List<FiltrateChildrenBean> children = filtrateBean.getFiltrate_data().get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        if (children.get(j).isIscheck()) {
                            filtrateTags[i] = Integer.parseInt(children.get(j).getId());
                        }
                    }
                }
                // The new filter restarts at page 1 as a refresh, so a successful response
                // replaces the list rather than appending.
                pageNumber = 1;
                loadVideoList(0, sortType, filtrateTags[0], filtrateTags[1], filtrateTags[2], filtrateTags[3]);
                dismissPopups();
                break;
        }
    }

    /**
     * 显示或隐藏筛选/排序弹出框
     */
    private void togglePopup(View popupContentView, View otherContentView, TextView titleTextView, TextView reverseTextView, ImageView imageView, ImageView reverseImageView) {
        // Tapping the label of the popup already showing closes it and resets that label's colour
        // and arrow.
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == popupContentView) {//取消
            popupWindow.dismiss();
            emptyBackground.setVisibility(View.GONE);
            titleTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
            FabAnimations.rotateArrowBack(this, imageView);
        } else {
            // When switching from the other popup, its arrow is turned back here. showPopup
            // dismisses that popup afterwards, and after that the content check could no longer
            // match.
            if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == otherContentView) {//取消
                FabAnimations.rotateArrowBack(this, reverseImageView);
            }
            reverseTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
            titleTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.Cff7c00, null));
            FabAnimations.rotateArrow(this, imageView);
            showPopup(popupContentView);
        }
    }

    /**
     * 隐藏筛选/排序弹出框
     */
    private void dismissPopups() {
        // showPopup hid the floating button, so closing any popup brings it back.
        floatingButton.setVisibility(View.VISIBLE);
        // The arrow checks run before dismiss because isShowing is false afterwards, and neither
        // arrow would turn back.
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == filtratePopupView) {
            FabAnimations.rotateArrowBack(this, filtrateIcon);
        }
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == sortPopupView) {
            FabAnimations.rotateArrowBack(this, searchIcon);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        filtrateTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        searchTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        emptyBackground.setVisibility(View.GONE);
    }

    /**
     * 创建筛选弹出框
     */
    private View createFiltratePopup() {
        // Inflated without a parent so it can become PopupWindow content; the list adapter is
        // attached later in loadFiltrate, once the filter data arrives.
        filtratePopupView = LayoutInflater.from(this).inflate(R.layout.popup_classify_bottom, null, false);
        filtrateRecyclerView = (RecyclerView) filtratePopupView.findViewById(R.id.mClassifyFiltrateRecycleView);
        filtrateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        clearButton = (TextView) filtratePopupView.findViewById(R.id.mClassifyBottomClear);
        sureButton = (TextView) filtratePopupView.findViewById(R.id.mClassifyBottomSure);
        // Clear and Sure are both handled by the activity's onClick.
        sureButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        return filtratePopupView;
    }

    //排序数据
    private ClassifySortBean buildSortData() {
        // Builds five labels with ids 0 to 4 in order; only the first is pre-checked, so the
        // default sort shows as selected.
        ClassifySortBean sortBean = new ClassifySortBean();
        List<ClassifySortBean.SortLableBean> sortLableList = new ArrayList<>();
        for (int i = 0; i < sortLabels.length; i++) {
            ClassifySortBean.SortLableBean bean = new ClassifySortBean.SortLableBean();
            bean.setLable(sortLabels[i]);
            bean.setId(i);
            if (i == 0) {
                bean.setIscheck(true);
            }
            sortLableList.add(bean);
        }
        sortBean.setSort_lable(sortLableList);
        return sortBean;
    }

    /**
     * 创建排序弹出框
     */
    private View createSortPopup() {
        sortPopupView = LayoutInflater.from(this).inflate(R.layout.popup_classify_sort, null, false);
        sortRecyclerView = (RecyclerView) sortPopupView.findViewById(R.id.mClassifySortRecycleView);
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports the user's choice back through getCheckedLable.
        sortAdapter = new ClassifySortAdapter(this, buildSortData().getSort_lable());
        sortRecyclerView.setAdapter(sortAdapter);
        sortAdapter.setCheckedLabelListener(this);
        return sortPopupView;
    }

    /**
     * 监听器-排序
     * @param index 排序序列
     * @param pos 埋点所用数组index
     */
    @Override
    public void getCheckedLable(int index, int pos) {
        // sortType is set before the reload, so the page-1 reload uses the new sort. The filter
        // data and its checks are kept.
        dismissPopups();
        sortAdapter.notifyDataSetChanged();
        sortType = index;
        reloadFirstPage();
        // pos selects the analytics code; the bounds check skips the event for positions that have
        // no code.
        if (pos < eventCodes.length) UmengEventReporter.onEvent(this,eventCodes[pos]);
    }

    /**
     * 显示弹出框
     */
    private void showPopup(View contentView) {
        emptyBackground.setVisibility(View.VISIBLE);
        floatingButton.setVisibility(View.GONE);

        // The window is created with the first content view and kept; later calls only swap the
        // content.
        if (popupWindow == null) { //初始化PopupWindow
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // PopupWindow ignores setContentView while it is showing, so an open popup is dismissed
        // before its content is replaced.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setContentView(contentView);//设置显示View
        popupWindow.setTouchable(true);
        // The popup takes no focus and ignores outside touches, so taps outside reach the
        // activity, where emptyBackground's click closes the popup.
        popupWindow.setFocusable(false);
        //禁止点击popupWindow外部使popupWindow消失
        popupWindow.setOutsideTouchable(false);
        contentView.setFocusableInTouchMode(true);
        // Returning false leaves touch dispatch to the popup's content unchanged.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x232612));
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        // Anchored below the app bar, shifted up by 2 pixels so it overlaps the bar's bottom edge.
        popupWindow.showAsDropDown(appBarLayout, 0x00, -2);
    }

    /**
     * 隐藏悬浮按钮
     */
    private void hideFloatingButton(FloatingActionButton v) {
        // The flag is cleared before the animation starts, which blocks repeated hide calls from
        // the scroll listener.
        floatingVisible = false;
        FabAnimations.hideWithAnim(v);
    }

    /**
     * 显示悬浮按钮
     */
    private void showFloatingButton(FloatingActionButton v) {
        // Visibility is set before the animation so a button left gone or hidden becomes visible
        // for it.
        v.setVisibility(View.VISIBLE);
        floatingVisible = true;
        FabAnimations.showWithAnim(v);
    }

    /**
     * 加载筛选数据
     */
    private void loadFiltrate(String classifyId) {
        classifyService.getClassifyFiltrate(classifyId, new HttpCallback<ClassifyFiltrateBean>() {
            @Override
            public void onSuccess(ClassifyFiltrateBean obj) {
                // The app bar with the sort and filter labels is made visible only after filter
                // data arrives; on failure nothing changes and no filter adapter is set.
                appBarLayout.setVisibility(View.VISIBLE);
                filtrateBean = obj;//筛选数据
                filtrateAdapter = new ClassifyFiltrateAdapter(ClassifyListActivity.this, obj.getFiltrate_data());
                filtrateRecyclerView.setAdapter(filtrateAdapter);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    /**
     * 刷新或加载更多
     */
    @Override
    public void onPull(int type) {
        super.onPull(type);
        // A refresh (type 0) resets to page 1; load-more asks for the next page, for example page
        // 2 becomes 3.
        pageNumber = type == 0 ? 1 : pageNumber + 1;
        loadVideoList(type, sortType, filtrateTags[0], filtrateTags[1], filtrateTags[2], filtrateTags[3]);
    }

    /**
     * 重试
     */
    @Override
    public void onRetry() {
        // Retry reloads both the first page and the filter groups, since either request may have
        // failed.
        reloadFirstPage();
        loadFiltrate(classifyType);
    }

    /**
     * Shows the loading state and reloads page 1 with the current sort and filter tags.
     */
    private void reloadFirstPage() {
        // The full-screen loading state shows until the type-0 response sets done, empty or error.
        loadingView.setState(LoadingView.State.ing);
        pageNumber = 1;
        loadVideoList(0, sortType, filtrateTags[0], filtrateTags[1], filtrateTags[2], filtrateTags[3]);
    }

    /**
     * 加载列表
     */
    private void loadVideoList(int type, int sort, int filt1, int filt2, int filt3, int filt4) {
        // Without a category no request is sent and no state changes, so the loading view keeps
        // its current state.
        if (TextUtils.isEmpty(classifyType)) {
            return;
        }
        Logger.e("classify", classifyType);
        Logger.e("page", pageNumber);
        Logger.e("sort", sort);
        Logger.e("tag1", filt1);
        Logger.e("tag2", filt2);
        Logger.e("tag3", filt3);
        Logger.e("tag4", filt4);
        // The page comes from the pageNumber field, not from a parameter, so callers must set it
        // before calling.
        classifyService.getClassifyVideoList(classifyType, pageNumber + "", sort, filt1, filt2, filt3, filt4, new HttpCallback<VideoListBean>() {
            @Override
            public void onSuccess(VideoListBean obj) {
                // A category name from the server replaces the toolbar title taken from the
                // intent.
                if (!TextUtils.isEmpty(obj.getClass_name())){
                    toolbar.setTitle(obj.getClass_name());
                }
                // Only a refresh clears the old rows, ends the loading state and updates the total
                // count text.
                if (type == 0) {
                    dataList.clear();
                    loadingView.setState(LoadingView.State.done);
                    totalCountTextView.setText("共" + obj.getCount() + "个教程");
                }
                // The empty state is shown only for an empty first page. Any other page shorter
                // than 15 items completes with STATE_NO_MORE_DATA, a full page with STATE_NORMAL.
                if (obj.getList().size() == 0 && pageNumber == 1) {
                    loadingView.setState(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // A page of 15 or more items leaves load-more enabled; a page of 12 items, for
                    // example, marks the end of the list.
                    if (obj.getList().size() < 15) {
                        pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
                    }
                }
                // Rows are appended after any refresh clear, then the whole adapter is redrawn.
                dataList.addAll(obj.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed page-1 load (type 0) shows the error state; a failed load-more steps
                // the page back so the next pull asks for it again. Both hide the floating button.
                if (type == 0) {
                    loadingView.setState(LoadingView.State.error);
                } else {
                    // Example: a failed request for page 3 sets pageNumber back to 2, so the next
                    // pull increments it to 3 again.
                    pageNumber--;
                }
                pullRecyclerView.onRefreshCompleted(type);
                floatingButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 创建Item的Holder
     */
    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, as RecyclerView expects for item views.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_home_item, parent, false);
        return new VideoItemHolder(view);
    }

    /**
     * 视频Item对应的Holder
     */
    class VideoItemHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleLabel, softwareLabel, lengthLabel, difficultyLabel;
        private VideoListBean.ListBean video;

        public VideoItemHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.mVideoImage);
            titleLabel = (TextView) itemView.findViewById(R.id.mTitleLable);
            softwareLabel = (TextView) itemView.findViewById(R.id.mSoftwareLable);
            lengthLabel = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
            difficultyLabel = (TextView) itemView.findViewById(R.id.mViedeoDifficulty);
        }

        @Override
        public void bind(int pos) {
            // The item is kept in a field so the click handler opens the item this holder was most
            // recently bound to.
            video = dataList.get(pos);
            titleLabel.setText(video.getVideo_titel());
            softwareLabel.setText(getString(R.string.video_list_soft) + video.getVideo_application());
            lengthLabel.setText(getString(R.string.video_list_duration) + video.getVideo_duration());
            difficultyLabel.setText(getString(R.string.video_list_difficulty) + video.getViedeo_difficulty());
            ImageLoadHelper.loadImage(video.getImg_cover_url(), ClassifyListActivity.this, R.drawable.list_empty, coverImage);
            // The click listener is set again on each bind; it reads the video field at click time
            // rather than capturing the item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });
        }

        private void openDetail() {
            // Only the id, title and big cover image are passed, wrapped in a BaseVideoBean stored
            // as a Serializable under the key "bean".
            Intent intent = new Intent(ClassifyListActivity.this, DetailPlayActivity.class);
            Bundle b = new Bundle();
            BaseVideoBean bean = new BaseVideoBean();
            bean.setVideo_id(video.getVideo_id());
            bean.setVideo_titel(video.getVideo_titel());
            bean.setImg_cover_url_big(video.getImg_cover_url_big());
            b.putSerializable("bean", bean);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
}
