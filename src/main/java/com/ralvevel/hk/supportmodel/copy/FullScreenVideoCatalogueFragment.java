/*
 * Shows the course catalogue next to the player and turns taps on it into play requests. lazyLoad
 * reads a VideoDetailBean from the arguments, stores its id in the shared
 * PlaybackState.currentVideoId and picks a source by video type. Types 1 and 5 fetch a chapter
 * tree through DataModelImpl, types 6 and 7 build that tree from the detail's chapter paths, and
 * types 2 and 3 fetch a flat series list. Chapters become CatalogueGroup, RouteGroup and
 * RouteChild nodes in VideoCatalogueSupportAdapter, while series rows use a SuperWrapperBuilder
 * controller on the same RecyclerView. Rows color themselves by comparing their id with
 * PlaybackState.currentVideoId, so changing it and rebinding moves the highlight.
 */
package com.ralvevel.hk.supportmodel.copy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.ChapterPathBean;
import com.ralvevel.hk.bean.RoutedirBean;
import com.ralvevel.hk.bean.SeriesdirBean;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.event.LiveStateEvent;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.playerbase.fragment.PlayerCallback;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import api.DataCallback;
import api.ErrorHandler;
import com.ralvevel.hk.framework.Logger;
import playback.PlaybackState;

/**
 * 视频目录
 */
