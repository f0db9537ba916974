/*
 * Shows a short video's comments in a full-screen popup, with a paged top-level list, nested reply
 * lists and an input bar that switches between a tip row and an edit field. showPopup inflates the
 * layout, wires it in initViews and loads page 1; pulls call onPull, which moves the page counter
 * and reloads. Clicks on the tip bar, a comment or a reply first set parentId and replyIndex, then
 * open the input, and the send button posts with them. The shared comments list feeds the adapter,
 * and both loadComments and postComment edit it in place before notifying.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.ShortVideoChildCommentBean;
import com.ralvevel.hk.bean.ShortVideoCommentBaseBean;
import com.ralvevel.hk.bean.ShortVideoCommentBean;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.ShortVideoApiImpl;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseListAdapter;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.PullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.liushui.textstyleplus.StyleBuilder;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;
import event.CommentAddEvent;

/**
 * 短视频评论弹窗
 */
public class ShortVideoCommentPupWindon implements View.OnClickListener, PullRecyclerView.OnPullListener {
    /**
     * Created anew on each showPopup and set to null by dismissPopup, so a later showPopup builds
     * a fresh window.
     */
    private PopupWindow popupWindow;
    private LinearLayout topView, closeLayout;
    EditText editText;
    private MyPullRecyclerView pullRecyclerView;

    /**
     * Cast to ErrorHandler in the constructor, so the passed Activity must implement that
     * interface or construction throws ClassCastException.
     */
    Activity activity;
    private String videoId;
    private String videoUserId;
    private LinearLayout commentTipLayout, editTextLayout;
    private TextView sendCommentText;
    private RoundTextView commentTipText;
    private ShortVideoApiImpl commentRepository;
    private LinearLayout emptyImage;
    private ListAdapter adapter;

    /**
     * Backs the adapter built in initViews; loaders and posts edit this same list and then call a
     * notify method.
     */
    protected ArrayList<ShortVideoCommentBaseBean> comments = new ArrayList<>();
    /**
     * "0" makes the next post a top-level comment; any other value is the id of the comment or
     * reply being answered.
     */
    String parentId = "0";
    /**
     * 1-based page of top-level comments requested by loadComments; onPull moves it and onError
     * rolls it back.
     */
    private int page = 1;
    /**
     * Index in comments of the top-level comment that owns the reply being written; a reply to a
     * child still uses its parent's index.
     */
    int replyIndex = -1;
    private boolean replying = false;

    /**
     * Only stores arguments; views stay null until showPopup runs initViews, so no input method
     * may be called before that.
     */
    public ShortVideoCommentPupWindon(Activity activity, String videoId,String videoUserId) {
        this.activity = activity;
        this.videoId = videoId;
        this.videoUserId = videoUserId;
        commentRepository = new ShortVideoApiImpl((ErrorHandler) activity);
    }

    /**
     * Clears the text, hides the keyboard and puts the tip row back in place of the edit row; runs
     * after a post succeeds, on a list touch and before a login redirect.
     */
    final void resetInput() {
        editText.setText("");
        KeyboardUtils.hideKeyboardFromEditText(activity, editText);
        commentTipLayout.setVisibility(View.VISIBLE);
        editTextLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        // Each id must exist in video_comment_pupwindow_layout; every later method relies on these
        // fields being set here.
        topView = view.findViewById(R.id.mTopView);
        closeLayout = view.findViewById(R.id.mCloseLayout);
        pullRecyclerView = view.findViewById(R.id.mPullRecyclerView);
        commentTipLayout = view.findViewById(R.id.mCommentTipLayout);
        editTextLayout = view.findViewById(R.id.mEditTextLinearLayout);
        commentTipText = view.findViewById(R.id.mCommentTipRoundText);
        editText = view.findViewById(R.id.mEditText);
        sendCommentText = view.findViewById(R.id.mSendComment);
        emptyImage = view.findViewById(R.id.mEmptyImage);

        // The top area and close row both dismiss, the tip row and its text open the input, and
        // the send text posts.
        topView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        pullRecyclerView.setOnPullRecyclerViewListener(this);
        commentTipLayout.setOnClickListener(this);
        commentTipText.setOnClickListener(this);
        sendCommentText.setOnClickListener(this);

        //设置适配器
        pullRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Dividers of size 19 in C00White between top-level comments.
        pullRecyclerView.addItemDecoration(new DividerItemDecoration(activity, RecyclerView.VERTICAL, R.color.C00White, 19));
        pullRecyclerView.setItemAnimator(new DefaultItemAnimator());
        pullRecyclerView.setEnablePullToEnd(true);
        // The adapter gets the comments field itself, so later changes to that list show up once
        // notified.
        adapter = new ListAdapter(comments);
        pullRecyclerView.setAdapter(adapter);

        pullRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press anywhere on the list collapses the input; returning true consumes the
                // down event, so the list's own handling does not receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetInput();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 发送评论
     */
    private void submitComment() {
        // Trimming makes whitespace-only input count as empty and trigger the toast instead of a
        // request.
        String content = editText.getText().toString().trim();
        //如果输入的内容为空，给出提示
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showShortText(activity, "您还没有输入任何内容~");
            return;
        }
        postComment(content);
    }

