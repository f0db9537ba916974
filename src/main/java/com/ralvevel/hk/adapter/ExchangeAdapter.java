/*
 * Binds the goods entries of a SignInLotteryBean list into exchange rows that show the title,
 * stock, price, validity and name, and marks rows with zero stock as sold out. onCreateViewHolder
 * and onBindItem hand off to createItemHolder and bindItem, so every holder this adapter binds is
 * an ExchangeViewHolder. A tap on a row's button records an analytics event and goes to the
 * listener set through setOnExchangeClickListener.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter<SignInLotteryBean.GoodsListBean, BaseHolder> {

    private OnExchangeClickListener clickListener;

    /**
     * The cast holds because onCreateViewHolder only creates ExchangeViewHolder instances.
     */
    @Override
    protected void onBindItem(BaseHolder holder, int position) {
        bindItem((ExchangeViewHolder) holder, position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ExchangeAdapter(Context context, List list) {
        super(context, list);
    }

    public ExchangeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ExchangeViewHolder(inflateItemView(parent, R.layout.exchange_adapter_item));
    }

    /**
     * Each text is taken from the bean at this position. Stock and price are wrapped in their unit
     * labels, so a stock of 7 reads 库存7个.
     */
    protected void bindItem(final ExchangeViewHolder holder, final int position) {
        holder.titleView.setText(data.get(position).getTitle());
        holder.hbNumView.setText("库存" + data.get(position).getStock() + "个");
        holder.hbView.setText(data.get(position).getPrice() + "虎币");
        holder.dayView.setText(data.get(position).getDays());
        holder.typeView.setText(data.get(position).getName());

        //是否无库存
        Drawable drawable = ResourcesCompat.getDrawable(
                context.getResources(),
                data.get(position).getStock() == 0 ? R.drawable.sign_in_exchang_shape_un : R.drawable.sign_in_exchang_shape,
                null);
        holder.exchangeBtn.setBackground(drawable);

        holder.sellOutLayout.setVisibility(data.get(position).getStock() == 0 ? View.VISIBLE : View.GONE);

        // The listener field is read at click time, so a listener set after binding still gets
        // taps. With no listener, a tap does nothing and records no event. The position passed is
        // the one captured when the row was bound.
        holder.exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    UmengEventReporter.track(context, "C1202002");
                    clickListener.onExchangeClick(holder,position);
                }
            }
        });
    }

    /**
     * Receives the holder and the bound position of the tapped exchange button.
     */
    public interface OnExchangeClickListener {
        void onExchangeClick(ExchangeViewHolder holder, final int position);
    }

    public void setOnExchangeClickListener(OnExchangeClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The field initializers run after super(view) returns, so every getView lookup runs against
     * the view this holder was built with.
     */
    public class ExchangeViewHolder extends BaseHolder {

        private RoundRelativeLayout sellOutLayout = getView(R.id.mExchangTopSellOut);//售罄
        private TextView titleView = getView(R.id.mExchangeTitle);//名称
        private TextView hbView = getView(R.id.mExchangeHb);//虎币
        private TextView hbNumView = getView(R.id.mExchangeHbNum);//剩余库存
        private TextView exchangeBtn = getView(R.id.mExchangeBtn);//兑换按钮
        private ImageView imageView = getView(R.id.mExchangeImage);//图片
        private TextView dayView = getView(R.id.mDay);//有效期
        private TextView typeView = getView(R.id.mType);

        public ExchangeViewHolder(View view) {
            super(view);
        }

    }
}
