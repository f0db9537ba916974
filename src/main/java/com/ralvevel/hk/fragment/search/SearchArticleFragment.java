/*
 * Searches articles by keyword, sort order and filter, paging results into the inherited dataList
 * that ArticleViewHolder binds. The control flow matches the album search: lazyLoad installs
 * default tabs and calls search, which creates SearchModelImpl. Pulls, retries, tab changes and
 * filter changes all reenter loadArticles with the current sortIndex and classId. The first
 * successful mode 0 response supplies both the filter tags and the sort tabs, replacing the
 * defaults. The filter value comes from each child's getId, and a failed load-more never rolls
 * pageIndex below 1.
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
import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.SearchArticleBean;
import com.ralvevel.hk.bean.SearchRecommendBean;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.controller.classify.article.ArticleDetailActivity;
import com.ralvevel.hk.model.impl.SearchModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 *
 * 文章搜索界面
 */

public class SearchArticleFragment extends SearchBaseItemFragment<ArticleListBean.ListBean> implements LoadingView.RetryListener, View.OnTouchListener,View.OnClickListener {
    private int pageIndex=1;
    private SearchModelImpl articleModel;
    private String keyword="";//搜索关键字
    /**
     * Default tabs, shown only until the first mode 0 response supplies the server's order list.
     */
    private String[] sortTabs={"默认","收藏人数","教程数量","创建时间"};
    private LoadingView loadingView;
    private View emptyView;
    private CoordinatorLayout  coordinatorLayout;
    /**
     * Tab position chosen in onPageSelected, sent as text with every load.
     */
    private int  sortIndex;
    private int  classId;
    /**
     * Once true, later mode 0 responses change neither the filter tags nor the sort tabs.
     */
    private boolean tagsLoaded = false; // 标记是否已经加载过标签数据

