/*
 * Lists the signed-in user's coupons page by page in a pull-to-refresh list. When opened with a
 * vip_type extra, it also lets the user pick a coupon and hands its id back to the caller.
 * initContent fixes the mode, and requestCoupons then fetches a page through UserApiImpl. Its
 * callback clears or appends dataList, sets the loading view and footer state, and refreshes the
 * adapter. Pulls, retries and a redeemed record_id all lead back into requestCoupons and share the
 * page counter and selectMode, while in pick mode a tap ends the activity with RESULT_OK and a
 * couponId extra.
 */
package com.ralvevel.hk.controller.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.CouponBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import java.util.List;

import api.DataCallback;

public class CouponActivity extends BaseListActivity<CouponBean.ListBean> implements LoadingView.RetryListener {
    View headerView;
    private MyPullRecyclerView couponPullRecyclerView;
    /**
     * Page number sent with each request, starting at 1. Refreshes, retries and redemptions reset
     * it to 1, and each load-more advances it by one.
     */
    private int page = 1;
    private UserApiImpl couponModel;
    private String vipType;
    private LoadingView loadingView;
    /**
     * "1" means plain browsing and "2" means a vip_type was supplied and coupons can be picked.
     * The value is sent to the server, and every click handler checks it.
     */
    private String selectMode;


    @Override
    public void onPull(int pullType) {
        super.onPull(pullType);
        // pullType 0 is a refresh and restarts at page 1. Any other value loads the next page, so
        // after pages 1 and 2 a third pull asks for page 3.
        page = pullType == 0 ? (page = 1) : ++page;
        requestCoupons(pullType);

    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("优惠券");

        vipType = getIntent().getStringExtra("vip_type");
        String record_id = getIntent().getStringExtra("record_id ");

        // An absent or empty vip_type means browse-only mode without the header row. Any non-empty
        // value turns on pick mode and the header.
        if (!StringUtils.isNotEmpty(vipType)) {
            selectMode = "1";
            adapter.hasHeader = false;
        } else {
            selectMode = "2";
            adapter.hasHeader = true;
        }

        // When the user is not logged in, couponModel stays null, and requestRecord checks for
        // that before it reloads the list.
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
        } else {
            couponModel = new UserApiImpl(this);
            requestCoupons(0);
        }

        // The code is redeemed whether or not the user is logged in.
        if (StringUtils.isNotEmpty(record_id)) {
            requestRecord(record_id);
        }
    }


    @Override
    protected View createFooterView(ViewGroup parent) {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_coupon_layout, parent, false);
        // In pick mode, a tap on this row returns couponId "-1" with RESULT_OK and closes the
        // screen. In browse mode the tap does nothing.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMode.equals("2")) {
                    Intent intent = new Intent();
                    intent.putExtra("couponId", "-1");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        return headerView;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(this).inflate(R.layout.coupon_item_layout, parent, false));
    }


    class CouponViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView dateView;
        private TextView priceView;
        private TextView conformPriceView;
        private ImageView imageView;
        private TextView tipView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.mCouponPrice);//优惠券内容
            conformPriceView = itemView.findViewById(R.id.mConformPrice);//满多大钱可使用
            titleView = itemView.findViewById(R.id.mCouponTitle);//优惠券名字
            dateView = itemView.findViewById(R.id.mCouponDate);//限制时间
            tipView = itemView.findViewById(R.id.mSomeLable);//给个标签信息
            imageView = itemView.findViewById(R.id.mCouponImage);//灰色的图片
        }

        /**
         * Each branch sets the tip visibility, the title color and the icon, so a recycled holder
         * never keeps the look of the coupon it showed before. Gray coupons get the grey title and
         * icon, and they show the web-only tip only when client_type is "1".
         */
        private void updateGrayStyle(CouponBean.ListBean bean) {
            if (bean.getIs_gray() == 1) {
                //文案
                if ("1".equals(bean.getClient_type())) {
                    tipView.setText("注：请至网页上使用优惠券哦~");
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    tipView.setVisibility(View.GONE);
                }
                titleView.setTextColor(getResources().getColor(R.color.C999999));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.coupon_gray));
            } else {
                //文案
                tipView.setVisibility(View.GONE);
                titleView.setTextColor(getResources().getColor(R.color.C333333));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.coupon_red));
            }
        }

        @Override
        public void bind(int layoutPosition) {
            CouponBean.ListBean bean = dataList.get(layoutPosition);
            priceView.setText(bean.getDiscount());
            conformPriceView.setText("满" + (bean.getSatisfy_amount()) + "可用");
            dateView.setText("有效期至：" + bean.getExpire_time());
            titleView.setText(bean.getTitle());
            updateGrayStyle(bean);
            // The listener is replaced on every bind so that it captures the bean now shown. In
            // pick mode, a coupon that is gray or has client_type "1" ignores the tap, and any
            // other coupon returns its coupon_id with RESULT_OK and closes the screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectMode.equals("2")) {
                        //变成灰色的，啥事不干
                        if (bean.getIs_gray() == 1 || "1".equals(bean.getClient_type())) {
                            return;
                        } else {
                            //回传优惠券信息
                            Intent intent = new Intent();
                            intent.putExtra("couponId", bean.getCoupon_id());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRetry() {
        // A retry restarts from page 1 as a refresh, so a successful response replaces the list
        // instead of appending to it.
        page = 1;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        requestCoupons(0);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        couponPullRecyclerView = (MyPullRecyclerView) findViewById(R.id.mPullRecyclerView);
        loadingView = findViewById(R.id.loadingView);
        couponPullRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onLayoutReady() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.actvity_coupon_layout, true);
    }


    //将领券码生成优惠券
    public void requestRecord(String recordId) {
        UserApiImpl recordhModel = new UserApiImpl(this);
        recordhModel.receiveGiftByCode(recordId, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> videodownModle) {
                // Reloading needs couponModel, which exists only on the logged-in path. The reload
                // restarts at page 1, so the list is fetched again from the start.
                if (couponModel != null) {
                    page = 1;
                    requestCoupons(0);
                }
            }

            @Override
            public void onError(int error_code, String error_message) {
                // The server's message is shown as it is, and the list is left unchanged.
                Toast.makeText(CouponActivity.this, error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The request carries selectMode, vipType and the page counter, which the callback also reads
     * to pick the empty state and the footer state.
     */
    private void requestCoupons(int pullType) {
        couponModel.getCoupon(this.selectMode, this.vipType, page, new DataCallback<CouponBean>() {
            @Override
            public void onSuccess(CouponBean bean) {
                //之前的数据给它删掉
                if (pullType == 0) {
                    // A refresh drops the old rows before the new page is appended below, and it
                    // switches the loading view to the content.
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // page is 1 only on refreshes, retries and redemptions, so an empty first page
                // shows the empty hint and closes the footer; a user with no coupons, for example,
                // sees the empty state. An empty later page falls through to the total_page check.
                if (bean.getList().size() == 0 && page == 1) {
                    loadingView.setmEmptyHintText("您还没有优惠券\n去虎课币商城逛逛吧~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    couponPullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // The footer state is STATE_NO_MORE_DATA once page reaches total_page and
                    // STATE_NORMAL otherwise. For example, page 2 of total_page 2 gives
                    // STATE_NO_MORE_DATA.
                    if (page >= bean.getTotal_page()) {
                        couponPullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        couponPullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                    }
                }
                // Rows are appended in every success case, including empty pages, and then the
                // whole list is redrawn.
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int error_code, String error_message) {
                // Only the loading view changes here, so page keeps its value. onRetry starts
                // again from page 1.
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }
}
