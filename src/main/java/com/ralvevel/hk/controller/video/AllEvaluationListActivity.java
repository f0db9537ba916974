/*
 * Shows one evaluation comment with all of its replies, fetched by the id passed in the intent
 * extra "id". loadComments asks CollectionPresenter.getAllReplies for the data, and on a non-empty
 * reply list bindComment fills the header views, the image, the like button and the reply list.
 * Reloads are triggered from onResume, from a posted "event_comment" string and from a
 * RefreshEvent whose refresh flag is set, so the activity registers with EventBus in onCreate and
 * unregisters in onDestroy. Liking and replying need a logged-in user; otherwise LoginActivity is
 * started.
 */
package com.ralvevel.hk.controller.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevel.hk.framework.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.AllEValuationListAdapter;
import com.ralvevel.hk.bean.AllCommentBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.EvaluationChildBean;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.presenter.CollectionPresenter;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.video.VideoEvaluationFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：全部回复
 */

public class AllEvaluationListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView teacherImage;
    private TextView nickNameView;
    private RatingBar ratingBar;
    private TextView difficultyView;
    private TextView contentView;
    private ImageView commentImage;
    private LinearLayout likeButton;
    private ImageView likeIcon;
    private TextView timeView;
    private TextView commentButton;
    private TextView moreButton;
    private RelativeLayout recyclerLayout;
    private CollectionPresenter presenter;
    WindowManager windowManager;
    /**
     * Default display width in pixels, read once in onCreate; it is the reference for sizing the
     * comment image in bindComment.
     */
    int screenWidth;
    private LoadingView loadingView;

    //课程评价难度
    private static int[] difficultyTexts = new int[]{R.string.evaluation_so_esay, R.string.evaluation_esay, R.string.evaluation_moderate, R.string.evaluation_hard, R.string.evaluation_so_hard};
    /**
     * Taken from the "id" extra in initData; every reload and every like request uses this value.
     */
    private String commentId;
    private AllEValuationListAdapter adapter;
    List<EvaluationChildBean> evaluationList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration neither onEvents method receives posts; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    protected void setContentLayout() {
        bindLayout(R.layout.activity_all_evaluation_list, true);
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) findView(R.id.mCommentContentRec);
        teacherImage = (ImageView) findView(R.id.mDetailVideoTeacherImage);
        nickNameView = (TextView) findView(R.id.mUserNickName);
        ratingBar = (RatingBar) findView(R.id.mEvaluateStar);
        difficultyView = (TextView) findView(R.id.mCommentDifficulty);
        contentView = (TextView) findView(R.id.mCommentContent);
        commentImage = (ImageView) findView(R.id.mCommentImageView);
        likeButton = (LinearLayout) findView(R.id.mCommentLickBtn);
        likeIcon = (ImageView) findView(R.id.mCommnetLickIcon);
        timeView = (TextView) findView(R.id.mCommentTime);
        commentButton = (TextView) findView(R.id.mCommentBtn);
        moreButton = (TextView) findView(R.id.mMoreOperation);
        recyclerLayout = (RelativeLayout) findView(R.id.recyclayout);
        loadingView = (LoadingView) findView(R.id.mLoadingView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("全部回复");
        commentId = getIntent().getStringExtra("id");

        presenter = new CollectionPresenter(this);
        // Retry puts the view back into its loading state before asking again, mirroring the first
        // load below.
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadingView.setState(LoadingView.State.ing);
                loadComments(commentId);
            }
        });
        // An empty id skips this initial request, but onResume calls loadComments without any such
        // check.
        if (!TextUtils.isEmpty(commentId)) {
            loadingView.setState(LoadingView.State.ing);
            loadComments(commentId);
        }
    }


    private void loadComments(String commentId) {
        presenter.getAllReplies(commentId, new HttpCallback<AllCommentBean>() {
            @Override
            public void onSuccess(AllCommentBean allCommentBean) {
                Logger.e("sss" + allCommentBean.hashCode());

                // Only a non-null, non-empty reply list counts as content; a comment with zero
                // replies shows the empty state and its header is never bound.
                if (allCommentBean.getReply_list() != null && allCommentBean.getReply_list().size() != 0) {
                    loadingView.setState(LoadingView.State.done);
                    bindComment(allCommentBean);
                } else {
                    loadingView.setState(LoadingView.State.empty);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A null adapter means no load has succeeded yet, so only a first-time failure
                // replaces the screen with the error state; later failures keep the old list and
                // just show the message.
                if (adapter == null) {
                    loadingView.setState(LoadingView.State.error);
                }
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(AllEvaluationListActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs on every successful load, so all listeners below are set again and capture the newest
     * bean rather than an earlier one.
     */
    private void bindComment(final AllCommentBean allCommentBean) {
        nickNameView.setText(allCommentBean.getUsername());
        ratingBar.setStar(allCommentBean.getScore());
        // The difficulty string is 1-based: "3" gives index 2, evaluation_moderate. A non-numeric
        // value throws NumberFormatException, and a value outside 1..5 throws
        // ArrayIndexOutOfBoundsException.
        difficultyView.setText(difficultyTexts[Integer.parseInt(allCommentBean.getDifficult()) - 1]);
        contentView.setText(allCommentBean.getContent());
        // When logged out the icon is not touched and keeps whatever drawable it already shows.
        if (MyApplication.getInstance().isLogin()) {
            likeIcon.setImageResource(allCommentBean.getIs_like() == 1 ? R.drawable.like : R.drawable.no_like);
        }
        timeView.setText(TextUtils.isEmpty(allCommentBean.getCreated_at()) ? "" : allCommentBean.getCreated_at());
        if(!TextUtils.isEmpty(allCommentBean.getImage())) {
            commentImage.setVisibility(View.VISIBLE);
            // Loading as a Bitmap gives the listener the pixel size before the image is shown, so
            // the view can be resized to match.
            Glide.with(this)
                    .asBitmap()
                    .load(allCommentBean.getImage())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's default path.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            int bWith = resource.getWidth();
                            int bHeight = resource.getHeight();
                            final ViewGroup.LayoutParams layoutParams = commentImage.getLayoutParams();
                            // Both branches keep the aspect ratio. With a 1000px screen, an
                            // 800x400 bitmap is over 700, so its ratio is 0.8 and it becomes
                            // 640x320; a 200x100 bitmap gets ratio 500/200 = 2.5 and becomes
                            // 500x250.
                            if (bWith > screenWidth * 0.7) {
                                double wideRatio = (double) bWith / screenWidth;
                                bWith = (int) (wideRatio * bWith);
                                bHeight = (int) (wideRatio * bHeight);
                            } else {
                                double ratio = (screenWidth * 0.5) / bWith;
                                bWith = (int) (ratio * bWith);
                                bHeight = (int) (ratio * bHeight);
                            }
                            layoutParams.width = bWith;
                            layoutParams.height = bHeight;
                            commentImage.setLayoutParams(layoutParams);
                            // False lets Glide go on to put the bitmap into commentImage after the
                            // resize.
                            return false;
                        }
                    }).into(commentImage);
        }else{
            commentImage.setVisibility(View.GONE);
        }


        ImageLoadHelper.loadImage(allCommentBean.getAvator(), MyApplication.getInstance().getApplicationContext(), R.mipmap.ic_launcher, teacherImage);

        // The analytics event fires on every tap; an already-liked comment (is_like 1) sends no
        // request.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.onEvent(AllEvaluationListActivity.this, "C0704003");
                if (MyApplication.getInstance().isLogin()) {
                    if (allCommentBean.getIs_like() != 1) {
                        likeComment(allCommentBean);
                    }
                } else {
                    startLogin();
                }
            }
        });
        // Vertical scrolling is switched off for this list, so the RecyclerView does not scroll on
        // its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        // On later loads the existing adapter is kept and its reply list is refilled from the new
        // bean, so the RecyclerView keeps the same adapter instance.
        if (adapter != null) {
            adapter.getReplies().clear();
            adapter.getReplies().addAll(allCommentBean.getReply_list());
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AllEValuationListAdapter(this, allCommentBean.getReply_list(), allCommentBean.getId(), false);
            recyclerView.setAdapter(adapter);
        }
        // The listener is set again after each bind so that a position indexes the current bean's
        // reply_list; tapping a reply starts a reply to that reply's id and username.
        adapter.setOnItemClickListener(new AllEValuationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openReply(allCommentBean.getReply_list().get(position).getId(), allCommentBean.getReply_list().get(position).getUsername());
            }
        });
        // This button replies to the top-level comment rather than to a single reply.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReply(allCommentBean.getId(), allCommentBean.getUsername());
            }
        });
    }

    private void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * The request targets commentId from the intent, not the bean's id. On success the icon
     * animates and the bean is marked liked, so further taps do nothing until a reload brings a
     * new bean. Failures are silent.
     */
    private void likeComment(final AllCommentBean allCommentBean) {
        presenter.likeEvaluation(commentId, new HttpCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                ViewAnimUtils.startAnim(likeIcon);
                allCommentBean.setIs_like(1);
                likeIcon.setImageResource(allCommentBean.getIs_like() == 1 ? R.drawable.like : R.drawable.no_like);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Logged-out users are sent to login; otherwise the target id and name go out as "comment_id"
     * and "reply_name" under the REQUEST_REPLY request code.
     */
    private void openReply(String id, String name) {
        if (!MyApplication.getInstance().isLogin()) {
            startLogin();
        } else {
            Intent intent = new Intent(AllEvaluationListActivity.this, CommentReplyActivity.class);
            intent.putExtra("comment_id", id);
            intent.putExtra("reply_name", name);
            startActivityForResult(intent, VideoEvaluationFragment.REQUEST_REPLY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity comes to the front, including on return from the reply or
        // login screens.
        loadComments(commentId);
    }

    @Subscribe
    public void onEvents(String tag) {
        if ("event_comment".equals(tag)) {
            loadComments(commentId);
        }
    }

    @Subscribe
    public void onEvents(RefreshEvent event) {
        // A null event, or one with refresh false, is ignored.
        if (event != null) {
            if (event.isRefresh()) {
                loadComments(commentId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
