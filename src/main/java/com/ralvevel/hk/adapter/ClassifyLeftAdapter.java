/*
 * Renders the category column, where each row shows a name, an optional corner badge and, for a
 * selected row, highlighted styling. The badge appears only when a corner word exists. A live flag
 * replaces the badge text with a fixed label and shows an animation. Selection comes from each
 * bean's selected flag and is styled according to the current theme. A click only reports the
 * position to the listener, so the caller must change the selected flags and refresh the list.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ClassTitleBean;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

public class ClassifyLeftAdapter extends RecyclerView.Adapter<ClassifyLeftAdapter.ClassifyLeftViewHolder> {
    private List<ClassTitleBean> items;
    private final LayoutInflater inflater;
    private final Context context;

    public ClassifyLeftAdapter(Context context, List<ClassTitleBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ClassifyLeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_class_title_layout, parent, false);
        return new ClassifyLeftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassifyLeftViewHolder holder, final int position) {
        ClassTitleBean classTitleBean = items.get(position);
        holder.titleView.setText(classTitleBean.getName());
        // Badge rule: an empty corner word hides the badge, the animation and the type view. A
        // non-empty corner word shows the badge.
        if (!TextUtils.isEmpty(classTitleBean.getCorner_word())){
            holder.cornerView.setVisibility(View.VISIBLE);
            holder.typeView.setVisibility(View.VISIBLE);
            // Only has_free_living == 1 shows the animation and the fixed "直播中" text. Any other
            // value shows the corner word instead.
            if (classTitleBean.getHas_free_living()==1){
                holder.liveAnimation.setVisibility(View.VISIBLE);
                holder.cornerView.setText("直播中");
            }else {
                holder.liveAnimation.setVisibility(View.GONE);
                holder.cornerView.setText(classTitleBean.getCorner_word());
            }
        }else {
            holder.cornerView.setVisibility(View.GONE);
            holder.liveAnimation.setVisibility(View.GONE);
            holder.typeView.setVisibility(View.GONE);
        }
        // The theme is read on every bind, so rows rebound after a theme change pick it up.
        boolean light = MyApplication.isLightTheme();
        // Selected row: with the light flag it gets the C3C4651 background and white text,
        // otherwise a white background and the title color. It also shows the divider and uses
        // bold text.
        if (classTitleBean.isIsselected()){
            holder.container.setBackgroundResource(light ? R.color.C3C4651 : R.color.white);
            holder.titleView.setTextColor(ContextCompat.getColor(context, light ? R.color.white : R.color.textTitleColor));
            holder.divider.setVisibility(View.VISIBLE);
            holder.titleView.getPaint().setFakeBoldText(true);
        }else {
            // In the unselected branch only the background depends on the theme; the text color is
            // the same in both themes.
            holder.container.setBackgroundResource(light ? R.color.line_bg_dark : R.color.CF8F9FA);
            holder.divider.setVisibility(View.GONE);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.textContentColor));
            // Bold is switched off explicitly, because a recycled holder may come from a selected
            // row.
            holder.titleView.getPaint().setFakeBoldText(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the position captured at bind time and does not touch the selection
                    // flags.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ClassifyLeftViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RelativeLayout container;
        private View divider;
        private RoundTextView cornerView;
        private LottieAnimationView liveAnimation;
        private RoundLinearLayout typeView;

        public ClassifyLeftViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleName);
            cornerView = itemView.findViewById(R.id.mRoundTextView);
            container = itemView.findViewById(R.id.mRelativeLayout);
            divider = itemView.findViewById(R.id.mView);
            typeView = itemView.findViewById(R.id.rl_type_view);
            liveAnimation = itemView.findViewById(R.id.mAnimation_View);
        }
    }

    public interface OnLeftItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Optional: a click does nothing while it is null.
     */
    private OnLeftItemClickListener listener;

    public void setOnItemClickListener(OnLeftItemClickListener listener) {
        this.listener = listener;
    }

}
