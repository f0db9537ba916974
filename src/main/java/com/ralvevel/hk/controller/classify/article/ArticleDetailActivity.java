/*
 * Shows one article, picked by the "art_id" intent extra, as a paged comment list. The list's
 * header holds a bridged WebView with the article page, a like button and a row of recommended
 * articles, and a bottom bar handles liking, collecting, sharing and commenting. loadArticleDetail
 * fetches the article together with one page of comments. A refresh (pull action 0) rebinds the
 * header through bindArticle and setupWebView, while later pages are appended to dataList.
 * articleDetail holds the latest response, and each like, collect and subscribe action edits it in
 * place after the server call succeeds, so the controls stay in step without a reload. The
 * JavaScript bridge runs both ways: the page asks for picture enlargement, subscription and the
 * teacher page, and the activity pushes subscription changes back through "jsSubscription".
 */
package com.ralvevel.hk.controller.classify.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.PicEnlargeBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.bean.article.ArticleDetailBean;
import com.ralvevel.hk.bean.article.JSBeanSubscription;
import com.ralvevel.hk.bean.article.ResultBean;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.ArticleModelImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.pupwindow.DeleteReportPopup;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.file.RequestHeaders;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.umeng.socialize.UMShareAPI;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;
import app.event.FullStateHolder;
import api.DataCallback;
import vip.VipIconHelper;
import com.ralvevel.hk.framework.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Comments are the list items, kept in the inherited dataList; the article, its counters and the
 * teacher's subscription flag live in articleDetail.
 */
public class ArticleDetailActivity extends BaseListActivity<ArticleDetailBean.CommentsBean> implements View.OnClickListener {

