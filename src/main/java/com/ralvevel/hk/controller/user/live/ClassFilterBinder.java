/*
 * Binds one class entry of the filter drawer's grid to its item view. It shows the entry's name
 * and paints a checked entry with the highlight drawable and color. Other entries get the normal
 * pair, passed through NightResourceMapper. Each item's tap goes to a ClassItemClickListener,
 * which reaches back to the same activity and list held here.
 */
package com.ralvevel.hk.controller.user.live;

import android.content.res.Resources;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.MyLiveListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import java.util.List;

class ClassFilterBinder implements ItemConverter {
    final MyLiveCouseActivity activity;
    /**
     * This is the same list the activity hands to the adapter, so clicks that change its check
     * flags in place show up on the next repaint.
     */
    final List classes;

    ClassFilterBinder(MyLiveCouseActivity activity, List list) {
        this.activity = activity;
        this.classes = list;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object obj, int position) {
        MyLiveListBean.ClassListBean classlistbean = (MyLiveListBean.ClassListBean) obj;
        TextView textView = (TextView) viewHolder.getView(R.id.mClassifyTypeTextView);
        RelativeLayout relativeLayout = (RelativeLayout) viewHolder.getView(R.id.backgroundLayout);
        textView.setText(classlistbean.getName());
        // A new listener is created for each bind and captures this position, so a recycled view
        // acts on the entry it currently shows.
        viewHolder.itemView.setOnClickListener(new ClassItemClickListener(this, position));
        // The checked branch returns early and uses its drawable and color as they are; only the
        // unchecked look is mapped through NightResourceMapper.
        if (classlistbean.isCheck()) {
            Resources resources = this.activity.getActivity().getResources();
            Resources.Theme theme = null;
            relativeLayout.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.filtrate_item_shap_selector, null));
            int color = R.color.Cff7c00;
            textView.setTextColor(ResourcesCompat.getColor(resources, color, theme));
            return;
        }
        Resources resources = this.activity.getActivity().getResources();
        int drawable = R.drawable.filtrate_item_shap_noselector;
        Resources.Theme theme = null;
        int mapDrawableToNight = NightResourceMapper.mapDrawableToNight(drawable);
        int mapTextColorToNight = NightResourceMapper.mapTextColorToNight(R.color.textContentColor);
        relativeLayout.setBackground(ResourcesCompat.getDrawable(resources, mapDrawableToNight, theme));
        textView.setTextColor(ResourcesCompat.getColor(resources, mapTextColorToNight, theme));
    }
}
