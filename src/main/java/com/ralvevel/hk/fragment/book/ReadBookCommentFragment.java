/*
 * Shows a book's comments as a paged, pull-to-refresh list built on BaseListFragment's dataList,
 * adapter and pullRecyclerView, and lets a logged-in user write, reply to and delete comments.
 * lazyLoad reads the book id, builds the model and fetches page 1. After that, onPull sets
 * pageIndex before loadComments, which clears dataList on refresh and appends to it otherwise.
 * Replies flow through shared state: startReply stores the target in replyCommentId and
 * replyToUserId, sendReply reads it, and hideReplyInput clears it. A global-layout listener shows
 * the reply input only while the soft keyboard is judged open.
 */
package com.ralvevel.hk.fragment.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.ralvevel.hk.adapter.ReadBookEValuationListAdapter;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.ReadAudioCommentBean;
import com.ralvevel.hk.bean.ReadAudioReplyCommentBean;
import com.ralvevel.hk.bean.ReadBookCommentChidrenBean;
import com.ralvevel.hk.controller.book.BookAudioEvaluationActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.pupwindow.DeleteReportPopup;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.RatingBar;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;
import api.ErrorHandler;
import vip.VipIconHelper;

public class ReadBookCommentFragment extends BaseListFragment<ReadBookCommentChidrenBean> implements View.OnClickListener {

    /**
     * Only written by the global-layout listener, after it judges whether the soft keyboard is
     * open.
     */
    private boolean keyboardVisible =false;

