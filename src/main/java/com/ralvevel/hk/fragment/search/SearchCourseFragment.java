/*
 * Shows the course tab of a search: a header with the best teacher, software, series, album and
 * article matches, above a paged list of matching videos. onPull sends refreshType 0 to
 * loadSearchResult, which fetches page 1, fills the header and replaces the list. Any other
 * refreshType goes to loadMoreCourses, which appends the next page. Both share pageNum, keyword,
 * selectedSortType and categoryId. loadMoreCourses reuses the model that loadSearchResult creates,
 * so page 1 must load first. Header "more" buttons post SearchTabSwitchEvent through EventBus, and
 * a FullStateHolder event reloads from page 1.
 */
package com.ralvevel.hk.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.RecommendSearchVideoBean;
import com.ralvevel.hk.bean.SearchRecommendBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.controller.classify.article.ArticleDetailActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.model.impl.SearchModelImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.widget.AnimationImageView;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;
import event.SearchTabSwitchEvent;

import api.DataCallback;
import api.ErrorHandler;

import app.colorutil.NightResourceMapper;

/**
 * The list rows are SearchRecommendBean video items held in the base class's dataList. The
 * fragment is also the click listener for every header view and the retry listener of the loading
 * view.
 */
public class SearchCourseFragment extends SearchBaseItemFragment<SearchRecommendBean.VideoListBeanX.ListBean> implements LoadingView.RetryListener,View.OnClickListener {

    /**
     * The 1-based page of the video list being requested. onPull raises it before a load-more, and
     * every fresh load resets it to 1.
     */
    private int pageNum = 1;
    private View headerView;                                                //头布局
    private LinearLayout teacherRootLayout;                                 //老师外部布局
    private LinearLayout teacherLayout;                                     //老师
    private LinearLayout softwareLayout;                                    //软件外布局
    private LinearLayout seriesContainer;                                   //系列课容器
    private LinearLayout articleLayout;                                     //文章布局
    private LinearLayout albumLayout;                                       //专辑布局
    private RoundLinearLayout bottomTipLayout; //底部提示
    private ImageView bottomTipCloseImage; //底部提示关闭按钮
    private AnimationImageView teacherLiveAnimImage;                            //老师gif头像
    private RecyclerView seriesRecyclerView;                                //系列课布局
    private ImageView teacherAvatarImage;                                   //老师用户头像
    private ImageView softwareIconImage;                                    //软件图标
    private ImageView albumAuthorAvatarImage;                               //作者头像
    private ImageView articleAuthorAvatarImage;                             //文章作者头像
    private HKImageView albumCoverImage;                                    //专辑封面
    private HKImageView articleCoverImage;                                  //文章封面
    private TextView teacherNameText;                                       //老师名称
    private TextView teacherFansText;                                       //老师粉丝数
    private TextView teacherVideoNumText;                                   //老师教程数
    private TextView softwareNameText;                                      //软件名称
    private RoundTextView softwareStateText;                                //软件状态
    private RoundTextView followButton;                                     //关注按钮
    private TextView softwareStudyNumText;                                  //软件几人学习
    private TextView moreTeacherText;                                       //老师多条匹配按钮
    private TextView moreSeriesText;                                        //系列课多条匹配按钮
    private TextView moreSoftwareText;                                      //软件多条匹配按钮
    private TextView moreAlbumText;                                         //专辑多条匹配按钮
    private TextView moreArticleText;                                       //文章多条匹配按钮
    private TextView softwareVideoNumText;                                  //软件教程数
    private TextView softwareExerciseText;                                  //软件练习数
    private TextView albumTitleText;                                        //专辑标题
    private TextView albumAuthorText;                                       //专辑作者
    private TextView albumPersonNumText;                                    //专辑人数
    private TextView albumClassNumText;                                     //专辑分类型
    private TextView articleTitleText;                                      //文章标题
    private TextView articleAuthorText;                                     //文章作者
    private TextView articleViewCountText;                                  //文章浏览数
    private TextView articleLikeCountText;                                  //文章点赞数
    private RoundTextView liveTagText;                                      //老师直播中标签
    private View emptyBackgroundView;                                                 //空页面背景
    private YoYo.YoYoString bottomTipAnimation;                                         //底部提示动画

    /**
     * Created anew by each loadSearchResult call and reused by loadMoreCourses. It stays null
     * until the first page has been requested.
     */
    private SearchModelImpl courseSearchModel;
    private DataModelImpl teacherFollowModel;
    private LoadingView loadingView;
    /**
     * The latest page-1 response. Header click handlers and openVideoDetail read their ids from
     * it.
     */
    private SearchRecommendBean searchResult;
    private String keyword = "";
    /**
     * The index of the selected sort tag, set by onPageSelected and sent as the sort id string, so
     * the second tag sends "1".
     */
    private int selectedSortType = 0;
    /**
     * The id of the checked filter child, or 0 when updateFiltrate finds no checked child. It is
     * sent as the classify id string.
     */
    private int categoryId = 0;

