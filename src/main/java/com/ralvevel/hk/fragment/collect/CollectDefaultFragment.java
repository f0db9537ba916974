/*
 * Shows the logged-in user's collection as a paged list that mixes video items (type 1) and course
 * items (any other type), each with its own view holder. Requests go through AlbumApi with the
 * token, page and classId. A page-1 response replaces the list and is saved as JSON in
 * preferences, while later pages are appended. When no user is logged in, no request is made and
 * the empty state is shown. A long press on a video row opens a confirmation dialog and then
 * removes the item through CollectionPresenter. The class filter travels to and from
 * ScreeningActivity as in the video list.
 */
package com.ralvevel.hk.fragment.collect;

import android.app.Activity;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.CollectionListBean;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.net.HttpCallback;
import api.ErrorHandler;
import com.ralvevel.hk.net.api.AlbumApi;
import com.ralvevel.hk.net.api.CollectionPresenter;
import com.ralvevel.hk.animator.ScaleDialogAnimator;
import com.ralvevel.hk.controller.base.ScreeningActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectDefaultFragment extends BaseListFragment<CollectionListBean.ListBean> implements View.OnClickListener, LoadingView.RetryListener {
    private LoadingView mLoadingView;
    private AlbumApi mPresenter;
    private CollectionPresenter collectionPresenter;
    private RoundTextView mCourseSerialMore;
    /**
     * Set to false with hasLoaded on the first success; a failure shows the error state only while
     * neither flag records a success.
     */
    private boolean isFirstLoad = true;
    private boolean hasLoaded = false;

    /**
     * 1-based page number. It is reset to 1 by onPull(0), onResume, onRetry, onHiddenChanged and a
     * new class choice, and increased by a load-more.
     */
    private int page=1;
    /**
     * Matched in onActivityResult so that only the screening screen's result changes classId.
     */
    public static final int REQUEST_CODE_SCREENING = 10002;//筛选
    List<LessonclassBean>mLesson=new ArrayList<>();
    /**
     * Lesson class id sent with each collection request; "1" matches the entry initLesson marks as
     * checked.
     */
    private String classId="1";

    /**
     * Attaches an empty Bundle so getArguments returns a non-null value for this instance.
     */
    public static CollectDefaultFragment newInstance() {
        CollectDefaultFragment collectDefaultFragment = new CollectDefaultFragment();
        collectDefaultFragment.setArguments(new Bundle());
        return collectDefaultFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_default;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mLoadingView = (LoadingView) root.findViewById(R.id.mLoadingView);
        mCourseSerialMore = (RoundTextView) root.findViewById(R.id.mCourseSerialMore);
        mLoadingView.setOnRetryListener(this);
        mCourseSerialMore.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        pullRecyclerView.setEnablePullToEnd(true);
        mLoadingView.setState(LoadingView.State.ing);
        mPresenter = new AlbumApi((ErrorHandler) getActivity());
        // Both API objects take the host activity as ErrorHandler, so the host must implement it
        // or the cast throws.
        collectionPresenter = new CollectionPresenter((ErrorHandler) getActivity());//请求接口
        initLesson();
        // initLesson runs before the first load so the filter list exists before the user can open
        // the screen.
        loadData(0);
    }

    private void initLesson()
    {
        LessonclassBean lessonclassBean=new LessonclassBean();
        lessonclassBean.setId("1");
        lessonclassBean.setIscheck(true);
        lessonclassBean.setName("VIP教程");
        mLesson.add(lessonclassBean);

        LessonclassBean lessonclassBean1=new LessonclassBean();
        lessonclassBean1.setId("2");
        lessonclassBean1.setIscheck(false);
        lessonclassBean1.setName("名师机构");
        mLesson.add(lessonclassBean1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    public void loadData(final int state) {
        // A logged-out user gets no request: the empty state shows and the footer is set to no
        // more data for this pull.
        if (!MyApplication.getInstance().isLoggedIn()) {
            mLoadingView.setState(LoadingView.State.empty);
            pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
        } else {
            // The arguments go in the order token, page, classId, unlike the video list API, which
            // takes classId first.
            mPresenter.getCollectionList(MyApplication.getInstance().getToken(), page,classId, new HttpCallback<CollectionListBean>() {
                @Override
                public void onSuccess(CollectionListBean entry) {
                    // Reads the page field when the response arrives, not the value sent with the
                    // request.
                    if (page == 1){
                        dataList.clear();
                        // If the user logged out while the request was running, the list stays
                        // cleared and the empty state is shown.
                        if(!MyApplication.getInstance().isLoggedIn()){
                            adapter.notifyDataSetChanged();
                            mLoadingView.setState(LoadingView.State.empty);
                            pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                            return;
                        }
                        // Serializes the whole page-1 response and overwrites the preference entry
                        // "collectionlist_json" on each such success.
                        Gson gJson = new Gson();
                        String josn = gJson.toJson(entry);//将对象转化成json字符串
                        PreferenceHelper.with(getActivity()).put("collectionlist_json", josn);
                    }
                    mLoadingView.setState(LoadingView.State.done);
                    hasLoaded = true;
                    isFirstLoad = false;
                    //不足一页(15条)时不再上拉加载
                    if (entry.getList().size()==0){
                        pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                    }else if (entry.getList().size() < 15) {
                        pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);

                    }
                    // Pages after the first are appended to the rows already shown.
                    dataList.addAll(entry.getList());
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(int code, String msg) {
                    // Once any request has succeeded, failures keep the current rows and only end
                    // the pull.
                    if (isFirstLoad && !hasLoaded) {
                        mLoadingView.setState(LoadingView.State.error);
                    }
                    // Sets the load-more footer to "no more data" first and then ends the pull of
                    // the request's own state.
                    pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                    pullRecyclerView.onRefreshCompleted(state);
                }
            });
        }
    }

    @Override
    public void onPull(int state) {
        super.onPull(state);
        // State 0 restarts at page 1 and other states take the next page. For example, page 2 with
        // state 1 becomes 3.
        page = (state == 0) ? 1 : page + 1;
        loadData(state);
    }

    /**
     * 取消收藏
     */
    private void cancelCollection(final int position, String video_id) {
        // On success, removes the row at the position captured when the dialog was opened and
        // redraws the list. On failure, the list is left as it is.
        collectionPresenter.removeCollection(video_id, "2", "1", new HttpCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> entry) {
                dataList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets page to 1 before calling loadData, so the list is reloaded from the first page.
        page = 1;
        loadData(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads on becoming visible only when the empty state is showing, for example after a
        // logged-out load; a list with rows is not refetched here.
        if (mLoadingView.getState() == LoadingView.State.empty) {
            if (!hidden) {
                page = 1;
                loadData(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCourseSerialMore:
                // Records an analytics event before the screening screen opens.
                UmengEventReporter.track(getActivity(), "C0402002");
                Intent intent = new Intent(getContext(), ScreeningActivity.class);
                intent.putExtra("lesson_class", (Serializable) mLesson);
                startActivityForResult(intent, REQUEST_CODE_SCREENING);
                break;
        }
    }

    @Override
    public void onRetry() {
        mLoadingView.setState(LoadingView.State.ing);
        // Resets paging before the retry so the reload replaces the list.
        page = 1;
        loadData(0);
    }

    @Override
    protected int getItemType(int position) {
        // Type 1 maps to view type 1 (video holder); every other type maps to 2 (course holder).
        return dataList.get(position).getType() == 1 ? 1 : 2;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // View type 1 inflates the video row layout; any other view type inflates the course
        // layout.
        return viewType == 1
                ? new CollectVideoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_item, parent, false))
                : new CollectCourseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_institution_layout, parent, false));

    }

    /**
     * Binds the class_1 part of a type-1 entry to a video row.
     */
    class CollectVideoViewHolder extends BaseViewHolder {
        private CollectionListBean.ListBean.Class1Bean item;
        private ImageView coverImage;
        private TextView durationLabel;
        private TextView difficultyLabel;
        private TextView softwareLabel;
        private TextView titleLabel;

        public CollectVideoViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.mVideoImage);
            titleLabel = (TextView) itemView.findViewById(R.id.mTitleLable);
            softwareLabel = (TextView) itemView.findViewById(R.id.mSoftwareLable);
            durationLabel = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
            difficultyLabel = (TextView) itemView.findViewById(R.id.mViedeoDifficulty);
        }

        @Override
        public void bind(final int position) {

            item = dataList.get(position).getClass_1();
            titleLabel.setText(item.getVideo_titel());
            // Each label is a string resource prefix followed by the raw field value.
            softwareLabel.setText(getString(R.string.video_list_soft) + item.getVideo_application());
            durationLabel.setText(getString(R.string.video_list_duration) + item.getVideo_duration());
            difficultyLabel.setText(getString(R.string.video_list_difficulty) + item.getViedeo_difficulty());
            ImageLoadHelper.display(item.getImg_cover_url(), getActivity(), R.drawable.list_empty, coverImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail();

                }
            });
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Passes the adapter position and video id captured at bind time to the
                    // confirmation dialog.
                    showCancelDialog(position, item.getVideo_id());
                    return true;
                }
            });

        }

        private void openDetail() {
            Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean videoBean = new BaseVideoBean();
            videoBean.setVideo_id(item.getVideo_id());
            videoBean.setVideo_titel(item.getVideo_titel());
            videoBean.setImg_cover_url_big(item.getImg_cover_url_big());
            bundle.putSerializable("bean", videoBean);
            intent.putExtras(bundle);
            // Starts the detail screen through TransitionLauncher, with the cover image view
            // passed along with the intent.
            TransitionLauncher.startWithTransition(coverImage, intent, getActivity());
        }
    }

    /**
     * Binds the class_2 part of a course entry: prices, cover, author name and avatar.
     */
    class CollectCourseViewHolder extends BaseViewHolder {
        TextView salePriceLabel;
        CircleImageView avatarImage;
        TextView oldPriceLabel;
        ImageView coverImage;
        TextView specialOfferLabel;
        TextView titleLabel;
        TextView userNameLabel;
        CollectionListBean.ListBean.Class2Bean item;

        public CollectCourseViewHolder(View itemView) {
            super(itemView);
            oldPriceLabel = (TextView) itemView.findViewById(R.id.oldPrice);
            titleLabel = (TextView) itemView.findViewById(R.id.titleName);
            userNameLabel = (TextView) itemView.findViewById(R.id.mUserName);
            salePriceLabel = (TextView) itemView.findViewById(R.id.salePrice);
            coverImage = (ImageView) itemView.findViewById(R.id.mImage);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.mUserIconImage);
            specialOfferLabel = (TextView) itemView.findViewById(R.id.SpecialOfferText);
        }

        @Override
        public void bind(final int position) {
            item = dataList.get(position).getClass_2();
            // Adds the strike-through flag to the old price paint and keeps its other flags.
            oldPriceLabel.getPaint().setFlags(oldPriceLabel.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ImageLoadHelper.display(item.getCover_url(), getContext(), R.drawable.empty_img, coverImage);
            titleLabel.setText(item.getTitle());
            userNameLabel.setText(item.getName());
            salePriceLabel.setText(item.getNow_price());
            oldPriceLabel.setText(item.getPrice());
            // Calls equals on now_price, so that value must be non-null. When it matches price,
            // the offer tag and the old price are both hidden.
            if (item.getNow_price().equals(item.getPrice())) {
                specialOfferLabel.setVisibility(View.GONE);
                oldPriceLabel.setVisibility(View.GONE);
            } else {
                specialOfferLabel.setVisibility(View.VISIBLE);
                oldPriceLabel.setVisibility(View.VISIBLE);
            }
            // Loads the avatar with list_small_empty as the placeholder; the custom ViewTarget
            // puts the loaded drawable on the CircleImageView.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.list_small_empty);
            Glide.with(getContext())
                    .load(item.getAvator())
                    .apply(options)
                    .into(new ViewTarget<CircleImageView, Drawable>(avatarImage) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            avatarImage.setImageDrawable(resource);
                        }
                    });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Course rows always open with video_type "4", so the id is taken from
                    // class_2.
                    openDetail(dataList.get(position), "4", coverImage);
                }
            });

        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs an OK result with a non-null intent; otherwise the filter and the list stay as
        // they are.
        if (requestCode == REQUEST_CODE_SCREENING && resultCode == Activity.RESULT_OK&&data !=null) {
            mLesson = (List<LessonclassBean>) data.getSerializableExtra("lesson_class");
            // Each checked entry updates the label and classId and starts a page-1 load, so the
            // last checked entry's values remain.
            for(int i=0;i<mLesson.size();i++){
                if(mLesson.get(i).ischeck()){
                    mCourseSerialMore.setText(mLesson.get(i).getName()+" >");
                    classId=mLesson.get(i).getId();
                    page = 1;
                    loadData(0);
                }
            }
        }
    }

    /**
     * Confirm removes the collected item and then closes the dialog; cancel only closes it.
     */
    public void showCancelDialog(final int position, final String video_id) {
        final CommonDialog cancelDialog = new CommonDialog(getActivity(), new ScaleDialogAnimator());
        cancelDialog.setContent(getString(R.string.collection_cancle_content))
                .setTitle(getString(R.string.collection_cancle_title))
                .setDialogCancelable(false)
                .setConfirmListener(new CommonDialog.CommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        cancelCollection(position, video_id);
                        cancelDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        cancelDialog.dismiss();
                    }
                }).show();
    }

    /**
     * A video_type of "4" sets that type and takes the id from class_2; any other value takes the
     * id from class_1 and leaves the type unset. The activity starts directly, and the view
     * argument is not used.
     */
    private void openDetail(CollectionListBean.ListBean item, String video_type, ImageView view) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();

        if ("4".equals(video_type)) {
            videoBean.setVideo_type("4");
            videoBean.setVideo_id(item.getClass_2().getVideo_id());
        } else {
            videoBean.setVideo_id(item.getClass_1().getVideo_id());
        }

        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
