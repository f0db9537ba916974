/*
 * Shows the comments on a live session in a pull-to-refresh list and lets the user like, delete or
 * report them. initData reads the live id from the arguments, creates liveModel and calls
 * loadComments, which fills the rating summary header and the inherited dataList that
 * CommentViewHolder binds each row from. Rows change dataList through liveModel: a like or a
 * delete edits the item at its position when the request returns, and then notifies adapter. The
 * loading view and header views that the callbacks update are looked up in setupViews. A host can
 * call refresh() to reload and register an OnCommentDeletedListener to learn of deletions.
 */
package com.ralvevel.hk.fragment.video.live;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.LiveCommentLiseBean;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.pupwindow.DeleteReportPopup;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.RatingBar;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import vip.VipIconHelper;
import api.DataCallback;
import api.ErrorHandler;

/**
 * 直播评论
 */

public class LiveCommentFragment extends BaseListFragment<LiveCommentLiseBean.ListBean> {
    /**
     * Filled from the "live_id" argument; when it is null or empty, initData stops before any
     * loading.
     */
    public String liveId;
    /**
     * Compared with the server's pageTotal to pick the footer state; when it is 1, a successful
     * load clears dataList first and an empty result shows the empty state.
     */
    private int page = 1;
    private RatingBar ratingBar;
    private TextView allScoreView;
    private TextView commentCountView;
    private LoadingView loadingView;
    private LiveApiImpl liveModel;
    /**
     * May be null; it is called only after a delete succeeds.
     */
    private OnCommentDeletedListener deleteListener;

    /**
     * Stores the id under "live_id", the same key initData reads back.
     */
    public static LiveCommentFragment newInstance(String liveId) {
        LiveCommentFragment fragment = new LiveCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("live_id", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Numbers are turned into text by string concatenation, and the total count is placed inside
     * the count label's sentence.
     */
    private void showSummary(LiveCommentLiseBean bean) {
        allScoreView.setText(bean.getAllScore() + "");
        ratingBar.setStar(bean.getAllStar());
        commentCountView.setText("共" + bean.getCount() + "条评价");
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        return new CommentViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_live_evalution_fragment, parent, false));
    }