    //自定义排序按钮
    private String[] sortTags = {"最新", "最热"};
    /**
     * Set after the first successful page-1 response, so the filter list and sort tags from the
     * server are applied only once per fragment.
     */
    private boolean sortTagsInitialized = false;

    /**
     * The keyword is stored under "keyword" in the arguments, where lazyLoad reads it back. A
     * missing value becomes "".
     */
    public static SearchCourseFragment newInstance(String keyword) {
        SearchCourseFragment fragment = new SearchCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected void lazyLoad() {
        // Without arguments nothing loads. With them, the loading state shows, pulling to the end
        // is enabled and a refresh starts. The selector gets the two built-in sort tags until the
        // server's order list replaces them.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
            loadingView.notifyDataChanged(LoadingView.State.ing);
            pullRecyclerView.setEnablePullToEnd(true);
            pullRecyclerView.onRefresh();
            selectorView.initTagSortData(sortTags);
        }
    }

    @Override
    protected View createFooterView(ViewGroup container) {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_search_alll_ayout, container, false);
        bindTeacherViews();
        bindSoftwareViews();
        bindSeriesViews();
        bindArticleViews();
        bindAlbumViews();
        return headerView;
    }

    /**
     * Finds the teacher section's views. It attaches click listeners to the follow button, the
     * "more" text, the row and the live animation, so those clicks arrive before any data binds.
     */
    private void bindTeacherViews() {
        teacherLayout = headerView.findViewById(R.id.mTeacherLayout);
        teacherAvatarImage = headerView.findViewById(R.id.mImageView);
        liveTagText = headerView.findViewById(R.id.mLiveTable);
        teacherLiveAnimImage = headerView.findViewById(R.id.mAnimationImageView);
        teacherNameText = headerView.findViewById(R.id.name);
        teacherFansText = headerView.findViewById(R.id.fans);
        teacherVideoNumText = headerView.findViewById(R.id.videoNum);
        followButton = headerView.findViewById(R.id.follow_bt);
        moreTeacherText = headerView.findViewById(R.id.layoutMoreTeacher);
        teacherRootLayout = headerView.findViewById(R.id.mTeacherRootView);
        followButton.setOnClickListener(this);
        moreTeacherText.setOnClickListener(this);
        teacherRootLayout.setOnClickListener(this);
        teacherLiveAnimImage.setOnClickListener(this);
    }

    /**
     * Only looks up the software views. Their click listeners are attached in bindSoftwareMatch,
     * once a first match exists.
     */
    private void bindSoftwareViews() {
        softwareLayout = headerView.findViewById(R.id.mSoftWareLayout);
        moreSoftwareText = headerView.findViewById(R.id.layoutMoreSoftware);
        softwareIconImage = headerView.findViewById(R.id.mSoftCircleImageView);
        softwareNameText = headerView.findViewById(R.id.mSoftName);
        softwareStateText = headerView.findViewById(R.id.mSoftState);
        softwareStudyNumText = headerView.findViewById(R.id.mSoftAlreadyLearned);
        softwareVideoNumText = headerView.findViewById(R.id.mSoftVideoNum);
        softwareExerciseText = headerView.findViewById(R.id.mSoftExercise);
    }

    /**
     * The series "more" text gets its listener here. Each series item gets its listener in
     * bindSeriesList's converter.
     */
    private void bindSeriesViews() {
        seriesRecyclerView = headerView.findViewById(R.id.mSeriesRecyclerView);
        seriesContainer = headerView.findViewById(R.id.mSeriesRecyclerViewLin);
        moreSeriesText = headerView.findViewById(R.id.mMoreSeries);
        moreSeriesText.setOnClickListener(this);
    }

    /**
     * Article listeners are attached later, in bindArticleMatch, only when a first match exists.
     */
    private void bindArticleViews() {
        articleLayout = headerView.findViewById(R.id.mArticleLayout);
        articleTitleText = headerView.findViewById(R.id.mArticleTitle);
        articleAuthorText = headerView.findViewById(R.id.mArticleNameText);
        articleViewCountText = headerView.findViewById(R.id.mNumLookText);
        articleLikeCountText = headerView.findViewById(R.id.mNumSupportText);
        articleAuthorAvatarImage = headerView.findViewById(R.id.mArticleHeaderImg);
        articleCoverImage = headerView.findViewById(R.id.mWorkImageView);
        moreArticleText = headerView.findViewById(R.id.mMoreArticle);
    }

    /**
     * Album listeners are attached later, in bindAlbumMatch, only when a first match exists.
     */
    private void bindAlbumViews() {
        albumLayout = headerView.findViewById(R.id.mAlbumLayout);
        albumCoverImage = headerView.findViewById(R.id.mAlbumCoverImage);
        albumTitleText = headerView.findViewById(R.id.mAlbumTitleLable);
        albumAuthorText = headerView.findViewById(R.id.mAlbumUserNameLable);
        albumPersonNumText = headerView.findViewById(R.id.mAlbumPersonNumLable);
        albumClassNumText = headerView.findViewById(R.id.mAlbumClassNumLable);
        albumAuthorAvatarImage = headerView.findViewById(R.id.mAlbumUserIconImage);
        moreAlbumText = headerView.findViewById(R.id.mMoreAlbum);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        loadingView.setOnRetryListener(this);
        // These views are looked up in setupViews, so the listeners can only be attached once that
        // has run.
        emptyBackgroundView.setOnClickListener(this);
        bottomTipCloseImage.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View view) {
        // The header flag must be set on the adapter the base class built, so the inflated header
        // takes the first row.
        super.setupViews(view);
        adapter.hasHeader = true;
        loadingView = (LoadingView) findView(R.id.mLoadingView);
        emptyBackgroundView = findView(R.id.mEmptyBackground);
        bottomTipLayout = (RoundLinearLayout) findView(R.id.mBottomTip);
        bottomTipCloseImage = (ImageView) findView(R.id.mBottomTipImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTeacherRootView : {
                //老师跳转
                UmengEventReporter.reportEvent(getActivity(), "C1403002");
                Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                // The id of the first teacher match is passed as "teacher_id".
                intent.putExtra("teacher_id", searchResult.getTeacher_match().getFirst_match().get(0).getId());
                startActivity(intent);
            }
            break;
            case R.id.follow_bt : {
                //老师上面的follow
                if (MyApplication.getInstance().isLoggedIn()) {
                    followTeacher(searchResult.getTeacher_match().getFirst_match().get(0));
                } else {
                    goToLogin();
                }
            }
            break;
            case R.id.layoutMoreTeacher :
                postTabSwitchEvent(7);
                break;
            case R.id.mSoftWareLayout : {
                //软件跳转
                UmengEventReporter.reportEvent(getActivity(), "C1403003");
                // The software row opens the player with a BaseVideoBean carrying only the video
                // id. This listener is set only when first_match has an entry, so get(0) exists.
                Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                BaseVideoBean bean = new BaseVideoBean();
                bean.setVideo_id(searchResult.getSoftware_match().getFirst_match().get(0).getVideo_id());
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case R.id.layoutMoreSoftware :
                postTabSwitchEvent(3);
                break;
            case R.id.mMoreSeries :
                postTabSwitchEvent(1);
                break;
            case R.id.mMoreAlbum :
                postTabSwitchEvent(4);
                break;
            case R.id.mMoreArticle :
                postTabSwitchEvent(6);
                break;
            case R.id.mAlbumLayout : {
                //专辑跳转
                Intent intent = new Intent(getContext(), AlbumHomePageActivity.class);
                // The album listener is attached only after bindAlbumMatch saw a non-empty
                // first_match, so entry 0 is present.
                intent.putExtra("album_id", searchResult.getAlbum_match().getFirst_match().get(0).getId());
                startActivity(intent);
            }
            break;
            case R.id.mArticleLayout : {
                //文章跳转
                Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                // The article listener is attached only after bindArticleMatch saw a non-empty
                // first_match, so entry 0 is present.
                intent.putExtra("art_id", searchResult.getArticle_match().getFirst_match().get(0).getId());
                startActivity(intent);
            }
            break;
            case R.id.mAnimationImageView : {
                //直播跳转
                UmengEventReporter.reportEvent(getActivity(), "C1403006");
                Intent intent = new Intent(getContext(), ReplayActivity.class);
                // The live animation opens the replay screen with the first teacher's
                // live_catalog_small_id, not the teacher id.
                intent.putExtra("live_id", searchResult.getTeacher_match().getFirst_match().get(0).getLive_catalog_small_id());
                startActivity(intent);
            }
            break;
            case R.id.mEmptyBackground :
                // Tapping the dimmed background closes the selector's open icon animation.
                selectorView.colseIconAnim();
                break;
            case R.id.mBottomTipImageView :
                animateBottomTip(false);
                break;
            default :
                break;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The background overlay shows only while loading is true, so taps on it outside that
        // state cannot reach the selector.
        emptyBackgroundView.setVisibility(loading == true ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page stops being visible while the overlay is still shown, the selector's icon
        // animation is closed first. The null check covers calls made before setupViews found the
        // view.
        if (emptyBackgroundView != null && emptyBackgroundView.getVisibility() == View.VISIBLE && !isVisibleToUser) {
            selectorView.colseIconAnim();
        }
        super.setUserVisibleHint(false);
    }

    @Override
    public void onPageSelected(int i) {
        // The selected page index becomes the sort type. The selector closes, and onRetry reloads
        // from page 1 with the current category.
        super.onPageSelected(i);
        UmengEventReporter.reportEvent(getActivity(), "C0602001");
        selectorView.colseIconAnim();
        selectedSortType = i;
        onRetry();
    }

    @Override
    public void onReset() {
        // After the base reset, the listener gets the current sortType and filtrateChildren, but
        // only if a listener is set.
        super.onReset();
        if (filterClickListener != null) {
            selectorView.colseIconAnim();
            filterClickListener.onFiltrateLoaded(sortType, filtrateChildren);
        }
    }

    @Override
    public void updateFiltrate(List<FiltrateChildrenBean> filtrateChildren) {
        super.updateFiltrate(filtrateChildren);
        this.filtrateChildren = filtrateChildren;
        pageNum = 1;
        pullRecyclerView.scrollToTop();
        categoryId = 0;

        // Each group whose remembered child is checked overwrites categoryId, so the last such
        // group wins. For example, if group 0's child 2 is checked with id "15" and group 1 has
        // beforeSelect -1, the request uses 15. A non-numeric id makes Integer.parseInt throw.
        for (int i = 0; i < filtrateChildren.size(); i++) {
            int beforeSelect = filtrateChildren.get(i).getBeforeSelect();
            // The chain guards each step before reading the remembered child: children exist,
            // beforeSelect is in range and not -1, the child is non-null, and it is checked.
            if (filtrateChildren.get(i).getChildren() != null && filtrateChildren.get(i).getChildren().size() > beforeSelect && filtrateChildren.get(i).getChildren().size() > 0 && beforeSelect != -1 && filtrateChildren.get(i).getChildren().get(beforeSelect) != null && filtrateChildren.get(i).getChildren().get(beforeSelect).isIscheck()) {
                categoryId = Integer.parseInt(filtrateChildren.get(i).getChildren().get(beforeSelect).getId());
            }
        }
        loadSearchResult(0, selectedSortType, categoryId);
    }

    /**
     * Fetches the combined search result for the current pageNum. type is passed unchanged to
     * onRefreshCompleted so the pull list can end the right gesture. The model built here is the
     * one loadMoreCourses uses later.
     */
    private void loadSearchResult(int type, int sortId, int classifyId) {
        courseSearchModel = new SearchModelImpl((ErrorHandler)getContext());
        courseSearchModel.searchRecommend(keyword, "" + classifyId, "" + sortId, pageNum, new DataCallback<SearchRecommendBean>(){
            @Override
            public void onSuccess(SearchRecommendBean data) {
                // Stored before any binding so click handlers and openVideoDetail see the newest
                // ids.
                searchResult = data;
                loadingView.notifyDataChanged(LoadingView.State.done);                                  //隐藏加载页
                // Only a first page rebuilds the header and replaces the list. Other pages fall
                // through and are appended.
                if (pageNum == 1) {
                    if (!sortTagsInitialized) {
                        //只初始化一次
                        filtrateChildren = data.getFilter_list();
                        for (int i = 0; i < filtrateChildren.size(); i++) {
                            filtrateChildren.get(i).setLevel("1");
                        }
                        initSortTags(data.getOrder_list());
                        sortTagsInitialized = true;
                    }
                    // Binding needs the inflated header and an attached fragment, since the
                    // binders call getContext and getResources.
                    if (headerView != null && isAdded()) {
                        bindSearchResult(data);
                    }
                    // The old rows are dropped before this response's videos are added below, so a
                    // refresh never mixes old and new results.
                    dataList.clear();                                                                     //清除数据
                    loadingView.notifyDataChanged(LoadingView.State.done);                            //空界面隐藏
                    // The empty hint shows only when the video list is empty and every header
                    // section has is_show 0. A single visible section keeps the normal view.
                    if (data.getVideo_list().getList().size() <= 0 && data.getTeacher_match().getIs_show() == 0 && data.getSoftware_match().getIs_show() == 0 && data.getSeries_list().getIs_show() == 0 && data.getAlbum_match().getIs_show() == 0 && data.getArticle_match().getIs_show() == 0) {
                        loadingView.setmEmptyHintText("呀！没有找到课程呢~\n换个关键词试试");
                        loadingView.notifyDataChanged(LoadingView.State.empty);                             //显示空界面
                    }
                }

                // The page count comes from the video list's page_info. With page_total 3, pages 1
                // and 2 report STATE_NORMAL (more can load) and page 3 reports STATE_NO_MORE_DATA
                // (no more loading). A page_total of 0 or 1 ends paging after the first page.
                if (pageNum >= data.getVideo_list().getPage_info().getPage_total()) {
                    //结束
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    //还有数据 继续刷新加载
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
                }
                // Rows are appended after the footer state is set. On page 1 the list was just
                // cleared, so this is a full replacement.
                dataList.addAll(data.getVideo_list().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed page-1 load switches the loading view to its error state. Retry then
                // comes back through onRetry.
                loadingView.notifyDataChanged(LoadingView.State.error);                                    //显示网络失败
            }
        });
    }

    @Override
    public void onRetry() {
        pageNum = 1;
        loadSearchResult(0, selectedSortType, categoryId);
    }

    /**
     * Fills the five header sections in a fixed order. Each binder shows or hides its own section
     * from that section's is_show flag.
     */
    public void bindSearchResult(SearchRecommendBean data) {
        bindTeacherMatch(data.getTeacher_match());
        bindSoftwareMatch(data.getSoftware_match());
        bindSeriesList(data.getSeries_list());
        bindAlbumMatch(data.getAlbum_match());
        bindArticleMatch(data.getArticle_match());
    }

    /**
     * Replaces the selector's tags with the value of each order entry. The position of a tag later
     * becomes the sort id sent in requests.
     */
    private void initSortTags(List<SearchRecommendBean.OrderListBean> order_list) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < order_list.size(); i++) {
            list.add(order_list.get(i).getValue());
        }
        selectorView.initTagSortData(list);
    }

    /**
     * The section is visible only for is_show 1, yet it fills for any non-zero value. Content
     * comes from the first match only, and the "more" link shows when match_count is above 1: a
     * count of 3 shows "查看3条结果".
     */
    private void bindTeacherMatch(SearchRecommendBean.TeacherMatchBean teacherMatchBean) {
        teacherLayout.setVisibility((teacherMatchBean.getIs_show() == 1) ? View.VISIBLE : View.GONE);
        if (teacherMatchBean.getIs_show() != 0) {
            //老师名称
            if (teacherMatchBean.getFirst_match().size() > 0) {
                SearchRecommendBean.TeacherMatchBean.TeacherBean firstMatch = teacherMatchBean.getFirst_match().get(0);
                ImageLoadHelper.loadImage(firstMatch.getAvator(), getContext(), teacherAvatarImage);
                teacherNameText.setText(firstMatch.getName());
                teacherFansText.setText("粉丝：" + firstMatch.getFollow());
                teacherVideoNumText.setText("教程：" + firstMatch.getCurriculum_num());
                moreTeacherText.setVisibility((teacherMatchBean.getMatch_count() > 1) ? View.VISIBLE : View.GONE);
                moreTeacherText.setText("查看" + teacherMatchBean.getMatch_count() + "条结果 ");

                // A live teacher gets the live tag and an animated avatar loaded with Glide
                // (center crop, all disk caching) with playback on. Otherwise the static avatar is
                // loaded rounded and the live views are hidden.
                if (firstMatch.getIs_live() == 1) {
                    liveTagText.setVisibility(View.VISIBLE);
                    teacherLiveAnimImage.setVisibility(View.VISIBLE);
                    teacherAvatarImage.setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(getContext()).load(firstMatch.getAvator()).apply(options).into(teacherLiveAnimImage.getImageView());
                    teacherLiveAnimImage.setEnablePlay(true);
                } else {
                    liveTagText.setVisibility(View.GONE);
                    teacherLiveAnimImage.setVisibility(View.GONE);
                    teacherAvatarImage.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadRounded(firstMatch.getAvator(), getContext(), teacherAvatarImage);
                }
                // The follow button state is refreshed every time the teacher binds, because the
                // result may have changed is_follow.
                updateFollowButton(firstMatch);
            }
        }
    }

    private void updateFollowButton(SearchRecommendBean.TeacherMatchBean.TeacherBean firstMatch) {
        // Only the string "1" counts as followed. Any other value, null included, shows the
        // unfollowed label and style.
        NightResourceMapper.applyLabelStyle(getContext(), followButton, "1".equals(firstMatch.getIs_follow()), ("1".equals(firstMatch.getIs_follow())) ? "已关注" : "关注");
    }

    private void bindSoftwareMatch(SearchRecommendBean.SoftwareMatchBean softwareMatchBean) {
        // Like the teacher section, visibility needs is_show 1, but filling happens for any
        // non-zero flag with at least one match.
        softwareLayout.setVisibility((softwareMatchBean.getIs_show() == 1) ? View.VISIBLE : View.GONE);
        if (softwareMatchBean.getIs_show() != 0) {
            if (softwareMatchBean.getFirst_match().size() > 0) {
                SearchRecommendBean.SoftwareMatchBean.SoftBean firstMatch = softwareMatchBean.getFirst_match().get(0);
                ImageLoadHelper.loadWithPlaceholder(firstMatch.getApp_small_img_url(), getContext(), R.drawable.pic_poto, softwareIconImage);
                softwareNameText.setText(firstMatch.getTitle());
                //软件状态：已完结或更新中
                softwareStateText.setText(("1".equals(firstMatch.getIs_end())) ? "已完结" : "更新中");
                RoundViewDelegate delegate = softwareStateText.getDelegate();
                // An is_end other than "1" marks the course as still updating, shown with the
                // CFFD710 background and white text. Finished courses use colors mapped through
                // NightResourceMapper for night mode.
                if (!"1".equals(firstMatch.getIs_end())) {
                    delegate.setBackgroundColor(getResources().getColor(R.color.CFFD710));
                    softwareStateText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    delegate.setBackgroundColor(getResources().getColor(NightResourceMapper.mapBackgroundColorToNight(R.color.Cf3f3f6)));
                    softwareStateText.setTextColor(getResources().getColor(NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
                }
                softwareStudyNumText.setText(firstMatch.getStudy_num());
                softwareVideoNumText.setText(firstMatch.getMaster_curriculum() + "课");
                softwareExerciseText.setText(firstMatch.getSlave_curriculum() + "练习");
                // The "more" link appears only when more than one software matched, for example a
                // count of 2 shows "查看2条结果".
                moreSoftwareText.setVisibility((softwareMatchBean.getMatch_count() > 1) ? View.VISIBLE : View.GONE);
                moreSoftwareText.setText("查看" + softwareMatchBean.getMatch_count() + "条结果 ");
                moreSoftwareText.setOnClickListener(this);
                softwareLayout.setOnClickListener(this);
            }
        }
    }

    private void bindSeriesList(SearchRecommendBean.SeriesListBean seriesListBean) {
        // Unlike the other sections, the "more" link here appears only when total_count exceeds 5,
        // and its text is set even when the section is hidden.
        seriesContainer.setVisibility(seriesListBean.getIs_show() == 1 ? View.VISIBLE : View.GONE);
        moreSeriesText.setText("查看" + seriesListBean.getTotal_count() + "条结果 ");
        moreSeriesText.setVisibility(seriesListBean.getTotal_count() > 5 ? View.VISIBLE : View.GONE);
        if (seriesListBean.getIs_show() != 0 && seriesListBean.getVideo_list().size() >= 0) {
            // Each bind builds a new horizontal adapter on the series RecyclerView and hands it
            // the full video_list. The converter fills one card per series item.
            new SuperWrapperBuilder(getContext()).setRecyclerView(seriesRecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)).setItemLayoutId(R.layout.adapter_search_course_item).setConverter("convert_commend", new ItemConverter(){
                @Override
                public void convert(ViewHolder holder, Object o, int position) {
                    SearchRecommendBean.SeriesListBean.VideoListBean item = (SearchRecommendBean.SeriesListBean.VideoListBean) o;
                    HKImageView coverView = (HKImageView) holder.getView(R.id.image);
                    RoundLinearLayout bottomLayout = holder.getView(R.id.mSerechBottomLayout);
                    // The lesson-count strip shows only for series with more than one video, for
                    // example 3 shows "共3节" and 1 hides it.
                    bottomLayout.setVisibility(item.getVideo_total() > 1 ? View.VISIBLE : View.GONE);
                    coverView.loadImage(item.getCover_image_url(), R.drawable.empty_img);                                                       //课程图标
                    holder.setText(R.id.name, item.getTitle());
                    holder.setText(R.id.mSerechBottomLeftText, "共" + item.getVideo_total() + "节");
                    holder.getConvertView().setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            UmengEventReporter.reportEvent(getActivity(), "C1403004");
                            Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                            Bundle bundle = new Bundle();
                            BaseVideoBean bean = new BaseVideoBean();
                            bean.setVideo_id(item.getVideo_id());
                            bean.setVideo_titel(item.getTitle());
                            bean.setImg_cover_url_big(item.getCover_image_url());
                            bundle.putSerializable("bean", bean);
                            intent.putExtras(bundle);
                            // The card's cover is the shared view for the transition into the
                            // player, which gets the video id, title and large cover.
                            TransitionLauncher.startActivity(coverView, intent, getContext());
                        }
                    });
                }
            }).build().setData(seriesListBean.getVideo_list(), true);
        }
    }

    private void bindAlbumMatch(SearchRecommendBean.AlbumMatchBean albumMatchBean) {
        // The album section follows the same is_show rule. Its "more" link shows when total_count
        // is above 1.
        albumLayout.setVisibility((albumMatchBean.getIs_show() == 1) ? View.VISIBLE : View.GONE);
        if (albumMatchBean.getIs_show() != 0) {
            if (albumMatchBean.getFirst_match().size() > 0) {
                moreAlbumText.setText("查看" + albumMatchBean.getTotal_count() + "条结果 ");
                moreAlbumText.setVisibility(albumMatchBean.getTotal_count() > 1 ? View.VISIBLE : View.GONE);
                albumCoverImage.loadImage(albumMatchBean.getFirst_match().get(0).getCover(), R.drawable.empty_img);
                albumTitleText.setText(albumMatchBean.getFirst_match().get(0).getName());
                albumAuthorText.setText(albumMatchBean.getFirst_match().get(0).getAuthor());
                // The album count texts are set straight from the bean's values, so they must
                // already be strings or the setText overload that matches their type is used.
                albumPersonNumText.setText(albumMatchBean.getFirst_match().get(0).getVideo_num());
                albumClassNumText.setText(albumMatchBean.getFirst_match().get(0).getCollect_num());
                ImageLoadHelper.loadWithPlaceholder(albumMatchBean.getFirst_match().get(0).getAvator(), getContext(), R.drawable.pic_poto, albumAuthorAvatarImage);
                moreAlbumText.setOnClickListener(this);
                albumLayout.setOnClickListener(this);
            }
        }
    }

    private void bindArticleMatch(SearchRecommendBean.ArticleMatchBean articleMatchBean) {
        // The article section follows the same is_show rule. Its "more" link shows when
        // total_count is above 1.
        articleLayout.setVisibility((articleMatchBean.getIs_show() == 1) ? View.VISIBLE : View.GONE);
        if (articleMatchBean.getIs_show() != 0) {
            if (articleMatchBean.getFirst_match().size() > 0) {
                moreArticleText.setText("查看" + articleMatchBean.getTotal_count() + "条结果 ");
                moreArticleText.setVisibility(articleMatchBean.getTotal_count() > 1 ? View.VISIBLE : View.GONE);
                articleTitleText.setText(articleMatchBean.getFirst_match().get(0).getTitle());
                articleAuthorText.setText(articleMatchBean.getFirst_match().get(0).getName());
                articleViewCountText.setText(articleMatchBean.getFirst_match().get(0).getShow_num());
                articleLikeCountText.setText(articleMatchBean.getFirst_match().get(0).getAppreciate_num());
                ImageLoadHelper.loadWithPlaceholder(articleMatchBean.getFirst_match().get(0).getAvator(), getContext(), R.drawable.pic_poto, articleAuthorAvatarImage);
                articleCoverImage.loadImage(articleMatchBean.getFirst_match().get(0).getCover_pic(), R.drawable.empty_img);
                // The cover's exclusive mark shows only when is_exclusive is "1".
                articleCoverImage.setExclusiveVisibility("1".equals(articleMatchBean.getFirst_match().get(0).getIs_exclusive()) ? View.VISIBLE : View.GONE);
                moreArticleText.setOnClickListener(this);
                articleLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * Row holder for the video list. bind reads the row straight from the fragment's dataList, so
     * positions are list indexes without the header.
     */
    class VideoViewHolder extends BaseViewHolder {

        private TextView titleText;
        private TextView lengthText;
        private ImageView coverImage;
        private SearchRecommendBean.VideoListBeanX.ListBean videoBean;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleText = itemView.findViewById(R.id.mTitleLable);
            lengthText = itemView.findViewById(R.id.mVideoLengthLable);
        }

        @Override
        public void bind(int position) {
            // The bean is kept in a field, and the click listener reads that field at click time,
            // so it always opens the video bound last.
            videoBean = dataList.get(position);
            titleText.setText(videoBean.getTitle());
            lengthText.setText("视频时长：" + videoBean.getTime());
            ImageLoadHelper.loadCoverImage(videoBean.getCover_image_url(), getContext(), coverImage);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    openVideoDetail(videoBean, coverImage);
                }
            });
        }
    }

    /**
     * Opens the player for a list video with from 2 and a statistics map of the search identify
     * and keyword. searchResult is non-null here because the list only holds rows after a
     * successful loadSearchResult.
     */
    private void openVideoDetail(SearchRecommendBean.VideoListBeanX.ListBean videoBean, ImageView coverImage) {
        UmengEventReporter.reportEvent(getActivity(), "C1403005");
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id(videoBean.getVideo_id());
        bean.setFrom(2);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("search_identify", "" + searchResult.getIdentify());
        map.put("search_key", keyword);
        bean.setStatistics(new BaseVideoBean.Statistics(map));
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        TransitionLauncher.startActivity(coverImage, intent, getContext());
    }

    private void followTeacher(SearchRecommendBean.TeacherMatchBean.TeacherBean teacherBean) {
        // Sends 1 when the teacher is already followed and 0 otherwise, as the status to change
        // from.
        teacherFollowModel = new DataModelImpl((ErrorHandler) getContext());
        teacherFollowModel.updateVideoStatus(teacherBean.getId(), ("1".equals(teacherBean.getIs_follow())) ? 1 : 0, new DataCallback<List<EmptyResult>>(){
            @Override
            public void onSuccess(List<EmptyResult> data) {
                // On success, the local flag flips and the button is restyled without a reload.
                // "0" becomes "1" with a follow toast. Any other value becomes "0" with an
                // unfollow toast.
                if ("0".equals(teacherBean.getIs_follow())) {
                    ToastUtils2.showShortText(getContext(), "关注成功");
                    teacherBean.setIs_follow("1");
                } else {
                    ToastUtils2.showShortText(getContext(), "已取消关注");
                    teacherBean.setIs_follow("0");
                }
                updateFollowButton(teacherBean);
            }

            @Override
            public void onError(int code, String msg) {
                // An error only dismisses the progress indicator, so the flag and button keep
                // their previous state.
                dismissProgress();
            }
        });
    }

    /**
     * Makes the tip layout visible so either fade can run, then stops any running fade and starts
     * a 500 ms fade-in-up or fade-out-down. Both use an accelerate-decelerate interpolator and a
     * pivot at the far corner.
     */
    private void animateBottomTip(boolean isShow) {
        bottomTipLayout.setVisibility(View.VISIBLE);
        if (bottomTipAnimation != null) {
            bottomTipAnimation.stop(true);
        }
        if (isShow) {
            if (bottomTipAnimation != null) {
                bottomTipAnimation.stop(true);
            }
            bottomTipAnimation = YoYo.with(Techniques.FadeInUp).duration(500).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(bottomTipLayout);
        } else {
            bottomTipAnimation = YoYo.with(Techniques.FadeOutDown).duration(500).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(bottomTipLayout);
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // Every list row uses the same item layout and VideoViewHolder, whatever the viewType.
        return new VideoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_item, viewGroup, false));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy pairs the EventBus subscription with the
        // fragment's lifetime, so onEvents only runs between them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(FullStateHolder event) {
        // Only an enabled event triggers a reload. A null or disabled event is ignored.
        if (event != null && event.getEnabled()) {
            onRetry();
        }
    }

    /**
     * The count picks the target tab, its index in SearchDetailsActivity.PageType: 1 is series,
     * 3 is software, 4 is album, 6 is article and 7 is teacher.
     */
    private void postTabSwitchEvent(int count) {
        // The event is enabled and carries the tab index. Its receiver is registered elsewhere on
        // the default bus.
        SearchTabSwitchEvent eventFlagHolder = new SearchTabSwitchEvent();
        eventFlagHolder.setEnabled(true);
        eventFlagHolder.setCount(count);
        EventBus.getDefault().post(eventFlagHolder);
    }

    /**
     * Appends the next page of videos using the page pullRecyclerView asked for, with the same
     * keyword, sort and category as page 1. It depends on courseSearchModel from an earlier
     * loadSearchResult.
     */
    private void loadMoreCourses(int refreshType, int sort_id, int category_id) {
        courseSearchModel.searchVideos(keyword, "" + category_id, "" + sort_id, pageNum, new DataCallback<RecommendSearchVideoBean>(){
            @Override
            public void onSuccess(RecommendSearchVideoBean data) {
                // Reaching page 5 slides the bottom tip in once for that page. The tip's close
                // button fades it out.
                if (pageNum == 5) {
                    animateBottomTip(true);
                }

                // The same end-of-data rule applies as for the first page. For example, page 5 of 5
                // reports STATE_NO_MORE_DATA, and page 4 of 5 reports STATE_NORMAL.
                if (pageNum >= data.getPage_info().getPage_total()) {
                    //结束
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    //还有数据 继续刷新加载
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
                }
                // New rows are appended after the existing ones. Earlier pages stay in the list.
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }

            // A failed load-more keeps the list, steps the page back and completes the pull.
            @Override
            public void onError(int code, String msg) {
                // onPull raised pageNum before this request, so undoing it lets the next pull ask
                // for the same page again. For example, a failed page 3 leaves pageNum at 2, and
                // the next pull requests 3.
                if (refreshType != 0) {
                    pageNum--;
                }
                pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     *
     * 描述：下拉刷新或上拉加载
     */
    @Override
    public void onPull(int refreshType) {
        // A refresh (type 0) restarts at page 1 and reloads the header. Any other type raises
        // pageNum by one and appends that page.
        if (refreshType == 0) {
            pageNum = 1;
            loadSearchResult(refreshType, selectedSortType, categoryId);
        } else {
            pageNum++;
            loadMoreCourses(refreshType, selectedSortType, categoryId);
        }
    }
}