    private LinearLayout bottomBarLayout;
    private LinearLayout replyInputLayout;
    private EditText replyEditText;
    private TextView sendButton;
    /**
     * Id of the top-level comment being replied to. It is set by startReply, sent by sendReply and
     * reset to null by hideReplyInput.
     */
    private String replyCommentId;
    /**
     * Null when replying to a comment itself rather than to one of its child replies.
     */
    private  String replyToUserId;
    private String bookId;
    private TextView writeCommentButton;
    /**
     * 1-based number of the last requested page. onPull sets it before each load, and a failed
     * load-more rolls it back.
     */
    private int pageIndex=1;
    private ReadBookModelImpl commentModel;
    /**
     * Display width in pixels, read in onCreate and used by bind to size comment images.
     */
    private int screenWidth;
    private WindowManager windowManager;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_book_comment;
    }

    /**
     * Records the reply target before showing the input, so sendReply posts to that comment and
     * user.
     */
    private void startReply(String commentId,String replyToUserId,String nickName){
        this.replyCommentId =commentId;
        this.replyToUserId =replyToUserId;
        showReplyInput(nickName);
    }
    /**
     * Clears the reply target as well as closing the input, so the next reply uses only the values
     * a new startReply call stores.
     */
    private void hideReplyInput() {
        KeyboardUtils.hideKeyboard(getActivity());
        bottomBarLayout.setVisibility(View.VISIBLE);
        replyInputLayout.setVisibility(View.GONE);
        replyCommentId =null;
        replyToUserId =null;

    }

    /**
     * The id is stored under "book_id", and lazyLoad reads it back with getString.
     */
    public static ReadBookCommentFragment newInstance(String bookId){

        ReadBookCommentFragment readBookCommentFragment =new ReadBookCommentFragment();
        Bundle bundle =new Bundle();
        bundle.putSerializable("book_id",bookId);

        readBookCommentFragment.setArguments(bundle);

        return readBookCommentFragment;

    }
    private void showReplyInput(String nickName) {

        // Swaps the bottom bar for the reply input. The global-layout listener may swap them back
        // on its next pass, depending on the keyboard height.
        bottomBarLayout.setVisibility(View.GONE);
        replyInputLayout.setVisibility(View.VISIBLE);

        replyEditText.setFocusable(true);
        replyEditText.setFocusableInTouchMode(true);
        replyEditText.requestFocus();
        replyEditText.performClick();
        replyEditText.setHint("回复 : "+ nickName);
        KeyboardUtils.showKeyboardForEditText(getActivity(),replyEditText);

    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return  new CommentViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_read_book_comment_item, parent, false));

    }

    @Override
    public void onPull(int state) {
        super.onPull(state);
        // State 0 is a refresh, which restarts at page 1. Any other state loads the next page, so
        // page 2 becomes page 3.
        if (state == 0) {
            pageIndex =1;
        }else{
            pageIndex++;
        }
        loadComments(state);
    }

    /**
     * Holds one comment row's views. bind resets every view and listener for the comment at the
     * given position, because holders are reused.
     */
    class CommentViewHolder extends BaseViewHolder {
        private  ImageView avatarImage;
        private  TextView nicknameView;
        private  TextView contentView;
        private  TextView timeView;
        private  RatingBar ratingBar;
        private  RecyclerView childRecyclerView;
        private  LinearLayout replyButtonLayout;
        private  LinearLayout moreOperationLayout;
        private  ImageView commentImageView;
        private  TextView allReplyView;
        private  LinearLayout childLayout;
        private  ReadBookEValuationListAdapter replyAdapter;
        private LinearLayout commentContainer;
        private ImageView topLabelImage;
        private ImageView vipIconView;    // VIP 头像标识
        private RoundTextView featuredView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.mDetailVideoTeacherImage);
            nicknameView = itemView.findViewById(R.id.mUserNickName);
            ratingBar = itemView.findViewById(R.id.mEvaluateStar);
            contentView = itemView.findViewById(R.id.mCommentContent);
            commentImageView = itemView.findViewById(R.id.mCommentImageView);
            timeView = itemView.findViewById(R.id.mCommentTime);
            childRecyclerView = itemView.findViewById(R.id.mCommentContentRec);
            replyButtonLayout = itemView.findViewById(R.id.mCommentBtn);
            moreOperationLayout = itemView.findViewById(R.id.mMoreOperation);
            allReplyView = itemView.findViewById(R.id.text_all_reply);
            childLayout = itemView.findViewById(R.id.recyclayout);
            commentContainer = itemView.findViewById(R.id.mCommentLin);
            topLabelImage = itemView.findViewById(R.id.mTopLableImage);
            vipIconView = itemView.findViewById(R.id.mVIPIcon);
            featuredView =itemView.findViewById(R.id.mFeaturedTextView);
            ratingBar.setClickable(false);
        }

        @Override
        public void bind(final int position) {

            // position is the adapter position at bind time, and the more-operation listener keeps
            // it for deleteComment.
            final ReadBookCommentChidrenBean bean = dataList.get(position);

            nicknameView.setText(bean.getUsername());

            ratingBar.setStar(bean.getScore());

            contentView.setText(bean.getContent());

            timeView.setText(TextUtils.isEmpty(bean.getCreated_at()) ? "" : bean.getCreated_at());

            // Without an image URL, both the image and its container collapse.
            if(TextUtils.isEmpty(bean.getComment_img())){
                commentImageView.setVisibility(View.GONE);
                commentContainer.setVisibility(View.GONE);
            }else{
                commentImageView.setVisibility(View.VISIBLE);
                commentContainer.setVisibility(View.VISIBLE);
            }

            // Only is_excellent == 1 shows the featured label.
            featuredView.setVisibility(bean.getIs_excellent()==1? View.VISIBLE : View.GONE);

            // The listener resizes the ImageView to fit the decoded bitmap. Both callbacks return
            // false, so Glide still sets the image itself.
            Glide.with(getContext())
                    .asBitmap() // 以 Bitmap 形式加载图片
                    .load(bean.getComment_img())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            ViewGroup.LayoutParams params = commentImageView.getLayoutParams();
                            int newWidth, newHeight;

                            // Images wider than 70% of the screen are sized by the ratio
                            // imageWidth/screenWidth. Narrower ones are scaled to half the screen
                            // width.
                            if (imageWidth > screenWidth * 0.7) {
                                newWidth = (int) ((double) imageWidth/screenWidth * imageWidth);
                                newHeight = (int) ((double) imageWidth/ screenWidth* imageHeight);
                            } else {
                                // 如果图片宽度不足屏幕宽度的70%，按照屏幕宽度的50%进行等比例缩放
                                double scale = (screenWidth * 0.5) / imageWidth;
                                // For example, a 1080 px screen and a 400x300 image give a scale
                                // of 1.35 and a 540x405 view.
                                newWidth = (int) (imageWidth * scale);
                                newHeight = (int) (imageHeight * scale);
                            }

                            params.width = newWidth;
                            params.height = newHeight;
                            commentImageView.setLayoutParams(params);

                            return false;
                        }

                    }).into(commentImageView);

            // Opens the full image in UserHeadPortraitoActivity, with the URL under the extra key
            // "iamgeurl".
            commentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(getContext(), UserHeadPortraitoActivity.class);
                    intent.putExtra("iamgeurl",bean.getComment_img());
                    startActivity(intent);
                }
            });

            ImageLoadHelper.loadRoundedPlain(bean.getAvatar(),getActivity(),avatarImage);

            // When children exist, "all replies" shows only if the list is collapsed and has more
            // than three children. Five collapsed children show it; three do not.
            if(bean.getChildren()!=null && bean.getChildren().size()>0){
                childLayout.setVisibility(View.VISIBLE);
                if(bean.isShowAllChildrenComment()){
                    allReplyView.setVisibility(View.GONE);
                }else{
                    if(bean.getChildren().size()>3){
                        allReplyView.setVisibility(View.VISIBLE);
                    }else{
                        allReplyView.setVisibility(View.GONE);
                    }
                }

            }else{
                childLayout.setVisibility(View.GONE);
            }

            // Expansion is stored in the bean, so a recycled holder that rebinds this comment
            // stays expanded.
            allReplyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    allReplyView.setVisibility(View.GONE);
                    replyAdapter.setExpanded(true);
                    bean.setShowAllChildrenComment(true);


                }
            });

            // The child list sits inside the scrolling comment list, so its own vertical and
            // nested scrolling are turned off.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false; // 禁用RecyclerView的垂直滚动
                }
            };

            childRecyclerView.setLayoutManager(layoutManager);
            childRecyclerView.setNestedScrollingEnabled(false);
            // A new adapter is built on each bind from the comment's children and the comment
            // author's uid.
            if(bean.getChildren()!=null && bean.getChildren().size()>0){
                replyAdapter = new ReadBookEValuationListAdapter(getActivity(), bean.getChildren(), bean.getUid());
                replyAdapter.setExpanded(bean.isShowAllChildrenComment());
                childRecyclerView.setAdapter(replyAdapter);
                // Replying to a child passes that child's target to startReply. Guests are sent to
                // login instead.
                replyAdapter.setOnReplyClickListener(new ReadBookEValuationListAdapter.OnReplyClickListener() {
                    @Override
                    public void onReplyClick(String commentID, String replyToID, String replyToNickname) {
                        if(MyApplication.getInstance().isLoggedIn()){
                            startReply(commentID,replyToID,replyToNickname);

                        }else{
                            goToLogin();

                        }
                    }
                });
            }

            // 回复点击事件
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Tapping the text replies to the comment itself, so replyToUserId is null.
                   if(MyApplication.getInstance().isLoggedIn()){
                       startReply(bean.getComment_id(),null,bean.getUsername());

                   }else{
                       goToLogin();
                   }
                }
            });

            // Same action as tapping the comment text.
            replyButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(MyApplication.getInstance().isLoggedIn()){
                        startReply(bean.getComment_id(),null,bean.getUsername());
                    }else{
                        goToLogin();
                    }
                }
            });

            // The listener gets the fragment, the bean and the bind position, so its popup can
            // call deleteComment.
            moreOperationLayout.setOnClickListener(new MoreOperationClickListener(ReadBookCommentFragment.this,bean,position));

            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id",bean.getUid());
                    startActivity(intent);
                }
            });
            // A value of 0 hides the VIP icon. Any other value is passed to VipIconHelper to get
            // the icon.
            int memberType = bean.getUser_vip();

            if (memberType == 0) {
                vipIconView.setVisibility(View.GONE);
            } else {
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setImageDrawable(
                        VipIconHelper.getVipIcon(getContext(), memberType)
                );
            }

        }
    }

    @Override
    protected void lazyLoad() {
        // Needs the arguments Bundle that newInstance sets.
        bookId = getArguments().getString("book_id");

        // The host context must implement ErrorHandler, or this cast throws ClassCastException.
        commentModel =new ReadBookModelImpl((ErrorHandler) getContext());

        // Loads as a refresh (state 0) with the initial pageIndex of 1.
        loadComments(0);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();

        // These views are found in setupViews, which must already have run.
        writeCommentButton.setOnClickListener(this);
        bottomBarLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Any touch-down on the list closes the reply input and clears the reply target. The down
        // event is consumed.
        pullRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideReplyInput();
                    return true; // 阻止事件继续传递

                }
                return false; // 允许事件继续传递
            }
        });

        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed, so whitespace-only text counts as empty: "   " keeps the send button in
                // the hint colour.
                String commentText = replyEditText.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {

                    sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textHintColor));

                } else {
                    sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.labelColor));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Runs on every layout pass of the window, so it sets which bar shows after showReplyInput
        // and hideReplyInput have run.
        replyEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // heightDiff is the root height below the visible frame, and more than a third
                // counts as the keyboard. A root of 2400 with a visible bottom of 1400 gives 1000,
                // which is above 800.
                int heightDiff = getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                boolean isKeyboardShown = heightDiff > getActivity().getWindow().getDecorView().getRootView().getHeight() / 3;

                // 更新底部布局的可见性
                bottomBarLayout.setVisibility(isKeyboardShown ? View.GONE : View.VISIBLE);
                replyInputLayout.setVisibility(isKeyboardShown ? View.VISIBLE : View.GONE);

                keyboardVisible = isKeyboardShown;

                // Focus is requested again while the keyboard is open, so typing goes to the reply
                // field.
                if (keyboardVisible) {
                    replyEditText.setFocusable(true);
                    replyEditText.setFocusableInTouchMode(true);
                    replyEditText.requestFocus();
                }
            }
        });

    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        pullRecyclerView.setEnablePullToEnd(true);
        bottomBarLayout= view.findViewById(R.id.mBottomCommentAndLikeLin);
        replyInputLayout= view.findViewById(R.id.mEditTextLinearLayout);
        replyEditText= view.findViewById(R.id.mEditText);
        sendButton= view.findViewById(R.id.mSendComment);
        writeCommentButton= view.findViewById(R.id.mWriteCommentTextView);
        loadingView = view.findViewById(R.id.mLoadingView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The bottom bar and the write button both open BookAudioEvaluationActivity for this book.
        // This happens only when logged in, and only once BindPhoneUtils.requireBindPhone calls
        // onProceed.
        if (id == R.id.mBottomCommentAndLikeLin || id == R.id.mWriteCommentTextView) {
            if(MyApplication.getInstance().isLoggedIn()){
                BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
                    @Override
                    public void onProceed() {
                        Intent intent =new Intent(getContext(), BookAudioEvaluationActivity.class);
                        intent.putExtra("book_id",bookId);
                        startActivity(intent);
                    }
                });
            }else{
                goToLogin();
            }

        } else if (id == R.id.mSendComment) {
            // Empty or whitespace-only input sends nothing. Otherwise sendReply runs behind the
            // same phone-binding check.
            final String content = replyEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }else {
                BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
                    @Override
                    public void onProceed() {
                        sendReply(content);
                    }
                });
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // screenWidth is read once here, before any row is bound.
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();

    }

    /**
     * Requests the page in pageIndex. The callers onPull and lazyLoad set that page first.
     */
    private void loadComments(int state) {
        // pageIndex is sent as a string. state is passed back to onRefreshCompleted and decides
        // whether dataList is cleared.
        commentModel.getReadAudioComments(bookId, pageIndex+"", new DataCallback<ReadAudioCommentBean>() {
            @Override
            public void onSuccess(ReadAudioCommentBean readAudioCommentBean) {
                // Only a refresh updates the loading view: first to done, then to empty if the
                // page has no items.
                if(state==0){
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if(readAudioCommentBean.getList().size()<=0)
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                }

                // Once pageIndex reaches page_total, STATE_NO_MORE_DATA is passed, otherwise
                // STATE_NORMAL. For example, with page_total 3 the request for page 3 passes
                // STATE_NO_MORE_DATA.
                if(pageIndex >= readAudioCommentBean.getPageInfo().getPage_total()){
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                }else {
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
                }

                // A refresh replaces the list, while a load-more appends, so page 3's items follow
                // those of pages 1 and 2.
                if(state == 0){
                    dataList.clear();
                }
                dataList.addAll(readAudioCommentBean.getList());

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                // A failed load-more steps pageIndex back. If page 3 fails, it is left at 2 and
                // the next pull asks for page 3 again.
                if(state != 0)
                    pageIndex--;
                pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
                // The error view appears only when nothing is shown yet, so pages already loaded
                // stay visible.
                if(dataList.size() == 0)
                    loadingView.notifyDataChanged(LoadingView.State.error);
            }

        });
    }

    private void sendReply(String content) {

        // Uses the target saved by startReply. The message is toasted and the input closed
        // whatever business code comes back.
        commentModel.getReadAudioReplies(bookId,replyCommentId,replyToUserId,"", content, new DataCallback<ReadAudioReplyCommentBean>() {
            @Override
            public void onSuccess(ReadAudioReplyCommentBean readAudioReplyCommentBean) {
                ToastUtils2.showShortText(getContext(),readAudioReplyCommentBean.getBusiness_message());
                hideReplyInput();
                replyEditText.setText("");
                // Only a 200 business code with replyData updates the list.
                if(readAudioReplyCommentBean.getBusiness_code() != 200)return;

                if(readAudioReplyCommentBean.getReplyData() == null) return;

                // Finds the top-level comment whose id matches the returned one. If none matches,
                // the list is left unchanged.
                int position =-1;
                for (int i =0;i<dataList.size();i++){
                    if(dataList.get(i).getComment_id().equals(readAudioReplyCommentBean.getReplyData().getComment_id())){
                        position =i;
                        break;
                    }
                }
                if(position==-1)return;

                // The entry is replaced in place with the server's copy, marked expanded, so a
                // reply to the comment at index 4 shows at index 4 without a reload.
                dataList.remove(position);

                readAudioReplyCommentBean.getReplyData().setShowAllChildrenComment(true);

                dataList.add(position,readAudioReplyCommentBean.getReplyData());

                adapter.notifyDataSetChanged();

            }

            // On a request error nothing happens, and the cleared input stays closed.
            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Package-private so MoreOperationItemListener can call it. position is the row's bind-time
     * index in dataList.
     */
    final void deleteComment(DeleteReportPopup deleteReportPopup, String commentId, int position) {
        commentModel.getReadAudioBaseInfo(commentId,new DataCallback<BaseBusinessBean>() {
            @Override
            public void onSuccess(BaseBusinessBean baseBusinessBean) {
                // Any business code other than 200 only shows the message, and the row and the
                // popup stay as they are.
                if(baseBusinessBean.getBusiness_code() != 200){
                    ToastUtils2.showShortText(getContext(),baseBusinessBean.getBusiness_message());
                    return;
                }
                // On success the row at position is removed, the list is redrawn, and the popup is
                // dismissed.
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                ToastUtils2.showShortText(getContext(),baseBusinessBean.getBusiness_message());
                deleteReportPopup.dismiss();
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
