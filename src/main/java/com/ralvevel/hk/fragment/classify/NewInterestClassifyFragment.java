/*
 * Shows a paged list of videos for one interest category, chosen by two tags passed in through
 * newInstance, with a sort-and-tag selector, a horizontal header of study routes and a back-to-top
 * floating button. afterViewCreated relies on the views setupViews found, and loadData relies on
 * the model that lazyLoad creates. Every load goes through loadData, which sends firstTag,
 * secondTag, filterIndex and pageIndex. A pullType of 0 replaces dataList and rebuilds the
 * selector tags and header, while any other pullType appends a page. Collect taps and event-bus
 * messages change is_collect on items in the shared dataList and then refresh the adapter.
 */
package com.ralvevel.hk.fragment.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.InterestClassDetailBean;
import com.ralvevel.hk.bean.StudyrouteBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.AppBarStateChangeListener;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.search.FilterCallback;
import com.ralvevel.hk.widget.search.OldSelectorView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;
import event.TextFlagHolder;

import api.DataCallback;
import api.ErrorHandler;

public class NewInterestClassifyFragment extends BaseListFragment<VideoListBean.ListBean> implements LoadingView.RetryListener, View.OnTouchListener, View.OnClickListener {
    private LoadingView loadingView;
    private FloatingActionButton floatingButton;
    private View emptyBackground;
    private CoordinatorLayout coordinatorLayout;
    private OldSelectorView selectorView;
    private String firstTag;
    /**
     * Replaced by the text the selector reports, so later loads and page turns use the new tag
     * instead of the one given to newInstance.
     */
    private String secondTag;
    /**
     * Sort choice sent with each load: 0 until the selector reports one, then the chosen position
     * plus one, so positions 0 to 4 of sortLabels become 1 to 5.
     */
    private int filterIndex;
    /**
     * Starts true. hideFab and a failed load set it false, and only showFab sets it true again.
     */
    private boolean floatingVisible = true;
    private VideoApiImpl courseModel;
    private DataModelImpl collectionModel;
    //当前页数
    private int pageIndex = 1;

    private RecyclerView systemCourseList;
    private LinearLayout systemCourseRoot;
    private LinearLayout topVipLayout;
    private AppBarLayout appBarLayout;
    private TextView courseNumText;
    /**
     * Set from each successful load. It is null before the first one or when the response carries
     * none, and the software button does nothing while it is null.
     */
    private VideoListBean.SoftworeInfoBean softwareInfo;

    private String[] sortLabels = new String[]{"最新教程", "最多学习", "最多收藏", "最难最低", "难度最高"};
    private SuperRecyclerController headerAdapter = null;

    @SuppressLint("RestrictedApi")
    private void showFab(FloatingActionButton fab) {
        // Makes the view visible before animating, because onError and onVisibilityChanged can
        // leave it GONE. Setting the flag lets the scroll listener hide it on the next downward
        // scroll.
        fab.setVisibility(View.VISIBLE);
        floatingVisible = true;
        FabAnimations.showFab(fab);
    }

    private void hideFab(FloatingActionButton fab) {
        // Clears the flag before the animation starts, so further downward scroll events during
        // the animation do not start it again.
        floatingVisible = false;
        FabAnimations.hideFab(fab);
    }

    /**
     * 初始化标签数据
     */
    private void initTagFilter(InterestClassDetailBean interestClassBean) {
        // Called only for replacing loads (pullType 0), so turning pages does not rebuild the tag
        // list.
        List<InterestClassDetailBean.TagsBean> tags = interestClassBean.getSearch_tags();
        selectorView.initTagFilterData(tags);
    }

