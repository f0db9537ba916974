/*
 * Shows a video's table of contents, either as a three-level expandable catalogue (groups, routes,
 * slave items) or as a flat series list, chosen by the video type read from the fragment
 * arguments. lazyLoad picks the source: a repository request for types 1 and 5 (catalogue) or 2
 * and 3 (series), or a local conversion of the detail's chapter path for types 6 and 7. Catalogue
 * data flows through showCatalogue, setupAdapter, buildGroups and buildChildren, which fill the
 * shared groupItems, routeItems and slaveItems lists and record where the current video sits. Row
 * clicks come back through the RouteClickListener methods, update the static SelectedVideoHolder
 * id, refresh rows and forward the choice to the host's PlayerCallback. LiveStateEvent posts
 * arriving through EventBus mark matching entries as studied.
 */
package com.ralvevel.hk.fragment.video;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.ChildItem;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.GroupItem;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.RouteClickListener;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.SelectedVideoHolder;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.SlaveItem;
import com.ralvevel.hk.bean.ChapterPathBean;
import com.ralvevel.hk.bean.RoutedirBean;
import com.ralvevel.hk.bean.SeriesdirBean;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.databinding.VideoCatalogueBinding;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.net.repository.CatalogueRepository;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.event.LiveStateEvent;
import com.ralvevel.hk.playerbase.fragment.PlayerCallback;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选集或者目录
 */

public class VideoCatalogueFragmentA extends BaseFragment implements RouteClickListener, INLoadingView.OnRetryListener {
    /**
     * Id of the video treated as current. It comes from the detail bean in lazyLoad and is changed
     * by playSeries and onVideoChanged. Catalogue clicks do not change it, because notifyPlayer's
     * parameter shadows this field. buildChildren and the series converter call equals on it, so
     * it must be non-null once items are built.
     */
    public String videoId;
    private CatalogueRepository repository;
    private List<VideoCatalogueBean.CatalogueBean> catalogueList = new ArrayList<>();
    /**
     * Filled by buildGroups, one entry per catalogue group; groupIndex selects the entry expanded
     * on first layout.
     */
    private List<GroupItem> groupItems = new ArrayList<>();
    /**
     * Route rows and slave rows gathered by buildChildren, walked by onEvents to mark studied
     * entries and by updateSelection to refresh every row.
     */
    private List<ChildItem> routeItems = new ArrayList<>();
    private List<SlaveItem> slaveItems = new ArrayList<>();
    /**
     * List handed to the expandable adapter; setupAdapter creates it and buildGroups adds one
     * GroupItem per catalogue group.
     */
    private List<Object> adapterItems;
    private VideoDetailBean videoDetail;
    /**
     * Position of the current video in the catalogue, set by buildChildren; scrollToSelected sums
     * the heights of the first groupIndex + childIndex + 1 rows.
     */
    private int groupIndex = 0;
    private int childIndex = 0;
    private int slaveIndex = 0;
    private BaseExpandableAdapter expandableAdapter;
    /**
     * Sequence flags for the global layout listener: the first callback expands the selected
     * group, and a later callback scrolls to it once.
     */
    private boolean firstLayout = true;
    private boolean needScroll = true;
    /**
     * Item view types returned by getItemType and mapped to row layouts in getLayoutId.
     */
    private static final int VIEW_TYPE_GROUP = 1;
    private static final int VIEW_TYPE_CHILD = 2;
    private static final int VIEW_TYPE_SLAVE = 3;
    private VideoCatalogueBinding binding;
    /**
     * Chooses the data source: 1 or 5 catalogue request, 2 or 3 series request, 6 or 7 chapter
     * path. It is also passed as text to ChildItem and to the download query.
     */
    private int videoType;
    /**
     * Set by showCatalogue; a non-null value gates the route and slave loops in onEvents.
     */
    private VideoCatalogueBean catalogueBean;
    /**
     * Last series result, kept so onEvents can mark entries studied and onVideoChanged can rebind
     * it.
     */
    private List<SeriesdirBean> seriesList;
    /**
     * Supplied by the host through setPlayerCallback; each call site checks it for null, so
     * selections are not forwarded until it is set.
     */
    private PlayerCallback playerCallback;