public class FullScreenVideoCatalogueFragment extends BaseFragment implements INLoadingView.OnRetryListener, LoadingView.RetryListener, OnCatalogueClickListener {
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private INLoadingView loadingView;
    private VideoCatalogueSupportAdapter catalogueAdapter;
    private SuperRecyclerController seriesAdapter;
    /**
     * Chapter nodes handed to catalogueAdapter. showCatalogue clears this list before each
     * rebuild, because bindCatalogue only appends.
     */
    private List<CatalogueGroup> groups = new ArrayList<>();
    private VideoDetailBean videoDetail;
    private int videoType;
    private DataModelImpl presenter;
    /**
     * Id of the video this fragment last asked to play. loadCatalogue and loadSeries do nothing
     * while it is empty, and playSeries ignores taps on this id.
     */
    public String videoId;
    /**
     * The first layout pass after a bind sets this to false, so the done state and scroll run only
     * once per fragment instance.
     */
    private boolean firstLayout = true;
    /**
     * Chapter index, and route index within that chapter, of the route whose video is playing.
     * bindCatalogue sets them and scrollToSelected reads them; both stay 0 when no route matches.
     */
    private int selectedGroupIndex = 0, selectedChildIndex = 0;
    /**
     * Value 1 gives the scroll view the full-screen background. It is 0 when the one-argument
     * newInstance was used, since Bundle.getInt returns 0 for a missing key.
     */
    private int fullScreenMode;
    private PlayerCallback playerListener;
    /**
     * Last series list fetched. updateSelectedVideo uses it to redraw highlights, and onEvents
     * uses it to flag studied entries.
     */
    private List<SeriesdirBean> seriesList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_catalogue_support;
    }

    @Override
    protected void setupViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        loadingView = (INLoadingView) view.findViewById(R.id.mView);
        scrollView = (NestedScrollView) view.findViewById(R.id.mNestedScrollView);
        updateBackground();
    }

    /**
     * Turns the detail's chapter paths into a VideoCatalogueBean so locally known chapters go
     * through the same showCatalogue path as fetched ones. Each chapter becomes a CatalogueBean,
     * each of its sections a RoutedirBean, and each section's slaves RoutedirBean.Children.
     * Everything starts unstudied.
     */
    private void buildCatalogue(VideoDetailBean videoDetailBean) {
        List<ChapterPathBean> chapterPaths = videoDetailBean.getChapterPath();
        VideoCatalogueBean videoCatalogueBean = new VideoCatalogueBean();
        List<VideoCatalogueBean.CatalogueBean> catalogueBeans = new ArrayList<>();
        for (int i = 0; i < chapterPaths.size(); i++) {
            ChapterPathBean bean = chapterPaths.get(i);
            List<ChapterPathBean.ChapterPathChildrenBean> children = bean.getChildren();
            List<RoutedirBean> routed_children = new ArrayList<>();
            // A chapter whose children list is null is still added, with an empty route list.
            if (null != children) {
                for (int j = 0; j < children.size(); j++) {
                    ChapterPathBean.ChapterPathChildrenBean sectionBean = children.get(j);
                    List<ChapterPathBean.ChapterPathChildrenBean> slaves = sectionBean.getSlaves();
                    List<RoutedirBean.Children> children_list = new ArrayList<>();
                    for (int k = 0; k < slaves.size(); k++) {
                        ChapterPathBean.ChapterPathChildrenBean slaveChildrenBean = slaves.get(k);
                        RoutedirBean.Children slave = new RoutedirBean.Children();
                        slave.setVideo_id(slaveChildrenBean.getVideo_id());
                        slave.setVideo_type(slaveChildrenBean.getVideo_type());
                        slave.setIs_studied(0);
                        slave.setTitle(slaveChildrenBean.getTitle());
                        // Chapter and section ids are copied only when non-empty; otherwise the
                        // setter is never called.
                        if (!TextUtils.isEmpty(slaveChildrenBean.getChapter_id())) {
                            slave.setChapter_id(slaveChildrenBean.getChapter_id());
                        }
                        children_list.add(slave);
                    }
                    RoutedirBean routedirBean = new RoutedirBean();
                    routedirBean.setIs_studied(0);
                    routedirBean.setTitle(sectionBean.getTitle());
                    routedirBean.setVideoId(sectionBean.getVideo_id());
                    routedirBean.setVideo_type(sectionBean.getVideo_type());
                    if (!TextUtils.isEmpty(sectionBean.getSection_id())) {
                        routedirBean.setSection_id(sectionBean.getSection_id());
                    }

                    routedirBean.setChildren(children_list);
                    // Only sections with slaves get the label. Three slaves give the count 3
                    // followed by the fixed text, and zero slaves leave the label unset.
                    if (children_list.size() > 0) {
                        routedirBean.setSlave_string(children_list.size() + "练习");
                    }
                    routed_children.add(routedirBean);
                }
            }
            VideoCatalogueBean.CatalogueBean catalogueBean = new VideoCatalogueBean.CatalogueBean();
            catalogueBean.setTitle(bean.getTitle());
            catalogueBean.setChildren(routed_children);
            catalogueBeans.add(catalogueBean);
        }
        videoCatalogueBean.setPath_list(catalogueBeans);
        showCatalogue(videoCatalogueBean);
    }

    /**
     * 绑定目录
     */
    private void bindCatalogue(VideoCatalogueBean videoCatalogueBean) {
        for (int i = 0; i < videoCatalogueBean.getPath_list().size(); i++) {
            VideoCatalogueBean.CatalogueBean catalogueBean = videoCatalogueBean.getPath_list().get(i);
            CatalogueGroup catalogueGroup = new CatalogueGroup(catalogueBean);
            List<RoutedirBean> routedirBeans = catalogueBean.getChildren();
            for (int j = 0; j < routedirBeans.size(); j++) {
                RoutedirBean routedirBean = routedirBeans.get(j);
                RouteGroup routeGroup = new RouteGroup(routedirBean, catalogueGroup);
                for (int k = 0; k < routedirBean.getChildren().size(); k++) {
                    RoutedirBean.Children children = routedirBean.getChildren().get(k);
                    RouteChild childs = new RouteChild(children, routeGroup);
                    routeGroup.addChild(childs);
                }
                catalogueGroup.addRoute(routeGroup);
                String video_id = routedirBean.getVideoId();
                // The chapter holding the playing route starts expanded, and its indexes are
                // recorded for scrolling. If several routes match, the last one wins. A match at
                // chapter 1, route 2 gives selectedGroupIndex 1 and selectedChildIndex 2.
                if (PlaybackState.currentVideoId.equals(video_id)) {
                    catalogueGroup.setExpanded(true);
                    selectedGroupIndex = i;
                    selectedChildIndex = j;
                }
            }
            groups.add(catalogueGroup);
        }
        // The layout manager and adapter are recreated on every bind. videoDetail must already be
        // set, which lazyLoad does before any load starts.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        catalogueAdapter = new VideoCatalogueSupportAdapter(groups, getContext(), videoDetail.getFrom_career());
        catalogueAdapter.setListener(this);
        recyclerView.setAdapter(catalogueAdapter);
        // Done state and scrolling wait until the recycler has laid out rows, because
        // scrollToSelected measures child heights. The listener removes itself on its first call,
        // and firstLayout keeps its work to one run.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstLayout) {
                    // With no groups the state is left alone, so the empty state set by
                    // showCatalogue stays.
                    if (!groups.isEmpty()) {
                        loadingView.notifyDataChanged(INLoadingView.State.done);
                    }
                    firstLayout = false;
                    scrollToSelected();
                }
            }
        });
    }

    /**
     * No fullScreen key is stored, so fullScreenMode reads 0 and the default background is kept.
     */
    public static FullScreenVideoCatalogueFragment newInstance(VideoDetailBean page) {

        Bundle args = new Bundle();
        FullScreenVideoCatalogueFragment fragment = new FullScreenVideoCatalogueFragment();
        args.putSerializable("videoDetailBean", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pass fullScreen 1 to get the full-screen background from updateBackground.
     */
    public static FullScreenVideoCatalogueFragment newInstance(VideoDetailBean page, int fullScreen) {

        Bundle args = new Bundle();
        FullScreenVideoCatalogueFragment fragment = new FullScreenVideoCatalogueFragment();
        args.putSerializable("videoDetailBean", page);
        args.putInt("fullScreen", fullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Estimates the playing route's offset by adding up row heights and scrolls the
     * NestedScrollView rather than the RecyclerView.
     */
    private void scrollToSelected() {
        Logger.log("child_count", recyclerView.getChildCount());
        View child;
        int scroll_height = 0;
        // The row count is group plus route plus one, so group 1 and route 2 add up the first four
        // rows. Rows that aren't laid out come back null and add nothing.
        for (int i = 0; i < selectedGroupIndex + selectedChildIndex + 1; i++) {
            child = recyclerView.getChildAt(i);
            if (child != null) {
                scroll_height += child.getHeight();
            }
        }
        scrollView.scrollTo(0, scroll_height);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
    }

    private void setupSeriesList(List<SeriesdirBean> datas) {
        if (datas == null) {
            return;
        }
        // The RecyclerView's nested scrolling is turned off before the series controller takes it
        // over.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        seriesAdapter = new SuperWrapperBuilder(getActivity())
                .setRecyclerView(recyclerView)
                .setItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.color.trans, 10))
                .setLayoutManager(layoutManager)
                .setItemLayoutId(R.layout.copy_item_elv_child_layout2)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        // A null item returns early and leaves the row's views as they were.
                        final SeriesdirBean seriesdir = (SeriesdirBean) item;
                        if (seriesdir == null) {
                            return;
                        }
                        LottieAnimationView animationView = holder.getView(R.id.mAnimationView);
                        holder.setText(R.id.textTitle, seriesdir.getTitle());
                        // Only the playing entry gets the highlight color and animation. Both
                        // other branches give white text with no animation, so the studied flag
                        // doesn't change how a row looks here.
                        if (PlaybackState.currentVideoId.equals(seriesdir.getVideo_id())) {
                            holder.setTextColor(R.id.textTitle, ContextCompat.getColor(getContext(), R.color.CFF3221));
                            animationView.setVisibility(View.VISIBLE);
                        } else {
                            if (seriesdir.getIs_study() == 1) {
                                holder.setTextColor(R.id.textTitle, ContextCompat.getColor(getContext(), R.color.white));
                                animationView.setVisibility(View.GONE);
                            } else {
                                holder.setTextColor(R.id.textTitle, ContextCompat.getColor(getContext(), R.color.white));
                                animationView.setVisibility(View.GONE);
                            }
                        }

                        // The click listener is set again on every convert, so it always holds
                        // this row's current item.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playSeries(seriesdir);
                                // Redraws every row so the highlight follows the tap. It runs even
                                // when playSeries returned early.
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                })
                .build();
        seriesAdapter.setData(datas, true);
    }

    /**
     * 显示目录
     */
    private void showCatalogue(VideoCatalogueBean videoCatalogueBean) {
        // A path list with no chapters shows the empty state but still binds, so an adapter with
        // no groups is set, and the layout listener won't switch to done.
        groups.clear();
        if (videoCatalogueBean.getPath_list().size() == 0) {
            loadingView.notifyDataChanged(INLoadingView.State.empty);
        }
        bindCatalogue(videoCatalogueBean);
    }

    /**
     * An exercise tap plays that entry by id and type, with the int type turned into a String by
     * concatenation.
     */
    @Override
    public void onChildClick(RoutedirBean.Children videoDirectoryChildListBean) {

        playVideo(videoDirectoryChildListBean.getVideo_id(), "" + videoDirectoryChildListBean.getVideo_type());
    }

    private void playSeries(SeriesdirBean video_id) {
        // A tap on the entry already playing does nothing.
        if (videoId.equals(video_id.getVideo_id())) {
            return;
        }
        // videoId and the shared current id change only when a player is attached. Without one,
        // the highlight stays where it is.
        if (playerListener != null) {
            videoId = video_id.getVideo_id();
            PlaybackState.currentVideoId = videoId;
            playerListener.onPlayVideo(video_id.getVideo_id(), "" + video_id.getVideo_type());
        }
    }

    /**
     * 点击条目播放视频
     */
    private void playVideo(String videoId, String videoType) {
        // The highlight moves before the player is called, even when no listener is set.
        updateSelectedVideo(videoId);
        if (playerListener != null) {
            playerListener.onPlayVideo(videoId, videoType);
        }
    }

    /**
     * 播放视频小节
     */
    private void playVideoSection(String videoId, String videoType, String videoSectionId) {
        // Same as playVideo, but the player also gets the section id so it can start within the
        // video.
        updateSelectedVideo(videoId);
        if (playerListener != null) {
            playerListener.onPlayVideoSection(videoId, videoType, videoSectionId);
        }
    }

    /**
     * 加载课程目录
     */
    public void loadCatalogue() {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        presenter.getVideoCatalogue(videoId, new DataCallback<VideoCatalogueBean>() {
            @Override
            public void onSuccess(VideoCatalogueBean videoCatalogueBean) {
                // Done is set before binding so showCatalogue can override it. An empty path list
                // ends in the empty state, and a failure shows the error state, whose retry calls
                // onRetry.
                loadingView.notifyDataChanged(INLoadingView.State.done);
                showCatalogue(videoCatalogueBean);
            }

            @Override
            public void onError(int errCode, String msg) {
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }

    public void loadSeries() {
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoType + "")) {
            return;
        }
        presenter.getSeriesDirList(videoId, videoType, new DataCallback<List<SeriesdirBean>>() {
            @Override
            public void onSuccess(List<SeriesdirBean> videoCatalogueBean) {
                // Stored before any state change so updateSelectedVideo and onEvents see the new
                // list.
                seriesList = videoCatalogueBean;
                loadingView.notifyDataChanged(INLoadingView.State.done);
                // Done comes first and empty second, so an empty list ends in the empty state.
                if (videoCatalogueBean.size() == 0) {
                    loadingView.notifyDataChanged(INLoadingView.State.empty);
                }
                // The first success builds the controller; later ones only replace its data.
                if (seriesAdapter != null) {
                    seriesAdapter.setData(videoCatalogueBean, true);
                } else {
                    setupSeriesList(videoCatalogueBean);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }

    /**
     * Changes only this fragment's videoId and asks the player to play. Unlike
     * updateSelectedVideo, it leaves PlaybackState and the row highlights as they were.
     */
    public void setCurrentVideo(String video_id, String video_type) {
        videoId = video_id;
        if (playerListener != null) {
            playerListener.onPlayVideo(video_id, video_type);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadingView.setOnRetryListener(this);
        // updateBackground needs both scrollView and fullScreenMode, so it is also called from
        // setupViews. Whichever call runs second applies the background.
        if (getArguments() != null) {
            videoDetail = (VideoDetailBean) getArguments().getSerializable("videoDetailBean");
            fullScreenMode = getArguments().getInt("fullScreen");
            updateBackground();
        }

        // Returning here leaves presenter null, so loadCatalogue, loadSeries and onRetry rely on
        // lazyLoad getting past these checks first.
        if (videoDetail == null) return;
        videoId = videoDetail.getVideo_id();
        if (TextUtils.isEmpty(videoId)) return;
        PlaybackState.currentVideoId = videoId;
        // The host activity must implement ErrorHandler, or this cast throws.
        presenter = new DataModelImpl((ErrorHandler) getActivity());
        videoType = videoDetail.getVideo_type();
        // Any other type loads nothing and leaves the loading view in its starting state.
        switch (videoType) {
            case 1:
            case 5:
                loadCatalogue();
                break;

            case 2:
            case 3:
                loadSeries();
                break;
            case 6:
            case 7:
                buildCatalogue(videoDetail);
                break;
        }
    }

    /**
     * 更新当前播放
     */
    public void updateSelectedVideo(String video_id) {
        // Called by the host when playback changes. Catalogue rows rebind through
        // notifyDataSetChanged, and the series list is set again so its converter recolors every
        // row.
        PlaybackState.currentVideoId = video_id;
        if (catalogueAdapter != null) {
            catalogueAdapter.notifyDataSetChanged();
        }
        if (seriesAdapter != null && seriesList != null) {
            seriesAdapter.setData(seriesList, true);
        }
    }

    public void updateBackground() {
        // Does nothing until both the view and the arguments are in place.
        if (scrollView != null && fullScreenMode == 1) {
            scrollView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.C2000000));
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading state, then fetches again by type. Types 6 and 7 are built from the
        // detail, so nothing here loads them again.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        if (videoType == 1 || videoType == 5) {
            loadCatalogue();
        } else if (videoType == 2 || videoType == 3) {
            loadSeries();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRouteClick(RoutedirBean routedirBean) {
        // A route without a section id plays the whole video; one with a section id starts that
        // section.
        if (TextUtils.isEmpty(routedirBean.getSection_id())) {
            playVideo(routedirBean.getVideoId(), "" + routedirBean.getVideo_type());
        } else {
            playVideoSection(routedirBean.getVideoId(), "" + routedirBean.getVideo_type(), routedirBean.getSection_id());
        }
    }

    /**
     * Only events for a prepared video count. This handler changes the beans in place and notifies
     * no adapter, so the flags appear the next time rows are bound.
     */
    @Subscribe
    public void onEvents(LiveStateEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isPrepared()) {
            return;
        }
        // Both a route and its exercises are checked. If the event's id matches a route and one of
        // its slaves, both are flagged as studied.
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                CatalogueGroup group = groups.get(i);
                List<RoutedirBean> routedirBeanList = group.catalogue.getChildren();
                for (int j = 0; j < routedirBeanList.size(); j++) {
                    RoutedirBean routedirBean = routedirBeanList.get(j);
                    if (routedirBean.getVideoId().equals(event.getVideo_id())) {
                        routedirBean.setIs_studied(1);
                    }
                    List<RoutedirBean.Children> childrenList = routedirBean.getChildren();
                    for (int k = 0; k < childrenList.size(); k++) {
                        RoutedirBean.Children children = childrenList.get(k);
                        if (children.getVideo_id().equals(event.getVideo_id())) {
                            children.setIs_studied(1);
                        }
                    }
                }
            }
        }

        // Series entries use their own flag, is_study, which the series converter reads.
        if (seriesList != null) {
            for (int i = 0; i < seriesList.size(); i++) {
                SeriesdirBean seriesdirBean = seriesList.get(i);
                if (seriesdirBean.getVideo_id().equals(event.getVideo_id())) {
                    seriesdirBean.setIs_study(1);
                }
            }
        }
    }

    /**
     * Until this is set, catalogue taps still move the highlight but nothing plays, and series
     * taps change nothing.
     */
    public void setPlayerListener(PlayerCallback playerListener) {
        this.playerListener = playerListener;
    }
}
