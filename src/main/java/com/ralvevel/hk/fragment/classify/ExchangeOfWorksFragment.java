/*
 * Shows a paged list of works for the sort key given to newInstance, inside the pull list that
 * BaseListFragment supplies. lazyLoad reads the sort, creates the model and loads page 1. onPull
 * then moves the shared page counter and calls loadWorks, whose callbacks fill dataList, refresh
 * the adapter and tell the pull view whether more pages remain. Each row is a WorkViewHolder that
 * binds a work, a nested list of its comments and several click targets. The like button sends a
 * request and, once it succeeds, flips the like state and count on the bound item and its views.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.WorkCommunicationBean;
import com.ralvevel.hk.controller.classify.ExchangeOfWorkDetailsActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.rxtools.SpanTextBuilder;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import api.DataCallback;
import api.ErrorHandler;
import vip.VipIconHelper;

public class ExchangeOfWorksFragment extends BaseListFragment<WorkCommunicationBean.ListBean> {
    /**
     * Created in lazyLoad with the context cast to ErrorHandler, so the hosting activity must
     * implement it.
     */
    private UserApiImpl workModel;
    /**
     * Parsed with Integer.parseInt on every request, so the sort argument has to be a decimal
     * integer string.
     */
    private String sortValue;
    /**
     * One-based page of the current request; shared between onPull and the error path of
     * loadWorks.
     */
    private int page = 1;
    private LoadingView loadingView;

    public static ExchangeOfWorksFragment newInstance(String sort) {
        ExchangeOfWorksFragment workFragment = new ExchangeOfWorksFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read back with getString, which returns it because the
        // value is a String.
        bundle.putSerializable("sort", sort);
        workFragment.setArguments(bundle);
        return workFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_of_works;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_exchage_of_works, parent, false);
        return new WorkViewHolder(rootView);
    }

    @Override
    public void onPull(int pullState) {
        super.onPull(pullState);
        // State 0 is a refresh that restarts at page 1; any other state loads the next page, e.g.
        // from 2 to 3.
        if (pullState != 0) {
            page++;
        } else {
            page = 1;
        }
        loadWorks(pullState);
    }

    @Override
    protected void lazyLoad() {
        // super.lazyLoad runs before the model is built and the first page is requested.
        super.lazyLoad();
        if (getArguments() != null) {
            sortValue = getArguments().getString("sort");
        }
        // The first load uses state 0, so on success it clears dataList and sets the loading view
        // to done.
        workModel = new UserApiImpl((ErrorHandler) getContext());
        loadWorks(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Turns on loading more at the end of the list, which produces the non-zero pull states
        // that onPull handles.
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        // White divider of size 10 between rows.
        pullRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.color.white, 10));
    }

    /**
     * @param pullState 下拉状态
     */
    private void loadWorks(final int pullState) {
        workModel.getWorkCommunication(Integer.parseInt(sortValue), page, new DataCallback<WorkCommunicationBean>() {
            @Override
            public void onError(int code, String errorMsg) {
                // The error state is shown only when nothing is listed, so rows already on screen
                // stay visible after a failed load-more.
                if (dataList.size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                // Undoes the increment from onPull: if page 3 fails, page returns to 2, so the
                // next pull asks for 3 again.
                if (pullState != 0) {
                    page--;
                }
                // Called on the error path too, so the pull indicator finishes whatever the
                // outcome.
                pullRecyclerView.onRefreshCompleted(pullState);
            }

            @Override
            public void onSuccess(WorkCommunicationBean returnData) {
                // A refresh replaces the list; a load-more keeps the existing rows and appends the
                // new ones.
                if (pullState == 0) {
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // The empty state applies only to an empty first page. Otherwise STATE_NO_MORE_DATA
                // is passed once page reaches total_page (e.g. page 3 of 3), and STATE_NORMAL when
                // more pages remain.
                if (returnData.getList().size() == 0 && page == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(pullState, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    if (page >= returnData.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(pullState, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(pullState, IFooterState.STATE_NORMAL);
                    }
                }
                // Appended after the footer state is set; notifyDataSetChanged then redraws every
                // row, rebinding each WorkViewHolder.
                dataList.addAll(returnData.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Holds one row's views; work is reassigned on each bind and read by every click handler, so
     * the handlers act on the work currently bound to this row.
     */
    private class WorkViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView nickNameText;
        private TextView contentText;
        private TextView viewCountText;
        private TextView evaluationCountText;
        private TextView likeCountText;
        private ImageView teacherImage;
        private ImageView commentImage;
        private RoundLinearLayout commentContainer;
        private RecyclerView commentRecycler;
        private LinearLayout likeButton;
        private TextView replyAllText;
        private WorkCommunicationBean.ListBean work;
        private TextView timeText;
        private ImageView likeIcon;
        private ImageView vipIcon;

        public WorkViewHolder(View view) {
            super(view);
            this.teacherImage = (ImageView) view.findViewById(R.id.mDetailVideoTeacherImage);
            this.nickNameText = (TextView) view.findViewById(R.id.mUserNickName);
            this.contentText = (TextView) view.findViewById(R.id.mCommentContent);
            this.viewCountText = (TextView) view.findViewById(R.id.mPeopleViewNum);
            this.evaluationCountText = (TextView) view.findViewById(R.id.mEvaluationNum);
            this.likeCountText = (TextView) view.findViewById(R.id.mLikeNum);
            this.vipIcon = (ImageView) view.findViewById(R.id.mVIPIcon);
            this.timeText = (TextView) view.findViewById(R.id.mCommentTime);
            this.likeIcon = (ImageView) view.findViewById(R.id.mCommnetLickIcon);
            this.commentImage = (ImageView) view.findViewById(R.id.mCommentImageView);
            this.commentRecycler = (RecyclerView) view.findViewById(R.id.mCommentContentRec);
            this.commentContainer = (RoundLinearLayout) view.findViewById(R.id.recyclerViewLayout);
            this.likeButton = (LinearLayout) view.findViewById(R.id.mCommentLickBtn);
            this.replyAllText = (TextView) view.findViewById(R.id.text_all_reply);
        }

        /**
         * Builds one comment line as "username: content" in two colors; the first comment is
         * limited to 2 lines and later ones to 4, ellipsized at the end.
         */
        private void bindCommentText(ViewHolder holder, final WorkCommunicationBean.ListBean.CommentBean item, final int position) {
            TextView textView = holder.getView(R.id.mContent);
            //展示2行或4行
            textView.setMaxLines(position == 0 ? 2 : 4);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            SpanTextBuilder.create("").applyDefaultStyle().setAlign(Layout.Alignment.ALIGN_CENTER)
                    .append(item.getUsername() + ": ").setForegroundColor(getContext().getResources().getColor(R.color.labelColor))
                    .append(item.getContent()).setForegroundColor(getContext().getResources().getColor(R.color.textTitleColor))
                    .into(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ExchangeOfWorkDetailsActivity.class);
                    // scroll_positon is the comment index plus one, so tapping the second comment
                    // (position 1) passes 2; the reply-all link passes 1.
                    intent.putExtra("work_id", work.getTask_id());
                    intent.putExtra("scroll_positon", position + 1);
                    // The event is reported before the activity is started.
                    reportCommentClick(position);
                    startActivity(intent);
                }
            });
        }

        /**
         * Position 0 reports one event and every later position reports another.
         */
        private void reportCommentClick(int position) {
            if (position != 0) {
                UmengEventReporter.reportEvent(getActivity(), "C2002005");
            } else {
                UmengEventReporter.reportEvent(getActivity(), "C2002004");
            }
        }

        @Override
        public void bind(int position) {
            // dataList is the list that loadWorks fills; position indexes it directly.
            this.work = dataList.get(position);
            ImageLoadHelper.loadCircle(work.getAvator(), getActivity(), this.teacherImage);
            this.nickNameText.setText(work.getUsername());
            this.contentText.setText(work.getDescrible());
            this.viewCountText.setText(work.getStudy_num() + "人看过");
            this.evaluationCountText.setText(work.getComment_total() + "评论");
            this.timeText.setText(work.getCreated_at());

            // vip_class 0 hides the icon; the drawable is set either way.
            this.vipIcon.setVisibility(work.getVip_class() == 0 ? View.GONE : View.VISIBLE);
            this.vipIcon.setImageDrawable(VipIconHelper.getVipIconDrawable(getContext(), work.getVip_class()));

            this.likeIcon.setImageResource(work.getIs_like() == 1 ? R.drawable.like : R.drawable.no_like);
            this.likeCountText.setTextColor(ContextCompat.getColor(getContext(), work.getIs_like() == 1 ? R.color.CFFB205 : R.color.textContentColor));
            // thumbs is parsed as an int; a count of 0 shows the label 赞 instead of the number.
            this.likeCountText.setText(Integer.parseInt(work.getThumbs()) == 0 ? "赞" : work.getThumbs() + "");

            ImageLoadHelper.loadRounded(work.getCover(), getActivity(), this.commentImage);
            // The comment container and the recycler are shown for one or more comments, and the
            // reply-all link only at 3 or more; with 2 comments both show but the link does not.
            commentContainer.setVisibility(work.getComment().size() > 0 ? View.VISIBLE : View.GONE);
            replyAllText.setVisibility(work.getComment().size() < 3 ? View.GONE : View.VISIBLE);
            this.commentRecycler.setVisibility(work.getComment().size() != 0 ? View.VISIBLE : View.GONE);
            // A new controller is built on every bind because the holder is recycled for other
            // works.
            SuperRecyclerController commentController = new SuperWrapperBuilder(getContext())
                    .setRecyclerView(this.commentRecycler)
                    .setLayoutManager(new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    })
                    .setItemLayoutId(R.layout.item_exchange_of_work)
                    .setConverter("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, final Object object, int positon) {
                            WorkCommunicationBean.ListBean.CommentBean item = (WorkCommunicationBean.ListBean.CommentBean) object;
                            bindCommentText(holder, item, positon);
                        }
                    })
                    .build();
            commentController.setData(work.getComment(), true);
            // A tap elsewhere on the row opens the details without a scroll position.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ExchangeOfWorkDetailsActivity.class);
                    intent.putExtra("work_id", work.getTask_id());
                    startActivity(intent);
                }
            });
            // All four targets share this holder's onClick, which branches on the view id.
            likeButton.setOnClickListener(this);
            this.teacherImage.setOnClickListener(this);
            this.nickNameText.setOnClickListener(this);
            this.replyAllText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.mCommentLickBtn:  //点赞
                    // The event is sent before the login check, so it is also logged for users who
                    // are sent to login.
                    UmengEventReporter.reportEvent(getActivity(), "C2002003");
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    toggleLike(work.getTask_id());
                    break;
                case R.id.mDetailVideoTeacherImage:    //进入个人中心
                case R.id.mUserNickName:   //进入个人中心
                    UmengEventReporter.reportEvent(getActivity(), "C2002001");
                    intent = new Intent(getContext(), UserHomePageActivity.class);
                    // The uid is passed as a string extra.
                    intent.putExtra("user_id", work.getUid() + "");
                    startActivity(intent);
                    break;
                case R.id.text_all_reply:  //进入详情
                    UmengEventReporter.reportEvent(getActivity(), "C2002002");
                    intent = new Intent(getContext(), ExchangeOfWorkDetailsActivity.class);
                    intent.putExtra("scroll_positon", 1);
                    intent.putExtra("work_id", work.getTask_id());
                    startActivity(intent);
                    break;
            }
        }

        /**
         * Local state changes only after the request succeeds, and the current like state decides
         * the direction: thumbs "5" with is_like 0 becomes is_like 1 and "6", while thumbs "1"
         * with is_like 1 becomes 0 and shows 赞.
         */
        private void toggleLike(String taskId) {
            workModel.removeBindingByKey(taskId, new DataCallback<List<EmptyResult>>() {
                @Override
                public void onSuccess(List<EmptyResult> returnData) {
                    String thumbs = work.getThumbs();
                    int like;
                    if (work.getIs_like() == 1) {
                        work.setIs_like(0);
                        like = Integer.parseInt(thumbs) - 1;
                    } else {
                        work.setIs_like(1);
                        like = Integer.parseInt(thumbs) + 1;
                    }
                    // Writing the new count back into the bean keeps it for the next bind and the
                    // next toggle.
                    work.setThumbs(like + "");

                    // Applies the same display rules as bind, so the row updates without a rebind.
                    likeCountText.setText(like == 0 ? "赞" : like + "");
                    likeIcon.setImageResource(work.getIs_like() == 1 ? R.drawable.like : R.drawable.no_like);
                    likeCountText.setTextColor(ContextCompat.getColor(getContext(), work.getIs_like() == 1 ? R.color.CFFB205 : R.color.textContentColor));

                }

                @Override
                public void onError(int code, String errorMsg) {

                }
            });
        }
    }
}
