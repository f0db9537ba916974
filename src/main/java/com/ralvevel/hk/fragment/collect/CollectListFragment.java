/*
 * Shows the signed-in user's collected items of one list type as a paged pull-to-refresh list with
 * two row kinds, videos and courses. A long press on a video removes it after the user confirms.
 * lazyLoad reads the list type and builds the API models, and loadCollections does every fetch,
 * sharing currentPage with onPull, onRetry, onResume and the event handler. A successful page 1 is
 * also saved as JSON in preferences. getItemType picks the row kind from each item's type, and
 * each holder reads the matching class_1 or class_2 part. The fragment registers with the default
 * EventBus in setupViews, unregisters in onDestroy, and reloads page 1 when a UploadStuBean event
 * asks for a refresh.
 */
package com.ralvevel.hk.fragment.collect;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.CollectionListBean;
import com.ralvevel.hk.bean.UploadStuBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 我的收藏 Fragment
 **/
public class CollectListFragment extends BaseListFragment<CollectionListBean.ListBean> implements LoadingView.RetryListener, View.OnClickListener {
    /**
     * Read from the "data" argument in lazyLoad and passed as the third argument of
     * getCollectionList.
     */
    private String listType;
    private LoadingView loadingView;
    /**
     * Fetches list pages. Like collectionActionModel, it is created in lazyLoad with the host
     * activity cast to ErrorHandler.
     */
    private VideoApiImpl collectionDataModel;
    /**
     * Sends the request made by cancelCollection.
     */
    private DataModelImpl collectionActionModel;

    private boolean showErrorState = true;
    private boolean isRefreshing = false;
    /**
     * One-based number of the page last requested. The callbacks read it again when the response
     * arrives.
     */
    private int currentPage = 1;

