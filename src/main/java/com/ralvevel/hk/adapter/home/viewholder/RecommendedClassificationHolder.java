/*
 * Registers a one-time global layout listener on the item view each time the holder is bound. On
 * the first layout pass after that, the listener removes itself and looks up the category
 * container view.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.fragment.interest.InterestRecommendCategoryFragment;
import android.widget.FrameLayout;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;

public class RecommendedClassificationHolder extends BaseViewHolder {
    private View view;
    private InterestRecommendCategoryFragment fragment;
    private ArrayList<RemarkHomeBean.ListBean> list;
    private Context context;

    public RecommendedClassificationHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.view = itemView;
        this.list = list;
        this.context = mContext;

    }


    @Override
    public void bind(int position) {
        list.get(position).getInterest_course();
        // A new listener is added on every bind; removing it inside the callback keeps it from
        // running again on later layout passes.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout mRecommendedInterest = view.findViewById(R.id.mRecommendCategory);
            }
        });

    }


}
