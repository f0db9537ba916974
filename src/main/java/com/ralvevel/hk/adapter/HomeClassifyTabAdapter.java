/*
 * Renders one page of course-category tabs: each row shows a name, an icon and an optional corner
 * badge. Tapping a row reports an analytics code and then either switches to the all-categories
 * view or hands the item's redirect package to H5JumpHelper. classList is filled by callers
 * through the public field or getClassList, and tabIndex picks which block of ten codes in
 * trackCodes this page's taps map to. The icon is loaded twice, through ImageLoadHelper and
 * through a Glide bitmap target stored on the holder, so the next bind of that holder can cancel
 * the earlier request.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.fragment.InterestClassifyFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PopupAnchor;
import com.ralvevel.hk.utils.view.StringUtils;

import java.util.ArrayList;
import java.util.List;

import event.GoClassifyEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页课程分类专区(分类专区Tab切换部分)
 */
public class HomeClassifyTabAdapter extends RecyclerView.Adapter<HomeClassifyTabAdapter.ClassTabViewHolder> {

    //课程分类点击统计码
    private static String[] trackCodes = {
        "C0205001", "C0205002",  "C0205003",  "C0205004",  "C0205005",
        "C0205006", "C0205007",  "C0205008", "C0205009", "C02050010",
        "C02050011", "C02050012", "C02050013", "C02050014", "C02050015",
        "C02050016", "C02050017", "C02050018", "C02050019", "C02050020"
    };
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Public and mutable: callers fill it directly or through getClassList, and entries may be
     * null.
     */
    public  List<HomeBean.ClassListDataBean.ClassListBean> classList = new ArrayList<>();
    /**
     * Page index used by trackItemClick; ten codes per page, so page 1 maps to trackCodes[10..19].
     * The -1 default is replaced in the constructor.
     */
    private int tabIndex = -1;

    public HomeClassifyTabAdapter(Context mContext, int index){
        context = mContext;
        inflater = LayoutInflater.from(mContext);
        tabIndex = index;
    }

    @Override
    public ClassTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassTabViewHolder(inflater.inflate(R.layout.home_classify_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassTabViewHolder holder, final int position) {
        // On a recycled holder this cancels the bitmap request from the earlier bind, so its
        // result and its delayed popup are not delivered into this row.
        if (holder.iconTarget != null) {
            Glide.with(context).clear(holder.iconTarget);
        }
        // A null entry clears the holder's views and returns early.
        if (classList.get(position) == null) {
            holder.nameView.setText("");
            // Glide.clear on the view cancels any Glide load aimed at it and clears its image.
            Glide.with(context).clear(holder.iconView);
            holder.cornerLayout.setVisibility(View.GONE);
            // Dropping the listener keeps a click handler left from an earlier bind from running
            // on this null row.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // A null or empty name shows as blank text.
        if (classList.get(position)!=null && !TextUtils.isEmpty(classList.get(position).getName())) {
            holder.nameView.setText(classList.get(position).getName());
        } else {
            holder.nameView.setText("");
        }

        //加载图片
        ImageLoadHelper.loadRoundedIgnoringSizes(classList.get(position).getIcon_url(), context, R.drawable.ic_landing_round_v2_17,holder.iconView,2);
        // autoClone makes later option calls act on a copy instead of this instance;
        // DiskCacheStrategy.ALL keeps both source data and decoded results on disk.
        RequestOptions requestOptions = new RequestOptions().autoClone().diskCacheStrategy(DiskCacheStrategy.ALL);
        // When ready, this sets the bitmap straight onto iconView, replacing whatever
        // ImageLoadHelper put there for the same URL.
        SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                holder.iconView.setImageBitmap(bitmap);
                // Only the item named "全勤返现" shows the PopupAnchor: post queues the work on the
                // view's thread, then a further 2000 ms delay passes before it is shown at the
                // icon.
                if ("全勤返现".equals(classList.get(position).getName())) {
                    holder.iconView.post(new Runnable() {
                        @Override
                        public void run() {
                             new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PopupAnchor.getInstance().show(holder.iconView);
                                }
                            }, 2000);
                        }
                    });
                }
            }
            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                super.onLoadFailed(placeholder);
            }
        };
        // Kept on the holder so the next onBindViewHolder can clear it.
        holder.iconTarget = simpleTarget;
        Glide.with(context).asBitmap().load(classList.get(position).getIcon_url()).apply(requestOptions).into(simpleTarget);

        //角标
        if (StringUtils.isNotEmpty(classList.get(position).getCorner_word())){
            holder.cornerLayout.setVisibility(View.VISIBLE);
            holder.cornerText.setText(classList.get(position).getCorner_word());
        }else{
            holder.cornerLayout.setVisibility(View.GONE);
        }

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap is tracked before any redirect, including the "HomeAllTypeMore" case.
                trackItemClick(position);
                //跳转逻辑
                H5HandleBean data = classList.get(position).getRedirect_package();

                // The "HomeAllTypeMore" redirect opens no page. It sets
                // InterestClassifyFragment.selectedType to 5, posts a GoClassifyEvent with
                // count 5 on EventBus, and returns.
                if(data!=null && "HomeAllTypeMore".equals(data.getClass_name())) {
                    //切换到全部
                    GoClassifyEvent countedFlagHolderU = new GoClassifyEvent(true);
                    countedFlagHolderU.setCount(5);
                    InterestClassifyFragment.selectedType = 5;
                    EventBus.getDefault().post(countedFlagHolderU);
                    return;
                }
                // Any other redirect package, including a null one, is passed to H5JumpHelper.
                H5JumpHelper.startActivityFromH5(context, data);
            }
        });

    }

    /**
     * 课程分类专区 - 点击统计
     * @param position 点击的位置
     */
    private void trackItemClick(int position) {
        // Example: with 20 codes, tabIndex 1 gives remainingLength 10, so positions 0–9 report
        // trackCodes[10..19]. tabIndex 2 gives 0 and nothing is reported, and position 10 or
        // higher is never reported.
        int remainingLength = trackCodes.length - tabIndex * 10;
        if(remainingLength > 0 && position < remainingLength && position < 10) {
            UmengEventReporter.reportEvent(context, trackCodes[position + tabIndex * 10]);
        }
    }

    @Override
    public int getItemCount() {
        return classList.size();
    }

    /**
     * Returns the live list rather than a copy; edits appear after the caller notifies the
     * adapter.
     */
    public List<HomeBean.ClassListDataBean.ClassListBean> getClassList() {
        return classList;
    }

    class ClassTabViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private RelativeLayout cornerLayout;
        private TextView cornerText;
        /**
         * Bitmap target from the last bind, kept only so it can be cleared.
         */
        private SimpleTarget<Bitmap> iconTarget;

        public ClassTabViewHolder(View itemView){
            super(itemView);
            iconView = itemView.findViewById(R.id.mHomeClassifyImage);
            nameView = itemView.findViewById(R.id.mHomeClassifyTextView);
            cornerLayout = itemView.findViewById(R.id.iconLayout);
            cornerText = itemView.findViewById(R.id.iconInfo);
        }
    }
}