    public  static SearchArticleFragment newInstance(String keyword){
        SearchArticleFragment fragment=new SearchArticleFragment();
        Bundle bundle=new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds tab labels from each order's value in list order, so a tab's position becomes the
     * sortIndex sent to the server; an empty list installs no tabs.
     */
    private void applySortOrders(List<SearchRecommendBean.OrderListBean> orderList) {
        List<String>  tags=new ArrayList<>();
        for (int i=0;i<orderList.size();i++){
            tags.add(orderList.get(i).getValue());
        }
        selectorView.initTagSortData(tags);
    }

    /**
     * 重写 updateFiltrate 方法以手动处理数据
     */
    @Override
    public void updateFiltrate(List<FiltrateChildrenBean> childList) {
        super.updateFiltrate(childList);
        this.filtrateChildren = childList;
        pageIndex = 1;
        pullRecyclerView.scrollToTop();
        classId = 0; // 未选中时按 0 查询
        // The last group with a checked child wins, e.g. ids "5" then "9" give classId 9.
        for (int i = 0; i < childList.size(); i++) {
            int index = childList.get(i).getBeforeSelect();
            // Skips groups with no selection (index -1), an out-of-range index, a null child, or
            // an unchecked child.
            if (childList.get(i).getChildren() != null && childList.get(i).getChildren().size() > index &&
                    childList.get(i).getChildren().size() > 0 && index != -1 &&
                    childList.get(i).getChildren().get(index) != null &&
                    ((FiltrateChildrenBean) childList.get(i).getChildren().get(index)).isIscheck()) {
                // The article filter uses getId, which must be numeric text or parseInt throws.
                classId = Integer.parseInt(((FiltrateChildrenBean) childList.get(i).getChildren().get(index)).getId());
            }
        }
        // Mode 0, so the filtered results replace the list from page 1.
        loadArticles(0, sortIndex, classId);
    }


    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.article_item_small_picture,parent,false));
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
        loadArticles(mode,sortIndex,classId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * articleModel is created only here, so every load path depends on search having run once. It
     * also needs loadingView from setupViews.
     */
    public void search(String keyword){
        this.keyword=keyword;
        pageIndex=1;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // A new SearchModelImpl is made on each search; every later load uses it.
        articleModel=new SearchModelImpl((ErrorHandler) getContext());
        loadArticles(0,sortIndex,classId);
    }

    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // A retry always restarts from page 1.
        pageIndex=1;
         loadArticles(0,sortIndex,classId);
    }
    @Override
    protected void lazyLoad() {
        // Default tabs are set before search; the first response may replace them.
        selectorView.initTagSortData(sortTabs);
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
        // With onTouch returning true, touches reaching the coordinator layout go no further.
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
        // sortIndex is stored before onRetry, so the reload from page 1 uses the new order.
        sortIndex = index;
        onRetry();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Re-sends the stored sort type and filter tags to the listener after a reset, if one is
        // set.
        if (SearchArticleFragment.this.filterClickListener != null) {
            SearchArticleFragment.this.filterClickListener.onFiltrateLoaded(SearchArticleFragment.this.sortType, SearchArticleFragment.this.filtrateChildren);
        }
    }

    class ArticleViewHolder extends BaseViewHolder {
           private   TextView  title;//文章标题
           private   TextView  name;//作者名字
           private   TextView numSupport;//点赞数
           private   ImageView  avatar;
           private   HKImageView cover;//作品图
         public ArticleViewHolder(View itemView) {
             super(itemView);
             title=itemView.findViewById(R.id.title);
             name=itemView.findViewById(R.id.nameText);
             numSupport=itemView.findViewById(R.id.numSupportText);
             avatar=itemView.findViewById(R.id.header_Img);
             cover=itemView.findViewById(R.id.workImageView);
         }

        @Override
        public void bind(int position) {
            // Held in a local variable, so each click listener opens the article bound at the time
            // it was set.
            ArticleListBean.ListBean  articleItem=dataList.get(position);
            title.setText(articleItem.getTitle());
            name.setText(articleItem.getName());
            // The like count is shown with a suffix appended to the number.
            numSupport.setText(articleItem.getAppreciate_num()+"赞");
            ImageLoadHelper.loadCircle(articleItem.getAvator(),getContext(),avatar);
            cover.loadImage(articleItem.getCover_pic(),R.drawable.list_empty);
            // The exclusive badge shows only when is_exclusive is exactly "1"; any other value,
            // including null, hides it.
            cover.setExclusiveVisibility("1".equals(articleItem.getIs_exclusive()) ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C1409002");
                    Intent intent=new Intent(getContext(), ArticleDetailActivity.class);
                    // The detail screen receives the article id under the "art_id" extra.
                    intent.putExtra("art_id",articleItem.getId());
                    startActivity(intent);
                }
            });
            // The cover's start colours are reset on every bind from two colour resources.
            cover.setStartColor(ContextCompat.getColor(getContext(),R.color.CFF6363),ContextCompat.getColor(getContext(),R.color.CFF3221));
        }
    }

    /**
     *  查询文章列表
     */
    private void loadArticles(final int mode,int sortIndex,int classId) {
        // Unlike the album search, the page goes as an int and classId and sortIndex as text.
        articleModel.searchArticles(keyword, classId + "", sortIndex + "", pageIndex, new DataCallback<SearchArticleBean>() {
            @Override
            public void onError(int code, String message) {
                // Rolls back a load-more without dropping below page 1, e.g. a failed page 2
                // returns to 1, while a failure at page 1 leaves it at 1.
                if (mode!=0&&pageIndex>1){
                    pageIndex--;
                }
                // The error state is shown even when rows are already listed, and the gesture ends
                // without a footer state.
                loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(mode);
            }

            @Override
            public void onSuccess(SearchArticleBean data) {
                if (mode==0){
                     dataList.clear();
                     // The hint is set first so the empty state below shows this text.
                     loadingView.setmEmptyHintText("呀！没有找到课程呢~\n换个关键词试试");
                     loadingView.notifyDataChanged(LoadingView.State.done);
                     if (!tagsLoaded){
                         filtrateChildren = data.getFilter_list();
                         for (int i = 0; i < filtrateChildren.size(); i++) {
                             filtrateChildren.get(i).setLevel("1");
                         }
                         tagsLoaded = true;
                         // The server's sort orders replace the default tabs, on the first mode 0
                         // response only.
                         applySortOrders(data.getOrder_list());
                     }
                }
                    // An empty first page shows the empty state and ends the pull with
                    // STATE_NO_MORE_DATA. Otherwise STATE_NO_MORE_DATA is passed once pageIndex
                    // reaches page_total and STATE_NORMAL while pages remain.
                    if (data.getList().size()==0&&pageIndex==1){
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    }else if (pageIndex>=data.getPage_info().getPage_total()){
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    }else {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                    }
                // Appends; on mode 0 the list was cleared above, so the new page replaces the old
                // list.
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
