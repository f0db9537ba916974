/*
 * Shows the signed-in user's course orders as a paged list. lazyLoad creates the UserApiImpl and
 * loads the first page. Pull gestures change pageIndex and call loadOrders, whose callback fills
 * the inherited dataList that OrderViewHolder binds from. Mode 0 clears the list and drives the
 * LoadingView's done or empty state, and any other mode appends the next page. On failure a
 * load-more rolls its page back, and the error state appears only while the list is empty.
 */
package com.ralvevel.hk.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SeriesOrder;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 订单
 */

public class ValuableCourseFragment extends BaseListFragment<SeriesOrder.ListBean> implements LoadingView.RetryListener{
    /**
     * One-based page sent to the server; onPull sets it and onError rolls back a failed load-more,
     * so it always names the last page asked for.
     */
    private int  pageIndex = 1;
    private LoadingView  loadingView;
    /**
     * Created in lazyLoad, so loadOrders must not run before lazyLoad has.
     */
    private UserApiImpl orderModel;//订单接口

    /**
     * An empty Bundle is set so getArguments never returns null for this fragment.
     */
    public  static  ValuableCourseFragment newInstance(){
        ValuableCourseFragment fragment=new ValuableCourseFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.order_item_valuable_course,parent,false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onPull(int mode) {
        super.onPull(mode);
        // Pre-increment stores the new value before loading, e.g. page 2 with a load-more (mode 1)
        // becomes 3, while a refresh (mode 0) resets to 1.
        pageIndex = mode!=0?++pageIndex:1;
        loadOrders(mode);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void onRetry() {
        // Shows the loading state and reloads with mode 0 so the list is cleared and rebuilt.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadOrders(0);
    }



    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host context is cast to ErrorHandler, so a host that does not implement it throws
        // ClassCastException here.
        orderModel=new UserApiImpl((ErrorHandler) getContext());
        loadOrders(0);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // loadingView is assigned only in setupViews, so this has to run after it.
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView=(LoadingView) findView(R.id.loading_view);
        // Enables pulling at the list end, which reaches onPull with a non-zero mode for
        // load-more.
        pullRecyclerView.setEnablePullToEnd(true);
    }


    /**
     * Mode 0 replaces dataList with the response, and any other mode appends to it; mode is also
     * passed on so the recycler view ends the matching gesture.
     */
    private void loadOrders(final int mode){
        orderModel.getSeriesOrder(pageIndex+"", new DataCallback<SeriesOrder>() {
            @Override
            public void onSuccess(SeriesOrder data) {
                // Clearing only on mode 0 keeps earlier pages visible during a load-more.
                if (mode==0){
                    dataList.clear();
                    if(data!=null&&data.getList()!=null&&data.getList().size()!=0){
                        loadingView.notifyDataChanged(LoadingView.State.done);
                    }else{
                        loadingView.setmEmptyHintText("目前暂无订单哦~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                }
                // A null response ends the gesture with no more data and still refreshes the
                // adapter, so a cleared mode 0 list is redrawn empty.
                if (data==null){
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Passes STATE_NO_MORE_DATA once the current page reaches page_total and
                // STATE_NORMAL while pages remain, e.g. page 3 of 3 passes STATE_NO_MORE_DATA.
                if (pageIndex>=data.getPage_info().getPage_total()){
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                }else {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                }
                // A null list adds nothing, but the footer state has already been set above.
                if(data.getList()!=null){
                    dataList.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                // Undoes the increment from onPull, e.g. a failed request for page 3 leaves
                // pageIndex at 2, so the next load-more asks for page 3 again.
                if (mode != 0) {
                    pageIndex--;
                }
                // The error overlay is shown only when nothing is listed, so rows already loaded
                // stay visible after a failed load-more.
                if (dataList.isEmpty()) loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * Binds one order row from dataList and opens its video on click.
     */
    private class OrderViewHolder extends  BaseViewHolder {

        private HKImageView cover;
        private TextView orderNumber;
        private TextView title;
        private TextView price;
        private RoundTextView  studyButton;
        private TextView  courseLabel;//共几节课
        private TextView  teacherText;
        private SeriesOrder.ListBean order;
         public OrderViewHolder(View itemView) {
             super(itemView);
             cover=itemView.findViewById(R.id.cover_url);
             orderNumber=itemView.findViewById(R.id.order_number);
             title=itemView.findViewById(R.id.title);
             price=itemView.findViewById(R.id.now_price);
             studyButton=itemView.findViewById(R.id.mImmediatelyStudy);
             courseLabel=itemView.findViewById(R.id.mCourseLabel);
             teacherText=itemView.findViewById(R.id.mTeacherText);
         }

        @Override
        public void bind(int position) {
            // The bound order is kept in a field, so the click listener set below always reads the
            // item most recently bound to this row.
            order=dataList.get(position);
            cover.loadImage(order.getSeries().getCover(),R.drawable.empty_img);
            RequestOptions  options=new RequestOptions();
            options.placeholder(R.drawable.pic_poto);
            orderNumber.setText("订单编号："+order.getPay_order_number());
            title.setText(order.getSeries().getTitle());
            price.setText("实付：¥"+order.getPrice());
            courseLabel.setText(order.getSeries().getCourse_num()+"节课");
            teacherText.setText("讲师："+order.getSeries().getTeacher().getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the video detail through the inherited openVideoDetail with this
                    // order's video id.
                    openVideoDetail(order.getVideo_id());
                }
            });
        }
    }
}
