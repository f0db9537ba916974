/*
 * Shows a week of sign-in days as a seven-column grid built with SuperWrapperBuilder.
 * initLeftAndRight creates the controller for a given list. Each bound row is handed to a
 * SignItemView, whose connecting lines, date, gift-or-gold display and signed colors all come from
 * that row. Vertical scrolling of the grid is turned off.
 */
package com.ralvevel.hk.widget.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SignInView2 extends LinearLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;


    public SignInView2(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.sign_layout, this);
        mRecyclerView = findViewById(R.id.RootView);
    }
    private SuperRecyclerController wrapper;
    public void initLeftAndRight(List<SignInLotteryBean.SignListBean> list) {
        // Null or empty lists return before any controller is built, so an earlier wrapper and its
        // data remain.
        if (list == null || list.size() <= 0) return;
        wrapper = new SuperWrapperBuilder(mContext)
                .setRecyclerView(mRecyclerView)
                .setLayoutManager(new GridLayoutManager(mContext,7){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }


                })
                .setItemLayoutId(R.layout.sign_item_recycler)
                .addItemConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object itemData, int position) {
                        SignItemView signItemView = holder.getView(R.id.mSignItemView);
                        // The first cell hides its left line and the last hides its right line, so
                        // lines only join neighbouring days. Position is compared to the size of
                        // the list captured here.
                        if (position==0){
                            signItemView.setLeftLineVis(false);
                        } else {
                            signItemView.setLeftLineVis(true);
                        }
                        if (position==list.size()-1){
                            signItemView.setRightLineVis(false);
                        } else {
                            signItemView.setRightLineVis(true);
                        }
                        // itemData is cast, so every row must be a SignListBean.
                        SignInLotteryBean.SignListBean data = (SignInLotteryBean.SignListBean)itemData;
                        setViewData(holder,data);
                    }
                }).build();
        wrapper.setData(list, true);
    }

    private void setViewData(ViewHolder holder, SignInLotteryBean.SignListBean data) {
        SignItemView mSignItemView = holder.getView(R.id.mSignItemView);
        mSignItemView.setData(data.getDate());
        // Type 2 shows the gift image instead of gold, and is_sign 1 gives the signed colors.
        mSignItemView.setIsLottery(data.getType() == 2);
        mSignItemView.setIsSignIn(data.getIs_sign() == 1);
        // Gold text is written only for type 1, so other types keep whatever text the view already
        // had.
        if (data.getType() == 1) {
            mSignItemView.setGoldNum(data.getGold());
        }
    }

    public SignInView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignInView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
