/*
 * Shows the user's live-class orders as a paged pull-to-refresh list. onPull with action 0,
 * onRetry and lazyLoad all fetch page 1. Any other action fetches the next page. loadOrders sends
 * pageIndex and, on success, clears the list on refresh, sets the LoadingView state and picks the
 * footer state from page_total. On failure it steps pageIndex back, so the next pull asks for the
 * same page again. LiveOrderViewHolder binds each order row. A status of "0" puts a rendered tag
 * image before the title, and the row and tags open replay and popups.
 */
package com.ralvevel.hk.fragment.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.LiveOrderListBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.pupwindow.LiveTeacherQrPopup;
import com.ralvevel.hk.pupwindow.SeeRewardPopup;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.rxtools.SpanTextBuilder;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 我的直播订单
 */
public class MyLivePlayOrderFragment extends BaseListFragment<LiveOrderListBean.ListBean> implements LoadingView.RetryListener{
    private UserApiImpl orderModel;
    /**
     * A 1-based page number shared by onPull, onRetry and the callbacks in loadOrders.
     */
    private int pageIndex = 1;
    private LoadingView loadingView;

    public static MyLivePlayOrderFragment newInstance() {
        Bundle args = new Bundle();
        MyLivePlayOrderFragment fragment = new MyLivePlayOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_live_order_layout, parent, false);
        return new LiveOrderViewHolder(view);
    }

    @Override
    public void onPull(int action) {
        super.onPull(action);
        // For example, with page 2 loaded, a load-more moves pageIndex to 3 before the request. If
        // that request fails, onError moves it back to 2.
        if (action != 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        loadOrders(action);
    }
    @Override
    public void onRetry() {
        // Shows the loading state again and starts over from page 1 as a refresh.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageIndex = 1;
        loadOrders(0);
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host context must implement ErrorHandler, or this cast throws ClassCastException.
        orderModel = new UserApiImpl((ErrorHandler) getContext());
        loadOrders(0);
    }
    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = (LoadingView)findView(R.id.loading_view);
        // Lets a pull at the end of the list trigger onPull with a non-zero action, which loads
        // the next page.
        pullRecyclerView.setEnablePullToEnd(true);
    }

    private void loadOrders(final int action) {
        // The page number is sent as a decimal string, such as "3".
        orderModel.getLiveOrderList(pageIndex + "", new DataCallback<LiveOrderListBean>() {
            @Override
            public void onSuccess(LiveOrderListBean data) {
                // Only a refresh (action 0) clears the list and sets the LoadingView state. A null
                // or empty result shows the empty hint. A load-more leaves the LoadingView as it
                // is.
                if (action == 0) {
                    dataList.clear();
                    if (data != null && data.getList()!= null  && data.getList().size() != 0) {
                        loadingView.notifyDataChanged(LoadingView.State.done);
                    } else {
                        loadingView.setmEmptyHintText("目前暂无订单哦~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                }
                // A null result ends loading with no more data and redraws the list, which is
                // empty after a refresh.
                if (data == null) {
                    pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // STATE_NO_MORE_DATA is passed once the current page reaches page_total (e.g. page
                // 3 of 3); STATE_NORMAL means more pages remain.
                if (pageIndex >= data.getPage_info().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
                }
                if(data.getList() != null){
                    dataList.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // Only a load-more advanced pageIndex, so only that case steps it back. A refresh
                // stays at 1.
                if (action != 0) {
                    pageIndex--;
                }
                // The full error view appears only when there is nothing to show. Rows already
                // loaded stay visible, and the footer is set back to normal.
                if (dataList.isEmpty()) loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
            }
        });
    }

    private class LiveOrderViewHolder extends BaseViewHolder {
        private HKImageView coverImage;
        private TextView orderNumberText;
        private TextView titleText;
        private TextView priceText;
        private RoundTextView teacherTag;
        private RoundTextView giveawayTag;
        private TextView dateText;
        private TextView teacherLabel;
        /**
         * The order last bound to this holder. The click listeners below read this field when
         * clicked, so they act on the current row after the holder is reused.
         */
        private LiveOrderListBean.ListBean item;


        public LiveOrderViewHolder(View itemView) {
            super(itemView);
            coverImage = (HKImageView) itemView.findViewById(R.id.cover_url);
            orderNumberText = (TextView) itemView.findViewById(R.id.order_number);
            titleText = (TextView) itemView.findViewById(R.id.title);
            priceText = (TextView) itemView.findViewById(R.id.now_price);
            teacherTag = (RoundTextView) itemView.findViewById(R.id.mClassTeacher);
            giveawayTag = (RoundTextView) itemView.findViewById(R.id.mGiveaway);
            dateText = (TextView) itemView.findViewById(R.id.dateText);
            teacherLabel = (TextView) itemView.findViewById(R.id.mTeacherLabel);
        }

        @Override
        public void bind(int position) {
            item = dataList.get(position);
            coverImage.loadImage(item.getLive_cover(), R.drawable.empty_img);
            new RequestOptions().placeholder(R.drawable.pic_poto);
            orderNumberText.setText("订单编号："+item.getOrder());
            priceText.setText("实付：¥"+ item.getPay_money());
            dateText.setText("开播时间：" + item.getStart_at());
            teacherLabel.setText("讲师："+item.getTeacher_name());
            // An ended order gets a tag view inflated off-screen, coloured, set to the ended text
            // and captured into a bitmap sized 60 by 30. The bitmap is set on the "ss" placeholder
            // segment, so the tag appears as an image before the live name in one TextView.
            if ("0".equals(item.getStatus())){
                //添加已结束标签
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_tag_view, null, false);
                RoundTextView tagTextView = (RoundTextView) view.findViewById(R.id.mDetailVideoTypeLable);
                tagTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CEFEFF6));
                tagTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.textHintColor));
                tagTextView.setText("已结束");
                Bitmap bitmap = BitmapUtils.captureViewWithDp(view, getContext(), 60, 30);
                SpanTextBuilder.from("")
                        .applyBaseStyle()
                        .setAlign(Layout.Alignment.ALIGN_CENTER)
                        .append("ss")
                        .setBitmap(bitmap)
                        .append(item.getLive_name())
                        .setFlags(1)
                        .into(titleText);

            }else{
                titleText.setText(item.getLive_name());
            }
            // A getHasGive value of exactly 1 shows the giveaway tag. Any other value hides it.
            giveawayTag.setVisibility(item.getHasGive()==1?View.VISIBLE:View.GONE);
            giveawayTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SeeRewardPopup(getActivity(),giveawayTag, item).show();
                }
            });
            teacherTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new LiveTeacherQrPopup(getActivity(), item.getTeacher_qr(),"联系班主任").showPopup();
                }
            });
            // Opens the replay screen with the order's live id and live course id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ReplayActivity.class);
                    intent.putExtra("live_id",item.getLive_small_id());
                    intent.putExtra("live_course_id",item.getLive_course_id());
                    startActivity(intent);
                }
            });
        }
    }
}
