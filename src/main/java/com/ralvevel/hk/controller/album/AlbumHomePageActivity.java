/*
 * Shows one album: a header with cover, blurred backdrop, owner and counts, then a paged list of
 * its videos, with a toolbar that fades in as the header scrolls away. loadAlbumDetail fetches the
 * page held in the page field, stores the result in bean, redraws the header through updateHeader
 * and fills dataList. onPull, onRetry and the EventBus events all lead back into it. When the
 * is_my_album extra is "1", the header button opens EditAlbumActivity and a long press on a video
 * offers deletion; otherwise the button toggles collecting the album.
 */
package com.ralvevel.hk.controller.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumDetailBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.article.ResultBean;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.NavigationHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;

import com.ralvevel.hk.event.CollectChangedEvent;
import com.ralvevel.hk.event.RefreshEvent;
import event.ReloadEvent;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑首页
 */
public class AlbumHomePageActivity extends BaseListActivity<AlbumDetailBean.VideoListBean> implements LoadingView.RetryListener {

    private View headerView;
    private View view;
    private TextView titleLable,userNameLable,collectNumLable,classNumLable,introLable;
    private ImageView headerImage,styleImage, iconImage,backImage,edImage;
    private RoundTextView collectBtn;
    private RelativeLayout rootView;
    private DataModelImpl albumModel;
    /**
     * Holds the last album detail received and stays null until the first successful load. onError
     * uses it to choose between the error and done states, and the header button and collect()
     * read it.
     */
    private AlbumDetailBean bean;
    private String albumId,isMySpecial;
    /**
     * page starts at 1, so the first load requests page 1, as refreshes and retries do, and
     * load-more increments. scrollHigh stays -1 until the header has been laid out.
     */
    private int page = 1, scrollHigh = -1;
    private boolean isCollect, isEdCollect = true;
    /**
     * Running sum of the negated scroll deltas, so scrolling down makes it negative; only its
     * absolute value is used, as the distance the header has moved.
     */
    private int mScrollY = 0;
    private ImageView mBack;
    private LoadingView loadingView;
    private RelativeLayout mToolbar;
    private VideoApiImpl videoModel;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_collection_homepage, false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        albumModel = new DataModelImpl(this);
        videoModel = new VideoApiImpl(this);
        pullRecyclerView.setEnablePullToEnd(true);
        albumId = getIntent().getStringExtra("album_id");
        isMySpecial = getIntent().getStringExtra("is_my_album");
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // The 0 is the refresh id passed on to onRefreshCompleted, the same value onPull receives
        // for a pull-to-refresh.
        loadAlbumDetail(0);
    }

    @Override
    public void onPull(int pull_to_refresh) {
        super.onPull(pull_to_refresh);
        // 0 means refresh and restarts at page 1; any other value requests the next page. For
        // example, after pages 1 and 2 a load-more requests page 3.
        page = pull_to_refresh == 0 ? 1 : page + 1;
        loadAlbumDetail(pull_to_refresh);
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        // The view returned from this hook is the album header layout. Its child views are kept in
        // fields so updateHeader can fill them after each load.
        headerView = LayoutInflater.from(this).inflate(R.layout.collection_list_header_include, parent, false);
        titleLable = headerView.findViewById(R.id.mCollecionTitleLable);
        userNameLable = headerView.findViewById(R.id.mUserNameLable);
        collectNumLable = headerView.findViewById(R.id.mPersonNumLable);
        classNumLable = headerView.findViewById(R.id.mClassNumLable);
        styleImage = headerView.findViewById(R.id.mCollecionImage);
        iconImage = headerView.findViewById(R.id.mUserIconImage);
        introLable = headerView.findViewById(R.id.mCollectionPageUserClassNum);
        collectBtn = headerView.findViewById(R.id.mCollectionAlbumBtn);
        headerImage = headerView.findViewById(R.id.mCollectionPageImage);
        backImage = headerView.findViewById(R.id.mBackLeft);
        rootView = headerView.findViewById(R.id.mRootView);
        edImage = headerView.findViewById(R.id.mToEditIcon);
        view = headerView.findViewById(R.id.mView);
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(getContext(), "C1302001");
                if (MyApplication.getInstance().hasLogged()) {
                    // When is_my_album is "1" the button edits the album: four fields of bean are
                    // copied into a new AlbumDetailBean passed as the data extra. Otherwise the
                    // button toggles collecting.
                    if (!TextUtils.isEmpty(isMySpecial) && "1".equals(isMySpecial)) {
                        AlbumDetailBean info = new AlbumDetailBean();
                        info.setAlbum_id(bean.getAlbum_id());
                        info.setCover(bean.getCover());
                        info.setName(bean.getName());
                        info.setIntroduce(bean.getIntroduce());
                        Intent it = new Intent(AlbumHomePageActivity.this, EditAlbumActivity.class);
                        it.putExtra("data", info);
                        startActivity(it);
                    } else {
                        collect();
                    }
                } else {
                    startActivityIfLoggedIn(AlbumHomePageActivity.class);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumHomePageActivity.this.finish();
            }
        });
        edImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the header button, this opens EditAlbumActivity without a data extra.
                startActivity(new Intent(AlbumHomePageActivity.this, EditAlbumActivity.class));
            }
        });
        return headerView;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(this).inflate(R.layout.fragment_home_item, parent, false);
        return new MyCollectViewHolder(contactView);
    }

    @Override
    public void onRetry() {
        // Resetting to page 1 makes the reload replace the list instead of appending to it.
        page = 1;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadAlbumDetail(0);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        adapter.hasHeader = true;
        mToolbar = findTypedView(R.id.mHomeToolbar);
        mBack = findTypedView(R.id.mBack);
        loadingView = findTypedView(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy){
                mScrollY = mScrollY - dy;
                // p = |mScrollY| * 2 / scrollHigh - 1. With scrollHigh 600, a scroll of 300 gives
                // alpha 0, 450 gives 0.5 and 600 gives 1. Until the header is measured, scrollHigh
                // is -1, so p is computed but the guard below skips any toolbar change.
                float p = ((float)Math.abs(mScrollY)*2/(float)scrollHigh -1);
                if(scrollHigh > 0){
                    // Below half the header height the toolbar is hidden and given a transparent
                    // background; past that point it is shown dark with alpha p.
                    if(Math.abs(mScrollY) > scrollHigh / 2){
                        mToolbar.setBackgroundResource(R.color.C252525);
                        mToolbar.setVisibility(View.VISIBLE);
                        mToolbar.setAlpha(p);
                    }else {
                        mToolbar.setBackgroundResource((R.color.translate));
                        mToolbar.setVisibility(View.GONE);
                    }
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setupTransparentStatusBar();
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy stops the bus from delivering
        // RefreshEvent and ReloadEvent to a destroyed instance.
        EventBus.getDefault().register(this);
        // The activity stack is emptied, leaving this page as its only entry.
        ActivityStack.clear();
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(RefreshEvent messageEvent) {
        if (null != messageEvent) {
            // Only events with the enabled flag set trigger a reload. A RefreshEvent reloads from
            // page 1 behind the loading view, while a ReloadEvent uses the refresh layout's auto
            // refresh.
            if (messageEvent.getEnabled()) {
                onRetry();
            }
        }
    }

    @Subscribe
    public void onEvents(ReloadEvent messageEvent) {
        if (null != messageEvent) {
            if (messageEvent.getEnabled()) {
                pullRecyclerView.getRefreshLayout().autoRefresh();
            }
        }
    }

    class MyCollectViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleLable, lookNumLable, videoTimeLable, ratelevelLable;
        private AlbumDetailBean.VideoListBean bean;

        public MyCollectViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleLable = itemView.findViewById(R.id.mTitleLable);
            lookNumLable = itemView.findViewById(R.id.mSoftwareLable);
            videoTimeLable = itemView.findViewById(R.id.mVideoLengthLable);
            ratelevelLable = itemView.findViewById(R.id.mViedeoDifficulty);
        }

        @Override
        public void bind(int position) {
            // The holder keeps the bound item in its own bean field, and the listeners below read
            // that field and the position given here.
            bean = dataList.get(position);
            titleLable.setText(bean.getVideo_titel());
            lookNumLable.setText(getString(R.string.video_list_soft) + bean.getVideo_application());
            videoTimeLable.setText(getString(R.string.video_list_duration) + bean.getVideo_duration());
            ratelevelLable.setText(getString(R.string.video_list_difficulty) + bean.getViedeo_difficulty());
            ImageLoadHelper.loadRounded(bean.getImg_cover_url(), getContext(), coverImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(coverImage, bean);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion is offered only when is_my_album is "1"; the handler returns false,
                    // so the long press is not consumed.
                    if (!TextUtils.isEmpty(isMySpecial) && "1".equals(isMySpecial)) {
                        showDeleteConfirm(bean.getVideo_id(),position);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The url parameter receives the video id from bind. Confirming runs deleteVideo and then
     * dismisses the dialog; cancelling only dismisses it.
     */
    private void showDeleteConfirm(String url, int position) {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("确认删除吗？删除后不可恢复").setTitleText(getString(R.string.dialog_content_title_hint)).setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                deleteVideo(url,position);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    private void openVideo(ImageView imageView, AlbumDetailBean.VideoListBean bean) {
        // Only the id and title are copied into the BaseVideoBean handed to the detail page, along
        // with the tapped cover image.
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(bean.getVideo_id());
        videoBean.setVideo_titel(bean.getVideo_titel());
        NavigationHelper.openVideoDetailPage(imageView, this, videoBean);
    }

    private void updateHeader() {
        titleLable.setText(bean.getName());
        userNameLable.setText(bean.getUsername());
        collectNumLable.setText(bean.getCollect_num());
        classNumLable.setText(bean.getVideo_num());
        introLable.setText(bean.getIntroduce());
        // The same is_my_album check as in the click handler sets the button text: "编辑" in edit
        // mode, otherwise the collect state taken from is_collect.
        if (!TextUtils.isEmpty(isMySpecial) && "1".equals(isMySpecial)) {
            collectBtn.setText("编辑");
        } else {
            collectBtn.setText(bean.getIs_collect() == 1 ? "已收藏" : "收藏专辑");
        }
        ImageLoadHelper.loadRounded(bean.getCover(), getContext(), styleImage);
        // Each call adds a one-shot layout listener that removes itself on its first callback. It
        // stores the header's measured height in scrollHigh and gives headerImage and view that
        // height through the same LayoutParams object. Until it runs, the scroll listener changes
        // nothing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollHigh = rootView.getHeight();
                ViewGroup.LayoutParams lp = headerImage.getLayoutParams();
                lp.height = scrollHigh;
                headerImage.setLayoutParams(lp);
                view.setLayoutParams(lp);
            }
        });
        ImageLoadHelper.loadCircle(bean.getAvator(), this, iconImage);
    }
    private void collect() {
        // The request goes through deleteVideoByKey with the album id, and the success handler
        // toggles the state locally instead of reading it from the response.
        albumModel.deleteVideoByKey(albumId, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                // The count is parsed back from the label, so the label must hold an integer;
                // otherwise parseInt throws NumberFormatException. Example: label 12 with
                // is_collect 0 becomes 13 with is_collect 1, and a second tap gives 12 and 0.
                int num = Integer.parseInt(collectNumLable.getText().toString());
                if (bean.getIs_collect() == 0) {
                    ToastUtils2.showShortText(AlbumHomePageActivity.this, "收藏成功");
                    collectNumLable.setText((num + 1) + "");
                    bean.setIs_collect(1);
                } else {
                    ToastUtils2.showShortText(AlbumHomePageActivity.this, "已取消收藏");
                    bean.setIs_collect(0);
                    collectNumLable.setText((num - 1) + "");
                }
                // The new state is posted as a CollectChangedEvent so other subscribers can follow
                // it.
                isCollect = bean.getIs_collect() == 0 ? false : true;
                CollectChangedEvent event = new CollectChangedEvent(isCollect);
                EventBus.getDefault().post(event);
                collectBtn.setText(bean.getIs_collect() == 1 ? "已收藏" : "收藏专辑");
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils2.showShortText(AlbumHomePageActivity.this, msg);
            }
        });
    }

    private void deleteVideo(String video_id,int position) {
        videoModel.getArticleResultByKey(video_id, albumId, new DataCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                // position is the one captured at bind time; notifyDataSetChanged rebinds every
                // row, so later long presses get current positions. onError leaves the list
                // unchanged.
                dataList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }
    public void loadAlbumDetail(int id) {
        // id is only forwarded to onRefreshCompleted; the page requested comes from the page
        // field, which callers set before calling.
        albumModel.getAlbumDetail(albumId, page, new DataCallback<AlbumDetailBean>() {
            @Override
            public void onSuccess(AlbumDetailBean data) {
                bean = data;

                if (!TextUtils.isEmpty(bean.getGaussian_blur_url())){
                    // When a blur URL is present, this check stops Glide from being started for a
                    // closing activity. The return leaves the whole success handler, so the list
                    // and header are not updated either.
                    if (AlbumHomePageActivity.this == null || AlbumHomePageActivity.this.isFinishing()) {
                        return;
                    }
                    // The blurred backdrop uses BlurTransformation with radius 15 and sampling 10.
                    Glide.with(AlbumHomePageActivity.this)
                            .load(bean.getGaussian_blur_url())
                            .apply(new RequestOptions()
                                    .transforms(new BlurTransformation(15,10)))
                            .into(headerImage);
                }

                // Checked before the list is cleared, so the toolbar is hidden only while no
                // videos have been shown yet, as on the first load.
                if (dataList.size() == 0) {
                    mToolbar.setVisibility(View.GONE);
                }
                // Page 1 replaces the list. Other pages append to it.
                if (page == 1) {
                    dataList.clear();
                }
                //更新视图
                updateHeader();
                // An empty page and the last page (page >= total_page) both complete with
                // STATE_NO_MORE_DATA; STATE_NORMAL is used only when more pages remain. Example:
                // total_page 3 with page 3 gives STATE_NO_MORE_DATA.
                if (data.getVideo_list().size() == 0) {
                    pullRecyclerView.onRefreshCompleted(id, IFooterState.STATE_NO_MORE_DATA);
                } else if (page >= data.getTotal_page()) {
                    pullRecyclerView.onRefreshCompleted(id, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(id, IFooterState.STATE_NORMAL);
                }

                // Items are appended after the footer state is set. On page 1 the list was cleared
                // above, so this replaces its content.
                dataList.addAll(data.getVideo_list());

                adapter.notifyDataSetChanged();
                loadingView.notifyDataChanged(LoadingView.State.done);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure both completion calls are made. The overlay shows the error state
                // only if no album was ever loaded (bean is null); otherwise it switches to done,
                // so earlier content stays visible.
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(id);
                loadingView.notifyDataChanged(bean == null ? LoadingView.State.error : LoadingView.State.done);
            }
        });
    }
}
