/*
 * Shows a video's catalogue as a tree of catalogues, routes and child entries inside a scroll
 * view, and turns taps into player switches. lazyLoad reads the arguments, stores the id in the
 * shared PlayingVideo.videoId and, for video types 1 and 5, calls loadCatalogue. On success,
 * showCatalogue hands the data to buildCatalogue, which builds the nodes, installs the adapter and
 * scrolls to the playing entry after the first layout. Taps come back through CatalogueCallback to
 * openVideo or openVideoInSection, which update the shared id, refresh the lists and forward to
 * the player controller. setupViews must run before lazyLoad, which uses the views it finds.
 */
package com.ralvevel.hk.supportmodel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.bean.RoutedirBean;
import com.ralvevel.hk.bean.SeriesdirBean;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.event.LiveStateEvent;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.loading.INLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import api.DataCallback;
import api.ErrorHandler;
import com.ralvevel.hk.framework.Logger;
import playback.PlayingVideo;

public class VideoCatalogueSupportFragment extends BaseFragment implements INLoadingView.OnRetryListener, LoadingView.RetryListener , CatalogueCallback {

    private RecyclerView recyclerView;
    private VideoCatalogueSupportAdapter catalogueAdapter;
    private DataModelImpl presenter;
    private INLoadingView loadingView;

    private VideoDetailBean videoDetail;
    private int videoType;
    private int fullScreenMode;
    public  String currentVideoId;
    private com.ralvevel.hk.playerbase.fragment.PlayerCallback playerController;
    /**
     * Top-level nodes of the current tree and the same list handed to the adapter; cleared and
     * refilled on each successful load.
     */
    private List<CatalogueNode> catalogueNodes = new ArrayList<>();
    /**
     * Lets the first-layout work (done state and scroll) run once per fragment instance, even when
     * buildCatalogue runs again after a retry.
     */
    private boolean firstLayout = true;
    /**
     * Catalogue index and route index of the entry whose id matches PlayingVideo.videoId.
     * buildCatalogue overwrites them, so with several matches the last one wins, and both stay 0
     * when nothing matches.
     */
    private int selectedGroup = 0;
    private int selectedChild = 0;
    private NestedScrollView scrollView;
    private SuperRecyclerController seriesAdapter;
    private List<SeriesdirBean> seriesList;