    /**
     * Puts the list type under "data". lazyLoad reads it back and sets nothing up when there are
     * no arguments.
     */
    public static CollectListFragment newInstance(String listType) {
        CollectListFragment fragment = new CollectListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a BaseVideoBean holding only a video id and passes it as the serializable "bean"
     * extra to DetailPlayActivity. When mtype is "4", the id comes from class_2 and the bean's
     * type is set to "4"; any other mtype takes the id from class_1.
     */
    private void startDetailActivity(CollectionListBean.ListBean listBean, String mtype, ImageView simpleDraweeView) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();

        BaseVideoBean video = new BaseVideoBean();
        if ("4".equals(mtype)) {
            video.setVideo_type("4");
            //当type=4的时候Video_id
            video.setVideo_id(listBean.getClass_2().getVideo_id());
        } else {
            video.setVideo_id(listBean.getClass_1().getVideo_id());
        }
        bundle.putSerializable("bean", video);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the video row layout, and any other value gets the course row layout.
        if (viewType == 1)
            return new VideoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_item, parent, false));
        return new CourseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_institution_layout, parent, false));
    }

    @Override
    protected int getItemType(int position) {
        // Item type 1 maps to view type 1, and every other item type maps to 2, so types 0 and 3
        // both give the course row.
        if (dataList.get(position).getType() == 1) {
            return 1;
        } else
            return 2;
    }



    @Override
    public void onPull(int pullType) {
        super.onPull(pullType);
        // Pull type 0 restarts at page 1, and any other pull type requests the following page.
        if(pullType != 0){
            currentPage++;
        }else {
            currentPage = 1;
        }
        loadCollections(pullType);
    }

    public void loadCollections(int pullType){
        // When signed out, the empty page is shown and paging ends with no request.
        if(!MyApplication.getInstance().isLoggedIn()){
            loadingView.notifyDataChanged(LoadingView.State.empty);
            // A load-more that already advanced the counter is rolled back, but never below 1. For
            // example, if a load-more moved currentPage from 1 to 2, it goes back to 1.
            if (pullType != 0 && currentPage > 1) {
                currentPage--;
            }
            pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
            return;
        }
        // The first argument is always the empty string here, followed by the page and the list
        // type. The callbacks read currentPage as it stands when the response arrives.
        collectionDataModel.getCollectionList("",currentPage,  listType, new DataCallback<CollectionListBean>() {
            @Override
            public void onError(int status, String message) {
                // Neither flag is reassigned in this class, so every error shows the error page.
                if (showErrorState && !isRefreshing)
                    loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(pullType);
            }
            @Override
            public void onSuccess(CollectionListBean collectionListBean) {
                // Page 1 replaces the list: it is cleared before anything is added, and if the
                // user signed out during the request it stays empty.
                if(currentPage == 1){
                    dataList.clear();
                    if(!MyApplication.getInstance().isLoggedIn()){
                        adapter.notifyDataSetChanged();
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                        return;
                    }
                    //刷新成功后缓存最新的数据
                    Gson gson = new Gson();
                    // Stored under "collectionlist_json". Only page 1 responses are written, so
                    // the saved copy holds just the first page.
                    String json = gson.toJson(collectionListBean);
                    PreferenceHelper.getInstance(getActivity()).putString("collectionlist_json", json);
                }
                // Set to done first, because the empty branch can still replace it.
                loadingView.notifyDataChanged(LoadingView.State.done);
                if (collectionListBean.getList().size() == 0) {
                    // Because dataList was just cleared for page 1, this shows the hint exactly
                    // when page 1 came back empty.
                    if(currentPage == 1 && dataList.size() == 0){
                        loadingView.setmEmptyHintText("您还没有收藏任何内容哦~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                }else {
                    // Here STATE_NO_MORE_DATA is passed when this was the last page and
                    // STATE_NORMAL when more remain. For example, page 3 with total_page 3 gives
                    // STATE_NO_MORE_DATA.
                    if(currentPage >= collectionListBean.getTotal_page()){
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                    }else {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                    }
                }
                // Appending after the page 1 clear means page 1 replaces the rows and later pages
                // extend them.
                dataList.addAll(collectionListBean.getList());
                adapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * Asks the user to confirm. On confirm, the cancel request is sent and the dialog dismissed;
     * on cancel, the dialog is only dismissed. position and video_id are the values captured by
     * the bind that opened the dialog.
     */
    public void showCancelDialog(final int position, final String video_id){
        final AgreementDialog dialog = new AgreementDialog(getActivity(), new TranslateXAnimator());
        dialog.setMessage(getString(R.string.collection_cancle_content))
                .setTitleText(getString(R.string.collection_cancle_title))
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        cancelCollection(position,video_id);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Calls getCollectionByKeys with the id and the fixed values "2" and "1". On success, the row
     * at the captured position is removed and the whole list is redrawn; on error, nothing changes
     * and the row stays.
     */
    private void cancelCollection(final int position, final String type_id){
        collectionActionModel.getCollectionByKeys( type_id, "2", "1",new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> object) {
                dataList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int status, String message) {
            }
        });
    }

    @Override
    public void onRetry() {
        // 刷新
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // Retry shows the loading state and restarts from page 1.
        currentPage = 1;
        loadCollections(0);
    }

    @Override
    protected void lazyLoad() {
        // All setup, including creating both models, runs only when arguments exist.
        // loadCollections and cancelCollection both depend on the models created here.
        if (getArguments() != null) {
            listType = getArguments().getString("data");
            pullRecyclerView.setEnablePullToEnd(true);
            loadingView.notifyDataChanged(LoadingView.State.ing);
            collectionDataModel = new VideoApiImpl((ErrorHandler) getActivity());
            collectionActionModel = new DataModelImpl((ErrorHandler) getActivity());
            loadCollections(0);
        }

    }

    @Override
    protected void setupViews(View layout) {
        super.setupViews(layout);
        // Registered here and unregistered in onDestroy, so events arrive for as long as the
        // fragment exists after its views are set up.
        EventBus.getDefault().register(this);
        loadingView = layout.findViewById(R.id.loading_view_);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_default;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(UploadStuBean uploadStuBean) {
        // Null events and events whose isRefresh is false are ignored; a refresh request reloads
        // from page 1.
        if (uploadStuBean == null)
            return;
        if (uploadStuBean.isRefresh()) {
            // 刷新
            currentPage = 1;
            loadCollections(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown while the empty page is visible. currentPage is not
        // reset here, so the request uses its current value.
        if (loadingView.getState() == LoadingView.State.empty && !hidden) {
            loadCollections(0);
        }
    }

        @Override
    public void onResume() {
        super.onResume();
        // Each resume resets to page 1 and reloads, which replaces the whole list.
        currentPage = 1;
        loadCollections(0);
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Row for items whose type is 1; it reads the item's class_1 part.
     */
    class VideoViewHolder extends BaseViewHolder {
        private ImageView videoImageView;
        private TextView titleLabel;
        private TextView lengthLabel;
        private CollectionListBean.ListBean.Class1Bean video;
        private TextView unusedLabel;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoImageView = (ImageView) itemView.findViewById(R.id.mVideoImage);
            titleLabel = (TextView) itemView.findViewById(R.id.mTitleLable);
            lengthLabel = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
        }

        @Override
        public void bind(final int position) {
            // Kept in a field so the click handlers, attached again on each bind, use the video
            // most recently bound to this holder.
            video = dataList.get(position).getClass_1();
            titleLabel.setText(video.getVideo_titel());
            // The duration is appended to a localized prefix string.
            lengthLabel.setText(getString(R.string.video_list_duration) + video.getVideo_duration());
            ImageLoadHelper.loadRounded(video.getImg_cover_url(), getContext(), videoImageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo();
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Passes the bound position and the video id to the confirmation dialog.
                    showCancelDialog(position,video.getVideo_id());
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        //跳转至视频播放
        private void playVideo() {
            // Copies the id, title and large cover into a BaseVideoBean under "bean", then starts
            // DetailPlayActivity through TransitionLauncher with the cover image view passed
            // along.
            Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean video_ = new BaseVideoBean();
            video_.setVideo_id(video.getVideo_id());
            video_.setVideo_titel(video.getVideo_titel());
            video_.setImg_cover_url_big(video.getImg_cover_url_big());
            bundle.putSerializable("bean", video_);
            intent.putExtras(bundle);
            TransitionLauncher.startActivity(videoImageView, intent, getActivity());
        }

    }

    /**
     * Row for items whose type is not 1. It reads the item's class_2 part and opens
     * DetailPlayActivity as type "4".
     */
    class CourseViewHolder extends BaseViewHolder {
        TextView titleView;
        OverlapImageView coverImage;
        TextView userNameView;
        ImageView userIconView;
        TextView salePriceView;
        TextView oldPriceView;
        TextView specialOfferView;//原价活动
        CollectionListBean.ListBean.Class2Bean course;

        public CourseViewHolder(View itemView) {
            super(itemView);
            oldPriceView = (TextView) itemView.findViewById(R.id.oldPrice);
            titleView = (TextView) itemView.findViewById(R.id.titleName);
            userNameView = (TextView) itemView.findViewById(R.id.mUserName);
            salePriceView = (TextView) itemView.findViewById(R.id.salePrice);
            coverImage = (OverlapImageView) itemView.findViewById(R.id.mImage);
            userIconView = (ImageView) itemView.findViewById(R.id.mUserIconImage);
            specialOfferView = (TextView) itemView.findViewById(R.id.SpecialOfferText);
        }

        @Override
        public void bind(final int position) {
            course = dataList.get(position).getClass_2();
            // Strike-through is added to the paint's existing flags. It is applied on every bind
            // because holders are reused.
            oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ImageLoadHelper.loadRoundedIgnoringSize(course.getCover_url(),getContext(), com.ralvevel.hk.R.drawable.empty_img, coverImage.getImageView());
            titleView.setText(course.getTitle());
            userNameView.setText(course.getName());
            salePriceView.setText(course.getNow_price());
            oldPriceView.setText(course.getPrice());

            // Equal price strings mean there is no discount, so both the offer label and the
            // struck-through old price are hidden. The prices are compared as strings, so "10" and
            // "10.00" count as different.
            if (course.getNow_price().equals(course.getPrice())) {
                specialOfferView.setVisibility(View.GONE);
                oldPriceView.setVisibility(View.GONE);
            } else {
                // With a discount, the offer label and the old price are shown again, since a
                // reused holder may have hidden them.
                specialOfferView.setVisibility(View.VISIBLE);
                oldPriceView.setVisibility(View.VISIBLE);
            }

            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.placeholder(R.drawable.pic_poto);
            Glide.with(getContext()).load(course.getAvator()).apply(options).into(new ViewTarget<ImageView, Drawable>(userIconView) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    userIconView.setImageDrawable(resource);
                }
            });
            ImageLoadHelper.loadCircle(course.getAvator(), getContext(), userIconView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing "4" makes startDetailActivity take the video id from class_2.
                    startDetailActivity(dataList.get(position), "4", coverImage.getImageView());
                }
            });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
