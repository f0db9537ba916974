/*
 * Shows the user's course orders in a pull-to-refresh list filled by one getMyOrderList request,
 * which takes no page argument. Each success or failure ends loading with the no-more-data footer,
 * so every result is treated as complete. A refresh clears the list, and an empty result shows the
 * empty hint. Each row shows the cover, order number, title and paid price. A tap shows only a
 * centred toast. openVideoDetail builds a detail-player intent from an order item.
 */
package com.ralvevel.hk.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.MyOrderListBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseListFragment<MyOrderListBean.ListBean> implements LoadingView.RetryListener{

    private UserApiImpl orderModel;
    /**
     * Starts at 0 and is set to 1 by a refresh or retry, or increased by a load-more.
     */
    private int pageIndex;
    private LoadingView loadingView;

    public static MyOrderFragment newInstance() {
        Bundle args = new Bundle();
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_my_order;
    }

    /**
     * Each row inflates the order item layout and is bound by OrderViewHolder.
     */
    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_order_layout, parent, false);
        return new OrderViewHolder(view);
    }
    @Override
    public void onPull(int action) {
        super.onPull(action);
        if (action != 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        loadOrders(action);
    }
    @Override
    public void onRetry() {
        // Shows the loading state again and reloads as a refresh.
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
        pullRecyclerView.setEnablePullToEnd(true);
    }

    private class OrderViewHolder extends BaseViewHolder{
        private ImageView coverImage;
        private TextView orderNumberText;
        private TextView titleText;
        private TextView priceText;
        private MyOrderListBean.ListBean item;


        public OrderViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_url);
            orderNumberText = (TextView) itemView.findViewById(R.id.order_number);
            titleText = (TextView) itemView.findViewById(R.id.title);
            priceText = (TextView) itemView.findViewById(R.id.now_price);
        }

        @Override
        public void bind(int position) {
            item = dataList.get(position);
            // Loads the cover with rounded corners. The empty image is shown as the placeholder
            // while it loads.
            ImageLoadHelper.loadRoundedIgnoringSize(item.getCover_url(), getContext(), R.drawable.empty_img, coverImage);
            orderNumberText.setText("订单编号："+item.getOrder_number());
            titleText.setText(item.getTitle());
            priceText.setText("实付：¥"+ item.getNow_price());
            // A row tap does not open the order. It only shows a long toast centred on screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils2.showCenteredLong(getContext(), "名师机构课程维护中，请前往网站观看哦~");
                }
            });

        }
    }

    private void loadOrders(final int action) {
        orderModel.getMyOrderList(new DataCallback<MyOrderListBean>() {
            @Override
            public void onSuccess(MyOrderListBean data) {
                // A refresh clears the list first. data.getList() must not be null. An empty
                // result completes the refresh, shows the empty state and returns.
                if (action == 0) {
                    dataList.clear();
                    if (data.getList().size() == 0) {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                        adapter.notifyDataSetChanged();
                        loadingView.setmEmptyHintText("目前暂无订单哦~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                        return;
                    }
                }

                // Always STATE_NO_MORE_DATA: every result is treated as the last page.
                pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
                loadingView.notifyDataChanged(LoadingView.State.done);
            }

            @Override
            public void onError(int code, String msg) {
                // Failure always ends with the no-more-data footer. The error view appears only
                // when the list is empty, so rows already loaded stay visible.
                pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                if (dataList.isEmpty()) loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    /**
     * Builds a video bean with type "4" and the item's video id and passes it as the "bean" extra.
     * DetailPlayActivity is then started through TransitionLauncher, with the given image view as
     * the launch source.
     */
    private void openVideoDetail(MyOrderListBean.ListBean item, ImageView imageView) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean vm = new BaseVideoBean();
        vm.setVideo_type("4");
        vm.setVideo_id(item.getVideo_id());
        bundle.putSerializable("bean", vm);
        intent.putExtras(bundle);
        TransitionLauncher.startActivity(imageView, intent, getContext());
    }
}
