/*
 * Shows one evaluation comment with its author, rating, image, like count and replies, and lets
 * the user like it or reply to it or to one of its replies. loadComments fetches the comment by
 * the "id" extra and passes it to bindComment, which fills the header views, wires every click
 * handler and feeds the reply adapter. The data is reloaded in initContent, on each onResume, on a
 * "event_comment" string event and on an enabled FullStateHolder event, so the activity registers
 * with EventBus in onCreate and unregisters in onDestroy. A like goes through likeComment, which
 * updates the count shown on screen and posts a TextFlagHolder for other subscribers.
 */
package com.ralvevel.hk.controller.video.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.controller.video.CenterMessageCommentReplyActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

import vip.VipIconHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;
import event.TextFlagHolder;

import api.DataCallback;

/**
 * 全部回复
 */
public class AllEvaluationListActivity extends BaseActivity {
    private static int[] evaluationStrings = new int[]{R.string.evaluation_so_esay, R.string.evaluation_esay, R.string.evaluation_moderate, R.string.evaluation_hard, R.string.evaluation_so_hard};

    private RecyclerView replyList;
    private TextView userNameView;
    private TextView contentView;
    private ImageView avatarImage;
    private RatingBar starRating;
    private TextView likeCountView;
    private LinearLayout moreOperation;
    private ImageView commentImage;
    private TextView timeView;
    private RelativeLayout recyclerLayout;
    private AllEValuationListAdapter commentAdapter;
    private ImageView likeIcon;
    private LinearLayout likeButton;
    private LinearLayout replyButton;
    private LoadingView loadingView;
    /**
     * Comment id from the "id" extra; every load and the like request use it.
     */
    private String commentId;
    private DataModelImpl evaluationModel;
    /**
     * Package-visible list initialised empty; the adapter is built from the bean's reply list
     * instead.
     */
    List<EvaluationChildBean> replies = new ArrayList<>();
    private ImageView vipIcon;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_all_evaluation_list, true);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initContent(Bundle bundle) {
        setTitle("全部回复");
        commentId = getIntent().getStringExtra("id");
        evaluationModel = new DataModelImpl(this);
        // The retry listener is set before the empty-id check, so it is in place even when no
        // initial load happens.
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadingView.notifyDataChanged(LoadingView.State.ing);
                loadComments(commentId);
            }
        });
        // Without an id the first load is skipped here, although onResume still calls loadComments
        // with the same id.
        if (TextUtils.isEmpty(commentId)) return;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadComments(commentId);
    }

    @Override
    protected void initPresenters() {
        replyList = findView(R.id.mCommentContentRec);
        avatarImage = findView(R.id.mDetailVideoTeacherImage);
        userNameView = findView(R.id.mUserNickName);
        starRating = findView(R.id.mEvaluateStar);
        contentView = findView(R.id.mCommentContent);
        commentImage = findView(R.id.mCommentImageView);
        likeButton = findView(R.id.mCommentLickBtn);
        likeIcon = findView(R.id.mCommnetLickIcon);
        timeView = findView(R.id.mCommentTime);
        replyButton = findView(R.id.mCommentBtn);
        moreOperation = findView(R.id.mMoreOperation);
        recyclerLayout = findView(R.id.recyclayout);
        loadingView = findView(R.id.loading_view);
        vipIcon = findView(R.id.mVIPIcon);
        likeCountView = findView(R.id.mLikeNum);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate and is undone in onDestroy; both @Subscribe
        // methods need it to receive events.
        EventBus.getDefault().register(this);

        //获取屏幕的宽
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used by the image listener in bindComment to size the preview
        // against the display.
        screenWidth = windowManager.getDefaultDisplay().getWidth();

    }

    WindowManager windowManager;
    int screenWidth;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(String event) {
        // Only the exact string "event_comment" triggers a reload; other String events posted on
        // the default bus are ignored.
        if ("event_comment".equals(event)) {
            loadComments(commentId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings in replies and likes added on the reply screen opened
        // by openReply.
        loadComments(commentId);
    }

    /**
     * Only an enabled FullStateHolder triggers a reload; null is ignored.
     */
    @Subscribe
    public void onEvents(FullStateHolder holder) {
        if (holder != null && holder.getEnabled()) {
            loadComments(commentId);
        }
    }

    /**
     * Binds one comment to the header views and rebuilds all of its click handlers, so it can be
     * called again on each reload without stacking listeners.
     */
    private void bindComment(AllCommentBean bean) {
        userNameView.setText(bean.getUsername());
        starRating.setStar(bean.getScore());
        contentView.setText(bean.getContent());
        // The like icon and count color reflect is_like only for a logged-in user; otherwise the
        // layout's defaults stay.
        if (MyApplication.getInstance().isLoggedIn()) {
            likeIcon.setImageResource(bean.getIs_like() == 1 ? R.drawable.like : R.drawable.no_like);
            likeCountView.setTextColor(bean.getIs_like() == 1 ? ContextCompat.getColor(this, R.color.CFFB205) : ContextCompat.getColor(this, R.color.textContentColor));
        }
        // A null or empty creation time is shown as an empty string.
        timeView.setText(TextUtils.isEmpty(bean.getCreated_at()) ? "" : bean.getCreated_at());

        //预览图
        if (TextUtils.isEmpty(bean.getImage())) {
            commentImage.setVisibility(View.GONE);
        } else {
            commentImage.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap().load(bean.getImage()).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    ViewGroup.LayoutParams layoutParams = commentImage.getLayoutParams();
                    int mWidth;
                    int mHeight;
                    // Images wider than 70% of the screen are scaled by width/screenWidth in both
                    // dimensions. On a 1080-pixel screen, a 900×600 image gives 900/1080 = 0.833,
                    // so the view becomes 750×500.
                    if (width > (screenWidth) * 0.7) {
                        mWidth = (int) ((double) width / (screenWidth) * width);
                        mHeight = (int) ((double) width / (screenWidth) * height);
                    } else {
                        // Narrower images are scaled so their width is half the screen. On a
                        // 1080-pixel screen, a 300×200 image gets scale 540/300 = 1.8 and is shown
                        // at 540×360.
                        double scaleSize = (screenWidth) * 0.5 / width;
                        mWidth = (int) (width * scaleSize);
                        mHeight = (int) (height * scaleSize);
                    }
                    layoutParams.width = mWidth;
                    layoutParams.height = mHeight;
                    commentImage.setLayoutParams(layoutParams);
                    // Returning false lets Glide go on to place the bitmap into the view after the
                    // size has been set.
                    return false;
                }
            }).into(commentImage);
        }
        // The listener is set even when the image is hidden; tapping the preview opens it full
        // screen with the URL under the "iamgeurl" key.
        commentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AllEvaluationListActivity.this, UserHeadPortraitoActivity.class);
                myIntent.putExtra("iamgeurl", bean.getImage());
                startActivity(myIntent);
            }
        });

        ImageLoadHelper.loadRoundedIgnoringSize(bean.getAvator(), this, R.mipmap.ic_launcher, avatarImage);


        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(AllEvaluationListActivity.this, "C0704003");
                if (MyApplication.getInstance().isLoggedIn()) {
                    // A comment that is already liked is not liked again; the thumbs count is
                    // raised before the request, and likeComment lowers it again if the request
                    // fails.
                    if (bean.getIs_like() == 1) return;
                    bean.setThumbs(bean.getThumbs() + 1);
                    likeComment(bean);
                } else {
                    startActivityIfLoggedIn(AllEvaluationListActivity.class);
                }
            }
        });
        avatarImage.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }
        );
        // This listener replaces the empty one set just above, so tapping the avatar opens the
        // author's home page with their uid.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                intent.putExtra("user_id", bean.getUid());
                startActivity(intent);
            }
        });

        // Vertical scrolling is turned off in the reply list, which leaves scrolling to the
        // enclosing layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        replyList.setLayoutManager(linearLayoutManager);
        // After the first bind the adapter is reused: its reply list is replaced in place and
        // refreshed, so the RecyclerView keeps the same adapter across reloads.
        if (commentAdapter != null) {
            commentAdapter.getReplies().clear();
            commentAdapter.getReplies().addAll(bean.getReply_list());
            commentAdapter.notifyDataSetChanged();
        } else {
            commentAdapter = new AllEValuationListAdapter(this, bean.getReply_list(), bean.getId(), false);
            replyList.setAdapter(commentAdapter);
        }

        commentAdapter.setOnItemClickListener(new AllEValuationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int replayId) {
                // The callback value is used as an index into the bean's reply list; type "2"
                // marks a reply to a reply, while the header button below sends type "1" for the
                // main comment.
                openReply(bean.getReply_list().get(replayId).getId(), bean.getReply_list().get(replayId).getUsername(), "2", bean.getReply_list().get(replayId).getContent());
            }
        });
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReply(bean.getId(), bean.getUsername(), "1", bean.getContent());
            }
        });
        //付费
        int type = bean.getVip_class();
        // A vip_class of 0 hides the badge; any other value gets the icon VipIconHelper returns
        // for that class.
        if (type == 0) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageDrawable(VipIconHelper.getVipIcon(getContext(), type));
        }

        // INVISIBLE rather than GONE keeps the count's space in the layout when there are no
        // likes; the text is still set to "0".
        likeCountView.setVisibility(bean.getThumbs() == 0 ? View.INVISIBLE : View.VISIBLE);
        likeCountView.setText(bean.getThumbs() + "");

    }

    /**
     * Passes the target comment's id, author name, type and content to the reply screen; a user
     * who is not logged in is sent to login instead.
     */
    private void openReply(String id, String name, String type, String content) {
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
            return;
        }
        //进入回复二级评论界面
        Intent intent = new Intent(this, CenterMessageCommentReplyActivity.class);
        intent.putExtra("comment_id", id);
        intent.putExtra("reply_name", name);
        intent.putExtra("comment_type", type);
        intent.putExtra("content", content);
        intent.putExtra("is_read", 0);
        startActivity(intent);
    }

    /**
     * A comment with no replies switches the loading view to its empty state and is not bound, so
     * the header views keep whatever they showed before.
     */
    private void loadComments(String id) {
        evaluationModel.getAllComments(id, new DataCallback<AllCommentBean>() {
            @Override
            public void onSuccess(AllCommentBean comment) {
                if (comment.getReply_list() == null || comment.getReply_list().size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    bindComment(comment);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The error state is shown only before the first successful bind, when no adapter
                // exists yet; later failures keep the loaded content.
                if (commentAdapter == null) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
            }
        });
    }

    /**
     * Sends the like for commentId; on success the screen is updated without a reload.
     */
    private void likeComment(AllCommentBean bean) {
        evaluationModel.refreshVideoByKey(commentId, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> results) {
                ViewAnimUtils.playLikeAnimation(likeIcon);
                bean.setIs_like(1);
                // The new count is the text currently shown plus one, so it relies on the count
                // view holding a number, which bindComment always sets.
                int count = Integer.parseInt(likeCountView.getText().toString()) + 1;
                likeCountView.setText(count + "");
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setTextColor(ContextCompat.getColor(AllEvaluationListActivity.this, R.color.CFFB205));
                likeIcon.setImageResource(bean.getIs_like() == 1 ? R.drawable.like : R.drawable.no_like);
                // Posts an enabled TextFlagHolder carrying the comment id so other EventBus
                // subscribers can update the same comment.
                TextFlagHolder holder = new TextFlagHolder();
                holder.setEnabled(true);
                holder.setText(commentId);
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onError(int code, String message) {
                // Undoes the thumbs increment made by the like button before the request was sent.
                bean.setThumbs(bean.getThumbs() - 1);
                Toast.makeText(AllEvaluationListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