    /**
     * Pass both tags through here so lazyLoad can read them back from the arguments.
     */
    public static NewInterestClassifyFragment newInstance(String firstTag, String secondTag) {
        NewInterestClassifyFragment fragment = new NewInterestClassifyFragment();
        Bundle args = new Bundle();
        // lazyLoad reads these two keys back with getString, which returns the stored String
        // values.
        args.putSerializable("thousands_of_detils_tag_1", firstTag);
        args.putSerializable("thousands_of_detils_tag_2", secondTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the lesson count. When the software list is non-empty it shows the header row and
     * builds a fresh horizontal adapter over it; with a null or empty list the row's visibility is
     * left as the layout or an earlier call set it.
     */
    private void showSoftwareHeader(InterestClassDetailBean interestClassDetailBean) {
        courseNumText.setText(interestClassDetailBean.getCount()+"节课");
        List<StudyrouteBean> softwareData = interestClassDetailBean.getSoftware();
        if(softwareData != null && softwareData.size()>0){
            systemCourseRoot.setVisibility(View.VISIBLE);
            new SuperWrapperBuilder(getContext())
                    .setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false))
                    .setRecyclerView(systemCourseList)
                    .setItemLayoutId(R.layout.new_interest_classify_detail_header_item)
                    .addCommandTarget("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object _data, int position) {
                            // Items are handed over untyped and cast here, so the list given to
                            // setData must hold only StudyrouteBean objects.
                            StudyrouteBean data = (StudyrouteBean)_data;
                            ImageView icon = holder.getView(R.id.small_img_url);
                            TextView name = holder.getView(R.id.name);
                            TextView coursename = holder.getView(R.id.master_video_total);
                            TextView peopleStudyNum = holder.getView(R.id.people_study_num);
                            ImageLoadHelper.loadRoundedIgnoringSize(data.getSmall_img_url(), NewInterestClassifyFragment.this.getContext(), R.drawable.empty_square, icon);
                            name.setText(data.getName());
                            coursename.setText(data.getMaster_video_total() + "课");
                            peopleStudyNum.setText(data.getStudy_num() + "人已学");
                            // The listener captures this bind's data, so a recycled header item
                            // opens the redirect of the route it now shows.
                            holder.getView(R.id.mItemRootView).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    H5JumpHelper.startActivityFromH5(NewInterestClassifyFragment.this.getContext(), data.getRedirect());
                                }
                            });
                        }
                    })
                    .build().setData(interestClassDetailBean.getSoftware(), true);
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, leaving the RecyclerView to add the row; all
        // binding happens in VideoViewHolder.bind.
        BaseViewHolder mVH = new VideoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_new_item, parent, false));
        return mVH;
    }

    @Override
    public void onPull(int pullType) {
        super.onPull(pullType);
        // Example: after pages 1 and 2, a load-more sets pageIndex to 3 before the request and a
        // pull-to-refresh sets it to 1. onError undoes the step when a load-more fails.
        pageIndex = pullType == 0 ? 1 : (pageIndex + 1);
        loadData(pullType);
    }

    @Override
    public void onRetry() {
        // Shows the loading state and restarts from page 1 as a replacing load; a FullStateHolder
        // event also runs this.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageIndex = 1;
        loadData(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_interest_classify;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // getArguments() must be non-null here, which holds when the fragment was built through
        // newInstance.
        firstTag = getArguments().getString("thousands_of_detils_tag_1");
        secondTag = getArguments().getString("thousands_of_detils_tag_2");

        pullRecyclerView.setEnablePullToEnd(true);
        // The host activity must implement ErrorHandler, or these casts throw ClassCastException.
        courseModel = new VideoApiImpl((ErrorHandler) getActivity());
        collectionModel = new DataModelImpl((ErrorHandler) getActivity());
        // Sort labels are fixed and set here, while the tag filters arrive later from the first
        // successful response.
        selectorView.initTagSortData(sortLabels);
        //加载课程以及筛选条件
        loadData(0);
    }


    public boolean closeSelectorIfShown(){
        // emptyBackground is shown when the selector opens and hidden when it closes, so its
        // visibility stands for "selector open". Returns true only when it asked the selector to
        // close, so a caller can treat the action as handled.
        if(selectorView != null && emptyBackground.getVisibility() == View.VISIBLE){
            selectorView.colseIconAnim();
            return true;
        }
        return false;
    }
    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // This fragment is the single click listener for the button, the dim background and the
        // software button, and onClick tells them apart by view id.
        loadingView.setOnRetryListener(this);
        floatingButton.setOnClickListener(this);
        coordinatorLayout.setOnTouchListener(this);
        emptyBackground.setOnClickListener(this);
        findView(R.id.mSoftworeBtn).setOnClickListener(this);

        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shows the button when scrolling up and hides it when scrolling down. hideFab
                // leaves the visibility as it is during its animation, so floatingVisible is what
                // tells whether the button is shown or hidden.
                if (dy < 0 && !floatingVisible) {
                    showFab(floatingButton);
                } else if (dy > 0 && floatingVisible && floatingButton.getVisibility() == View.VISIBLE) {
                    hideFab(floatingButton);
                }
            }
        });
        selectorView.setBtnClickCallback(new OldSelectorView.ButtonClickCallback() {
            @Override
            public void onSearchClick() {
                // Both buttons collapse the app bar at once, with animation off, before the
                // selector reacts.
                appBarLayout.setExpanded(false,false);
            }


            @Override
            public void onFiltrateClick() {
                appBarLayout.setExpanded(false,false);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The selector is folded only while the app bar is fully collapsed; expanded and
                // any in-between state both count as unfolded.
                if(state == State.EXPANDED){
                    selectorView.setUnfold(true);
                }else if(state == State.COLLAPSED){
                    selectorView.setUnfold(false);
                }else {
                    selectorView.setUnfold(true);
                }
            }
        });
        emptyBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println(""+event.getAction());
                // Down, move and cancel all close the selector and up does nothing. Returning true
                // consumes every event, so touches do not pass through the dim background to the
                // views under it.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        closeSelectorIfShown();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        closeSelectorIfShown();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        closeSelectorIfShown();
                        break;
                }
                return true;
            }
        });
        selectorView.setSelectorViewCallback(new FilterCallback() {
            @Override
            public void onSortSelected(int position) {
                // Example: picking the second label (position 1) sends filterIndex 2. The page
                // resets to 1 and the load replaces the list.
                filterIndex = position + 1;
                pageIndex = 1;
                selectorView.colseIconAnim();
                loadData(0);
            }

            @Override
            public void onTextChanged(String text) {
                // The typed text becomes the second tag for this and all later loads, and the list
                // restarts from page 1.
                secondTag = text;
                pageIndex = 1;
                selectorView.colseIconAnim();
                loadData(0);
            }


            @Override
            @SuppressLint("RestrictedApi")
            public void onVisibilityChanged(boolean visible) {
                // The dim background covers the list while the selector is open and the button is
                // hidden meanwhile; on close it returns as VISIBLE without the show animation.
                emptyBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
                floatingButton.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        });

    }


    @Override
    protected void setupViews(View contentView) {
        super.setupViews(contentView);
        loadingView = (LoadingView) contentView.findViewById(R.id.mLoadingView);
        floatingButton = (FloatingActionButton) contentView.findViewById(R.id.mFloatingActionButton);
        emptyBackground = contentView.findViewById(R.id.mEmptyBackground);
        coordinatorLayout = (CoordinatorLayout) contentView.findViewById(R.id.mCoordinatorLayout);
        selectorView = (OldSelectorView) findView(R.id.mSelectorView);
        systemCourseList = (RecyclerView) findView(R.id.mSystemCourseRV);
        appBarLayout = (AppBarLayout) findView(R.id.mAppBarLayout);
        systemCourseRoot = (LinearLayout) findView(R.id.mSystemCourseRoot);
        topVipLayout = (LinearLayout) findView(R.id.mTopVipTop);
        // The VIP row is always hidden on this screen.
        topVipLayout.setVisibility(View.GONE);
        courseNumText = (TextView) findView(R.id.mCourseNum);
        // Tablets get a two-column grid with white dividers of spacing 20. Otherwise the layout
        // manager is not changed here and only a vertical divider of spacing 4 is added.
        if(MyApplication.getInstance().isTablet){
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            pullRecyclerView.setLayoutManager(layoutManager);
            pullRecyclerView.getRecyclerView().addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.white, 20));
        }else {
            pullRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, R.color.translate, 4));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mFloatingActionButton:
                pullRecyclerView.scrollSmoothToTop();
                break;
            case R.id.mEmptyBackground:
                selectorView.colseIconAnim();
                break;
            case R.id.mSoftworeBtn:
                // Before the first successful load, or when the response carried no softwore_info,
                // the button does nothing.
                if(softwareInfo == null){
                    return;
                }
                Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                // Only the video id goes to the play screen, packed in a fresh BaseVideoBean under
                // the key "bean".
                BaseVideoBean bean = new BaseVideoBean();
                bean.setVideo_id(softwareInfo.getVideo_id());
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Set on the coordinator layout; returning true consumes every touch that reaches the
        // layout itself, so the view's own touch handling does not run.
        return true;
    }

    /**
     * Binds one row of dataList; videoBean holds the item at the last bound position, and that is
     * what a tap on the row plays.
     */
    class VideoViewHolder extends BaseViewHolder {
        private HKImageView coverImage;
        private TextView titleText;
        private ImageView collectImage;
        private TextView softwareText;
        private TextView difficultyText;
        private VideoListBean.ListBean videoBean;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = (HKImageView) itemView.findViewById(R.id.mVideoImage);
            titleText = (TextView) itemView.findViewById(R.id.mTitleLable);
            softwareText = (TextView) itemView.findViewById(R.id.mSoftwareLable);
            difficultyText = (TextView) itemView.findViewById(R.id.mViedeoDifficulty);
            collectImage = (ImageView) itemView.findViewById(R.id.mHomeCollectionImage);
        }

        private void playVideo() {
            Intent intent = new Intent(getContext(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean bean = new BaseVideoBean();
            // Sends both id and title, unlike the software button, which sends only the id.
            bean.setVideo_id(videoBean.getVideo_id());
            bean.setVideo_titel(videoBean.getVideo_titel());
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void bind(final int position) {
            // position must be a valid index into dataList, which loadData and the event handlers
            // keep in step with the adapter through notify calls.
            videoBean = dataList.get(position);
            titleText.setText(videoBean.getVideo_titel());
            softwareText.setText(String.format("%s%s", getString(R.string.video_list_soft), videoBean.getVideo_application()));
            difficultyText.setText(String.format("%s%s", getString(R.string.video_list_duration), videoBean.getVideo_duration()));
            collectImage.setImageResource(videoBean.getIs_collect() == 1 ? R.drawable.home_selected : R.drawable.home_un_selected);
            coverImage.loadImage(videoBean.getImg_cover_url(), R.drawable.list_empty);

            // Only multi-lesson items get the "共N节" label: total_course 5 gives 共5节, while 1 or 0
            // hides the bottom bar.
            if (videoBean.getTotal_course() > 1) {
                coverImage.setmBottomLeftText("共" + videoBean.getTotal_course() + "节");
            } else {
                coverImage.setBottomLayoutVis(false);
            }

            // has_pictext 1 shows the graphic label; any other value hides it.
            if(videoBean.getHas_pictext() == 1){
                coverImage.setGraphicLabelVisibility(View.VISIBLE);
            }else {
                coverImage.setGraphicLabelVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo();
                }
            });

            // Drops the listener from an earlier bind, and the new one captures this bind's
            // position.
            collectImage.setOnClickListener(null);
            collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengEventReporter.reportEvent(getActivity(), "C0601003");//视频列表收藏
                    // Guests are sent to login. For logged-in users the icon stays unclickable
                    // until toggleCollect's callback re-enables it, so repeated taps cannot send
                    // overlapping requests.
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        goToLogin();
                    } else {
                        toggleCollect(position, collectImage, dataList.get(position).getVideo_id(), dataList.get(position).getIs_collect());
                        ViewAnimUtils.playClickAnimation(collectImage);
                        collectImage.setClickable(false);
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEvents(TextFlagHolder flagHolder) {
        // The event's text is a video id and its flag the new collect state. Only the first
        // matching item is updated, and the whole adapter is refreshed even when nothing matched.
        if (flagHolder == null) return;
        //更新收藏结果
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getVideo_id().equals(flagHolder.getText())) {
                dataList.get(i).setIs_collect(flagHolder.getEnabled() ? 1 : 0);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showCollectionToast(String text) {
        // Builds a new toast per call from toast_layout, centred on screen, with the text in its
        // label.
        Toast mToast = new Toast(getContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View mLayout = View.inflate(getContext(), R.layout.toast_layout, null);
        TextView tv = mLayout.findViewById(R.id.mCollectionToastLable);
        tv.setText(text);
        mToast.setView(mLayout);
        mToast.show();
    }

    @Subscribe
    public void onEvents(FullStateHolder flagHolder) {
        if (flagHolder == null) return;
        //重新加载课程
        if (flagHolder.getEnabled() == true) {
            onRetry();
        }
    }

    private void loadData(final int pullType) {
        // Callers set pageIndex before calling. pullType 0 means a replacing load and any other
        // value means an append; the same value goes back to onRefreshCompleted.
        courseModel.getInterestClassDetail(firstTag, secondTag, filterIndex, pageIndex, false, new DataCallback<InterestClassDetailBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onError(int code, String errMsg) {
                // The full-screen error shows only when nothing is listed yet; otherwise the
                // current rows stay. A failed load-more steps the page back; the pull is reset.
                if (dataList.size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                if (pullType != 0) {
                    pageIndex--;
                }
                pullRecyclerView.onRefreshCompleted(pullType);
                // Hiding the button and clearing its flag lets the next upward scroll bring it
                // back through showFab.
                floatingButton.setVisibility(View.GONE);
                floatingVisible = false;
            }
            @Override
            public void onSuccess(InterestClassDetailBean bean) {
                // Only a replacing load clears the list and rebuilds the tag filter and header.
                // The loading view is marked done first, so the empty state set below can still
                // replace it.
                if(pullType == 0){
                    dataList.clear();
                    //课程分类以及筛选条件
                    initTagFilter(bean);
                    showSoftwareHeader(bean);
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // An empty first page ends paging. When a softwore_info is present, the header and
                // software button stay usable without the empty page covering them.
                if (bean.getList().size() == 0 && pageIndex == 1) {
                    //加载第一页的时候数据就为空
                    //但是sotware_info不为空，不要设置空页面
                    if(bean.getSoftwore_info() == null){
                        loadingView.setmEmptyHintText("呀！没有找到课程呢~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // A page at or past total_page marks the end with STATE_NO_MORE_DATA, so with
                    // total_page 3 the third page stops further load-more; STATE_NORMAL keeps
                    // load-more open.
                    if (pageIndex >= bean.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);//no more page to load
                    } else {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                    }
                }
                // softwareInfo follows the newest response, load-more pages included. Rows are
                // appended after the footer state is set, then the adapter refreshes.
                softwareInfo = bean.getSoftwore_info();
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void toggleCollect(final int position, final ImageView imageView, String videoId, final int isCollect) {
        // Request state is 2 when the item is collected and 1 when it is not: is_collect 1 sends
        // 2, and is_collect 0 sends 1.
        int state = (isCollect == 1) ? 2 : 1;
        // The item object is captured rather than relying on the position, because the list can
        // change before the reply arrives.
        final VideoListBean.ListBean item = dataList.get(position);
        collectionModel.getCollectionByKeys(videoId, "" + state, "1", new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> list) {
                // Both outcomes re-enable the icon the click disabled; only success flips
                // is_collect locally and shows the matching toast.
                imageView.setClickable(true);
                item.setIs_collect(isCollect == 1 ? 0 : 1);//反转值
                showCollectionToast(getString(isCollect == 1 ? R.string.video_detail_collection_cancle : R.string.video_detail_collection_succeed));
                // Looks the item up again: if a refresh cleared the list meanwhile, indexOf gives
                // -1 and no row is notified.
                int index = dataList.indexOf(item);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // A failed request leaves is_collect and the icon image unchanged, so the row
                // still shows the old state.
                imageView.setClickable(true);
            }
        });
    }
}
