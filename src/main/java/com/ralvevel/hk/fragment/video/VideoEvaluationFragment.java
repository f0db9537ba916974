/*
 * Shows a paged list of evaluations for one video, fetched through DataModelImpl once lazyLoad has
 * read a video id and type from the arguments. Pull-to-refresh and load-more go through onPull,
 * which sets pageIndex and calls loadEvaluations. That method's callback replaces dataList on page
 * 1 and appends to it on later pages, sets the footer and LoadingView states, and feeds page-1
 * picture URLs to a horizontal image strip in an inflated header view. EvaluationViewHolder binds
 * each row and wires likes, replies, delete or report, the picture viewer and the author profile.
 * Activity results, EventBus RefreshEvent, ReloadEvent and LikeChangeEvent, and refresh() all
 * trigger reloads or row updates, with row indexes shifted by one for adapter notifications when
 * hasHeader is set.
 */
package com.ralvevel.hk.fragment.video;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.EValuationListAdapter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.EvaluationBean;
import com.ralvevel.hk.bean.VideoEvaluationBean;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.controller.video.CenterMessageCommentReplyActivity;
import com.ralvevel.hk.controller.video.EvaluationActivity;
import com.ralvevel.hk.controller.video.album.AllEvaluationListActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.pupwindow.DeleteReportPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.RatingBar;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ralvevel.hk.event.RefreshEvent;
import event.ReloadEvent;
import event.LikeChangeEvent;

import api.DataCallback;
import api.ErrorHandler;

import vip.VipIconHelper;
import com.ralvevel.hk.framework.Logger;

/**
 * Implements RetryListener so a retry from the LoadingView lands in onRetry, which reloads page 1.
 */
public class VideoEvaluationFragment extends BaseListFragment<EvaluationBean> implements LoadingView.RetryListener {

    private static int[] difficultyLabels = {R.string.evaluation_so_esay, R.string.evaluation_esay, R.string.evaluation_moderate, R.string.evaluation_hard, R.string.evaluation_so_hard};
    /**
     * Request codes handed to startActivityForResult by onItemAction and startReply;
     * onActivityResult reloads page 1 when either returns RESULT_OK.
     */
    public static final int REQUEST_EVALUATION = 100;
    public static int REQUEST_REPLY = 10002;
    /**
     * Action codes passed through checkLoginThen to onItemAction; the row binding in this class
     * passes TYPE_REPLY.
     */
    private static final int TYPE_EVALUATION = 1;
    private static final int TYPE_REPLY = 2;
    /**
     * Stays null until lazyLoad runs with both arguments present, so loadEvaluations returns early
     * before that; deleteEvaluation and likeEvaluation call it directly.
     */
    private DataModelImpl presenter;
    private WindowManager windowManager;
    private int screenWidth;
    /**
     * 1-based page number, reset to 1 by every reload path and incremented by load-more in onPull.
     * The success callback reads this field when the response arrives, not the value that was sent
     * with the request.
     */
    private int pageIndex = 1;
    private LinearLayout emptyView;
    private ImageView questionView;
    public String videoId;
    private String type;
    private String helpUrl;
    /**
     * scrollY accumulates the negated dy of each scroll step and lastScrollY keeps its previous
     * value; comparing their magnitudes gives isScrollingUp.
     */
    private int scrollY = 0;
    private LinearLayout headerRootView;
    private RecyclerView topImageRecyclerView;
    private int lastScrollY;
    private boolean isScrollingUp;
    private boolean needRefresh = false;
    /**
     * Built in initTopImages and null until createFooterView has run, which is why showTopImages
     * checks it before setting data.
     */
    private SuperRecyclerController topImageAdapter;
    /**
     * Receives the whole response, but only for first-page loads (mode 0).
     */
    private OnEvaluationLoadedListener evaluationLoadedListener;
    private LoadingView loadingView;
    private OnScrollIdleListener scrollListener;
    private boolean canComment;

