/*
 * Shows the user's training camp orders in a pull-to-refresh list that loads pages by passing the
 * id of the last loaded order. lazyLoad creates the API model and requests the first page. onPull
 * and onRetry set the lastId cursor and then call loadData. The loadData callback fills the shared
 * dataList from the base class and updates the list footer and the LoadingView state.
 * OrderViewHolder binds each row; tapping a row either shows the ended-camp dialog or opens
 * TrainingcampActivity for that camp.
 */
package com.ralvevel.hk.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.MyTrainingOrderBean;
import com.ralvevel.hk.controller.trainingcamp.TrainingcampActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

import app.colorutil.NightResourceMapper;

import api.DataCallback;
import api.ErrorHandler;

/***
 * 我的训练营订单
 */

public class MyTrainingOrderFragment extends BaseListFragment<MyTrainingOrderBean.ListBean> implements LoadingView.RetryListener {
    /**
     * Created in lazyLoad; loadData needs it, so no load may start before lazyLoad has run.
     */
    private UserApiImpl orderModel;


    /**
     * The Bundle is empty and nothing in this class reads arguments, so this is the same as
     * calling the constructor.
     */
    public static MyTrainingOrderFragment newInstance() {
        MyTrainingOrderFragment fragment = new MyTrainingOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params are resolved.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_order_layout, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Action 0 is treated as a refresh and sends an empty cursor. Any other action sends the id of
     * the last loaded item. For example, with 10 rows loaded, the 10th row's id is sent so the
     * server returns the orders after it.
     */
    @Override
    public void onPull(int action) {
        super.onPull(action);
        lastId = "";
        if (action != 0 && dataList.size() > 0) lastId = dataList.get(dataList.size() - 1).getId();
        loadData(action);
    }

    /***
     * 训练营结束提示框
     */
    public void showExpireDialog() {
        // Both buttons are hidden, and either listener callback only dismisses the dialog, so it
        // acts as an informational popup.
        AgreementDialog expireDialog = new AgreementDialog(getContext());
        expireDialog
                .setMessage("敬请期待下一期")
                .setTitleText("训练营已结束")
                .setPositiveColor(ContextCompat.getColor(getContext(), R.color.C0076FF))
                .setNegativeColor(ContextCompat.getColor(getContext(), R.color.C0076FF))
                .setHideButtons(true)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        expireDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        expireDialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void onRetry() {
        // Shows the loading state, clears the cursor and requests with action 0, so the retried
        // result replaces the list instead of being appended.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        lastId = "";
        loadData(0);
    }

    /**
     * Paging cursor read by loadData when the request is made. An empty string asks for the first
     * page, and onPull and onRetry set it before each load.
     */
    private   String   lastId;

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host context is cast to ErrorHandler, so the fragment must sit in a component that
        // implements it or this cast throws.
        orderModel = new UserApiImpl((ErrorHandler) getContext());
        loadData(0);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // loadingView is assigned in setupViews, so that method must have run before this one.
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = (LoadingView) findView(R.id.loading_view);
        // Turns on load-more at the end of the list; onPull serves it by using the last item's id
        // as the cursor.
        pullRecyclerView.setEnablePullToEnd(true);
    }

    //获取我的训练营订列表
    private void loadData(final int action) {
        // lastId is read here when the request is sent, so it must be set before loadData is
        // called.
        orderModel.getMyTrainingOrder(lastId, new DataCallback<MyTrainingOrderBean>() {
            @Override
            public void onSuccess(MyTrainingOrderBean data) {

                // lastId   传递最后一个的id     is_end   1表示 全部加载完毕了     0继续加. 前端传递上一次请求的最后一个id

                if (action == 0) {
                    // The list is cleared before the response is checked, so an empty refresh also
                    // removes the rows shown earlier.
                    dataList.clear();
                    if (data == null||data.getList()==null||data.getList().size()==0) {
                        adapter.notifyDataSetChanged();
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                        loadingView.setmEmptyHintText("目前暂无订单哦~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                        return;
                    }
                    // is_end 1 means everything is loaded, so the list is finished with
                    // STATE_NO_MORE_DATA. Any other value passes STATE_NORMAL, so pull-to-end keeps
                    // asking for more.
                    if (data.getIs_end() == 1) {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
                    }
                } else {
                    // On a load-more, a null response is treated like is_end 1 and stops further
                    // paging.
                    if (data == null || data.getIs_end() == 1) {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
                    }
                }
                // For action 0 the list was already cleared, so this replaces the rows; for other
                // actions it appends the new page after the existing ones.
                if (data != null && data.getList() != null) dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
                loadingView.notifyDataChanged(LoadingView.State.done);
            }

            @Override
            public void onError(int errorCode, String message) {
                // The full-screen error state appears only when no rows are shown; otherwise the
                // rows already loaded stay visible.
                if (dataList.isEmpty()) loadingView.notifyDataChanged(LoadingView.State.error);
                // The footer is reset to normal rather than no-more-data, so the user can pull
                // again to retry.
                pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
            }
        });
    }

    //训练营订单
    private class OrderViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView orderNumberText;
        private TextView titleText;
        private TextView dateText;
        private TextView priceText;
        private RoundTextView goStudyButton;
        /**
         * Holds the item bound most recently. The click listener reads this field when the click
         * happens, so after the holder is rebound it acts on the new row.
         */
        private MyTrainingOrderBean.ListBean bean;

        public OrderViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_url);
            orderNumberText = itemView.findViewById(R.id.order_number);
            titleText = itemView.findViewById(R.id.title);
            priceText = itemView.findViewById(R.id.now_price);
            goStudyButton = itemView.findViewById(R.id.goStudyBt);
            dateText=itemView.findViewById(R.id.dateText);
        }

        @Override
        public void bind(int position) {
            bean =dataList.get(position);
            ImageLoadHelper.loadRoundedIgnoringSize(bean.getImg(), getContext(), R.drawable.empty_img,coverImage);
            new RequestOptions().placeholder(R.drawable.pic_poto);
            orderNumberText.setText("订单编号："+ bean.getOrder_number());
            titleText.setText(bean.getName());
            priceText.setText("实付：¥" + bean.getEntry_fee());
            dateText.setText("周期：" + bean.getTraining_cycle());
            RoundViewDelegate delegate = goStudyButton.getDelegate();
            // State "2" gets a flat background from CEFEFF6 and text colour from textContentColor,
            // each passed through NightResourceMapper. Any other state, including null, gets the
            // CFF8A00 to CFFB600 gradient with white text.
            if ("2".equals(bean.getState())) {
                delegate.setGradientColors(ContextCompat.getColor(getContext(), NightResourceMapper.mapBackgroundColorToNight(R.color.CEFEFF6)), ContextCompat.getColor(getContext(), NightResourceMapper.mapBackgroundColorToNight(R.color.CEFEFF6)));
                goStudyButton.setTextColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textContentColor)));
            } else {
                delegate.setGradientColors(ContextCompat.getColor(getContext(), R.color.CFF8A00), ContextCompat.getColor(getContext(), R.color.CFFB600));
                goStudyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            goStudyButton.setText(bean.getState_desc());

            // A new listener is set on every bind and replaces the one set before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_expire 1 shows the ended dialog. Any other value opens
                    // TrainingcampActivity with the camp id under the extra key "trainingId".
                    if (bean.getIs_expire() == 1) {
                        showExpireDialog();
                    } else {
                        Intent intent = new Intent(getContext(), TrainingcampActivity.class);
                        intent.putExtra("trainingId", bean.getTraining_id());
                        startActivity(intent);
                    }
                }
            });

        }
    }
}