    /**
     * Built on the first series result by setupSeriesAdapter; later results reuse it through
     * setData.
     */
    private SuperRecyclerController seriesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bound the period in which onEvents
        // receives LiveStateEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When a video reports prepared, sets the studied flag to 1 on every route, slave and series
     * entry whose id equals the event's id. Only bean data changes here; no adapter is notified.
     * Each entry's id must be non-null because equals is called on it.
     */
    @Subscribe
    public void onEvents(LiveStateEvent videoPrepared) {

        if (videoPrepared != null && videoPrepared.isPrepared()) {
            if (catalogueBean != null) {
                for (int i = 0; i < routeItems.size(); i++) {
                    RoutedirBean childObject = routeItems.get(i).getRoute();
                    if (childObject.getVideoId().equals(videoPrepared.getVideo_id())) {
                        childObject.setIs_studied(1);
                    }
                }
                for (int i = 0; i < slaveItems.size(); i++) {
                    RoutedirBean.Children slaveObject = slaveItems.get(i).getChild();
                    if (slaveObject.getVideo_id().equals(videoPrepared.getVideo_id())) {
                        slaveObject.setIs_studied(1);
                    }
                }

            }
            if (seriesList != null) {
                for (int i = 0; i < seriesList.size(); i++) {
                    SeriesdirBean bean =  seriesList.get(i);
                    if (bean.getVideo_id().equals(videoPrepared.getVideo_id())) {
                        bean.setIs_study(1);
                    }
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from view binding; getLayoutId returns 0 and setupViews is empty.
        binding = VideoCatalogueBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setupViews(View view) {

    }

    /**
     * Stores the detail bean under the key "videoDetailBean", which lazyLoad reads back.
     */
    public static VideoCatalogueFragmentA newInstance(VideoDetailBean videoCatalogueBean) {
        VideoCatalogueFragmentA fragment = new VideoCatalogueFragmentA();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoDetailBean", videoCatalogueBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Whatever visibility the host reports, the base class receives false.
        super.setUserVisibleHint(false);
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void lazyLoad() {
        // The retry listener is set first so an error state can lead back to onRetry.
        binding.loadingView.setOnRetryListener(this);
        if (getArguments() != null) {
            videoDetail = (VideoDetailBean) getArguments().getSerializable("videoDetailBean");
        }
        if (videoDetail != null) {
            videoId = videoDetail.getVideo_id();
            // The shared static selection is set before any row is built, so rows can compare
            // their ids against it.
            SelectedVideoHolder.selectedVideoId = videoId;
            // The host activity must implement ErrorHandler, otherwise this cast throws
            // ClassCastException.
            repository = new CatalogueRepository((ErrorHandler) getActivity());
            videoType = videoDetail.getVideo_type();
            // Any other video type loads nothing and leaves the loading view unchanged.
            if (videoType == 1 || videoType == 5) {
                loadCatalogue();
            } else if (videoType == 2 || videoType == 3) {
                loadSeries();
            }else if (videoType == 6 || videoType == 7){
                buildCatalogueFromChapters(videoDetail);
            }
        }

    }

    /**
     * Converts the detail's chapter path into the catalogue shape locally, without a request:
     * chapter to CatalogueBean, section to RoutedirBean, practice slave to RoutedirBean.Children,
     * all marked not studied, then shows it. For example, one chapter with two sections, the first
     * having three slaves, becomes one group with two routes, the first carrying three children.
     * The chapter, children and slaves lists must be non-null.
     */
    private void buildCatalogueFromChapters(VideoDetailBean videoDetail) {
        List<ChapterPathBean> chapterPathlist =  videoDetail.getChapterPath();
        VideoCatalogueBean bean = new VideoCatalogueBean();
        List<VideoCatalogueBean.CatalogueBean> catalogues = new ArrayList<>();
        for (int i = 0; i < chapterPathlist.size(); i++) {
           ChapterPathBean chapterBean =  chapterPathlist.get(i);
           List<ChapterPathBean.ChapterPathChildrenBean> sectionlist = chapterBean.getChildren();
           List<RoutedirBean> sectionbean = new ArrayList<>();
           for (int j = 0; j < sectionlist.size(); j++) {
               ChapterPathBean.ChapterPathChildrenBean sectionbeans =sectionlist.get(j);
                List<ChapterPathBean.ChapterPathChildrenBean> practise = sectionbeans.getSlaves();
               List<RoutedirBean.Children> practises = new ArrayList<>();
               for (int k = 0; k < practise.size(); k++) {
                    ChapterPathBean.ChapterPathChildrenBean practisebeans =practise.get(k);
                    RoutedirBean.Children child = new RoutedirBean.Children();
                    child.setVideo_id(practisebeans.getVideo_id());
                    child.setVideo_type(practisebeans.getVideo_type());
                    child.setIs_studied(0);
                    child.setTitle(practisebeans.getTitle());
                    // The chapter id is copied only when non-empty; otherwise it stays at the
                    // bean's default.
                    if (!TextUtils.isEmpty(practisebeans.getChapter_id())){
                        child.setChapter_id(practisebeans.getChapter_id());
                    }
                    practises.add(child);

               }
               RoutedirBean child = new RoutedirBean();
               child.setIs_studied(0);
               child.setTitle(sectionbeans.getTitle());
               child.setVideoId(sectionbeans.getVideo_id());
               child.setVideo_type(sectionbeans.getVideo_type());
               // The section id is copied only when non-empty. This matters because onRouteClick
               // treats an empty section id as plain playback rather than section playback.
               if (!TextUtils.isEmpty(sectionbeans.getSection_id()))
                    child.setSection_id(sectionbeans.getSection_id());
               child.setChildren(practises);
               // The label is set only when there is at least one practice, as the count followed
               // by 练习; three slaves give "3练习".
               if (practises.size()>0){
                    child.setSlave_string(practises.size()+"练习");
               }
               sectionbean.add(child);

           }
            VideoCatalogueBean.CatalogueBean catalogueBean = new VideoCatalogueBean.CatalogueBean();
            catalogueBean.setTitle(chapterBean.getTitle());
            catalogueBean.setChildren(sectionbean);
            catalogues.add(catalogueBean);

        }
        bean.setPath_list(catalogues);
        showCatalogue(bean);

    }

    /**
     * 构建适配器
     */
    private void setupAdapter(VideoCatalogueBean catalogueBean) {
        // A new list is created on each call, and buildGroups fills it before the adapter is
        // constructed around it.
        adapterItems = new ArrayList<>();
        buildGroups(catalogueBean);
        expandableAdapter = new BaseExpandableAdapter(getContext(), adapterItems) {

            @Override
            @NonNull
            public int getLayoutId(int viewType) {

                // Stays -1 for a view type outside the three constants.
                int layoutId = -1;

                switch (viewType) {
                    case VIEW_TYPE_GROUP:
                        layoutId = R.layout.item_elv_group_layout_a;
                        break;
                    case VIEW_TYPE_CHILD:
                        layoutId = R.layout.item_elv_child_layout_a;
                        break;
                    case VIEW_TYPE_SLAVE:
                        layoutId = R.layout.item_elv_child_layout_ab;
                        break;

                }
                return layoutId;
            }

            @Override
            public int getItemType(Object o) {
                if (o instanceof GroupItem) {
                    return VIEW_TYPE_GROUP;
                } else if (o instanceof ChildItem) {
                    return VIEW_TYPE_CHILD;
                } else if (o instanceof SlaveItem) {
                    return VIEW_TYPE_SLAVE;
                } else {
                    return super.getItemType(o);
                }
            }

            @Override
            public int getVariableId(Object o, int viewType) {
                if (o instanceof GroupItem) {
                    return 1;
                } else if (o instanceof ChildItem) {
                    return 3;
                } else if (o instanceof SlaveItem) {
                    return 2;
                } else {
                    return -1;
                }
            }
        };
        binding.recyclerView.setAdapter(expandableAdapter);
        // The list sits inside binding.scrollView, which scrollToSelected scrolls. With nested
        // scrolling disabled, the outer view handles scrolling.
        binding.recyclerView.setNestedScrollingEnabled(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);

        // The listener is never removed, but the flags limit its work to two steps. The scroll
        // test runs before the expand test, so both cannot act in the same callback: the first
        // callback expands the group, and the next layout performs the single scroll.
        binding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 为了在RecyclerView中将需要播放的那项滚动至顶部
                if (!firstLayout && needScroll) {
                    needScroll = false;
                    scrollToSelected();
                }
                // 为了让默认的视频对应的组展开
                if (firstLayout) {
                    firstLayout = false;
                    // Guards an empty catalogue: with no groups the size is 0 and groupIndex 0 is
                    // not below it, so nothing expands.
                    if (groupIndex < groupItems.size()) {
                        groupItems.get(groupIndex).expand();
                    }
                }
            }
        });

    }

    /**
     * Computes the scroll offset by adding the heights of the first groupIndex + childIndex + 1
     * attached child views, skipping null ones, and scrolls the outer scroll view to it. For
     * example, groupIndex 1 and childIndex 2 sum rows 0 to 3. In catalogue mode the loading view
     * is set to done only here, 300 ms after the scroll.
     */
    private void scrollToSelected() {
        RecyclerView recyclerView = binding.recyclerView;
        int scrollY = 0;
        for (int j = 0; j < groupIndex + childIndex + 1; j++) {
            View view = recyclerView.getChildAt(j);
            if (view != null) {
                scrollY += view.getHeight();
            }
        }
        binding.recyclerView.getChildItemId(binding.recyclerView.getChildAt(5));
        binding.scrollView.scrollTo(0, scrollY);
        binding.recyclerView.setFocusable(true);
        binding.recyclerView.setFocusableInTouchMode(true);
        // Handler() binds to the calling thread's looper; this code runs inside a layout callback,
        // which is the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.loadingView.notifyDataChanged(INLoadingView.State.done);
            }
        }, 300);
    }

    /**
     * 加载目录
     */
    public void loadCatalogue() {
        // With an empty id no request is made and the loading view keeps its current state.
        if (!TextUtils.isEmpty(videoId)) {
            repository.getCatalogue(videoId, new HttpCallback<VideoCatalogueBean>() {
                @Override
                public void onSuccess(VideoCatalogueBean videoCatalogueBean) {
                    showCatalogue(videoCatalogueBean);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // The error state shows the retry control, which leads to onRetry.
                    binding.loadingView.notifyDataChanged(INLoadingView.State.error);
                }
            });
        }

    }

    /**
     * 展示目录
     */
    private void showCatalogue(VideoCatalogueBean catalogueBean) {

        // Kept for onEvents. An empty path list shows the empty state, but the adapter is still
        // built with zero groups.
        this.catalogueBean = catalogueBean;
        // 数据的填充
        catalogueList.clear();
        catalogueList.addAll(catalogueBean.getPath_list());
        if (catalogueBean.getPath_list().size() == 0)
            binding.loadingView.notifyDataChanged(INLoadingView.State.empty);
        setupAdapter(catalogueBean);
    }

    /**
     * Requests the series list when videoId is non-empty. The type test passes whenever the id
     * test does, because an int concatenated with an empty string is never empty.
     */
    public void loadSeries() {
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoType + ""))
            repository.getSeriesList(videoId, videoType, new HttpCallback<List<SeriesdirBean>>() {
                @Override
                public void onSuccess(List<SeriesdirBean> listBeans) {
                    seriesList = listBeans;
                    // Done is set first and then replaced by empty when there are no items, so
                    // zero results end in the empty state.
                    binding.loadingView.notifyDataChanged(INLoadingView.State.done);
                    if (listBeans.size() == 0)
                        binding.loadingView.notifyDataChanged(INLoadingView.State.empty);
                    // The first result builds the adapter; later results, such as after a retry,
                    // reuse it.
                    if (seriesAdapter != null) {
                        seriesAdapter.setData(listBeans, true);
                    } else {
                        setupSeriesAdapter(listBeans);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    binding.loadingView.notifyDataChanged(INLoadingView.State.error);
                }
            });
    }

    /**
     * Builds the series list through the builder: a vertical layout manager, a white divider, the
     * item_elv_child_layout2 row layout and a converter that binds each SeriesdirBean. Nothing
     * happens for a null list.
     */
    private void setupSeriesAdapter(List<SeriesdirBean> listBeans) {
        if (listBeans != null) {
            binding.recyclerView.setNestedScrollingEnabled(false);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            seriesAdapter = new SuperWrapperBuilder(getActivity()).setRecyclerView(binding.recyclerView).
                    addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.color.white, 10)).
                    setLayoutManager(layoutManager).setLayoutId(R.layout.item_elv_child_layout2).
                    setConvertCallback("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object item, int position) {
                            SeriesdirBean seriesItem = (SeriesdirBean) item;
                            RoundTextView roundTextView=(RoundTextView)holder.getView(R.id.islocal);
                            LottieAnimationView mAnimationView=(LottieAnimationView)holder.getView(R.id.mAnimationView);
                            holder.setText(R.id.textTitle,seriesItem.getTitle());
                            // The download badge is evaluated only for a logged-in user. It shows
                            // when the local database holds a "download" record for this video id
                            // and type whose owner is the current user.
                            if (MyApplication.getInstance().getIsLogion()){
                                VideoListBean.ListBean listBean= VideoDownloadDao.getInstance(getContext()).queryVideo("download",seriesItem.getVideo_id(),videoType+"");
                                if(listBean!=null&& MyApplication.getInstance().getUser_id().equals(listBean.getUserid())){
                                    roundTextView.setVisibility(View.VISIBLE);
                                }else {
                                    roundTextView.setVisibility(View.GONE);
                                }
                            }

                            // The current video takes precedence: red title with the animation.
                            // Otherwise a studied entry uses the hint color, and anything else
                            // uses the normal title color.
                            if(videoId.equals(seriesItem.getVideo_id())){
                                holder.setTextColorRes(R.id.textTitle, R.color.CFF3221);
                                mAnimationView.setVisibility(View.VISIBLE);
                            }else if(seriesItem.getIs_study()==1){
                                holder.setTextColorRes(R.id.textTitle, R.color.textHintColor);
                                mAnimationView.setVisibility(View.GONE);
                            }else{
                                holder.setTextColorRes(R.id.textTitle, R.color.textTitleColor);
                                mAnimationView.setVisibility(View.GONE);
                            }
                            // The listener captures this row's item. After playSeries changes
                            // videoId, the full rebind moves the highlight to the new row.
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    playSeries(seriesItem);
                                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            });

                        }
                    }).build();
            seriesAdapter.setData(listBeans, true);

        }
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Clicks on the current video, or clicks made while no callback is set, are ignored. Otherwise
     * videoId changes before the callback runs, so the following rebind highlights the chosen row.
     */
    private void playSeries(SeriesdirBean seriesItem) {
        if (videoId.equals(seriesItem.getVideo_id())) {
            return;
        }
        if (playerCallback == null) {
            return;
        }
        videoId = seriesItem.getVideo_id();
        playerCallback.onVideoSelected(seriesItem.getVideo_id(), seriesItem.getVideo_type());
    }

    @Override
    public void onRetry() {
        // Shows the loading state and then repeats the request that matches the video type.
        binding.loadingView.notifyDataChanged(INLoadingView.State.ing);
        if (videoType == 1 || videoType == 5)
            loadCatalogue();
        else if (videoType == 2 || videoType == 3)
            loadSeries();
    }

    /**
     * Lets the host start playback through the same selection path as a catalogue click.
     */
    public void playVideo(String videoId, String videoType) {
        notifyPlayer(videoId, videoType);
    }

    public void playSection(String videoId, String videoType, String sectionId) {
        notifySectionPlayer(videoId, videoType, sectionId);
    }

    /**
     * Stores the new current id. In series mode it also rebinds the list to move the highlight and
     * forwards the id to the callback; in catalogue mode only the field changes.
     */
    public void onVideoChanged(String videoId, String videoType) {
        this.videoId = videoId;
        if (seriesAdapter != null && seriesList != null) {
            seriesAdapter.setData(seriesList, true);
            if (playerCallback != null)
                playerCallback.onVideoSelected(videoId, videoType);
        }

    }

    /**
     * 组装组数据
     */
    private void buildGroups(VideoCatalogueBean groupList) {
        // Creates one GroupItem per path entry with its index, attaches its routes through
        // buildChildren, then appends it to both lists. Reading from_career requires videoDetail,
        // which lazyLoad sets before any catalogue is shown.
        List<VideoCatalogueBean.CatalogueBean> group = groupList.getPath_list();
        for (int i = 0; i < group.size(); i++) {
            GroupItem groupItem = new GroupItem(getContext(), videoDetail.getFrom_career());
            groupItem.setData(group.get(i), i);
            buildChildren(i, groupItem, group.get(i));
            adapterItems.add(groupItem);
            groupItems.add(groupItem);
        }
    }


    /**
     * 组装二级列表数据以及三级列表数据
     */
    private void buildChildren(int i, GroupItem groupItem, VideoCatalogueBean.CatalogueBean itemGroup) {
        // Creates a ChildItem for each route and a SlaveItem for each of its children; each slave
        // goes both into slaveItems and into its route's own list. Matches are checked in build
        // order, so the last match wins: if the id matches route (0,1) and also slave 3 of route
        // (2,0), the indexes end as group 2, child 0.
        for (int j = 0; j < itemGroup.getChildren().size(); j++) {
            RoutedirBean childObject = itemGroup.getChildren().get(j);
            ChildItem childItem = new ChildItem(getContext(), videoType + "", videoId, videoDetail.getFrom_career());
            childItem.setListener(this);
            childItem.setData(childObject, i, j);
            if (videoId.equals(childObject.getVideoId())) {
                groupIndex = i;
                childIndex = j;
            }

            for (int k = 0; k < childObject.getChildren().size(); k++) {
                RoutedirBean.Children slaveObject = childObject.getChildren().get(k);
                SlaveItem slaveItem = new SlaveItem(getContext(), slaveObject.getTitle(), videoDetail.getFrom_career());
                slaveItem.setData(slaveObject);
                slaveItem.setListener(this);

                slaveItems.add(slaveItem);
                childItem.getSlaveItems().add(slaveItem);
                if (videoId.equals(slaveObject.getVideo_id())) {
                    groupIndex = i;
                    childIndex = j;
                    slaveIndex = k;
                }
            }
            groupItem.children.add(childItem);
            routeItems.add(childItem);
        }

    }

    @Override
    public void onRouteClick(RoutedirBean childObject) {
        if (TextUtils.isEmpty(childObject.getSection_id())) {
            notifyPlayer(childObject.getVideoId(), childObject.getVideo_type() + "");
        } else {
            notifySectionPlayer(childObject.getVideoId(), childObject.getVideo_type() + "", childObject.getSection_id());
        }

    }

    @Override
    public void onChildClick(RoutedirBean.Children slaveObject) {
        notifyPlayer(slaveObject.getVideo_id(), slaveObject.getVideo_type() + "");
    }


    private void notifyPlayer(String videoId, String videoType) {
        updateSelection(videoId, videoType);
        if (playerCallback != null)
            playerCallback.onVideoSelected(videoId, videoType);
    }

    private void notifySectionPlayer(String videoId, String videoType, String section_id) {
        updateSelection(videoId, videoType);
        if (playerCallback != null)
            playerCallback.onSectionSelected(videoId, videoType, section_id);
    }

    /**
     * Updates the shared static selection and then refreshes every route and slave row, so each
     * can re-read the id and restyle itself.
     */
    private void updateSelection(String videoId, String videoType) {
        SelectedVideoHolder.selectedVideoId = videoId;
        for (int i = 0; i < routeItems.size(); i++) {

            routeItems.get(i).refresh();
        }
        for (int i = 0; i < slaveItems.size(); i++) {

            slaveItems.get(i).refresh();
        }
    }
}
