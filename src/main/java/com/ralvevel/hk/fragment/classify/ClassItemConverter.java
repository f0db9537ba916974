/*
 * Binds one cell of a category row's child grid. It sets the cell's name, and picks a color and a
 * weight depending on whether the cell is the moreText entry. It also gives the cell an
 * ItemClickListener that holds this converter and the cell's bean. The constructor stores the
 * owning fragment, the row index, the row's full item list and the row's tag1. The listener reads
 * these back on a tap, so one converter serves every cell of one row. Each color resource passes
 * through NightResourceMapper before ContextCompat resolves it.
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

import java.util.List;

class ClassItemConverter implements ItemConverter {

    /**
     * The row's full, uncut list; a tap on the "more" cell hands it to the row's grid controller
     * so that every entry is shown.
     */
    List items = null;
    String tag1 = null;
    /**
     * Row index used as the key into fragment.adapters.
     */
    int position ;

    @Override
    public void convert(ViewHolder holder, Object o, int index) {
        // The cast holds because setupChildGrid attaches this converter only to lists of ListBean.
        HomeClassBean.ClassifyBean2.ListBean item = (HomeClassBean.ClassifyBean2.ListBean) o;

        TextView infoTv = (TextView) holder.getView(R.id.text_info);
        infoTv.setText(item.getName());

        ImageView toRightIcon = (ImageView) holder.getView(R.id.mToRightIcon);
        RoundLinearLayout lineLayout = (RoundLinearLayout) holder.getView(R.id.mLineLayout);

            // A cell is treated as the "more" entry by name alone: hint color and normal weight.
            // Every other name gets title color and bold. A real item named the same as moreText
            // is styled the same way.
            if (fragment.moreText.equals(item.getName())) {
                infoTv.setTextColor(ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.textHintColor)));
                toRightIcon.setVisibility(View.VISIBLE);
                infoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                infoTv.setTextColor(ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.textTitleColor)));
                toRightIcon.setVisibility(View.VISIBLE);
                infoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

        lineLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.backgroundColor)));
        // Only the "more" entry shows the arrow icon
        toRightIcon.setVisibility(fragment.moreText.equals(item.getName())?View.VISIBLE:View.GONE);
        // A fresh listener on every bind keeps the click tied to the bean currently shown in this
        // recycled view.
        holder.getConvertView().setOnClickListener(new ItemClickListener(this,item));
    }


    final NewClassifyCommonTabFragment fragment;

    ClassItemConverter(NewClassifyCommonTabFragment fragment, int position, List items, String tag1){
        this.fragment = fragment;
        this.position = position;
        this.items = items;
        this.tag1 = tag1;
    }
}
