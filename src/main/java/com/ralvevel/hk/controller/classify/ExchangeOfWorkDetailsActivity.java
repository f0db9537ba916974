/*
 * Shows one piece of homework as a list header, with its images, the teacher's evaluation and a
 * like button. Below it sits a paged list of comments with nested replies, where the user can
 * post, reply, like, share, report or delete. initData calls loadComments(0); its success binds
 * the header through bindWorkDetail and replaces the list, and onPull fetches later pages by
 * moving page. ImageSizeListener sizes the header images, and its delayed callback hides the
 * loading view and applies any pending scrollPosition. replyCommentId and replyPosition are shared
 * by the row reply buttons, submitComment and resetHintIfEmpty, and decide whether the next post
 * is a reply.
 */
package com.ralvevel.hk.controller.classify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.bean.WorkCommunicationDetailsBean;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.pupwindow.DeleteReportPopup;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.umeng.socialize.UMShareAPI;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import api.DataCallback;
import vip.VipIconHelper;

import java.util.ArrayList;
import java.util.List;

import org.liushui.textstyleplus.ClickListener;
import org.liushui.textstyleplus.StyleBuilder;

/**
 * 作业点评 - 详情
 */

public class ExchangeOfWorkDetailsActivity extends BaseListActivity<WorkCommunicationDetailsBean.CommentListBean> implements View.OnClickListener{

    /**
     * Covers the page until a header image finishes or fails loading, and shows the error state
     * when a full reload fails.
     */
    LoadingView loadingView;
    private UserApiImpl workModel;
    private EditText commentInput;
    private String workId;
    private RoundLinearLayout likesButton;
    private TextView likesText, modifyText, teacherCommentText, studentText, sendButton;
    private LinearLayout rootLayout, commentNumLayout;
    private ImageView likeIcon, userIcon, vipIcon, studentImage, modifyImage;
    private RoundTextView commentNumText;
    private TextView nicknameText, describeText, timeText;
    private DataModelImpl commentModel;
    private WorkCommunicationDetailsBean workDetail;
    private View headerView;
    /**
     * page is the last comment page requested and starts at 1. replyPosition is the list index of
     * the comment being replied to. scrollPosition is a list position to jump to once a header
     * image has loaded. Both use -1 for unset.
     */
    private int page = 1, replyPosition = -1, scrollPosition = -1;
    /**
     * Reference width for scaling images. It starts as the display width from onCreate and is
     * replaced by studentImage's laid-out width on every global layout pass.
     */
    int screenWidth;
    /**
     * Set by the global layout listener in initListeners from the visible window height;
     * openImagePreview reads it.
     */
    private boolean keyboardVisible;
    private WindowManager windowManager;
    /**
     * A null replyCommentId makes the next post a top-level comment. defaultCommentHint is
     * replaced by the server's comment_default on every full reload and comes back as the hint
     * when the keyboard closes with no text.
     */
    private String replyCommentId, defaultCommentHint="热火朝天的讨论，你确定你不参加";

    /**
     * 提交评论
     */
    private void submitComment() {
        // Input that is only whitespace counts as empty, so nothing is sent and the keyboard stays
        // open.
        final String content = commentInput.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtils2.showShortText(this, "您还没有输入任何内容~");
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        showLoadingDialog("正在提交");
        // replyCommentId is null for a top-level comment and set for a reply. The same call serves
        // both; the callback branches on it.
        workModel.getWorkCommentList(workId, replyCommentId,content, new DataCallback<WorkCommunicationDetailsBean.CommentListBean>() {
            @Override
            public void onError(int errorCode, String message) {
                // On failure the typed text and the reply target are both kept, so the user can
                // press send again.
                dismissLoadingDialog();
            }
            @Override
            public void onSuccess(WorkCommunicationDetailsBean.CommentListBean bean) {
                dismissLoadingDialog();
                ToastUtils2.showShortText(getContext(),"评论成功");
                // 直接评论，刷新
                if(TextUtils.isEmpty(replyCommentId)) {
                    // A new top-level comment can change every page, so the list reloads from page
                    // 1. scrollPosition 1 makes the list jump there once a header image has loaded
                    // again.
                    page = 1;
                    scrollPosition = 1;
                    loadComments(0);
                }
                // 回复，更新当前位置
                else {
                    // A reply returns the whole parent comment, reply list included, so it
                    // replaces the row in place. This relies on replyPosition having been set
                    // together with replyCommentId by the row's reply button.
                    dataList.set(replyPosition, bean);
                    adapter.notifyDataSetChanged();
                    replyCommentId = null;
                    replyPosition = -1;
                }
                commentInput.setText("");
            }
        });
    }

