/*
 * Binds one item of a software category grid: it loads the item's image, sets its name and text
 * colour, and attaches a CategoryClickListener. It keeps the owning SoftwareFragment and the
 * group's row position, which the listener passes on to trackClick.
 */
package com.ralvevel.hk.fragment.classify;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class SoftwareCategoryConverter implements ItemConverter {
    final SoftwareFragment fragment;
    final int position;

    SoftwareCategoryConverter(SoftwareFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int i) {
        HomeClassBean.ClassifyBean1.ListBean item = (HomeClassBean.ClassifyBean1.ListBean) o;
        ImageView imageView = holder.getView(R.id.title_Image);
        ImageLoadHelper.loadRoundedIgnoringSizes(item.getImg_url(), fragment.getActivity(), R.drawable.empty_square, imageView, 2);

        TextView titleName = holder.getView(R.id.titleName);
        titleName.setText(item.getName());
        // The item named "更多" uses the light grey colour and every other item the dark one; in
        // each case the _night variant is chosen when isLightTheme() returns true.
        titleName.setTextColor(ContextCompat.getColor(fragment.getContext(), "更多".equals(item.getName()) ?
                (com.ralvevel.hk.MyApplication.isLightTheme() ? R.color.common_text_color_lightgrey_night : R.color.common_text_color_lightgrey) :
                (com.ralvevel.hk.MyApplication.isLightTheme() ? R.color.common_text_color_dark_night : R.color.common_text_color_dark)));

        holder.getConvertView().setOnClickListener(new CategoryClickListener(this, item));
    }
}
