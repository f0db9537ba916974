/*
 * Shows one community comment with its sub-replies and lets the user reply to the comment or to
 * any sub-reply. The comment id, topic id and connect type arrive as intent extras.
 * getDynamicComments fetches the comment, and bindComment fills the header views, the sub-reply
 * list and the click handlers. onResume repeats the fetch, so returning to the screen refreshes
 * it. The bottom bar, the comment button and a sub-reply tap each set replyId and subReplyId, the
 * shared target of the next send, before opening the input, and sendReply posts the trimmed text
 * to that target. A layout listener watches the visible window height to toggle the tap-to-dismiss
 * overlay while the keyboard is up.
 */
package com.ralvevel.hk.controller.community;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.DataCallback;

import app.colorutil.NightResourceMapper;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.EValuationCommunityListAdapter;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.DynamicAllCommentBean;
import com.ralvevel.hk.bean.EvaluationBean;
import com.ralvevel.hk.bean.UserHomeHeaderBean;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import vip.VipIconHelper;

public class DynamicCommentAllReplyActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView subReplyRecycler;
    private ImageView teacherImage;
    private TextView userNickName;
    private TextView contentText;
    private ImageView avatarImage;
    private LinearLayout likeButton;
    private ImageView likeIcon;
    private TextView commentTimeText, likeNumText;
    private LinearLayout commentButton;
    private LoadingView loadingView;
    private CommunityModelImpl communityModel;
    private ImageView vipIcon;
    private String commentId;
    private String topicId;
    /**
     * Passed unchanged with every request this screen makes: the comment fetch, the like and the
     * reply.
     */
    private String connectType;
    /**
     * Last fetched comment. It stays null until a fetch succeeds with a body, and the error
     * handler only shows the error state while it is null.
     */
    private DynamicAllCommentBean commentBean;
    /**
     * Top-level comment the next send replies to. It is reset to the fetched comment's id after
     * each successful load and by the bottom bar and the comment button.
     */
    private String replyId;
    private LinearLayout bottomCommentLayout;
    private LinearLayout editLayout;
    private EditText editText;
    private TextView sendButton;
    private View backEmptyView;
    private RoundTextView writeCommentView;
    private EValuationCommunityListAdapter evaluationAdapter;
    /**
     * Sub-reply the next send targets; null means the reply goes to the top-level comment itself.
     * Only a tap on a sub-reply row sets it; the bottom bar, the comment button and a successful
     * send clear it.
     */
    private String subReplyId;
    /**
     * Kept so showCommentInput can remove the previous listener before adding a new one; otherwise
     * each opening of the input would stack another listener on the tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initContentView() {
        setContentWithReadBook(R.layout.activity_dynamic_comment_list, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("全部回复");
        commentId = getIntent().getStringExtra("comment_id");
        connectType = getIntent().getStringExtra("connect_type");
        topicId = getIntent().getStringExtra("topic_id");
        // Without both a comment id and a topic id no model is created, so neither this method nor
        // onResume fetches anything. loadingView must already have been bound by initView.
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(topicId)) {
            return;
        }
        communityModel = new CommunityModelImpl(this);
        // The loading state is shown before the first fetch; a response or an error moves it
        // on to done, empty or error.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadTestData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        bottomCommentLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backEmptyView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        subReplyRecycler = findTypedView(R.id.mCommentContentRec);
        teacherImage = findTypedView(R.id.mDetailVideoTeacherImage);
        userNickName = findTypedView(R.id.mUserNickName);
        contentText = findTypedView(R.id.mCommentContent);
        avatarImage = findTypedView(R.id.mCommentImageView);
        likeButton = findTypedView(R.id.mCommentLickBtn);
        likeIcon = findTypedView(R.id.mCommnetLickIcon);
        commentTimeText = findTypedView(R.id.mCommentTime);
        commentButton = findTypedView(R.id.mCommentBtn);
        loadingView = findTypedView(R.id.mLoadingView);
        vipIcon = findTypedView(R.id.mVIPIcon);
        likeNumText = findTypedView(R.id.mLikeNum);
        bottomCommentLayout = findTypedView(R.id.mBottomComment);
        editLayout = findTypedView(R.id.mEditTextLinearLayout);
        editText = findTypedView(R.id.mEditText);
        sendButton = findTypedView(R.id.mSendComment);
        backEmptyView = findTypedView(R.id.mBackEmpty);
        writeCommentView = findTypedView(R.id.mWriteCommentTextView);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.mBackEmpty) {
            hideCommentInput();
        } else if (viewId == R.id.mBottomComment) {
            // The bottom bar replies to the top-level comment, so any sub-reply target left over
            // from a tapped row is cleared first.
            subReplyId = null;
            if (commentBean != null) {
                replyId = commentBean.getReply().getId();
            }
            updateReplyHint();
            showCommentInputIfLoggedIn();
        } else if (viewId == R.id.mSendComment) {
            //回复
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtils2.showTipToast(getContext(), "请输入内容~");
                return;
            }
            // Reached only with non-blank text. The send is handed to requireBindPhone as a
            // callback rather than run directly, so requireBindPhone decides whether and when it
            // runs.
            BindPhoneUtils.requireBindPhone(getContext(), () -> sendReply());
        }

    }

    /**
     * Hides the tap-to-dismiss overlay and the soft keyboard.
     */
    private void hideCommentInput() {
        backEmptyView.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Every reply action goes through here: a logged-out user is sent to login instead of seeing
     * the input.
     */
    private void showCommentInputIfLoggedIn() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
        } else {
            showCommentInput();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // communityModel is null only when initData returned early for missing ids, so this guard
        // keeps onResume from fetching in that case. Otherwise each resume refetches the comment
        // and rebinds it.
        if (communityModel != null) {
            loadTestData();
        }
    }

    /*
     * 获取评论数据
     * */
    private void loadTestData() {
        // Fetches by commentId and connectType. On success the bean replaces commentBean, and the
        // reply target and hint are refreshed before the views are bound.
        communityModel.getDynamicComments(commentId, connectType, new DataCallback<DynamicAllCommentBean>() {
            @Override
            public void onSuccess(DynamicAllCommentBean bean) {
                commentBean = bean;
                if (commentBean != null) {
                    // A fresh load moves the reply target back to the top-level comment;
                    // subReplyId is left unchanged here.
                    replyId = commentBean.getReply().getId();
                }
                updateReplyHint();
                // A null body shows the empty state. onError shows the error state while nothing
                // is shown.
                if (bean == null) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    bindComment(bean);
                }
            }

            @Override
            public void onError(int code, String error) {
                // Error state and toast come only while no comment is shown and the error view
                // is not up yet: the two loads on opening toast once, and a failed reload on
                // resume keeps the shown comment.
                if (commentBean == null && loadingView.getState() != LoadingView.State.error) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                    ToastUtils2.showTipToast(getContext(), TextUtils.isEmpty(error) ? "加载失败，请重试" : error);
                }
            }
        });

    }

    /**
     * Labels both the inline edit field and the bottom bar with the top-level commenter's name. It
     * does nothing before the first successful load.
     */
    private void updateReplyHint() {
        if (commentBean == null) {
            return;
        }
        if(editText != null){
            editText.setHint("回复：" + commentBean.getReply().getUsername());
        }
        if(writeCommentView != null){
            writeCommentView.setText("回复："+  commentBean.getReply().getUsername());
        }
    }

    /**
     * Swaps the bottom bar for the edit row, focuses the field and raises the keyboard. It then
     * installs a layout listener that shows backEmptyView only while the keyboard covers the
     * screen.
     */
    private void showCommentInput() {
        bottomCommentLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.performClick();
        KeyboardUtils.showKeyboardForEditText(this, editText);
        if (keyboardLayoutListener != null) {
            editText.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取根视图在屏幕上显示的大小
                DynamicCommentAllReplyActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = DynamicCommentAllReplyActivity.this.getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                boolean isshow = (screenHeight - r.bottom) > (screenHeight / 3) ? true : false;
                if (isshow) {
                    backEmptyView.setVisibility(View.VISIBLE);
                } else {
                    backEmptyView.setVisibility(View.GONE);
                }
            }
        };
        editText.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }


    /**
     * Fills the header from the bean's reply and rebinds every click handler around that reply, so
     * each reload replaces the handlers from the previous bind.
     */
    private void bindComment(DynamicAllCommentBean bean) {
        EvaluationBean reply = bean.getReply();
        userNickName.setText(reply.getUsername());
        contentText.setText(reply.getContent());
        // Like state is drawn only for logged-in users. is_like 1 selects the pressed icon and the
        // highlight colour; any other value selects the night-mapped normal icon and the content
        // colour.
        if (MyApplication.getInstance().isLoggedIn()) {
            likeIcon.setImageResource(reply.getIs_like() == 1 ? R.drawable.ic_good_trend_pre_2_31 : NightResourceMapper.mapIconToNight(R.drawable.ic_good_trend_2_31));
            likeNumText.setTextColor(reply.getIs_like() == 1 ? ContextCompat.getColor(this, R.color.CFFB205) : ContextCompat.getColor(this, R.color.textContentColor));
        }
        ImageLoadHelper.loadRoundedIgnoringSize(reply.getAvatar(), this, R.drawable.pic_poto, teacherImage);
        commentTimeText.setText(TextUtils.isEmpty(reply.getCreated_at()) ? "" : reply.getCreated_at());
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看大头像
                Intent intent = new Intent(DynamicCommentAllReplyActivity.this, UserHeadPortraitoActivity.class);
                // The full-size viewer receives reply.getImage() under the extra key iamgeurl.
                intent.putExtra("iamgeurl", reply.getImage());
                startActivity(intent);
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if (MyApplication.getInstance().isLoggedIn()) {
                    // A reply that is already liked takes no action. Otherwise the icon and the
                    // bean's likes_count change at once, before postCommentAction reports back.
                    if (reply.isLiked()) {
                        return;
                    }
                    likeIcon.setImageResource(R.drawable.ic_good_trend_pre_2_31);
                    reply.setLikes_count(reply.getLikes_count() + 1);
                    likeComment(reply);
                } else {
                    startActivityIfLoggedIn(DynamicCommentAllReplyActivity.class);
                }
            }
        });

        teacherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        teacherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserHome(reply.getUid());
            }
        });

        // Vertical scrolling is disabled, so the sub-reply list does not scroll on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        if (reply.getSubs().size() > 0) {
            subReplyRecycler.setVisibility(View.VISIBLE);
            subReplyRecycler.setLayoutManager(linearLayoutManager);
            // On reloads the existing adapter's list is cleared and refilled, so the same adapter
            // stays attached. The first bind creates the adapter around reply.getSubs().
            if (evaluationAdapter != null) {
                evaluationAdapter.getEvaluations().clear();
                evaluationAdapter.getEvaluations().addAll(reply.getSubs());
                evaluationAdapter.notifyDataSetChanged();
            } else {
                evaluationAdapter = new EValuationCommunityListAdapter(this, reply.getSubs(), false);
                subReplyRecycler.setAdapter(evaluationAdapter);
            }
        } else {
            // With no sub-replies the list is hidden; an adapter from an earlier bind keeps its
            // old rows.
            subReplyRecycler.setVisibility(View.GONE);
        }
        // Set again on every bind so a tapped position is looked up in the current reply's subs.
        if(evaluationAdapter != null){
            evaluationAdapter.setOnItemClickListener(new EValuationCommunityListAdapter.OnEvaluationClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (MyApplication.getInstance().isLoggedIn()) {
                        EvaluationBean subBean = reply.getSubs().get(position);
                        // A tapped row keeps replyId on the top-level comment and sets subReplyId
                        // to that row, so the send targets the sub-reply. The hint names the
                        // sub-reply's author instead of the top-level one.
                        replyId = reply.getId();
                        subReplyId = subBean.getId();
                        editText.setHint("回复：" + subBean.getUsername());
                        showCommentInputIfLoggedIn();
                    } else {
                        gotoLogin();
                    }
                }
            });
        }

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets the top-level comment, the same as the bottom bar.
                replyId = reply.getId();
                subReplyId = null;
                updateReplyHint();
                showCommentInputIfLoggedIn();
            }
        });

        int vipClass = reply.getVip_class();
        // vip_class 0 hides the badge; any other value asks VipIconHelper for the matching
        // drawable.
        if (vipClass == 0) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageDrawable(VipIconHelper.getVipDrawable(this.getContext(), vipClass));
        }
        // INVISIBLE rather than GONE keeps the count's space, so a zero count does not shift the
        // layout.
        likeNumText.setVisibility(reply.getThumbs() == 0 ? View.INVISIBLE : View.VISIBLE);
        likeNumText.setText(reply.getThumbs() + "");
    }

    private void likeComment(EvaluationBean bean) {
        // Posts the like as action "1" on the comment id with connectType; neither callback
        // touches the views.
        communityModel.postCommentAction(bean.getId(), "1", connectType, new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                //点赞
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    private void sendReply() {
        // Sends the trimmed text to topicId with the current replyId and subReplyId, so the target
        // chosen when the input was opened decides where the reply lands.
        communityModel.postCommunityAction(topicId, connectType, replyId, subReplyId, editText.getText().toString().trim(), new DataCallback<BusinessBean>() {

            @Override
            public void onSuccess(BusinessBean bean) {

                // The business message is toasted whenever one is present, whether or not the post
                // succeeded. Only business_code 200 closes the input and clears the text and the
                // sub-reply target; replyId is left as is.
                if (bean != null && !TextUtils.isEmpty(bean.getBusiness_message())) {
                    ToastUtils2.showToast(getContext(), bean.getBusiness_message());
                }
                if (bean != null && bean.getBusiness_code() == 200) {
                    hideCommentInput();
                    //清空一级评论回复
                    subReplyId = null;
                    editText.setText("");
                }
            }

            @Override
            public void onError(int code, String error) {
                // Request errors toast the server text, or a generic send-failed message when that
                // text is empty. The typed text stays in the field for another try.
                ToastUtils2.showTipToast(getContext(), TextUtils.isEmpty(error) ? "发送失败，请重试" : error);
            }
        });
    }

    private void openUserHome(String userId) {
        // Looks up the user's home header to choose the destination. Teachers open the teacher
        // page keyed by their teacher id; everyone else opens the user page keyed by the uid
        // passed in. A failed lookup opens nothing.
        communityModel.getUserHomeHeader(userId, new DataCallback<UserHomeHeaderBean>() {
            @Override
            public void onSuccess(UserHomeHeaderBean bean) {
                if (bean.isTeacher()) {
                    //老师
                    Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                    intent.putExtra("teacher_id", bean.getUser().getTeacherId());
                    startActivity(intent);
                } else {
                    //用户
                    Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id", userId);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