    /**
     * loadType 0 is a full reload that rebinds the header and replaces the list. Any other value
     * appends the page held in page, which onPull has already advanced.
     */
    private void loadComments(final int loadType) {
        if(TextUtils.isEmpty(workId)) return;
        workModel.getWorkCommunicationDetails(workId, page, new DataCallback<WorkCommunicationDetailsBean>() {
            @Override
            public void onError(int errorCode, String message) {
                // Every failure stops the indicator, and a failed later page steps page back so it
                // is fetched again. Only a full reload shows the error state. A failed page load
                // leaves the current list as it is.
                if (loadType != 0) page--;
                pullRecyclerView.onRefreshCompleted(loadType, IFooterState.STATE_NORMAL);
                if(loadType == 0)
                    loadingView.notifyDataChanged(LoadingView.State.error);
            }

            @Override
            public void onSuccess(final WorkCommunicationDetailsBean bean) {
                // Only a full reload touches the header, the comment count and the hint. Clearing
                // dataList here, before the addAll below, makes the new first page replace the old
                // list rather than extend it.
                if(loadType == 0) {
                    toolbar.setTitle(bean.getTitle());
                    workDetail = bean;
                    bindWorkDetail(bean);
                    if(!TextUtils.isEmpty(bean.getComment_total())) commentNumText.setText(bean.getComment_total());
                    dataList.clear();
                    defaultCommentHint = bean.getComment_default();
                    SpannableString ss = new SpannableString(bean.getComment_default());
                    commentInput.setHint(ss);
                }

                // The footer shows no more data when the first page is empty or page has reached
                // total_page. For example, with total_page 3, loading page 2 keeps the normal
                // footer, while page 3 ends paging.
                if(bean.getComment_list().size() == 0  && page == 1) {
                    pullRecyclerView.onRefreshCompleted(loadType, IFooterState.STATE_NO_MORE_DATA);
                }else{
                    if (page>=bean.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(loadType, IFooterState.STATE_NO_MORE_DATA);
                    }else{
                        pullRecyclerView.onRefreshCompleted(loadType, IFooterState.STATE_NORMAL);
                    }
                }
                // A later page is appended to what is already shown, and a full reload refills the
                // list that was cleared above.
                dataList.addAll(bean.getComment_list());
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 软键盘收回时，
    private void resetHintIfEmpty(){
        // Runs when the keyboard closes. If the input still holds text, the reply hint and target
        // stay, so an unfinished reply still goes to the same comment.
        String content = commentInput.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            SpannableString ss = new SpannableString(defaultCommentHint);
            commentInput.setHint(ss);
            replyCommentId = null;
            replyPosition = -1;
        }
    }

    /**
     * One-shot: after jumping, scrollPosition goes back to -1, so later image loads don't scroll
     * again.
     */
    final void scrollToPendingPosition() {
        if(scrollPosition < 0) return;
        pullRecyclerView.getRecyclerView().scrollToPosition(scrollPosition);
        scrollPosition = -1;
    }
    /**
     * Glide listener for the header images that stretches the view to the reference width and
     * keeps the bitmap's aspect ratio.
     */
    class ImageSizeListener implements RequestListener<Bitmap> {
        class ImageLoadRunnable implements Runnable{
            ImageSizeListener listener;

            ImageLoadRunnable(ImageSizeListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                // Loads the same URL a second time into the already resized view, this time
                // through ImageLoadHelper's rounded loader.
                ImageLoadHelper.loadRoundedPlain(imageUrl, listener.activity.getContext(), imageView);
                // The 150 ms delay gives the resized header time to lay out before the loading
                // view is dismissed and the list scrolls.
                new Handler().postDelayed(new ScrollToPendingRunnable(ImageLoadRunnable.this), 150);
            }

            class ScrollToPendingRunnable implements Runnable{
                ImageLoadRunnable runnable;

                ScrollToPendingRunnable(ImageLoadRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void run() {
                    // loadImage is used for both studentImage and modifyImage, so this can run
                    // twice. Only the first run scrolls, because scrollToPendingPosition clears
                    // scrollPosition.
                    runnable.listener.activity.loadingView.notifyDataChanged(LoadingView.State.done);
                    runnable.listener.activity.scrollToPendingPosition();
                }
            }
        }

        ExchangeOfWorkDetailsActivity activity;
        ImageView imageView;
        String imageUrl;

        ImageSizeListener(ExchangeOfWorkDetailsActivity activity, ImageView imageView, String imageUrl) {
            this.activity = activity;
            this.imageView = imageView;
            this.imageUrl = imageUrl;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // A failed image still removes the loading cover, but no pending scroll is applied.
            activity.loadingView.notifyDataChanged(LoadingView.State.done);
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            int w1 = resource.getWidth();
            int h1 =  resource.getHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Multiplies before dividing so integer division keeps precision. For example, an
            // 800x600 bitmap at screenWidth 1080 gives h = 600*1080/800 = 810.
            int h = h1 * activity.screenWidth / w1;
            int w = activity.screenWidth;
            layoutParams.width =  w;
            layoutParams.height = h;
            imageView.setLayoutParams(layoutParams);
            Handler handler = new Handler();
            handler.post(new ImageLoadRunnable(this));
            // Returning false lets Glide go on and set the bitmap into the target itself.
            return false;
        }
    }

    private void loadImage(String url, ImageView imageView){
        // Avoids starting a Glide load for an activity that is already finishing.
        if(isFinishing()) return;
        Glide.with(this)
                .asBitmap()
                .load(url).listener(new ImageSizeListener(this, imageView, url))
                .into(imageView);
    }

    /**
     * Fills the header from a full-reload result. Every click listener captures this bean, so the
     * like toggle changes the same object that workDetail points to.
     */
    private void bindWorkDetail(final WorkCommunicationDetailsBean bean) {
        ImageLoadHelper.loadCircle(bean.getAvator(), this, userIcon);
        nicknameText.setText(bean.getUsername());
        describeText.setText(bean.getDescrible());
        timeText.setText(bean.getCreated_at());
        vipIcon.setVisibility(bean.getVip_class() == 0 ? View.GONE : View.VISIBLE);
        vipIcon.setImageDrawable(VipIconHelper.getVipIcon(getContext(), bean.getVip_class()));

        loadImage(bean.getPicture(), studentImage);
        int blue = Color.parseColor("#3d8bff"), dark_blue = Color.parseColor("#27323F");
        // With no evaluation the teacher text view is left as it was.
        if (!TextUtils.isEmpty(bean.getEvaluate())) {
            StyleBuilder spannableTextBuilder = new StyleBuilder()
                    .addTextStyle("老师: ")
                    .textColor(blue).commit();
            spannableTextBuilder.addTextStyle(bean.getEvaluate())
                    .textColor(dark_blue)
                    .commit();
            spannableTextBuilder.show(teacherCommentText);
        }

        likesText.setText(bean.getThumbs());
        // thumbs must be a numeric string, because Integer.parseInt throws on anything else. A
        // count of 0 hides the number.
        likesText.setVisibility(Integer.parseInt(bean.getThumbs()) == 0 ? View.GONE : View.VISIBLE);
        updateLikeState(bean.getIs_like());

        loadImage(bean.getModify_picture_url(), modifyImage);
        // Without a corrected picture its label is hidden, while loadImage is still called with
        // the empty URL.
        modifyText.setVisibility(TextUtils.isEmpty(bean.getModify_picture_url()) ? View.GONE : View.VISIBLE);
        likesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a login. Otherwise the user is sent to gotoLogin and nothing is
                // requested.
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                toggleLike(bean);
            }
        });

        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(bean.getPicture());
            }
        });

        modifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(bean.getModify_picture_url());
            }
        });
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHome(bean.getUid());
            }
        });
        studentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(bean.getPicture());
            }
        });
        modifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(bean.getModify_picture_url());
            }
        });
    }

    /**
     * A state of 1 means liked and picks the liked text color, icon and background; any other
     * value is treated as not liked.
     */
    private void updateLikeState(int state) {
        likesText.setTextColor(ContextCompat.getColor(getContext(), state == 1 ?
                R.color.labelHintColor : R.color.white));
        likeIcon.setImageResource(state == 1 ?
                R.drawable.ic_goodblack_pre_v2_3 : R.drawable.ic_good_v2_3);
        likesButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), state == 1 ?
                R.color.CFFFAE4 : R.color.CFFD305));
    }

    private void openUserHome(String userId) {
        Intent intent = new Intent(getContext(), UserHomePageActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    @Override
    public void onPull(int loadType) {
        super.onPull(loadType);
        // A full reload restarts at page 1 and any other pull moves to the next page. For example,
        // page 2 becomes 3, and loadComments' onError steps it back if the fetch fails.
        page = loadType == 0 ? 1 : ++page;
        loadComments(loadType);
    }

    public void openImagePreview(String imageUrl){
        // An empty URL opens nothing.
        if(TextUtils.isEmpty(imageUrl)) return;
        // While the keyboard is up, the first tap on an image only hides it, and the preview needs
        // a second tap.
        if(keyboardVisible){
            KeyboardUtils.hideKeyboard(this);
            return;
        }
        Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
        intent.putExtra("iamgeurl", imageUrl);
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        workId = getIntent().getStringExtra("work_id");
        // A position passed in by the caller is only applied after a header image loads, through
        // scrollToPendingPosition.
        scrollPosition = getIntent().getIntExtra("scroll_positon", -1);
        workModel = new UserApiImpl(this);
        commentModel = new DataModelImpl(this);
        loadComments(0);
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        // The returned view is the work's header layout. Every header view field used by
        // bindWorkDetail is looked up here, so this has to run before the first load succeeds.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_exchange_of_work_details, parent, false);
        userIcon = headerView.findViewById(R.id.mDetailUserIcon);
        nicknameText = headerView.findViewById(R.id.mUserNickName);
        describeText = headerView.findViewById(R.id.mCommentDescrible);
        timeText = headerView.findViewById(R.id.mCommentTime);
        vipIcon = headerView.findViewById(R.id.mVIPIcon);
        studentImage = headerView.findViewById(R.id.mStudentImage);
        teacherCommentText = headerView.findViewById(R.id.mTeacherCommnet);
        modifyImage = headerView.findViewById(R.id.mModifyPicture);
        likeIcon = headerView.findViewById(R.id.mIsLikeIcon);
        likesText = headerView.findViewById(R.id.mLikesNum);
        likesButton = headerView.findViewById(R.id.mLikesBtn);
        modifyText = headerView.findViewById(R.id.mModifyText);
        studentText = headerView.findViewById(R.id.mStudentText);
        // Keeps screenWidth equal to the image's actual width on each layout pass, which then
        // drives both header and comment image scaling.
        studentImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenWidth = studentImage.getWidth();
            }
        });
        return headerView;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_excheng_of_work_details_item, parent, false);
        return new CommentViewHolder(view);
    }

    protected boolean isPullToEndEnabled() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_exchange_of_works_details, true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        sendButton.setOnClickListener(this);
        // On ACTION_DOWN the keyboard is hidden and true is returned, so that event does not reach
        // the RecyclerView's own touch handling.
        pullRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard(ExchangeOfWorkDetailsActivity.this);
                    return true;
                }
                return false;
            }
        });
        commentInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Treats the keyboard as open when the part of the window hidden below the visible
                // frame is more than a third of the root height. For example, a root of 2340 with
                // a visible bottom of 1400 gives 940, which is more than 780.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                keyboardVisible = heightDiff > screenHeight / 3;
                // The send button only shows while the keyboard is open, and closing the keyboard
                // drops an empty reply target.
                if(!keyboardVisible) {
                    resetHintIfEmpty();
                    sendButton.setVisibility(View.GONE);
                }else{
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the input is where a logged-out user is first sent to log in.
                if (hasFocus) {
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        gotoLogin();
                    }
                }
            }
        });
        toolbar.setOnRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until a full reload has set workDetail, or when it carries
                // no share data.
                if (workDetail != null) {
                    if (workDetail.getShare_data() != null) {
                        ShareDataBean shareBean = workDetail.getShare_data();
                        ShareHelper share = new ShareHelper(ExchangeOfWorkDetailsActivity.this, shareBean);
                        share.show();
                    }
                }
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String input = commentInput.getText().toString().trim();
                // The send button color follows whether the trimmed input is empty, matching the
                // empty check in submitComment.
                sendButton.setTextColor(TextUtils.isEmpty(input) ? ContextCompat.getColor(ExchangeOfWorkDetailsActivity.this.getContext(), R.color.textHintColor) : ContextCompat.getColor(ExchangeOfWorkDetailsActivity.this.getContext(), R.color.labelColor));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        commentNumLayout.setOnClickListener(this);
        commentInput.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        toolbar.setRightImage(R.drawable.share);
        // The view lookups below happen here, before initListeners attaches listeners to
        // sendButton and commentInput, which would be null otherwise.
        this.adapter.hasHeader = true;
        pullRecyclerView.setEnablePullToEnd(true);
        commentInput = (EditText) findViewById(R.id.mEditText);
        rootLayout = (LinearLayout) findViewById(R.id.mRootLinearLayout);
        sendButton = (TextView) findViewById(R.id.mSendComment);
        loadingView = (LoadingView) findViewById(R.id.mCommentLoadingView);
        commentNumText = (RoundTextView) findViewById(R.id.mCommentNum);
        commentNumLayout = (LinearLayout) findViewById(R.id.mCommentNumLin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to UMShareAPI, the Umeng share SDK, so that its
        // callbacks can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSendComment:
                // Sending needs a login; a logged-out tap goes to gotoLogin and the text is kept.
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                }else{
                    submitComment();
                }
                break;
            case R.id.mEditText:
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                }
                break;
            case R.id.mCommentNumLin:
                // Jumps to position 1, the same position submitComment queues after a top-level
                // comment. It does nothing unless the list holds more than one comment.
                if (dataList.size() > 1) pullRecyclerView.getRecyclerView().scrollToPosition(1);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕宽度
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    private void toggleLike(final WorkCommunicationDetailsBean bean) {
        // Uses workId as the key. The UI changes only on success; on error the like state stays as
        // it was.
        workModel.removeBindingByKey(workId, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onError(int errorCode, String message) {
            }
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                // The new count comes from the number shown rather than from the bean. For
                // example, "12" while liked becomes 11, and unliked becomes 13.
                String thumbs = likesText.getText().toString();
                int num;
                if (bean.getIs_like() == 1) {
                    bean.setIs_like(0);
                    num = Integer.parseInt(thumbs) - 1;
                }else {
                    bean.setIs_like(1);
                    num = Integer.parseInt(thumbs) + 1;
                }
                likesText.setText(num + "");
                likesText.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
                updateLikeState(bean.getIs_like());
            }
        });
    }

    final void deleteComment(final DeleteReportPopup deleteReportPopup, final String commontId, final int position) {
        // commontId must be a numeric string, because Integer.parseInt throws on anything else.
        workModel.deleteMessageById(Integer.parseInt(commontId), new DataCallback<List<EmptyResult>>() {
            @Override
            public void onError(int errorCode, String message) {
                deleteReportPopup.dismiss();
            }
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                // The row is removed locally first, and then the whole list and header are
                // reloaded from page 1 to match the server.
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                deleteReportPopup.dismiss();
                ToastUtils2.showShortText(getContext(), "删除成功");
                page = 1;
                loadComments(0);
            }
        });
    }

    /**
     * Binds one comment row. Its listeners capture the bind position, which submitComment and
     * deleteComment later use as a dataList index.
     */
    class CommentViewHolder extends BaseViewHolder{
        private LinearLayout commentLayout, moreButton;
        private ImageView avatarImage, vipIcon, pictureImage;
        private TextView nicknameText, contentText, timeText, viewAllReplyText;
        private RecyclerView replyRecycler;
        private LinearLayout replyLayout;
        private RoundLinearLayout replyContainer;

        public CommentViewHolder(View itemView) {
            super(itemView);
            replyLayout = itemView.findViewById(R.id.mCommentBtn);
            avatarImage = itemView.findViewById(R.id.mDetailVideoTeacherImage);
            nicknameText = itemView.findViewById(R.id.mUserNickName);
            contentText = itemView.findViewById(R.id.mCommentContent);
            vipIcon = itemView.findViewById(R.id.mVIPIcon);
            timeText = itemView.findViewById(R.id.mCommentTime);
            pictureImage = itemView.findViewById(R.id.mCommentImageView);
            replyRecycler = itemView.findViewById(R.id.mCommentContentRec);
            replyContainer = itemView.findViewById(R.id.recyclerViewLayout);
            viewAllReplyText = itemView.findViewById(R.id.text_all_reply);
            moreButton = itemView.findViewById(R.id.mMoreOperation);
            commentLayout = itemView.findViewById(R.id.mCommentLin);
            pictureImage = itemView.findViewById(R.id.mCommentImageView);
        }

        private void loadCommentImage(final WorkCommunicationDetailsBean.CommentListBean commentBean){
            Glide.with(getContext())
                    .asBitmap()
                    .load(commentBean.getPicture_url()).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    int w1 = resource.getWidth();
                    int h1 = resource.getHeight();
                    ViewGroup.LayoutParams layoutParams = pictureImage.getLayoutParams();
                    // Falls back to the display width while screenWidth has not been set to a
                    // positive value.
                    int refWidth = screenWidth > 0 ? screenWidth : windowManager.getDefaultDisplay().getWidth();
                    int width = 0;
                    int height = 0;
                    // 大图
                    if(w1 > refWidth * 0.7){
                        width = (int) ((double) w1 / refWidth * w1);
                        height = (int) ((double) w1 / refWidth * h1);
                    }
                    // 小图
                    else{
                        // Narrower bitmaps are scaled so the width is always half the reference
                        // width. For example, with refWidth 1000, a 400x300 bitmap becomes
                        // 500x375.
                        double dif = (double) refWidth * 0.5 / w1;
                        width = (int) (w1 * dif);
                        height = (int) (h1 * dif);
                    }
                    layoutParams.width = width;
                    layoutParams.height = height;
                    pictureImage.setLayoutParams(layoutParams);
                    return false;
                }
            }).into(pictureImage);
        }
        private void bindReply(ViewHolder viewHolder, final WorkCommunicationDetailsBean.CommentListBean.ReplyListBean replyBean) {
            TextView contentView = viewHolder.getView(R.id.content);
            int blue = Color.parseColor("#3D8BFF"), gray = Color.parseColor("#7B8196");
            // Only the user name part is clickable and opens that user's home page; it is followed
            // by the gray " 回复 " and then the reply content.
            StyleBuilder spannableTextBuilder = new StyleBuilder()
                    .addTextStyle(replyBean.getUsername())
                    .textColor(blue).click(new ClickListener() {
                        @Override
                        public void click(String s) {
                            openUserHome(replyBean.getUid());
                        }
                    })
                    .commit();
            spannableTextBuilder.addTextStyle(" 回复 ").textColor(gray).commit();
            spannableTextBuilder.addTextStyle("：" + replyBean.getContent()).commit();
            spannableTextBuilder.show(contentView);
        }

        @Override
        public void bind(final int position) {
            final WorkCommunicationDetailsBean.CommentListBean bean = dataList.get(position);
            ImageLoadHelper.loadRoundedIgnoringSize(bean.getAvator(), ExchangeOfWorkDetailsActivity.this,
                    R.drawable.pic_poto, avatarImage);

            nicknameText.setText(bean.getUsername());
            contentText.setText(bean.getContent());
            timeText.setText(bean.getCreated_at());
            vipIcon.setVisibility(bean.getVip_class() == 0 ? View.GONE : View.VISIBLE);
            vipIcon.setImageDrawable(VipIconHelper.getVipIcon(getContext(), bean.getVip_class()));
            // The picture block shows only when the comment has a picture URL, and only then is
            // the image loaded and made tappable.
            commentLayout.setVisibility(TextUtils.isEmpty(bean.getPicture_url()) ? View.GONE : View.VISIBLE);
            if(!TextUtils.isEmpty(bean.getPicture_url())){
                loadCommentImage(bean);
                pictureImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImagePreview(bean.getPicture_url());
                    }
                });
            }
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.getInstance().isLoggedIn()) {
                        // Clears any pending scroll so a later reload does not jump away from the
                        // row being answered, then points the input at this comment.
                        replyPosition = position;
                        scrollPosition = -1;
                        replyCommentId = bean.getComment_id();
                        SpannableString ss = new SpannableString("回复" + bean.getUsername());
                        commentInput.setHint(ss);
                        commentInput.setFocusable(true);
                        commentInput.setFocusableInTouchMode(true);
                        commentInput.requestFocus();
                        // The programmatic click goes through onClick's mEditText case, which
                        // repeats the login check.
                        commentInput.performClick();
                        KeyboardUtils.showKeyboardForEditText(ExchangeOfWorkDetailsActivity.this, commentInput);
                    }else{
                        gotoLogin();
                    }
                }
            });

            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserHome(bean.getUid());
                }
            });

            final List<WorkCommunicationDetailsBean.CommentListBean.ReplyListBean> replyList = bean.getReply_list();
            if(replyList != null && replyList.size() > 0){
                replyContainer.setVisibility(View.VISIBLE);
                // With more than three replies only the first three show at first, and the toggle
                // switches between those three and the full list.
                boolean showLimit = replyList.size() > 3;
                viewAllReplyText.setVisibility(showLimit ? View.VISIBLE : View.GONE);
                final List<WorkCommunicationDetailsBean.CommentListBean.ReplyListBean> limit = new ArrayList<>();
                if(replyList.size() > 3) for (int i = 0; i < 3; i++) {
                    limit.add(bean.getReply_list().get(i));
                }
                // A new controller is built on each bind. Its layout manager refuses vertical
                // scrolling so the nested replies take their full height inside the outer list.
                final SuperRecyclerController superWrapper = new SuperWrapperBuilder(ExchangeOfWorkDetailsActivity.this)
                        .setRecyclerView(replyRecycler)
                        .setLayoutManager(new LinearLayoutManager(getContext()){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        })
                        .setItemLayout(R.layout.item_video_details_evaluation_layout)
                        .addConverter("convert_commend", new ItemConverter() {
                            @Override
                            public void convert(ViewHolder holder, Object item, int position) {
                                WorkCommunicationDetailsBean.CommentListBean.ReplyListBean reply = (WorkCommunicationDetailsBean.CommentListBean.ReplyListBean) item;
                                bindReply(holder, reply);
                            }
                        }).build();
                superWrapper.setData(showLimit ? limit : bean.getReply_list(), true);
                viewAllReplyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Decides the direction from what is shown: three or fewer rows means the
                        // list is collapsed, so it expands.
                        if (superWrapper.getData().size() <= 3) {
                            superWrapper.setData(bean.getReply_list(), true);
                            viewAllReplyText.setText("收起评论");
                        } else {
                            superWrapper.setData(limit, true);
                            viewAllReplyText.setText("查看全部回复 >");
                        }
                    }
                });
            }else{
                replyContainer.setVisibility(View.GONE);
            }

            moreButton.setOnClickListener(new MoreOperationClickListener(CommentViewHolder.this , bean, position));
        }

        class MoreOperationClickListener implements View.OnClickListener{
            CommentViewHolder holder;
            WorkCommunicationDetailsBean.CommentListBean commentBean;
            int position;

            MoreOperationClickListener(CommentViewHolder holder, WorkCommunicationDetailsBean.CommentListBean commentBean, int position) {
                this.holder = holder;
                this.commentBean = commentBean;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The popup offers delete only to a logged-in author of the comment.
                boolean showDelete = MyApplication.getInstance().isLoggedIn() && MyApplication.getInstance().getUserId().equals(commentBean.getUid());
                final DeleteReportPopup deleteReportPopup = new DeleteReportPopup(getContext(), ExchangeOfWorkDetailsActivity.this, showDelete);
                deleteReportPopup.show();
                deleteReportPopup.setActionClickListener(new CommentActionListener(MoreOperationClickListener.this, deleteReportPopup));
            }

            class CommentActionListener implements DeleteReportPopup.ActionClickListener{
                 MoreOperationClickListener moreListener;
                 DeleteReportPopup popup;

                CommentActionListener(MoreOperationClickListener moreListener, DeleteReportPopup popup) {
                    this.moreListener = moreListener;
                    this.popup = popup;
                }

                @Override
                public void onActionClick(View v) {
                    // Logged-out users are sent to log in. Others who are not the author go to
                    // RetroactionActivity, and the author deletes the comment by its id field at
                    // the position captured on bind.
                    if(MyApplication.getInstance().isLoggedIn()) {
                        if (!MyApplication.getInstance().getUserId().equals(moreListener.commentBean.getUid())) {
                            Intent intent = new Intent(getContext(), RetroactionActivity.class);
                            startActivity(intent);
                        } else {
                            deleteComment(popup, moreListener.commentBean.getId(), moreListener.position);
                        }
                    }else{
                        gotoLogin();
                    }
                }
            }
        }
    }
}