    /**
     * 弹出输入框
     */
    final void showReplyInput(String hint) {
        // The input is made focusable before requestFocus because Android refuses focus to views
        // that are not focusable, and the keyboard is shown last so it attaches to the focused
        // field.
        commentTipLayout.setVisibility(View.GONE);
        editTextLayout.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.performClick();
        editText.setHint(hint);
        KeyboardUtils.showKeyboardForEditText(activity, editText);
        replying = true;
    }

    /**
     * Called from bind and from expand and collapse, so it can run many times on one recycled
     * view; each call builds a new wrapper and replaces the data.
     */
    private void setupChildComments(RecyclerView rcv, List<ShortVideoCommentBaseBean> lists, int position) {
        SuperWrapperBuilder builder = new SuperWrapperBuilder(activity);
        // The converter receives the parent row's position, so replies to a child comment are
        // attached under this top-level comment.
        builder.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
                .setItemLayoutId(R.layout.short_video_comment_childe_item)
                .setRecyclerView(rcv)
                .addConverter("convert_commend", new ChildCommentRenderer(this, position));
        // The divider is added only when the view has none, since recycled rows would otherwise
        // stack one more decoration on each rebind.
        if (rcv.getItemDecorationCount() < 1) {
            builder.setItemDecoration(new DividerItemDecoration(activity, RecyclerView.VERTICAL, R.color.C00White, 10));
        }
        builder.build().setData(lists, true);
    }

