/*
 * Shows category pages in a swipeable Banner with a row of indicator items below it. bind rebuilds
 * one SelectableItem per category with the first marked selected, builds the indicator
 * RecyclerView through SuperWrapperBuilder, then installs the page adapter. A page-change listener
 * moves the selection to the current page and pushes the list back to the indicator controller.
 * Both the controller and the listener work on the same selectableItems list, so they see the same
 * selection flags.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.viewholder.adapter.ClassifyViewAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassifyHolder extends BaseViewHolder {
    private Banner banner;
    /**
     * One flag per category page; its size must match the page count, because onPageSelected
     * indexes it by page position.
     */
    private List<SelectableItem> selectableItems = new ArrayList<>();

    private Context context;
    private ArrayList<RemarkHomeBean.ListBean> list;
    private RecyclerView indicatorRecyclerView;
    private SuperRecyclerController indicatorHelper;

    public ClassifyHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.list = list;
        this.context = mContext;

        banner = itemView.findViewById(R.id.classPage);

        indicatorRecyclerView = itemView.findViewById(R.id.mIndicatorRecyclerView);
        banner.setBannerRound(BannerUtils.dp2px(5));
        banner.setIndicator(new RectangleIndicator(context), false);
    }


    /**
     * Builds a new indicator controller on each call: one item layout, plus a converter that
     * paints each item's RoundTextView in one color when selected and another otherwise. The
     * controller then receives the current selectableItems.
     */
    private void setupIndicator() {
        SuperWrapperBuilder superWrapperBuilder = new SuperWrapperBuilder(context);
        superWrapperBuilder.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                .setItemLayoutId(R.layout.remark_home_class_indicator)
                .setRecyclerView(indicatorRecyclerView)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        SelectableItem commentsBean = (SelectableItem) item;
                        RoundTextView rtvContent = holder.getView(R.id.mView);
                        rtvContent.getDelegate().setBackgroundColor(ContextCompat.getColor(context, commentsBean.isSelected() ? R.color.CFFD200 : R.color.CE9EAEB));
                    }
                });
        SuperRecyclerController superRecyclerController = superWrapperBuilder.build();
        indicatorHelper = superRecyclerController;
        indicatorHelper.setData(selectableItems, true);
    }


    @Override
    public void bind(int position) {
        // Cleared first so repeated binds start from a fresh set of flags instead of piling onto
        // the old ones.
        selectableItems.clear();
        List<HomeBean.ClassListDataBean> class_list = list.get(position).getClass_list();

        for (int i = 0; i < class_list.size(); i++) {
            SelectableItem selectableItem = new SelectableItem();
            // Only index 0 starts selected, so the first indicator is highlighted before any page
            // change; three categories give true, false, false.
            if (i == 0) selectableItem.setSelected(true);
            selectableItems.add(selectableItem);
        }
        // Must run after the flags are built, because setupIndicator hands the current list to the
        // controller.
        setupIndicator();

        banner.setAdapter(new ClassifyViewAdapter(context, class_list));
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every flag is reset before the current one is set, so only one indicator is
                // highlighted; with three pages and position 2 the flags become false, false,
                // true.
                for (int i = 0; i < selectableItems.size(); i++) {
                    selectableItems.get(i).setSelected(false);
                }
                selectableItems.get(position).setSelected(true);
                // indicatorHelper is assigned in setupIndicator, which bind calls before adding
                // this listener.
                if (indicatorHelper != null) {
                    indicatorHelper.setData(selectableItems, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Holds only the selected state for one indicator item; the converter reads it to pick the
     * background color.
     */
    public static class SelectableItem {
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