    @Override
    protected void initData() {

        if (getArguments() != null) {
            liveId = getArguments().getString("live_id", "");
        }
        // liveModel is only created past this check. With no live id, refresh() must not be
        // called because liveModel stays null.
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        liveModel = new LiveApiImpl((ErrorHandler) getContext());
        pullRecyclerView.setEnablePullToEnd(true);
        // The value 0 is passed through to onRefreshCompleted, the same value refresh() uses.
        loadComments(0);
        initImageWatcher();
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = (LoadingView) findView(R.id.loading_view);

        ratingBar = (RatingBar) findView(R.id.mEvaluateStar);
        allScoreView = (TextView) findView(R.id.mAllScore);
        commentCountView = (TextView) findView(R.id.mNumCopmments);

        pullRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        pullRecyclerView.setEnablePullToEnd(true);
        // Adds a 1-unit divider in backgroundColor between rows.
        pullRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, R.color.backgroundColor, 1));
    }

    /**
     * local is not used for the request; both callbacks hand it unchanged to onRefreshCompleted.
     */
    private void loadComments(final  int local) {

        liveModel.getLiveComments(liveId, new DataCallback<LiveCommentLiseBean>() {
            @Override
            public void onSuccess(LiveCommentLiseBean liveCommentLiseBean) {
                // Marked done first, so the empty state set just below replaces it when the first
                // page has no rows.
                loadingView.notifyDataChanged(LoadingView.State.done);

                showSummary(liveCommentLiseBean);

                // The empty state is shown only for page 1 with zero items; the list is still
                // cleared below, so old rows do not stay behind the empty view.
                if (page == 1 && liveCommentLiseBean.getList().size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                }
                // page at or past pageTotal selects STATE_NO_MORE_DATA, otherwise STATE_NORMAL. For
                // example, page 1 with pageTotal 1 (or 0) gives STATE_NO_MORE_DATA, and page 1 with
                // pageTotal 3 gives STATE_NORMAL.
                if (page >= liveCommentLiseBean.getPageTotal()) {
                    pullRecyclerView.onRefreshCompleted(local, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(local, IFooterState.STATE_NORMAL);
                }
                // On page 1 the old rows are dropped before the new ones are added, so a reload
                // replaces the list instead of appending to it.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(liveCommentLiseBean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On error only the loading state and footer are reset; dataList and the summary
                // keep their previous contents.
                loadingView.notifyDataChanged(LoadingView.State.done);
                pullRecyclerView.onRefreshCompleted(local, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * Inner class, so it reads the fragment's dataList, adapter, liveModel and imageWatcher
     * directly.
     */
    class CommentViewHolder extends BaseViewHolder {
        private ImageView avatarView;
        private TextView nickNameView;
        private RatingBar starBar;
        private TextView contentView;
        private ImageView imageView1;
        private ImageView imageView2;
        private TextView timeView;
        private LinearLayout moreButton;
        private LinearLayout likeButton;
        private RelativeLayout commentLayout;
        private ImageView likeIcon;
        private ImageView vipIcon;
        private TextView likeCountView;
        private RoundTextView sizePicView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.mDetailVideoTeacherImage);
            nickNameView = (TextView) itemView.findViewById(R.id.mUserNickName);
            starBar = (RatingBar) itemView.findViewById(R.id.mEvaluateStar);
            contentView = (TextView) itemView.findViewById(R.id.mCommentContent);

            imageView1 = (ImageView) itemView.findViewById(R.id.mCommentImageView);
            imageView2 = (ImageView) itemView.findViewById(R.id.mCommentImageView2);

            likeButton = (LinearLayout) itemView.findViewById(R.id.mCommentLickBtn);
            likeIcon = (ImageView) itemView.findViewById(R.id.mCommnetLickIcon);
            timeView = (TextView) itemView.findViewById(R.id.mCommentTime);
            moreButton = (LinearLayout) itemView.findViewById(R.id.mMoreOperation);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.mCommentLin);
            vipIcon = (ImageView) itemView.findViewById(R.id.mVIPIcon);
            likeCountView = (TextView) itemView.findViewById(R.id.mLikeNum);
            // The per-row stars are display only and cannot be tapped.
            starBar.setClickable(false);

            sizePicView = (RoundTextView) itemView.findViewById(R.id.mSizePic);

        }

        @Override
        public void bind(final int position) {
            // The listeners set below capture this bean and this position, so a later click acts
            // on the index the row had when it was bound.
            final LiveCommentLiseBean.ListBean bean = dataList.get(position);
            ImageLoadHelper.loadRoundedPlain(bean.getAvator(), getActivity(), avatarView);
            nickNameView.setText(bean.getUsername());
            // The score arrives as a string; a value that is not an integer makes parseInt throw
            // NumberFormatException here.
            starBar.setStar(Integer.parseInt(bean.getScore()));

            contentView.setText(bean.getContent());
            timeView.setText(TextUtils.isEmpty(bean.getCreatedAt()) ? "" : bean.getCreatedAt());

            // The liked icon and count colour are set only for a logged-in user;
            // bean.getCommentPraise() == 1 picks the liked look.
            if (MyApplication.getInstance().isLoggedIn()) {
                likeIcon.setImageResource(bean.getCommentPraise() == 1 ? R.drawable.like : R.drawable.no_like);
                likeCountView.setTextColor(bean.getCommentPraise() == 1 ? ContextCompat.getColor(getActivity(), R.color.CFFB205) : ContextCompat.getColor(getActivity(), R.color.textContentColor));
            }

            // imageViews maps an index to a thumbnail view and imageUris holds every image URI,
            // including those past the second; both are handed to imageWatcher when a thumbnail is
            // tapped.
            final SparseArray<ImageView> imageViews = new SparseArray<>();
            final List<Uri> imageUris = new ArrayList<>();
            if (bean.getCommentImages() == null || bean.getCommentImages().size() <= 0) {
                commentLayout.setVisibility(View.GONE);
            } else {
                // Example: with 5 images the badge shows the count 5, two thumbnails are loaded
                // and imageUris ends with 5 entries.
                if (bean.getCommentImages().size() > 2) {
                    sizePicView.setVisibility(View.VISIBLE);
                    sizePicView.setText(bean.getCommentImages().size() + "张图片");

                } else {
                    sizePicView.setVisibility(View.GONE);
                }
                commentLayout.setVisibility(View.VISIBLE);
                // With a single image the second view is INVISIBLE rather than GONE, so the first
                // keeps its place in the layout.
                if (bean.getCommentImages().size() == 1) {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.INVISIBLE);

                    ImageLoadHelper.loadRoundedPlain(bean.getCommentImages().get(0).getImage_address(), getContext(), imageView1);

                    imageViews.put(0, imageView1);
                    imageUris.add(Uri.parse(bean.getCommentImages().get(0).getImage_address()));
                } else {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadRoundedPlain(bean.getCommentImages().get(0).getImage_address(), getContext(), imageView1);
                    ImageLoadHelper.loadRoundedPlain(bean.getCommentImages().get(1).getImage_address(), getContext(), imageView2);

                    imageViews.put(0, imageView1);
                    imageViews.put(1, imageView2);
                    imageUris.add(Uri.parse(bean.getCommentImages().get(0).getImage_address()));
                    imageUris.add(Uri.parse(bean.getCommentImages().get(1).getImage_address()));

                    if (bean.getCommentImages().size() > 2) {
                        for (int i = 2; i < bean.getCommentImages().size(); i++) {
                            imageUris.add(Uri.parse(bean.getCommentImages().get(i).getImage_address()));
                        }
                    }
                }
            }

            // These listeners are set even when the image area is hidden; with no images,
            // imageViews and imageUris are empty.
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageWatcher.show(imageView1, imageViews, imageUris);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageWatcher.show(imageView2, imageViews, imageUris);
                }
            });

            likeButton.setOnClickListener(null);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A comment already liked ignores the tap. Otherwise the count is raised on
                    // the bean before the request, and praise() keeps it or takes it back.
                    if (MyApplication.getInstance().isLoggedIn()) {
                        if (bean.getCommentPraise() == 1) {
                            return;
                        }
                        // Example: count 4 becomes 5 on the bean now, but the row shows 5 only
                        // once praise's callback calls notifyItemChanged.
                        int likeCount = bean.getPraiseCount();
                        bean.setPraiseCount(likeCount + 1);
                        ViewAnimUtils.animateLike(likeIcon);
                        praise(bean.getId(), position);
                    } else {
                        goToLogin();
                    }

                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isSelf is true only when a logged-in user's id equals the comment's uid, and
                    // it is passed to the popup.
                    boolean isSelf = false;
                    if (MyApplication.getInstance().isLoggedIn()) {
                        isSelf = MyApplication.getInstance().getUserId().equals(bean.getUid());
                    }

                    final DeleteReportPopup popup = new DeleteReportPopup(getActivity(), getActivity(), isSelf);
                    popup.show();
                    popup.setActionClickListener(new DeleteReportPopup.ActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // The choice is made again here by uid: for someone else's comment,
                            // RetroactionActivity opens with "comment_id"; for the user's own
                            // comment, it is deleted.
                            if (MyApplication.getInstance().isLoggedIn()) {
                                if (!MyApplication.getInstance().getUserId().equals(bean.getUid())) {
                                    Intent intent = new Intent(getActivity(), RetroactionActivity.class);
                                    intent.putExtra("comment_id", bean.getId());
                                    startActivity(intent);

                                } else {
                                    deleteComment(popup, bean.getId(), position);
                                }

                            } else {
                                goToLogin();
                            }

                        }
                    });
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id", bean.getUid());
                    startActivity(intent);
                }
            });

            // A vipType of 0 hides the badge; any other value gets its drawable from
            // VipIconHelper.
            int vipType = bean.getVipTypes();
            if (vipType == 0) {
                vipIcon.setVisibility(View.GONE);
            } else {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageDrawable(VipIconHelper.getVipDrawable(getContext(), vipType));
            }

            // A zero count is INVISIBLE rather than GONE, so the like button keeps its size.
            likeCountView.setVisibility(bean.getPraiseCount() == 0 ? View.INVISIBLE : View.VISIBLE);
            likeCountView.setText(bean.getPraiseCount() + "");
        }

        /**
         * On success the item's praise flag becomes 1 and the row is rebound, showing the raised
         * count. On failure the increment made in the click handler is undone. Both use the
         * position captured at bind time.
         */
        private void praise(final String commentId, final int position) {
            liveModel.cancelLiveOrder(commentId, new BusinessResultCallback<EmptyResult>() {
                @Override
                public void onSuccess(EmptyResult emptyResult) {
                    dataList.get(position).setCommentPraise(1);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onFailure(AppException e) {
                    LiveCommentLiseBean.ListBean item = dataList.get(position);
                    item.setPraiseCount(item.getPraiseCount() - 1);
                    adapter.notifyItemChanged(position);
                }
            });

        }
    }

    /**
     * On success the item at position is removed and the whole list is notified, since every later
     * position shifts. The empty state is shown if it was the last row, then the popup is
     * dismissed and the listener is told. On failure the popup stays open and dataList is
     * unchanged.
     */
    final void deleteComment(final DeleteReportPopup popup, String commentId, final int position) {
        liveModel.cancelLiveSubscribe(commentId, new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                if (dataList.size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                }
                popup.dismiss();
                ToastUtils2.showShortText(getActivity(), "删除成功");
                if (deleteListener != null) {
                    deleteListener.onDeleted();
                }
            }

            @Override
            public void onFailure(AppException e) {
                ToastUtils2.showShortText(getActivity(), "删除失败，请重试~");
            }
        });
    }

    /**
     * Reloads with the same refresh value initData uses.
     */
    public void refresh() {
        loadComments(0);
    }

    public void setOnDeleteListener(OnCommentDeletedListener listener) {
        deleteListener = listener;
    }

    public interface OnCommentDeletedListener {
        void onDeleted();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_evaluation;
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
    }
}