    /**
     * 检查用户是否已经登录
     */
    final boolean ensureLoggedIn() {
        // Returns false whenever the user is not logged in; the input is reset and the login
        // screen opened only when the activity is a BaseActivity, so other activities just get
        // false.
        if (!MyApplication.getInstance().isLoggedIn()) {
            if (activity instanceof BaseActivity) {
                resetInput();
                ((BaseActivity) activity).gotoLogin();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onPull(int pullType) {
        // pullType 0 restarts at page 1; any other value pre-increments, e.g. page 2 becomes 3
        // before the request.
        page = pullType == 0 ? 1 : ++page;
        loadComments(pullType);
    }

    @Override
    public void onClick(View v) {
        // Close row and top area share the dismiss branch; tip row and tip text share the compose
        // branch.
        switch (v.getId()) {
            case R.id.mCloseLayout:
            case R.id.mTopView: {
                dismissPopup();
                break;
            }
            case R.id.mCommentTipLayout:
            case R.id.mCommentTipRoundText: {
                // Posting a top-level comment needs both a login and the phone-binding check
                // before the input opens.
                if (ensureLoggedIn()) {
                    BindPhoneUtils.requireBindPhone(activity, new BindPhoneUtils.BindPhoneAction() {
                        @Override
                        public void onProceed() {
                            // Resets to "0" so a send after an earlier reply goes out as a new
                            // top-level comment; replyIndex is left as it was and is not read for
                            // top-level posts.
                            parentId = "0";
                            showReplyInput("用你的freestyle评论几句吧~");
                        }
                    });
                }
                break;
            }
            case R.id.mSendComment: {
                submitComment();
                break;
            }
        }
    }


    /**
     * 关闭弹窗
     */
    public void dismissPopup() {
        // Does nothing when no window exists or it is already hidden; the dismiss listener
        // restores the window alpha.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 弹出窗口
     */
    public void showPopup() {
        // Inflated with no parent because the popup's content view is set explicitly below.
        final View builder = LayoutInflater.from(activity).inflate(R.layout.video_comment_pupwindow_layout, null);
        popupWindow = new PopupWindow(builder);

        initViews(builder);

        //设置popupWindow背景半透明
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole activity window to 0.7 while the popup is open; the dismiss listener sets
        // it back to 1.
        params.alpha = .7f;
        activity.getWindow().setAttributes(params);
        //设置popupWindow的宽和高
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(builder);
        //设置popupWindow可以获取焦点
        popupWindow.setFocusable(true);
        //设置popupWindow动画效果
        popupWindow.setAnimationStyle(R.style.ShortVideoCommentPopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        // When the activity is finishing, nothing is shown, no dismiss listener is set and no
        // comments are loaded.
        if (activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(builder, Gravity.BOTTOM, 0, 0);
        //popupWindow设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1f;
                activity.getWindow().setAttributes(attributes);
            }
        });
        // Every show restarts at page 1, so the loaded page replaces the list.
        page = 1;
        // pullType 1 only affects how the refresh view completes; onSuccess decides whether to
        // clear the list by page, not by pullType.
        loadComments(1);
    }

    //获取评论
    private void loadComments(int pullType) {
        // The callback reads the field page when the response arrives, so it sees the value set by
        // onPull or showPopup, not a copy taken at request time.
        commentRepository.getShortVideoComments(videoId, page + "", new DataCallback<ShortVideoCommentBean>() {
            @Override
            public void onSuccess(ShortVideoCommentBean data) {
                // On page 1 the list is cleared first so fresh results replace stale ones instead
                // of appending.
                if (page == 1) {
                    //还没有评论
                    if (comments.size() == 0 && data.getLists().size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        pullRecyclerView.setVisibility(View.GONE);
                    }
                    comments.clear();
                }
                // STATE_NO_MORE_DATA is passed when this page is empty or at or past
                // getPageCount(); STATE_NORMAL when more pages remain. E.g. page 3 of 3 gives
                // STATE_NO_MORE_DATA.
                if (data.getLists().size() == 0) {
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    if (page >= data.getPageCount()) {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                    }
                }
                // Items are appended after the footer state is set; with page 1 this refills the
                // cleared list.
                comments.addAll(data.getLists());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // Load-more failures step page back, e.g. a failed fetch of page 3 returns to 2 so
                // the next pull asks for 3 again; refresh (0) keeps page 1.
                if (pullType != 0) {
                    page--;
                }
                pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
            }
        });
    }

    //发送评论
    private void postComment(String content) {
        // parentId decides where the new comment belongs: "0" is top level, anything else is a
        // reply stored under replyIndex.
        commentRepository.getShortVideoCommentBase(videoId, parentId, videoUserId,content, new DataCallback<ShortVideoCommentBaseBean>() {
            @Override
            public void onSuccess(ShortVideoCommentBaseBean data) {
                // The response can arrive after the activity is finishing, so UI updates are
                // skipped then.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                emptyImage.setVisibility(View.GONE);
                pullRecyclerView.setVisibility(View.VISIBLE);
                SlsLogHelper.logClickRecord(activity, "5");
                CommentAddEvent textHolderK = new CommentAddEvent();
                textHolderK.setText(videoId);
                // Posts a CommentAddEvent with this videoId so other EventBus subscribers learn a
                // comment was added.
                EventBus.getDefault().post(textHolderK);

                // A new top-level comment goes to index 0, ahead of loaded pages.
                if ("0".equals(parentId)) {
                    ToastUtils2.showShortText(activity, "评论成功~");
                    //更新UI
                    comments.add(0, data);
                    adapter.notifyDataSetChanged();
                } else {
                    //添加单条子评论
                    for (int i = 0; i < comments.size(); i++) {
                        ShortVideoCommentBaseBean comment = comments.get(i);
                        //找回复的点
                        if (i == replyIndex) {
                            List<ShortVideoCommentBaseBean> childComments = comment.getComment();
                            // temp_comment keeps replies made in this session, so collapsing keeps
                            // them visible and later fetched pages can drop their duplicates.
                            List<ShortVideoCommentBaseBean> temp_comment = comment.getTemp_comment();
                            childComments.add(data);
                            if (temp_comment == null) {
                                temp_comment = new ArrayList<>();
                                comment.setTemp_comment(temp_comment);
                            }
                            temp_comment.add(data);
                            comment.setSub_count(comment.getSub_count() + 1);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    ToastUtils2.showShortText(activity, "回复成功~");
                }
                // The input is reset only on success; after an error the typed text stays.
                resetInput();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Inner class, so bind reads the popup's comments list, activity and input state directly.
     */
    class CommentViewHolder extends BaseViewHolder {
        private RecyclerView childRecyclerView;
        private ImageView userAvatar;
        private TextView userName;
        private TextView contentText;
        private TextView createTimeText;
        private LinearLayout contentLayout, moreLayout;
        private TextView moreText;
        private ImageView moreIcon;

        public CommentViewHolder(View itemView) {
            super(itemView);
            childRecyclerView = itemView.findViewById(R.id.rcv);
            userAvatar = itemView.findViewById(R.id.mShortVideoUserImage);
            userName = itemView.findViewById(R.id.mShortVideoCommentUserName);
            contentText = itemView.findViewById(R.id.mShortVideoCommentContent);
            createTimeText = itemView.findViewById(R.id.mShortVideoCommentCreateTime);
            contentLayout = itemView.findViewById(R.id.mCommentContentLayout);
            moreLayout = itemView.findViewById(R.id.mMoreTextView);
            moreText = itemView.findViewById(R.id.mMoreText);
            moreIcon = itemView.findViewById(R.id.mImage);
        }

        @Override
        public void bind(int position) {
            //当前评论
            ShortVideoCommentBaseBean baseBean = comments.get(position);
            ImageLoadHelper.loadCircle(baseBean.getCommentUser().getAvator(), activity, userAvatar);
            userName.setText(baseBean.getCommentUser().getUsername());
            contentText.setText(baseBean.getContent());
            createTimeText.setText(baseBean.getTime_desc());

            // pageCount 0 hides the bar; pageCount 1 shows it only when sub_count is over 3; any
            // other pageCount always shows it. Its label is "收起" when loaded children reach
            // sub_count, e.g. sub_count 5 with 3 loaded shows "查看更多评论", and with 5 loaded shows
            // "收起".
            if (baseBean.getPageCount() == 1) {
                if (baseBean.getSub_count() > 3) {
                    moreLayout.setVisibility(View.VISIBLE);
                    if (baseBean.getComment().size() >= baseBean.getSub_count()) {
                        moreText.setText("收起");
                        moreIcon.setImageResource(R.drawable.ic_up_13);
                    } else {
                        moreText.setText("查看更多评论");
                        moreIcon.setImageResource(R.drawable.ic_down13);
                    }
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            } else if (baseBean.getPageCount() == 0) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                if (baseBean.getComment().size() >= baseBean.getSub_count()) {
                    moreText.setText("收起");
                    moreIcon.setImageResource(R.drawable.ic_up_13);

                } else {
                    moreText.setText("查看更多评论");
                    moreIcon.setImageResource(R.drawable.ic_down13);

                }
            }


            //子评论列表
            setupChildComments(childRecyclerView, baseBean.getComment(), position);

            //评论点击事件
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replying to a top-level comment sets replyIndex to this row and parentId to
                    // its id, so postComment appends the answer here.
                    if (ensureLoggedIn()) {
                        replyIndex = position;
                        parentId = baseBean.getId();
                        showReplyInput("回复 " + baseBean.getCommentUser().getUsername());
                    }
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //收起或加载更多子评论
                    if ("收起".equals(moreText.getText().toString())) {
                        // Collapse keeps the first 3 children and then adds this session's local
                        // replies, e.g. 8 loaded with 1 local reply leaves 4, and page is reset to
                        // 1 so expanding fetches from the start.
                        List<ShortVideoCommentBaseBean> comment = baseBean.getComment();
                        if (comment.size() > 3) {
                            List<ShortVideoCommentBaseBean> temp = new ArrayList<>();
                            for (int i = 0; i < 3; i++) {
                                ShortVideoCommentBaseBean bean = comment.get(i);
                                temp.add(bean);
                            }
                            comment.clear();
                            comment.addAll(temp);
                            List<ShortVideoCommentBaseBean> temp_comment = baseBean.getTemp_comment();
                            if (temp_comment != null) {
                                comment.addAll(temp_comment);
                            }
                            //更新UI
                            setupChildComments(childRecyclerView, comment, position);
                            moreText.setText("查看更多评论");
                            moreIcon.setImageResource(R.drawable.ic_down13);
                            baseBean.setPage(1);

                        }
                    } else {
                        //请求数据
                        commentRepository.getShortVideoChildComments(baseBean.getId(), baseBean.getPage() + "", baseBean.getId(), new DataCallback<ShortVideoChildCommentBean>() {
                            @Override
                            public void onSuccess(ShortVideoChildCommentBean data) {
                                List<ShortVideoCommentBaseBean> comment = baseBean.getComment();
                                List<ShortVideoCommentBaseBean> lists = data.getLists();

                                //去重
                                if (baseBean.getTemp_comment() != null) {
                                    for (int i = 0; i < baseBean.getTemp_comment().size(); i++) {
                                        ShortVideoCommentBaseBean localReply = baseBean.getTemp_comment().get(i);
                                        for (int j = 0; j < lists.size(); j++) {
                                            ShortVideoCommentBaseBean fetchedReply = lists.get(j);
                                            if (fetchedReply.getId().equals(localReply.getId())) {
                                                lists.remove(fetchedReply);
                                            }
                                        }
                                    }
                                }
                                comment.addAll(lists);
                                //更新UI
                                setupChildComments(childRecyclerView, comment, position);
                                // The page counter advances only on success, so a failed fetch
                                // repeats the same page on the next tap.
                                baseBean.setPage(baseBean.getPage() + 1);

                                // Updates the bar after loading: more remain while sub_count
                                // exceeds the loaded count; 3 or fewer replies in total hide the
                                // bar.
                                if (baseBean.getSub_count() > 3) {
                                    moreLayout.setVisibility(View.VISIBLE);
                                    if (baseBean.getSub_count() > baseBean.getComment().size()) {
                                        moreText.setText("查看更多评论");
                                        moreIcon.setImageResource(R.drawable.ic_down13);
                                    } else {
                                        moreText.setText("收起");
                                        moreIcon.setImageResource(R.drawable.ic_up_13);
                                    }
                                } else {
                                    moreLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
                    }
                }
            });

            userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the commenter's profile, passing the uid under the "user_id" extra.
                    Intent intent = new Intent(activity, UserHomePageActivity.class);
                    intent.putExtra("user_id", baseBean.getUid());
                    activity.startActivity(intent);
                }
            });

            //按下子评论列表时收起输入框
            childRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A press on the reply list collapses the input when
                    // KeyboardUtils.toggleKeyboard returns true; the down event is consumed either
                    // way.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if(KeyboardUtils.toggleKeyboard(activity, editText)) {
                            resetInput();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Inflates fragment_video_short_comment_item for each row; returns null for both header and
     * footer views.
     */
    public class ListAdapter extends BaseListAdapter<ShortVideoCommentBaseBean> {

        public ListAdapter(ArrayList<ShortVideoCommentBaseBean> list) {
            super(list);
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_video_short_comment_item, parent, false);
            return new CommentViewHolder(view);
        }

        @Override
        protected View createFooterView(ViewGroup parent) {
            return null;
        }

        @Override
        protected View createHeaderView(ViewGroup parent) {
            return null;
        }
    }

    /**
     * Static, so it reaches the popup only through outer; position is the parent row's index, not
     * the index of the reply being drawn.
     */
    static class ChildCommentRenderer implements ItemConverter{
        final ShortVideoCommentPupWindon outer;
        final int position;
        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            final ShortVideoCommentBaseBean bean = (ShortVideoCommentBaseBean) item;
            TextView text = (TextView) holder.getView(R.id.mTextView);
            int colorA8 = Color.parseColor("#A8ABBE");
            int colorFF = Color.parseColor("#FFFFFF");
            // Builds one line "name 回复 parentName : content", with both names in the light gray
            // and the connector and content in white.
            StyleBuilder builder = new StyleBuilder().addTextStyle(bean.getCommentUser().getUsername())
                    .textColor(colorA8)
                    .textStyle(Typeface.BOLD)
                    .commit();
            builder.addTextStyle(" 回复 ").textColor(colorFF).commit();
            builder.addTextStyle(bean.getParentCommentUser().getUsername() + " : ").textColor(colorA8).commit();
            builder.addTextStyle(bean.getContent()).textColor(colorFF).commit();
            builder.show(text);

            // Each reply gets its own listener holding its bean and the renderer's parent
            // position.
            text.setOnClickListener(new ChildCommentClickListener(this, bean));
        }


        ChildCommentRenderer(ShortVideoCommentPupWindon outer, int position) {
            this.outer = outer;
            this.position = position;
        }
    }

    /**
     * Handles a tap on a reply: when KeyboardUtils.toggleKeyboard returns true, the tap only
     * collapses the input; otherwise, after the login check, it targets this reply's id while
     * keeping the parent's row index for the insert.
     */
    static class ChildCommentClickListener implements View.OnClickListener {
        final ChildCommentRenderer renderer;
        final ShortVideoCommentBaseBean bean;
        @Override
        public void onClick(View v) {
            if(KeyboardUtils.toggleKeyboard(renderer.outer.activity, renderer.outer.editText)) {
                renderer.outer.resetInput();
                return;
            }
            if (renderer.outer.ensureLoggedIn()) {
                renderer.outer.replyIndex = renderer.position;
                renderer.outer.parentId = bean.getId();
                renderer.outer.showReplyInput("回复" + bean.getCommentUser().getUsername());
            }
        }

        ChildCommentClickListener(ChildCommentRenderer renderer, ShortVideoCommentBaseBean bean) {
            this.renderer = renderer;
            this.bean = bean;
        }
    }

}
