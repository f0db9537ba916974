/*
 * Binds one cell of a section's child grid and shows the entry name. The more cell gets the hint
 * color, normal weight and a right arrow, while real entries get the title color, bold weight and
 * no arrow. The converter also stores the section position and the section's full entry list,
 * which ClassItemClickListener uses when a cell is tapped.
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

class StudentAreaItemConverter implements ItemConverter {
    final StudentAreaFragment fragment;
    final int position;
    /**
     * The section's full entry list, used to refill the grid when the more cell is tapped.
     */
    final List items;

    @Override
    public void convert(ViewHolder holder, Object o, int i) {
        HomeClassBean.ClassifyBean2.ListBean listBean = (HomeClassBean.ClassifyBean2.ListBean) o;
        TextView text = (TextView) holder.getView(R.id.text_info);
        text.setText(listBean.getName());

        ImageView toRightIcon = (ImageView) holder.getView(R.id.mToRightIcon);
        RoundLinearLayout mLineLayout = holder.getView(R.id.mLineLayout);
        if (fragment.moreLabel.equals(listBean.getName())) {
            text.setTextColor(ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.textHintColor)));
            toRightIcon.setVisibility(View.VISIBLE);
            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }else{
            text.setTextColor(ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.textTitleColor)));
            toRightIcon.setVisibility(View.VISIBLE);
            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        int backgroundColor = ContextCompat.getColor(fragment.getContext(), NightResourceMapper.mapTitleColorToNight(R.color.backgroundColor));
        mLineLayout.getDelegate().setBackgroundColor(backgroundColor);

        // This line sets the arrow's final visibility and overrides the settings made in the
        // branches above.
        toRightIcon.setVisibility(fragment.moreLabel.equals(listBean.getName()) ? View.VISIBLE : View.GONE);

        // A new listener on each bind ties the click to this converter's section and to the entry
        // now shown in the cell.
        holder.getConvertView().setOnClickListener(new ClassItemClickListener(this, listBean));
    }

    StudentAreaItemConverter(StudentAreaFragment fragment, int position, List items) {
        this.fragment = fragment;
        this.position = position;
        this.items = items;
    }
}
