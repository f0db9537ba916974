/*
 * Binds one tag cell in a CareerOfficeFragment grid and attaches its click handling. It holds the
 * fragment, the outer row index and that row's classify bean, which TagClickListener reads back
 * when a tag is tapped.
 */
package com.ralvevel.hk.fragment.classify;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

class ClassTagBinder implements ItemConverter {
    final CareerOfficeFragment fragment;
    /**
     * Outer row index from setupChildList. convert's own position parameter, the index within the
     * grid, shadows it and goes unused.
     */
    final int position;
    final HomeClassBean.ClassifyBean2 classifyBean;

    ClassTagBinder(CareerOfficeFragment careerOfficeFragment, int i, HomeClassBean.ClassifyBean2 classifyBean) {
        this.fragment = careerOfficeFragment;
        this.position = i;
        this.classifyBean = classifyBean;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        HomeClassBean.ClassifyBean2.ListBean listBean = (HomeClassBean.ClassifyBean2.ListBean) item;
        TextView mLable = holder.getView(R.id.text_info);
        mLable.setText(listBean.getName());
        ImageView mToRight = holder.getView(R.id.mToRightIcon);
        RoundLinearLayout mLineLayout = holder.getView(R.id.mLineLayout);
        // The tag named "更多" gets the hint color, a right arrow and normal weight; every other tag
        // gets the title color, no arrow and bold. Both branches set all three, so a recycled cell
        // never keeps the other style.
        if ("更多".equals(listBean.getName())) {
            mLable.setTextColor(ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.textHintColor)));
            mToRight.setVisibility(View.VISIBLE);
            mLable.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            mLable.setTextColor(ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.textTitleColor)));
            mToRight.setVisibility(View.GONE);
            mLable.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Colors go through the night mapping before lookup, so the cell follows the night theme.
        int backgroundColo = ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.backgroundColor));
        mLineLayout.getDelegate().setBackgroundColor(backgroundColo);
        // A new listener on every bind ties the click to the tag now shown.
        holder.getConvertView().setOnClickListener(new TagClickListener(this, listBean));
    }
}