    private LoadingView loadingView;
    private LinearLayout bottomCommentLayout, editTextLayout, topLayout;
    private LinearLayout teacherButtonLayout;
    private TextView writeCommentText;
    private TextView sendCommentText;
    private TextView teacherNameText, attentionText;
    private ImageView teacherAvatar, bottomLikeIcon, bottomCollectIcon;
    private EditText editText;
    private ArticleModelImpl articleModel;
    private DataModelImpl subscribeModel;
    private View headerView;
    private BridgeWebView webView;
    private ProgressBar progressBar;
    private TextView likeNumText;
    private ImageView emptyCommentView, likeIcon;
    private RoundLinearLayout likeLayout;
    private RelativeLayout shareButton, backButton;
    /**
     * Read once in initContent and sent with every load, like, collect, comment and delete call.
     */
    private String articleId;
    /**
     * Null until the first successful load, and the action handlers return early while it is null.
     * Every response, including an appended page, replaces it.
     */
    private ArticleDetailBean articleDetail;
    /**
     * 1-based comment page, sent as a string to getArticleDetail. Callers set it before each load,
     * and a failed load-more steps it back.
     */
    private int pageNumber = 1;
    /**
     * Running sum of negated vertical scroll deltas, so it goes negative as the list scrolls down;
     * only its absolute value drives the top bar's alpha.
     */
    private int scrollOffset = 0;
    /**
     * Set by a FullStateHolder event so that the next setupWebView call loads the page URL again;
     * it is cleared right after that load.
     */
    private boolean needReload = false;
    /**
     * Last result of the keyboard-height check in onLayoutReady; the picEnlarge handler uses it to
     * close the keyboard instead of opening an image.
     */
    private boolean keyboardVisible;
    private RecyclerView tagRecyclerView;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_article_detail, false);
    }

    @Override
    public void onPull(int isPullDown) {
        super.onPull(isPullDown);
        // isPullDown 0 restarts at page 1, and any other value asks for the next page; for
        // example, after pages 1 and 2 a pull-up sets 3. The same value becomes
        // loadArticleDetail's pull action, which decides between replacing and appending.
        pageNumber = isPullDown == 0 ? 1 : (pageNumber + 1);
        loadArticleDetail(isPullDown);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        articleModel = new ArticleModelImpl(this);
        subscribeModel = new DataModelImpl(this);
        articleId = getIntent().getStringExtra("art_id");
        // The first load uses pageNumber's initial value 1 with pull action 0, which also binds
        // the header.
        loadArticleDetail(0);
    }

    @Override
    protected View createFooterView(ViewGroup view) {
        // Inflated against the list's parent without being attached. The views kept here are
        // filled by bindArticle and changed by toggleAppreciate and deleteComment. webView must be
        // set here, because setupWebView returns without loading anything while it is null.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_article_detail, view, false);
        webView = headerView.findViewById(R.id.mHtmlWebView);
        likeLayout = headerView.findViewById(R.id.mLike);
        likeLayout.setOnClickListener(this);
        likeIcon = headerView.findViewById(R.id.mLikeIcon);
        likeNumText = headerView.findViewById(R.id.mLikeNum);
        emptyCommentView = headerView.findViewById(R.id.mEmpty);
        tagRecyclerView = headerView.findViewById(R.id.mTagRecyclerView);
        return headerView;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup relative, int viewType) {
        // Each row binds from dataList by position; see CommentViewHolder.bind.
        return new CommentViewHolder(LayoutInflater.from(this).inflate(R.layout.item_article_detail, relative, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onLayoutReady() {
        // The listeners below use views that initPresenters looks up, so initPresenters must have
        // run before this method.
        super.onLayoutReady();
        writeCommentText.setOnClickListener(this);
        sendCommentText.setOnClickListener(this);
        bottomLikeIcon.setOnClickListener(this);
        bottomCollectIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        teacherButtonLayout.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        // Only pull-to-end is enabled (see initPresenters). Page 1 is reloaded by initContent, the
        // retry listener, postComment and onEvents.
        pullRecyclerView.setEnablePullToStart(false);

        pullRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch-down on the list closes the keyboard and swaps the input row back to the
                // bottom bar. Returning true consumes only the down event; other actions fall
                // through to the RecyclerView.
                if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                    KeyboardUtils.hideKeyboard(ArticleDetailActivity.this);
                    bottomCommentLayout.setVisibility(View.VISIBLE);
                    editTextLayout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset -= dy;
                // Alpha stays 0 for the first 400 pixels, then rises over the next 800 and is
                // capped at 1. For example, |scrollOffset| 800 gives |800 - 400| / 800 = 0.5, and
                // 1600 gives 1.5, clamped to 1.
                float fraction = Math.abs(Math.abs(scrollOffset) - 400) / 800f;
                if (Math.abs(scrollOffset) > 400) {
                    if (fraction > 1) {
                        topLayout.setAlpha(1);
                    } else {
                        topLayout.setAlpha(fraction);
                    }
                } else {
                    topLayout.setAlpha(0);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send label takes the hint colour while the trimmed text is empty, even if it
                // holds only spaces, and the label colour once there is text; sendComment checks
                // the same trimmed text.
                String content = editText.getText().toString().trim();
                sendCommentText.setTextColor(TextUtils.isEmpty(content) ? ContextCompat.getColor(getContext(), R.color.textHintColor) : ContextCompat.getColor(getContext(), R.color.labelColor));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, comparing the visible frame with the root view
                // height. For example, a root of 2400 with visible bottom 1500 gives 900, which is
                // above 800, so the input row replaces the bottom bar.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // 计算出键盘的高度
                int keyboardHeight = screenHeight - r.bottom;
                // 根据 keyboardHeight > 屏幕高度的 1/3 来判断键盘是否弹出
                boolean visible = keyboardHeight > screenHeight / 3;
                bottomCommentLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
                editTextLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                keyboardVisible = visible;
                // keyboardVisible is rewritten on each pass, but focus is only requested when the
                // keyboard is up; hiding it leaves focus where it was.
                if (visible) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                }
            }
        });
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // Marks the adapter as having a header, the view built in createFooterView.
        adapter.hasHeader = true;
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry shows the spinner again and restarts from page 1 with pull action 0, so
                // the header is bound afresh as well.
                loadingView.notifyDataChanged(LoadingView.State.ing);
                pageNumber = 1;
                loadArticleDetail(0);
            }
        });
        progressBar = findViewById(R.id.mProgressBar);
        bottomCommentLayout = findViewById(R.id.mBottomCommentAndLikeLin);
        editTextLayout = findViewById(R.id.mEditTextLinearLayout);
        writeCommentText = findViewById(R.id.mWriteCommentTextView);
        bottomLikeIcon = findViewById(R.id.mBottomLikeIcon);
        bottomCollectIcon = findViewById(R.id.mBottomCollectIcon);
        editText = findViewById(R.id.mEditText);
        sendCommentText = findViewById(R.id.mSendComment);
        topLayout = findViewById(R.id.mTopLin);
        teacherNameText = findViewById(R.id.mTeacherName);
        teacherAvatar = findViewById(R.id.mTeacherIcon);
        shareButton = findViewById(R.id.mShareBtn);
        attentionText = findViewById(R.id.mAttentionText);
        backButton = findViewById(R.id.mBack);
        teacherButtonLayout = findViewById(R.id.mTeacherBtn);
        // The loading state stays until the WebView passes 70% progress or a FullStateHolder event
        // arrives; a failed first article load turns it to the error state.
        loadingView.notifyDataChanged(LoadingView.State.ing);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mWriteCommentTextView:
                // Writing a comment first goes through BindPhoneUtils.requireBindPhone; the input
                // row opens only when its onProceed callback runs.
                BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
                    @Override
                    public void onProceed() {
                        showCommentInput();
                    }
                });
                break;
            case R.id.mBack:
                finish();
                break;
            // The header's like button and the bottom like icon share one toggle, which updates
            // both, so they cannot drift apart.
            case R.id.mLike:
                toggleAppreciate();
                break;
            case R.id.mBottomLikeIcon:
                toggleAppreciate();
                break;
            case R.id.mBottomCollectIcon:
                toggleCollect();
                break;
            case R.id.mShareBtn:
                // Sharing needs the share_data of a loaded article; before the first load succeeds
                // the tap does nothing.
                if (articleDetail == null || articleDetail.getShare_data() == null) {
                    return;
                }
                ShareDataBean shareData = articleDetail.getShare_data();
                ShareHelper shareHelper = new ShareHelper(this, shareData);
                shareHelper.showSharePopup();
                break;
            case R.id.mAttentionText:
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                if (articleDetail == null) {
                    return;
                }
                // Type 1 is sent when the teacher is already followed and 0 when not, and
                // subscribeTeacher's success handler treats 0 as now followed, so each tap flips
                // the state.
                subscribeTeacher(articleDetail.getTeacher().isIs_subscription() ? 1 : 0);
                break;
            case R.id.mTeacherBtn:
                // The teacher row in the top bar only reacts once the bar has some alpha, that is
                // after scrolling past 400 pixels; at alpha 0 it still takes clicks but ignores
                // them here.
                if (topLayout.getAlpha() == 0) {
                    return;
                }
                openTeacherHomePage();
                break;
            case R.id.mSendComment:
                sendComment();
                break;
        }
    }

    private void openTeacherHomePage() {
        // Also reached from the page through "nativeGoTeacherHomePage"; without a loaded article
        // or a teacher id nothing opens.
        if (articleDetail == null || TextUtils.isEmpty(articleDetail.getTeacher().getId())) {
            return;
        }
        Intent intent = new Intent(this, TeacherHomePageActivity.class);
        intent.putExtra("teacher_id", articleDetail.getTeacher().getId());
        startActivity(intent);
    }

    private void sendComment() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
            return;
        }
        // Trimmed so that whitespace-only input gets the empty-content toast instead of being
        // posted.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showShortText(this, "您还没有输入任何内容~");
            return;
        }
        postComment(content);
    }

    private void toggleCollect() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
            return;
        }
        if (articleDetail == null) {
            return;
        }
        // The current is_collect flag is sent. On success the flag is flipped locally and the
        // toast and icon show the new state; on error nothing changes.
        articleModel.favoriteArticle(articleId, articleDetail.getArticle().isIs_collect(), new DataCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                articleDetail.getArticle().setIs_collect(!articleDetail.getArticle().isIs_collect());
                ToastUtils2.showShortText(getContext(), articleDetail.getArticle().isIs_collect() ? "已收藏在【学习-收藏教程】里" : "取消收藏");
                bottomCollectIcon.setImageResource(articleDetail.getArticle().isIs_collect() ? R.drawable.ic_like_pre_v2_3 : NightResourceMapper.mapIconToNight(R.drawable.ic_like_v2_3));
            }

            @Override
            public void onError(int statusCode, String message) {
            }
        });
    }

    private void toggleAppreciate() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
            return;
        }
        if (articleDetail == null) {
            return;
        }
        // The current is_appreciate flag is sent to setArticleCollected, and the local model
        // changes only after the call succeeds.
        articleModel.setArticleCollected(articleId, articleDetail.getArticle().isIs_appreciate(), new DataCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                if (articleDetail == null || articleDetail.getArticle() == null) {
                    return;
                }
                // appreciate_num is kept as a string: it is parsed, moved by one in the direction
                // of the toggle and written back. For example, "5" while liked becomes 4 and
                // unliked, and "1" while liked becomes 0, which hides the count.
                String appreciateNum = articleDetail.getArticle().getAppreciate_num();
                int likeNum;
                if (articleDetail.getArticle().isIs_appreciate()) {
                    articleDetail.getArticle().setIs_appreciate(false);
                    likeNum = Integer.parseInt(appreciateNum) - 1;
                } else {
                    articleDetail.getArticle().setIs_appreciate(true);
                    likeNum = Integer.parseInt(appreciateNum) + 1;
                }
                likeNumText.setVisibility(likeNum == 0 ? View.GONE : View.VISIBLE);
                likeNumText.setText("" + likeNum);
                articleDetail.getArticle().setAppreciate_num("" + likeNum);
                updateLikeState(articleDetail.getArticle().isIs_appreciate());
                bottomLikeIcon.setImageResource(articleDetail.getArticle().isIs_appreciate() ? R.drawable.ic_goodpre_v2_3 : NightResourceMapper.mapIconToNight(R.drawable.ic_goodblack_v2_3));
            }

            @Override
            public void onError(int statusCode, String message) {
            }
        });
    }

    private void subscribeTeacher(int subscribeType) {
        // Called from the attention button and from the page's nativeSubscription handler. As the
        // success handler shows, subscribeType 0 means follow and 1 means unfollow.
        if (articleDetail == null || articleDetail.getTeacher().getId() == null) {
            return;
        }
        subscribeModel.updateVideoStatus(articleDetail.getTeacher().getId(), subscribeType, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                // The button, the model and the page are updated in that order. The page receives
                // isSubscription 1 after a follow and 0 after an unfollow as JSON under
                // "jsSubscription", and its reply is ignored.
                refreshSubscribeState(subscribeType == 0);
                articleDetail.getTeacher().setIs_subscription(subscribeType == 0);
                JSBeanSubscription jsBeanSubscription = new JSBeanSubscription();
                jsBeanSubscription.setIsSubscription(subscribeType == 0 ? 1 : 0);
                webView.callHandler("jsSubscription", new Gson().toJson(jsBeanSubscription), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }

            @Override
            public void onError(int statusCode, String message) {
            }
        });
    }

    private void updateLikeState(boolean currentLiked) {
        // Styles only the header like button; callers set the bottom like icon separately.
        RoundViewDelegate delegate = likeLayout.getDelegate();
        if (currentLiked) {
            delegate.setBackgroundColor(ContextCompat.getColor(this, R.color.CFFFAE4));
            likeIcon.setImageResource(R.drawable.ic_goodblack_pre_v2_3);
            likeNumText.setTextColor(ContextCompat.getColor(this, R.color.labelHintColor));
        } else {
            delegate.setBackgroundColor(ContextCompat.getColor(this, R.color.CFFD305));
            likeIcon.setImageResource(R.drawable.ic_good_v2_3);
            likeNumText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    private void showCommentInput() {
        // The input row replaces the bottom bar at once, without waiting for the layout listener
        // in onLayoutReady, which makes the same swap when it detects the keyboard.
        bottomCommentLayout.setVisibility(View.GONE);
        editTextLayout.setVisibility(View.VISIBLE);
        // The WebView is made unfocusable so that the focus requested below lands on the edit text
        // rather than the page.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.performClick();
        KeyboardUtils.showKeyboardForEditText(this, editText);
    }

    @Subscribe
    public void onEvents(FullStateHolder eventBusHolder) {
        // Only an event whose getEnabled() is true acts: it marks the page for reload, drops the
        // loading overlay and refreshes page 1. Disabled events are ignored.
        if (eventBusHolder == null) {
            return;
        }
        if (eventBusHolder.getEnabled()) {
            needReload = true;
            loadingView.notifyDataChanged(LoadingView.State.done);
            pageNumber = 1;
            loadArticleDetail(0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bound the span in which onEvents can be
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private static void updateSubscribeButton(Context context, boolean isSubscribed, TextView attentionText) {
        // Static and handed its TextView, so it touches no activity state; refreshSubscribeState
        // is its only caller.
        if (isSubscribed) {
            attentionText.setText("已关注");
            attentionText.setBackgroundResource(R.drawable.shape_solidgray_border_40dp);
            attentionText.setTextColor(ContextCompat.getColor(context, R.color.textContentColor));
        } else {
            attentionText.setBackgroundResource(R.drawable.shape_gradient_interest_check);
            attentionText.setTextColor(ContextCompat.getColor(context, R.color.white));
            attentionText.setText("关注");
        }
    }

    /**
     * pullAction 0 means refresh: the header is rebound and the comment list is replaced. Any
     * other value appends the returned page. pageNumber must already be set by the caller: onPull,
     * postComment, onEvents, the error view's retry or the initial call.
     */
    private void loadArticleDetail(final int pullAction) {
        articleModel.getArticleDetail(articleId, "" + pageNumber, new DataCallback<ArticleDetailBean>() {
            @Override
            public void onSuccess(ArticleDetailBean data) {
                articleDetail = data;
                if (pullAction == 0) {
                    // headerView is null only if createFooterView has not run yet, and in that
                    // case the header is left unbound.
                    if (headerView != null) {
                        bindArticle(data);
                    }
                    // Cleared only on a refresh, so appended pages pile up behind the earlier
                    // ones.
                    dataList.clear();
                }
                // The second argument is STATE_NO_MORE_DATA when the first page has no comments or
                // pageNumber has reached getTotalPage(), and STATE_NORMAL otherwise. For example,
                // totalPage 3 while on page 3 gives STATE_NO_MORE_DATA.
                if (data.getComments().size() == 0 && pageNumber == 1) {
                    pullRecyclerView.onRefreshCompleted(pullAction, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    if (pageNumber >= data.getTotalPage()) {
                        pullRecyclerView.onRefreshCompleted(pullAction, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(pullAction, IFooterState.STATE_NORMAL);
                    }
                }
                dataList.addAll(data.getComments());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int statusCode, String message) {
                // A failed load-more steps pageNumber back so that the next pull asks for the same
                // page. For example, page 3 fails, pageNumber returns to 2, and the next pull-up
                // asks for 3 again. A failed refresh keeps page 1.
                if (pullAction != 0 && pageNumber > 1) {
                    pageNumber--;
                }
                // The footer goes back to normal so the user can pull again.
                pullRecyclerView.onRefreshCompleted(pullAction, IFooterState.STATE_NORMAL);
                ToastUtils2.showShortText(getContext(), TextUtils.isEmpty(message) ? "加载失败" : message);
                // A failed first load replaces the spinner with the error view, whose tap reloads
                // page 1.
                if (articleDetail == null) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
            }
        });
    }

    private void bindArticle(ArticleDetailBean data) {
        // The page is set up first, then counters, tags, icons, the empty view and the teacher
        // bar, all read from the same response.
        setupWebView(data);
        updateLikeState(data.getArticle().isIs_appreciate());
        likeNumText.setText(data.getArticle().getAppreciate_num());
        // The count is hidden when it parses to 0, so appreciate_num has to be a numeric string.
        likeNumText.setVisibility(Integer.parseInt(data.getArticle().getAppreciate_num()) == 0 ? View.GONE : View.VISIBLE);
        bindTagRecommends(data.getTagRecommends());
        bottomLikeIcon.setImageResource(data.getArticle().isIs_appreciate() ? R.drawable.ic_goodpre_v2_3 : NightResourceMapper.mapIconToNight(R.drawable.ic_goodblack_v2_3));
        bottomCollectIcon.setImageResource(data.getArticle().isIs_collect() ? R.drawable.ic_like_pre_v2_3 : NightResourceMapper.mapIconToNight(R.drawable.ic_like_v2_3));
        // The empty image reflects only the comments of the page just loaded, which on a refresh
        // is page 1.
        emptyCommentView.setVisibility(data.getComments().size() <= 0 ? View.VISIBLE : View.GONE);
        ImageLoadHelper.loadCircle(data.getTeacher().getAvator(), this, teacherAvatar);
        teacherNameText.setText(data.getTeacher().getName());
        refreshSubscribeState(data.getTeacher().isIs_subscription());
    }

    private void bindTagRecommends(List<ArticleDetailBean.TagRecommendsBean> list) {
        // A new SuperWrapperBuilder is built on every header bind and fills tagRecyclerView
        // through the converter "convert_commend". Its layout manager cannot scroll vertically, so
        // the rows move with the outer comment list.
        new SuperWrapperBuilder(this).setRecyclerView(tagRecyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemLayoutId(R.layout.article_item_small_picture)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        ArticleDetailBean.TagRecommendsBean dateList = (ArticleDetailBean.TagRecommendsBean) item;
                        bindRecommendItem(holder, dateList);
                    }
                }).build().setData(list, true);
    }

    /**
     * Fills one recommended-article row from dateList and makes the whole row open that article.
     */
    private void bindRecommendItem(ViewHolder holder, ArticleDetailBean.TagRecommendsBean dateList) {
        TextView title = (TextView) holder.getView(R.id.title);
        TextView tvNickName = (TextView) holder.getView(R.id.nameText);
        TextView tvShowNum = (TextView) holder.getView(R.id.numLookText);
        TextView tvLikeNum = (TextView) holder.getView(R.id.numSupportText);
        ImageView ivUserAvatar = (ImageView) holder.getView(R.id.header_Img);
        HKImageView courseIcon = (HKImageView) holder.getView(R.id.workImageView);
        LinearLayout rootView = (LinearLayout) holder.getView(R.id.mRootView);

        title.setText(dateList.getTitle());
        tvNickName.setText(dateList.getName());
        tvShowNum.setText(dateList.getShow_num() + "人看过");
        tvLikeNum.setText(dateList.getAppreciate_num() + "赞");
        ImageLoadHelper.loadCircle(dateList.getAvator(), getContext(), ivUserAvatar);
        courseIcon.loadImage(dateList.getCover_pic(), R.drawable.list_empty);
        // The graphic label shows only when is_exclusive equals the string "1".
        courseIcon.setGraphicLabelVisibility("1".equals(dateList.getIs_exclusive()) ? View.VISIBLE : View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this same activity again, this time for the recommended article's id.
                Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                intent.putExtra("art_id", dateList.getId());
                startActivity(intent);
            }
        });
    }

    private void setupWebView(ArticleDetailBean data) {
        // Without the header there is no WebView and the page never loads, so the loading overlay
        // then clears only through a FullStateHolder event.
        if (webView == null) {
            return;
        }
        WebSettings wsSettings = webView.getSettings();
        // bindArticle calls this on every refresh, so these settings and the clients below are
        // applied again each time.
        wsSettings.setSavePassword(false);
        wsSettings.setSaveFormData(false);
        wsSettings.setJavaScriptEnabled(true);
        wsSettings.setSupportZoom(false);
        wsSettings.setAllowFileAccess(false);
        wsSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The local class exposes one JavaScript-callable method, toString, which returns the same
        // name it is registered under.
        class InjectedObject {
            @JavascriptInterface
            @Override
            public String toString() {
                return "injectedObject";
            }
        }
        webView.addJavascriptInterface(new InjectedObject(), "injectedObject");
        wsSettings.setUseWideViewPort(true);
        wsSettings.setLoadWithOverviewMode(true);
        wsSettings.setDomStorageEnabled(true);
        // JsWebViewClient and DefaultHandler come from the JsBridge library; DefaultHandler takes
        // bridge messages that name no registered handler.
        webView.setWebViewClient(new JsWebViewClient(webView));
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Above 70 percent the WebView gets MATCH_PARENT width (-1) and WRAP_CONTENT
                // height (-2), the loading overlay clears and the progress bar hides. At 70 or
                // below, the bar shows the progress value.
                if (newProgress > 70) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    layoutParams.width = -1;
                    layoutParams.height = -2;
                    webView.setLayoutParams(layoutParams);

                    loadingView.notifyDataChanged(LoadingView.State.done);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // The page URL loads only on the first bind or after a FullStateHolder event sets needReload.
        // Plain refreshes, such as pull-down or posting a comment, rebind the header without
        // reloading the page. The flag is cleared so it forces a single reload.
        if (TextUtils.isEmpty(webView.getUrl()) || needReload) {
            webView.loadUrl(data.getH5_url(), RequestHeaders.buildHeaders(getContext()));
            needReload = false;
        }
        // The three handlers, picEnlarge, nativeSubscription and nativeGoTeacherHomePage, are
        // registered again on every bind under the same names, and none of them answers through
        // function.
        webView.registerHandler("picEnlarge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                PicEnlargeBean picEnlargeBean = new Gson().fromJson(data, PicEnlargeBean.class);
                // A payload with an empty img_url is ignored.
                if (TextUtils.isEmpty(picEnlargeBean.getImg_url())) {
                    return;
                }
                // While the keyboard is up, a tap on a picture only closes the keyboard, so a
                // second tap is needed to open the image.
                if (keyboardVisible) {
                    KeyboardUtils.hideKeyboard(ArticleDetailActivity.this);
                    return;
                }
                Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                intent.putExtra("iamgeurl", picEnlargeBean.getImg_url());
                startActivity(intent);
            }
        });
        webView.registerHandler("nativeSubscription", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page supplies isLogin and isSubscription. Only when isLogin is 1 is
                // isSubscription passed straight on as subscribeTeacher's type, so it follows the
                // same rule: 0 follows, 1 unfollows.
                JSBeanSubscription subscription = new Gson().fromJson(new JsonParser().parse(data), JSBeanSubscription.class);
                if (subscription.getIsLogin() == 1) {
                    subscribeTeacher(subscription.getIsSubscription());
                } else {
                    gotoLogin();
                }
            }
        });
        webView.registerHandler("nativeGoTeacherHomePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                openTeacherHomePage();
            }
        });
    }

    private void refreshSubscribeState(boolean isSubscribed) {
        updateSubscribeButton(getContext(), isSubscribed, attentionText);
    }

    private void postComment(String content) {
        // The content goes out through reportArticle. On success the field is cleared and page 1
        // reloads with pull action 0, so the new comment appears in a rebuilt list without the
        // page reloading. On error the text stays in the field.
        articleModel.reportArticle(articleId, content, new DataCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                ToastUtils2.showShortText(getContext(), "评论成功");
                editText.setText("");
                KeyboardUtils.hideKeyboard(ArticleDetailActivity.this);
                pageNumber = 1;
                loadArticleDetail(0);
            }

            @Override
            public void onError(int statusCode, String message) {
            }
        });
    }

    /**
     * Removes the comment at position from dataList only after the server confirms, then closes
     * the popup that asked for it.
     */
    final void deleteComment(final DeleteReportPopup popWindow, String id, final int position) {
        articleModel.addArticleComment(articleId, id, new DataCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                // position is the dataList index captured when the row was last bound.
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
                ToastUtils2.showShortText(getContext(), "删除成功");
                // The empty image appears only when the last comment goes; the header is not
                // rebound.
                if (dataList.size() == 0) {
                    emptyCommentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
            }
        });
    }

    class CommentViewHolder extends BaseViewHolder {
        private TextView tvNickName, tvContent, tvTime;
        private ImageView ivTeacherAvatar, ivVip;
        private LinearLayout layMore;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ivTeacherAvatar = itemView.findViewById(R.id.mDetailVideoTeacherImage);
            tvNickName = itemView.findViewById(R.id.mUserNickName);
            tvContent = itemView.findViewById(R.id.mCommentContent);
            ivVip = itemView.findViewById(R.id.mVIPIcon);
            tvTime = itemView.findViewById(R.id.mCommentTime);
            layMore = itemView.findViewById(R.id.mMoreOperation);
        }

        @Override
        public void bind(final int position) {
            // The listeners below are created on every bind and capture this comment and its
            // position.
            final ArticleDetailBean.CommentsBean comment = dataList.get(position);
            ImageLoadHelper.loadCircle(comment.getAvator(), getContext(), ivTeacherAvatar);
            tvContent.setText(comment.getContent());
            tvNickName.setText(comment.getUsername());
            tvTime.setText(comment.getCreated_at());
            ivTeacherAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ArticleDetailActivity.this, UserHomePageActivity.class);
                    intent.putExtra("user_id", comment.getUid());
                    startActivity(intent);
                }
            });
            // The VIP icon is hidden for vip_class 0 and otherwise shows VipIconHelper's icon for
            // that class; a comment without a user object leaves the view as it was.
            if (comment.getUser() != null) {
                ivVip.setVisibility(comment.getUser().getVip_class() == 0 ? View.GONE : View.VISIBLE);
                ivVip.setImageDrawable(VipIconHelper.getVipIcon(getContext(), comment.getUser().getVip_class()));
            }
            layMore.setOnClickListener(new CommentMoreListener(this, comment, position));
        }

        class CommentMoreListener implements View.OnClickListener {
            final ArticleDetailBean.CommentsBean comment;
            final ArticleDetailActivity.CommentViewHolder viewHolder;
            final int position;

            CommentMoreListener(ArticleDetailActivity.CommentViewHolder viewHolder, ArticleDetailBean.CommentsBean comment, int position) {
                this.viewHolder = viewHolder;
                this.comment = comment;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The popup gets true only for the logged-in author of the comment; the flag goes
                // to DeleteReportPopup's constructor.
                boolean show = MyApplication.getInstance().isLoggedIn() && MyApplication.getInstance().getUserId().equals(comment.getUid());
                final DeleteReportPopup deleteReportPopup = new DeleteReportPopup(getContext(), ArticleDetailActivity.this, show);
                deleteReportPopup.show();
                deleteReportPopup.setActionClickListener(new CommentMenuCallback(this, deleteReportPopup));
            }

            class CommentMenuCallback implements DeleteReportPopup.ActionClickListener {
                final DeleteReportPopup deleteReportPopup;
                final ArticleDetailActivity.CommentViewHolder.CommentMoreListener moreListener;

                CommentMenuCallback(ArticleDetailActivity.CommentViewHolder.CommentMoreListener moreListener, DeleteReportPopup deleteReportPopup) {
                    this.moreListener = moreListener;
                    this.deleteReportPopup = deleteReportPopup;
                }

                //弹窗点击事件监听回调
                @Override
                public void onActionClick(View view) {
                    // The same check runs again at click time. The author deletes the comment, any
                    // other logged-in user goes to RetroactionActivity, and a logged-out user goes
                    // to login.
                    if (MyApplication.getInstance().isLoggedIn()) {
                        if (!MyApplication.getInstance().getUserId().equals(comment.getUid())) {
                            Intent intent = new Intent(getContext(), RetroactionActivity.class);
                            startActivity(intent);
                        } else {
                            deleteComment(deleteReportPopup, comment.getId(), position);
                        }
                    } else {
                        gotoLogin();
                    }
                }
            }
        }
    }

    class JsWebViewClient extends BridgeWebViewClient {
        /**
         * Passing the WebView to BridgeWebViewClient lets the library route the page's bridge
         * messages to the handlers registered in setupWebView.
         */
        public JsWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }
}
