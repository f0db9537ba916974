/*
 * Searches albums by keyword, sort tab and class filter, paging results into the inherited
 * dataList that AlbumViewHolder binds. lazyLoad installs fixed sort tabs and calls search with the
 * keyword from the arguments. search creates the VideoApiImpl and loads page 1. Pulls, retries,
 * sort-tab changes (onPageSelected) and filter changes (updateFiltrate) all reenter loadAlbums
 * with the current sortIndex and classId. The first successful mode 0 response also supplies the
 * filter tags, once per instance.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.SearchAlbumBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 合集搜索界面
 */

public class SearchAlbumFragment extends SearchBaseItemFragment<SearchAlbumBean.AlbumListBean> implements LoadingView.RetryListener, View.OnTouchListener,View.OnClickListener {
    private int pageIndex=1;
    private VideoApiImpl  albumModel;
    private String keyword="";//搜索关键字
    /**
     * Labels for the fixed sort tabs; a tab's position becomes sortIndex and is sent to the server
     * as text.
     */
    private String[] sortTabs={"默认","收藏人数","教程数量","创建时间"};
    private LoadingView loadingView;
    private View  emptyView;
    private CoordinatorLayout  coordinatorLayout;
    /**
     * Set by onPageSelected and sent with every load.
     */
    private int  sortIndex;
    /**
     * Class filter sent with every load; updateFiltrate sets it and uses 0 when no child is
     * checked.
     */
    private int  classId;
    /**
     * Once true, later mode 0 responses no longer replace filtrateChildren.
     */
    private boolean tagsLoaded = false; // 标记是否已经加载过标签数据