    /**
     * PlayingVideo.videoId must be set before this runs (lazyLoad sets it first), because every
     * route id is compared against it. Each catalogue's getChildren() must be non-null; a route's
     * children may be null.
     */
    private void buildCatalogue(VideoCatalogueBean catalogueBean) {
        // Nodes are built in path_list order, so catalogue index i and route index j match the
        // bean positions.
        for (int i = 0; i < catalogueBean.getPath_list().size(); i++) {
            VideoCatalogueBean.CatalogueBean catalogue = catalogueBean.getPath_list().get(i);
            CatalogueNode treeNode = new CatalogueNode(catalogue);
            List<RoutedirBean> dirs = catalogue.getChildren();
            for (int j = 0; j < dirs.size(); j++) {
                RoutedirBean dir = dirs.get(j);
                RouteNode dirNode = new RouteNode(dir, treeNode);
                // A route without children keeps an empty child list instead of failing.
                if (dir.getChildren() != null) {
                    for (int k = 0; k < dir.getChildren().size(); k++) {
                        RoutedirBean.Children _child = dir.getChildren().get(k);
                        ChildNode childNode = new ChildNode(_child, dirNode);
                        dirNode.addChild(childNode);
                    }
                }
                treeNode.addChild(dirNode);

                String videoId = dir.getVideoId();
                // equals is called on the shared id, so it must be non-null; a route whose id is
                // null simply never matches.
                if (PlayingVideo.videoId.equals(videoId)) {
                    treeNode.setSelected(true);
                    selectedGroup = i;
                    selectedChild = j;
                }
            }
            catalogueNodes.add(treeNode);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        catalogueAdapter = new VideoCatalogueSupportAdapter(catalogueNodes, getContext(), videoDetail.getFrom_career());
        catalogueAdapter.setCatalogueCallback(this);
        recyclerView.setAdapter(catalogueAdapter);

        // 当前被选中的目录滚到最上方
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire once, so later layout passes don't
                // scroll the view again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(firstLayout) {
                    // An empty tree keeps the empty state that showCatalogue set instead of being
                    // switched to done.
                    if(!catalogueNodes.isEmpty()) {
                        loadingView.notifyDataChanged(INLoadingView.State.done);
                    }
                    firstLayout = false;
                    scrollToSelected();
                }
            }
        });

    }

    /**
     * The detail bean is only stored in the arguments and is read back in lazyLoad. With no
     * fullScreen key, getInt yields 0, so updateBackground keeps the default background.
     */
    public static VideoCatalogueSupportFragment newInstance(VideoDetailBean videoDetail) {
        VideoCatalogueSupportFragment f = new VideoCatalogueSupportFragment();
        Bundle args = new Bundle();
        args.putSerializable("videoDetailBean", videoDetail);
        f.setArguments(args);
        return f;
    }

    public static VideoCatalogueSupportFragment newInstance(VideoDetailBean videoDetail, int fullScreenMode) {
        VideoCatalogueSupportFragment f = new VideoCatalogueSupportFragment();
        Bundle args = new Bundle();
        args.putSerializable("videoDetailBean", videoDetail);
        args.putInt("fullScreen", fullScreenMode);
        f.setArguments(args);
        return f;
    }

    /**
     * Works out a vertical offset from the heights of the recycler's laid-out item views and
     * applies it to the NestedScrollView, not to the recycler.
     */
    private void scrollToSelected() {

        Logger.log("child_count", recyclerView.getChildCount());

        int offset = 0;
        // Example: selectedGroup 1 and selectedChild 2 add the heights of children 0 to 3; an
        // index past the laid-out views returns null and adds nothing.
        for (int i = 0; i < selectedGroup + selectedChild + 1; ++i) {
            View child = recyclerView.getChildAt(i);
            if (child == null) continue;
            offset += child.getHeight();
        }
        scrollView.scrollTo(0, offset);
        // Focus is given to the recycler only after the scroll has been applied.
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
    }

    private void showCatalogue(VideoCatalogueBean catalogueBean){
        // Clearing first keeps a reload from stacking a second copy of the tree onto the old
        // nodes.
        catalogueNodes.clear();
        // With an empty path_list the empty state is shown, but buildCatalogue still runs and
        // installs an adapter over an empty list.
        if(catalogueBean.getPath_list().size() == 0) {
            loadingView.notifyDataChanged(INLoadingView.State.empty);
        }
        buildCatalogue(catalogueBean);
    }

    @Override
    public void onVideoSelected(RoutedirBean route) {
        // A null or empty section id takes the plain switch; any other value goes through the
        // section switch. The int video type is passed as text by string concatenation.
        if(TextUtils.isEmpty(route.getSection_id())) {
            openVideo(route.getVideoId(),route.getVideo_type()+"");
        } else {
            openVideoInSection(route.getVideoId(),route.getVideo_type()+"",route.getSection_id());
        }
    }

    @Override
    public void onChildSelected(RoutedirBean.Children child) {
        // Child entries have no section id, so they always take the plain switch.
        openVideo(child.getVideo_id(),child.getVideo_type()+"");
    }

    private void playSeries(SeriesdirBean videoBean) {
        if(currentVideoId.equals(videoBean.getVideo_id())) return;
        if(playerController != null) {
            currentVideoId = videoBean.getVideo_id();
            playerController.onVideoSwitch(videoBean.getVideo_id(), videoBean.getVideo_type() + "");
        }
    }

    private void openVideo(String videoId, String videoType){
        // The shared id and the lists are updated first. With no controller set, that is all that
        // happens.
        setCurrentVideoId(videoId);
        if(playerController != null) {
            playerController.onVideoSwitch(videoId, videoType);
        }
    }

    private void openVideoInSection(String videoId, String videoType, String section_id){
        // Same order as openVideo, with the section id passed through to the controller.
        setCurrentVideoId(videoId);
        if(playerController != null) {
            playerController.onSectionVideoSwitch(videoId, videoType,section_id);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_catalogue_support;
    }

    @Override
    protected void setupViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        loadingView = rootView.findViewById(R.id.loading_view);
        scrollView = rootView.findViewById(R.id.mNestedScrollView);
        // fullScreenMode is still 0 here, so this only has an effect when lazyLoad calls it
        // again.
        updateBackground();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadingView.setOnRetryListener(this);
        // Arguments come from newInstance; without them videoDetail stays null and loading stops
        // below.
        if(getArguments() != null) {
            videoDetail = (VideoDetailBean) getArguments().getSerializable("videoDetailBean");
            fullScreenMode = getArguments().getInt("fullScreen");
            updateBackground();
        }
        if(videoDetail == null) return;

        currentVideoId = videoDetail.getVideo_id();
        if(TextUtils.isEmpty(currentVideoId)) return;
        // Must come before loadCatalogue, because buildCatalogue compares every route id with this
        // shared value.
        PlayingVideo.videoId = currentVideoId;
        // The hosting activity has to implement ErrorHandler, or this cast throws
        // ClassCastException.
        presenter = new DataModelImpl((ErrorHandler) getActivity());
        videoType = videoDetail.getVideo_type();
        // Only video types 1 and 5 fetch a catalogue; for any other type the loading view is left
        // unchanged.
        if (videoType == 1 || videoType == 5) {
            loadCatalogue();
        }
    }

    /**
     * Needs presenter, which lazyLoad creates, so it must run after lazyLoad has got past its
     * early returns.
     */
    public void loadCatalogue() {
        if(TextUtils.isEmpty(currentVideoId)) return;
        presenter.getVideoCatalogue(currentVideoId, new DataCallback<VideoCatalogueBean>() {
            @Override
            public void onSuccess(VideoCatalogueBean catalogueBean) {
                // done is set before building; showCatalogue may switch it to empty right after.
                loadingView.notifyDataChanged(INLoadingView.State.done);
                showCatalogue(catalogueBean);
            }

            @Override
            public void onError(int errorCode, String error) {
                // Only the error state is shown here; onRetry starts the next attempt.
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }

    @Subscribe
    public void onEvents(LiveStateEvent eventVideoPrepared) {
        if (eventVideoPrepared != null) {
            if (eventVideoPrepared.isPrepared()) {
                if(catalogueNodes != null) {
                    for(int i=0;i< catalogueNodes.size();i++){
                        // Walks the beans held by each node's catalogue rather than the RouteNode
                        // and ChildNode wrappers.
                        List<RoutedirBean> dirs = catalogueNodes.get(i).catalogue.getChildren();
                        for(int j=0; j<dirs.size();++j) {
                            RoutedirBean dir = dirs.get(j);
                            if(dir.getVideoId().equals(eventVideoPrepared.getVideo_id())) {
                                dir.setIs_studied(1);
                            }
                            List<RoutedirBean.Children> children = dir.getChildren();
                            if (children == null) continue;
                            for(int k=0;k< children.size();++k) {
                                RoutedirBean.Children child = children.get(k);
                                if (child.getVideo_id().equals(eventVideoPrepared.getVideo_id())) {
                                    child.setIs_studied(1);
                                }
                            }
                        }
                    }
                }

                if(seriesList != null) {
                    for(int k=0;k< seriesList.size();++k) {
                        SeriesdirBean child = seriesList.get(k);
                        if (child.getVideo_id().equals(eventVideoPrepared.getVideo_id())) {
                            // Series entries use is_study, not the is_studied flag of catalogue
                            // beans.
                            child.setIs_study(1);
                        }
                    }
                }
            }
        }
    }

    public void updateVideoId(String videoId, String videoType) {
        // TextUtils.equals also treats two nulls as equal, so passing the current id again does
        // nothing.
        if(TextUtils.equals(currentVideoId, videoId)) return;
        currentVideoId = videoId;
        // The new id is always stored, but the series list is refreshed and the player switched
        // only when both seriesAdapter and seriesList are set.
        if(seriesAdapter != null && seriesList!= null) {
            seriesAdapter.setData(seriesList, true);
            if(playerController != null) {
                playerController.onVideoSwitch(videoId, videoType);
            }
        }
    }

    public void setCurrentVideoId(String videoId) {
        // Writes the shared id without changing currentVideoId, then redraws every catalogue row
        // and reloads the series list; each refresh is skipped while its adapter is null.
        PlayingVideo.videoId = videoId;
        if(catalogueAdapter != null) {
            catalogueAdapter.notifyDataSetChanged();
        }
        if(seriesAdapter != null && seriesList!= null) {
            seriesAdapter.setData(seriesList, true);
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading state, then reloads only for types 1 and 5. videoType stays 0 when
        // lazyLoad returned early, so no request is made then.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        if(videoType == 1 || videoType == 5) {
            loadCatalogue();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void updateBackground() {
        // Does nothing until setupViews has found scrollView.
        if(scrollView != null) {
            // dark background only in full-screen mode
            if(fullScreenMode != 1) return;
            scrollView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black_70));
        }
    }

    /**
     * Entry point for callers outside the fragment; it takes the same path as a catalogue tap,
     * including the update to PlayingVideo.videoId.
     */
    public void playVideo(String videoId, String videoType) {
        openVideo(videoId, videoType);
    }

    public void playVideoInSection(String videoId, String videoType, String section_id) {
        openVideoInSection(videoId ,videoType,section_id);
    }

    /**
     * Until a controller is set, selections still update the playing id and the lists but start no
     * playback.
     */
    public void setPlayerController(com.ralvevel.hk.playerbase.fragment.PlayerCallback controller) {
        this.playerController = controller;
    }


}