    /**
     * Both values are read back in lazyLoad. Either one empty means the fragment never loads.
     */
    public static VideoEvaluationFragment newInstance(String videoId, String type) {
        VideoEvaluationFragment fragment = new VideoEvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * TYPE_EVALUATION opens EvaluationActivity for this video under REQUEST_EVALUATION. TYPE_REPLY
     * opens the reply screen for the given evaluation with comment_type "1" and ignores a null
     * bean. Any other type does nothing.
     */
    private void onItemAction(int type, EvaluationBean bean) {
        switch (type) {
            case TYPE_EVALUATION:
                Intent intent = new Intent(getContext(), EvaluationActivity.class);
                intent.putExtra("video_id", videoId);
                startActivityForResult(intent, REQUEST_EVALUATION);
                break;
            case TYPE_REPLY:
                if (bean == null) {
                    return;
                }
                startReply(bean.getId(), bean.getUsername(), "1", bean.getContent());
        }
    }

    /**
     * 初始化最上面推荐图
     */
    private void initTopImages(RecyclerView recyclerview) {
        // Each item is a URL string supplied by showTopImages through setData. The converter key
        // "convert_commend" ties the converter to the items, and DividerGridItemDecoration spaces
        // the thumbnails with a transparent color.
        topImageAdapter = new SuperWrapperBuilder(getContext())
                .setRecyclerView(recyclerview)
                .setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false))
                .setItemLayoutId(R.layout.comment_top_image_item)
                .setItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 7))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        // The cast holds only as long as setData receives the List<String> of
                        // picture URLs from showTopImages.
                        String url = (String) item;
                        CircleImageView imageView = holder.getView(R.id.mImageView);
                        ImageLoadHelper.loadPlain(url, getContext(), imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UmengEventReporter.reportEvent(getContext(), "C0704007");
                                // Only the tapped view goes in, keyed by its adapter position,
                                // while pictureUris carries every URL of the strip in the same
                                // order, so the position and the URL list line up.
                                SparseArray<ImageView> pictureViews = new SparseArray<>();
                                pictureViews.put(position, imageView);
                                imageWatcher.show(imageView, pictureViews, pictureUris);
                            }
                        });
                    }
                }).build();
    }

    /**
     * The comment's id, author name, type and text go to the reply screen as extras with is_read
     * 0. Because the result comes back under REQUEST_REPLY, a successful reply makes
     * onActivityResult reload page 1.
     */
    private void startReply(String comment_id, String reply_name, String comment_type, String conent) {
        Intent intent = new Intent(getActivity(), CenterMessageCommentReplyActivity.class);
        intent.putExtra("comment_id", comment_id);
        intent.putExtra("reply_name", reply_name);
        intent.putExtra("comment_type", comment_type);
        intent.putExtra("content", conent);
        intent.putExtra("is_read", 0);
        startActivityForResult(intent, REQUEST_REPLY);
    }

    /**
     * Written by showTopImages and read by the strip's click handlers. It is rebuilt from scratch
     * on each page-1 response that carries a non-empty picture list.
     */
    final List<Uri> pictureUris = new ArrayList<>();

    /**
     * A mode of 0 is a first-page load and any other value is a load-more. Nothing is requested
     * while videoId is empty or presenter is null, which holds until lazyLoad has run with both
     * arguments present.
     */
    private void loadEvaluations(final int mode) {
        if (TextUtils.isEmpty(videoId) || presenter == null) return;
        // The request carries the video id, the type and the current pageIndex.
        presenter.getVideoEvaluation(videoId, type, pageIndex, new DataCallback<VideoEvaluationBean>() {
            @Override
            public void onSuccess(VideoEvaluationBean data) {
                if (mode == 0 && evaluationLoadedListener != null) {
                    evaluationLoadedListener.onLoaded(data);
                }
                // The state is set to done first. For an empty first page, the check below then
                // overrides it with empty.
                loadingView.notifyDataChanged(LoadingView.State.done);
                // The completion code is STATE_NO_MORE_DATA once pageIndex has reached total_page,
                // and STATE_NORMAL while more pages remain.
                if (pageIndex >= data.getTotal_page()) {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                // Page-1 handling keys on pageIndex, not on mode. Clearing before addAll makes a
                // reload replace the list: with 10 rows shown and 8 returned, the list ends with 8
                // rows, not 18.
                if (pageIndex == 1) {
                    showTopImages(data.getWork_pictures());
                    dataList.clear();
                }
                // The empty state is shown only for an empty first page. An empty later page adds
                // nothing and leaves the existing rows shown.
                if (pageIndex == 1)
                    if (data.getList().size() <= 0) loadingView.notifyDataChanged(LoadingView.State.empty);
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only the LoadingView changes on failure; dataList and pageIndex stay as they
                // were when the request was made.
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    /**
     * A missing header view or a null list leaves the header untouched, and an empty list hides
     * it. Otherwise the header is shown, pictureUris is rebuilt in URL order and the strip is
     * given the new list.
     */
    private void showTopImages(List<String> urls) {
        if (headerRootView == null)
            return;
        if (urls == null)
            return;
        if (urls.size() <= 0) {
            headerRootView.setVisibility(View.GONE);
            return;
        }
        headerRootView.setVisibility(View.VISIBLE);
        pictureUris.clear();
        for (int i = 0; i < urls.size(); i++) {
            pictureUris.add(Uri.parse(urls.get(i)));
        }
        // helpUrl is read when the question icon is clicked, so a value set through setHelpUrl
        // after the load still takes effect. An empty value makes the click do nothing.
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(helpUrl))
                    return;
                showCopyLinkDialog(helpUrl);
            }
        });
        if (topImageAdapter != null)
            topImageAdapter.setData(urls, true);
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        // Inflates the comment_video_item_header layout and binds the header fields.
        // headerRootView, questionView and topImageAdapter are null until this runs.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_video_item_header,
                parent, false);
        topImageRecyclerView = view.findViewById(R.id.mTopImageRecyclerView);
        questionView = view.findViewById(R.id.mQuestion);
        headerRootView = view.findViewById(R.id.mHeaderRootView);
        initTopImages(topImageRecyclerView);
        return view;
    }

    /**
     * Set through setOnScrollIdleListener. A true argument means the most recent scroll step moved
     * the list back toward its start.
     */
    public interface OnScrollIdleListener {
        void onIdle(boolean isScrollingUp);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every row uses EvaluationViewHolder, whatever the viewType.
        return new EvaluationViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_evaluation_item,
                parent, false));
    }

    @Override
    public void onPull(int direction) {
        super.onPull(direction);
        if (direction != 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        loadEvaluations(direction);
    }

    @Override
    public void onRetry() {
        pageIndex = 1;
        loadEvaluations(0);
    }

    @Override
    protected void lazyLoad() {
        if (getArguments() != null) {
            videoId = getArguments().getString("video_id", "");
            type = getArguments().getString("type", "");
        }
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(type)) return;
        pullRecyclerView.setEnablePullToEnd(true);
        if ("0".equals(type)) {
            adapter.hasHeader = true;
        }
        presenter = new DataModelImpl(((ErrorHandler) getActivity()));
        loadEvaluations(0);
        initImageWatcher();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void setupViews(View v) {
        super.setupViews(v);
        loadingView = v.findViewById(R.id.loadView);
        emptyView = v.findViewById(R.id.mEmptyImage);
        pullRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Trace from a scrollY of 0: a dy of 30 gives -30, and 30 is not less than 0, so
                // isScrollingUp is false. A dy of -10 then gives -20, and 20 is less than 30, so
                // isScrollingUp becomes true.
                scrollY -= dy;
                if (Math.abs(scrollY) < Math.abs(lastScrollY)) {
                    isScrollingUp = true;
                } else {
                    isScrollingUp = false;
                }
                lastScrollY = scrollY;
            }
        });
        pullRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The listener fires when the list enters SETTLING, that is, when a fling starts,
                // and not when it reaches IDLE. It receives the direction recorded by the last
                // onScrolled call.
                if (scrollListener != null && newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrollListener.onIdle(isScrollingUp);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REPLY && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            loadEvaluations(0);
        }
        if (requestCode == REQUEST_EVALUATION && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            loadEvaluations(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, so events stop reaching the fragment once it
        // is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(RefreshEvent bean) {
        if (bean == null || !bean.getEnabled()) return;
        onRetry();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (needRefresh) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe
    public void onEvents(LikeChangeEvent bean) {
        if (bean == null || !bean.getEnabled()) return;
        for (int i = 0; i < dataList.size(); i++) {
            EvaluationBean evaluationBean = dataList.get(i);
            String commentId = evaluationBean.getId();
            if (bean.getText().equals(commentId)) {
                evaluationBean.setThumbs(evaluationBean.getThumbs() + 1);
                evaluationBean.setIs_like(1);
                adapter.notifyItemChanged(adapter.hasHeader ? i + 1 : i);
            }
        }
    }

    /**
     * This reloads from page 1, replacing the list. refresh() behaves the same way.
     */
    @Subscribe
    public void onEvents(ReloadEvent bean) {
        if (bean == null) return;
        pageIndex = 1;
        loadEvaluations(0);
    }

    /**
     * 绑定手机号后再执行对应操作
     */
    private void checkLoginThen(final int type, final EvaluationBean bean) {
        BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
            @Override
            public void onProceed() {
                onItemAction(type, bean);
            }
        });
    }

    /**
     * 删除评论
     */
    final void deleteEvaluation(final DeleteReportPopup popup, String commentId, final int position) {
        presenter.validateVideoKey(commentId, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                popup.dismiss();
                ToastUtils2.showShortText(getActivity(), "删除成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                popup.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_evalation;
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
    }

    public void refresh() {
        pageIndex = 1;
        loadEvaluations(0);
    }

    public void setEvaluationLoadedListener(OnEvaluationLoadedListener listener) {
        this.evaluationLoadedListener = listener;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setOnScrollIdleListener(OnScrollIdleListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Inner class, so it reads the fragment's dataList, adapter and presenter directly. Because
     * row views are recycled, bind resets visibilities and replaces every click listener on each
     * call.
     */
    class EvaluationViewHolder extends BaseViewHolder {
        private ImageView teacherAvatar;
        private TextView nickNameText;
        private RatingBar starBar;
        private TextView contentText;
        private ImageView pictureView1;
        private ImageView pictureView2;
        private LinearLayout likeButton;
        private ImageView likeIcon;
        private TextView timeText;
        private RecyclerView childRecyclerView;
        private LinearLayout replyButton;
        private LinearLayout moreButton;
        private TextView allReplyText;
        private LinearLayout childLayout;
        private RelativeLayout pictureLayout;
        private ImageView topLabelView;
        private ImageView vipIcon;
        private TextView likeCountText;
        private RoundTextView picCountText;

        /**
         * The star bar is made non-clickable so it only displays the score.
         */
        public EvaluationViewHolder(View view) {
            super(view);
            teacherAvatar = view.findViewById(R.id.mDetailVideoTeacherImage);
            nickNameText = view.findViewById(R.id.mUserNickName);
            starBar = view.findViewById(R.id.mEvaluateStar);
            contentText = view.findViewById(R.id.mCommentContent);
            pictureView1 = view.findViewById(R.id.mCommentImageView);
            pictureView2 = view.findViewById(R.id.mCommentImageView2);
            likeButton = view.findViewById(R.id.mCommentLickBtn);
            likeIcon = view.findViewById(R.id.mCommnetLickIcon);
            timeText = view.findViewById(R.id.mCommentTime);
            childRecyclerView = view.findViewById(R.id.mCommentContentRec);
            replyButton = view.findViewById(R.id.mCommentBtn);
            moreButton = view.findViewById(R.id.mMoreOperation);
            allReplyText = view.findViewById(R.id.text_all_reply);
            childLayout = view.findViewById(R.id.recyclayout);
            pictureLayout = view.findViewById(R.id.mCommentLin);
            topLabelView = view.findViewById(R.id.mTopLableImage);
            vipIcon = view.findViewById(R.id.mVIPIcon);
            likeCountText = view.findViewById(R.id.mLikeNum);
            picCountText = view.findViewById(R.id.mSizePic);
            starBar.setClickable(false);
        }

        @Override
        public void bind(final int position) {
            final EvaluationBean bean = dataList.get(position);
            // A non-zero stick_mark shows the pinned label.
            topLabelView.setVisibility(bean.getStick_mark() == 0 ? View.GONE : View.VISIBLE);
            nickNameText.setText(bean.getUsername());
            starBar.setStar(bean.getScore());
            contentText.setText(bean.getContent());
            // The like icon and count color reflect is_like only for a logged-in user; otherwise
            // this bind leaves them as they are.
            if (MyApplication.getInstance().isLoggedIn()) {
                likeIcon.setImageResource(dataList.get(position).getIs_like() == 1 ? R.drawable.like : R.drawable.no_like);
                likeCountText.setTextColor(dataList.get(position).getIs_like() == 1 ? ContextCompat.getColor(getActivity(), R.color.CFFB205) : ContextCompat.getColor(getActivity(),
                        R.color.textContentColor));
            }
            timeText.setText(TextUtils.isEmpty(bean.getCreated_at()) ? "" : bean.getCreated_at());
            // Built anew on each bind and captured by both thumbnail click listeners, so a click
            // opens this row's own pictures.
            final SparseArray<ImageView> pictureViews = new SparseArray<>();
            final List<Uri> uris = new ArrayList<>();
            // No pictures hides the picture area. One picture shows the first thumbnail and makes
            // the second invisible, which keeps its space. Two or more show both thumbnails and
            // add every URL. Above two, a count label appears: 5 pictures give two thumbnails, the
            // label "5张图片", five URIs and views at keys 0 and 1.
            if (bean.getPictures() != null && bean.getPictures().size() > 0) {
                if (bean.getPictures().size() > 2) {
                    picCountText.setVisibility(View.VISIBLE);
                    picCountText.setText(bean.getPictures().size() + "张图片");
                } else {
                    picCountText.setVisibility(View.GONE);
                }
                pictureLayout.setVisibility(View.VISIBLE);
                if (bean.getPictures().size() == 1) {
                    pictureView1.setVisibility(View.VISIBLE);
                    pictureView2.setVisibility(View.INVISIBLE);
                    ImageLoadHelper.loadPlain(bean.getPictures().get(0), getContext(), pictureView1);
                    pictureViews.put(0, pictureView1);
                    uris.add(Uri.parse(bean.getPictures().get(0)));
                } else {
                    pictureView1.setVisibility(View.VISIBLE);
                    pictureView2.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadPlain(bean.getPictures().get(0), getContext(), pictureView1);
                    ImageLoadHelper.loadPlain(bean.getPictures().get(1), getContext(), pictureView2);
                    pictureViews.put(0, pictureView1);
                    pictureViews.put(1, pictureView2);

                    uris.add(Uri.parse(bean.getPictures().get(0)));
                    uris.add(Uri.parse(bean.getPictures().get(1)));
                    if (bean.getPictures().size() > 2)
                        for (int i = 2; i < bean.getPictures().size(); i++) {
                            uris.add(Uri.parse(bean.getPictures().get(i)));
                        }
                }
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            // Listeners are set even when there are no pictures, in which case the picture area is
            // hidden.
            pictureView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageWatcher.show(pictureView1, pictureViews, uris);
                }
            });
            pictureView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageWatcher.show(pictureView2, pictureViews, uris);
                }
            });
            ImageLoadHelper.loadCircle(bean.getAvator(), getActivity(), teacherAvatar);
            likeButton.setOnClickListener(null);
            likeButton.setOnClickListener(new View.OnClickListener() {
                // A logged-in tap on a row not yet liked raises thumbs locally, animates the icon
                // and sends the like. likeEvaluation's error path takes that increment back. A row
                // already liked ignores the tap, and a logged-out user is sent to login.
                @Override
                public void onClick(View view) {
                    UmengEventReporter.reportEvent(getActivity(), "C0704003");
                    if (MyApplication.getInstance().isLoggedIn()) {
                        if (dataList.get(position).getIs_like() == 1) return;
                        bean.setThumbs(bean.getThumbs() + 1);
                        ViewAnimUtils.animate(likeIcon);
                        likeEvaluation(getOuterFragment().dataList.get(position).getId(), position);
                    } else {
                        goToLogin();
                    }
                }
            });

            // The child area appears when there is at least one child. The all-replies link shows
            // only above three children, so four children show it and three do not.
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                childLayout.setVisibility(View.VISIBLE);
                if (bean.getChildren().size() > 3) {
                    allReplyText.setVisibility(View.VISIBLE);
                } else {
                    allReplyText.setVisibility(View.GONE);
                }
            } else {
                childLayout.setVisibility(View.GONE);
            }
            // Opens the full reply list for this evaluation, keyed by its id.
            allReplyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getOuterFragment().getActivity(), AllEvaluationListActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            });
            // Vertical scrolling is turned off on the child list, and nested scrolling is disabled
            // below, so touches scroll only the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getOuterFragment().getActivity(), RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            childRecyclerView.setLayoutManager(layoutManager);
            childRecyclerView.setNestedScrollingEnabled(false);
            // A new child adapter is created on every bind with the children, the parent id and
            // true. The tapped child index is not used: any child tap opens a reply to the parent
            // evaluation.
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                EValuationListAdapter adapter = new EValuationListAdapter(getOuterFragment().getActivity(),
                        bean.getChildren(), bean.getId(), true);
                childRecyclerView.setAdapter(adapter);
                adapter.setListener(new EValuationListAdapter.OnReplyClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        Logger.log("success");
                        // The login check comes first, then checkLoginThen requires a bound phone
                        // before the reply screen opens.
                        if (MyApplication.getInstance().isLoggedIn()) {
                            checkLoginThen(TYPE_REPLY, bean);
                        } else {
                            goToLogin();
                        }
                    }
                });
            }
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (MyApplication.getInstance().isLoggedIn()) {
                        checkLoginThen(TYPE_REPLY, bean);
                    } else {
                        goToLogin();
                    }
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isSelf only selects how the popup is built. The action handler checks login
                    // and ownership again at the moment of the action.
                    boolean isSelf = MyApplication.getInstance().isLoggedIn() && MyApplication.getInstance().getUserId().equals(bean.getUid());
                    final DeleteReportPopup popup = new DeleteReportPopup(getActivity(), getOuterFragment().getActivity(), isSelf);
                    popup.show();
                    popup.setActionClickListener(new DeleteReportPopup.ActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // For another user's evaluation the action opens RetroactionActivity
                            // with the comment id. For the user's own evaluation it deletes the
                            // row. A logged-out user is sent to login.
                            if (MyApplication.getInstance().isLoggedIn()) {
                                if (!MyApplication.getInstance().getUserId().equals(bean.getUid())) {
                                    Intent intent = new Intent(getOuterFragment().getActivity(), RetroactionActivity.class);
                                    intent.putExtra("comment_id", bean.getId());
                                    startActivity(intent);
                                } else {
                                    deleteEvaluation(popup, bean.getId(), position);
                                }
                            } else {
                                goToLogin();
                            }
                        }
                    });
                }
            });
            // Opens the author's profile, keyed by the evaluation's uid.
            teacherAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id", bean.getUid());
                    startActivity(intent);
                }
            });
            // A vip_class of 0 hides the badge. Any other value asks VipIconHelper for the
            // matching drawable.
            int vipClass = bean.getVip_class();
            if (vipClass == 0) {
                vipIcon.setVisibility(View.GONE);
            } else {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageDrawable(VipIconHelper.getVipIcon(getContext(), vipClass));
            }
            // A zero count is made INVISIBLE rather than GONE, so the layout keeps its space,
            // while the text is still set.
            likeCountText.setVisibility(bean.getThumbs() == 0 ? View.INVISIBLE : View.VISIBLE);
            likeCountText.setText(bean.getThumbs() + "");
        }

        /**
         * Sends the like for one comment. On success the row is marked liked and refreshed. On
         * error the local thumb increment made by the click handler is undone and the row is
         * refreshed. position is a dataList index, shifted by one for the adapter when a header is
         * present.
         */
        private void likeEvaluation(String commentId, final int position) {
            presenter.refreshVideoByKey(commentId, new DataCallback<List<EmptyResult>>() {
                @Override
                public void onSuccess(List<EmptyResult> data) {
                    dataList.get(position).setIs_like(1);
                    // The row is refreshed at position + 1 when the adapter has a header, and at
                    // the plain index otherwise.
                    adapter.notifyItemChanged(adapter.hasHeader ? position + 1 : position);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    EvaluationBean failed = dataList.get(position);
                    failed.setThumbs(failed.getThumbs() - 1);
                    adapter.notifyItemChanged(adapter.hasHeader ? position + 1 : position);
                }
            });
        }

        /**
         * Returns the enclosing fragment, which the row code uses to reach its activity and
         * dataList.
         */
        final VideoEvaluationFragment getOuterFragment() {
            return VideoEvaluationFragment.this;
        }

    }

    /**
     * Confirming dismisses the dialog, then either shows "链接不存在" for an empty link or reports the
     * event and copies the link as plain text, using it as both clip label and content. Cancelling
     * only dismisses.
     */
    public void showCopyLinkDialog(final String ONLINE_LESSON_LINK) {
        final AgreementDialog dialog = new AgreementDialog(getContext());
        dialog.setMessage("素材及源文件\n请在电脑端示例学堂下载")
                .setPositiveColor(ContextCompat.getColor(getContext(), R.color.labelColor))
                .setNegativeColor(ContextCompat.getColor(getContext(), R.color.textHintColor))
                .setNegativeText("取消")
                .setPositiveText("复制链接")
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(ONLINE_LESSON_LINK)) {
                            ToastUtils2.showLongText(getContext(), "链接不存在");
                            return;
                        }
                        UmengEventReporter.reportEvent(getContext(), "C0704008");
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText(ONLINE_LESSON_LINK, ONLINE_LESSON_LINK));
                        ToastUtils2.showLongText(getContext(), "链接已复制");
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Implemented by the host and called with the full VideoEvaluationBean after a successful
     * first-page load.
     */
    public interface OnEvaluationLoadedListener {
        void onLoaded(VideoEvaluationBean bean);
    }
}