    /**
     * The keyword travels in the arguments and is read back in lazyLoad.
     */
    public  static  SearchAlbumFragment newInstance(String keyword){
        SearchAlbumFragment fragment=new SearchAlbumFragment();
        Bundle bundle=new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 重写 updateFiltrate 方法以手动处理数据
     */
    @Override
    public void updateFiltrate(List<FiltrateChildrenBean> childList) {
        super.updateFiltrate(childList);
        this.filtrateChildren = childList;
        // A new filter restarts from page 1 at the top of the list.
        pageIndex = 1;
        pullRecyclerView.scrollToTop();
        classId = 0; // 未选中时按 0 查询
        // Later groups overwrite earlier ones, e.g. group 0 checking class "12" and group 1
        // checking "30" gives classId 30.
        for (int i = 0; i < childList.size(); i++) {
            int index = childList.get(i).getBeforeSelect();
            // Skips groups with no selection (index -1), an index past the children, a null child,
            // or a child that is not checked.
            if (childList.get(i).getChildren() != null && childList.get(i).getChildren().size() > index &&
                    childList.get(i).getChildren().size() > 0 && index != -1 &&
                    childList.get(i).getChildren().get(index) != null &&
                    ((FiltrateChildrenBean) childList.get(i).getChildren().get(index)).isIscheck()) {
                // getClass_id must be numeric text or Integer.parseInt throws
                // NumberFormatException.
                classId = Integer.parseInt(((FiltrateChildrenBean) childList.get(i).getChildren().get(index)).getClass_id());
            }
        }

        // Mode 0, so the filtered results replace the list.
        loadAlbums(0, sortIndex, classId);
    }


    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_album,parent,false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_search;
    }
    @Override
    public void onPull(int mode) {
        super.onPull(mode);
        // Mode 0 resets to page 1, and any other mode advances one page before loading.
        pageIndex = mode!=0?++pageIndex:1;
        loadAlbums(mode,sortIndex,classId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * albumModel is created only here, so every load path depends on search having run once. It
     * also needs loadingView from setupViews.
     */
    public void search(String keyword){
        this.keyword=keyword;
        pageIndex=1;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // A new VideoApiImpl is made on each search, with the host context cast to ErrorHandler.
        albumModel=new VideoApiImpl((ErrorHandler) getContext());
        loadAlbums(0,sortIndex,classId);
    }

    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // Unlike a load-more, a retry always restarts from page 1.
        pageIndex=1;
        loadAlbums(0,sortIndex,classId);
    }
    @Override
    protected void lazyLoad() {
         // Fixed tabs are set before the first search runs.
         selectorView.initTagSortData(sortTabs);
        // The first search runs only when arguments exist.
        if (getArguments()!=null){
            keyword=getArguments().getString("keyword","");
            search(keyword);
        }
    }

    @Override
    protected void afterViewCreated() {
        // Relies on loadingView and emptyView having been found in setupViews.
        loadingView.setOnRetryListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView=(LoadingView) findView(R.id.loadingView);
        emptyView=findView(R.id.mEmptyBackground);
        coordinatorLayout=(CoordinatorLayout) findView(R.id.mCoordinatorLayout);
        // With the listener below returning true, touches that reach the coordinator layout go no
        // further.
        coordinatorLayout.setOnTouchListener(this);
        pullRecyclerView.setEnablePullToEnd(true);

    }

    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.mEmptyBackground){
              // Tapping the backdrop closes the selector's icon animation.
              selectorView.colseIconAnim();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The backdrop is visible exactly while loading is true and hidden otherwise.
        emptyView.setVisibility(loading?View.VISIBLE:View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Closes the selector's icon animation when the page is hidden while the backdrop is
        // showing.
        if (emptyView!=null&&emptyView.getVisibility()==View.VISIBLE&&!isVisibleToUser){
            selectorView.colseIconAnim();
        }
        super.setUserVisibleHint(false);
    }

    @Override
    public void onPageSelected(int index) {
        super.onPageSelected(index);
        UmengEventReporter.reportEvent(getActivity(), "C0602001");
        selectorView.colseIconAnim();
        // sortIndex is stored before onRetry, so the reload from page 1 uses the new sort.
        sortIndex = index;
        onRetry();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Sends the stored sort type and filter tags back to the listener after a reset, if one is
        // set.
        if (SearchAlbumFragment.this.filterClickListener != null) {
            SearchAlbumFragment.this.filterClickListener.onFiltrateLoaded(SearchAlbumFragment.this.sortType, SearchAlbumFragment.this.filtrateChildren);
        }
    }

    class AlbumViewHolder extends BaseViewHolder {
        private HKImageView  cover;
        private ImageView  avatar;
        private TextView  titleLabel;//合集标题
        private TextView  userName;//创建者名字
        private TextView  personNum;//收藏此合集的人数
        private TextView  classNum;//合集课程数量
        /**
         * Holds the bound album so the click handler opens the item most recently bound to this
         * row.
         */
        private SearchAlbumBean.AlbumListBean album;
         public AlbumViewHolder(View itemView) {
             super(itemView);
             cover=itemView.findViewById(R.id.mCollecionImage);
             avatar=itemView.findViewById(R.id.mUserIconImage);
             titleLabel=itemView.findViewById(R.id.mCollecionTitleLable);
             userName=itemView.findViewById(R.id.mUserNameLable);
             personNum=itemView.findViewById(R.id.mPersonNumLable);
             classNum=itemView.findViewById(R.id.mClassNumLable);
         }

        @Override
        public void bind(int position) {
           album=dataList.get(position);
           titleLabel.setText(album.getName());
           userName.setText(album.getUsername());
           personNum.setText(album.getCollect_num());
           classNum.setText(album.getVideo_num());
           cover.loadImage(album.getCover(),R.drawable.empty_img);
           // The creator's avatar is loaded with rounded corners.
           ImageLoadHelper.loadRoundedPlain(album.getAvator(),getContext(),avatar);
           itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   UmengEventReporter.reportEvent(getActivity(), "C1407002");
                   Intent intent=new Intent(getContext(), AlbumHomePageActivity.class);
                   // The detail screen receives the album under the "album_id" extra.
                   intent.putExtra("album_id",album.getAlbum_id());
                   startActivity(intent);
               }
           });
        }
    }

    /**
     * 搜索合集列表
     */
    private void loadAlbums(final int mode, int sortIndex,  int classId) {
         // The page and sort index are sent as text and classId as an int, together with the
         // current keyword.
         albumModel.searchAlbum(pageIndex+"", keyword, classId, sortIndex+"", new DataCallback<SearchAlbumBean>() {
             @Override
             public void onSuccess(SearchAlbumBean data) {
                if (mode==0){
                    dataList.clear();
                    // The empty hint is set before the state changes, so the empty state below
                    // shows this text.
                    loadingView.setmEmptyHintText("呀！没有找到课程呢~\n换个关键词试试");
                    loadingView.notifyDataChanged(LoadingView.State.done);
                   if (!tagsLoaded){
                       filtrateChildren = data.getClass_list();
                        // Each top-level filter group is marked level "1" before the tags are
                        // kept.
                        for (int i = 0; i < filtrateChildren.size(); i++) {
                            filtrateChildren.get(i).setLevel("1");
                        }
                        tagsLoaded = true;
                    }
                }
                // An empty first page shows the empty state and ends the pull with
                // STATE_NO_MORE_DATA. Otherwise STATE_NO_MORE_DATA is passed once pageIndex reaches
                // total_page and STATE_NORMAL while pages remain.
                if (data.getAlbum_list().size()==0&&pageIndex==1){
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                }else if (pageIndex>=data.getTotal_page()){
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                }else {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                }
                // Appends; on mode 0 the list was already cleared above, so the result replaces
                // the old list.
                dataList.addAll(data.getAlbum_list());
                adapter.notifyDataSetChanged();
             }

             @Override
             public void onError(int code, String message) {
                // Rolls back the load-more increment so the same page is requested next time.
                if (mode != 0) {
                    pageIndex--;
                }
                // The error state is shown even when rows are already listed.
                loadingView.notifyDataChanged(LoadingView.State.error);
                // Ends the gesture without passing a footer state.
                pullRecyclerView.onRefreshCompleted(mode);
             }
         });
    }
}
