/*
 * Binds live-course entries into cards whose cover label, animation and colours reflect the live
 * state, and routes taps either to a host listener or to ReplayActivity. The label state is worked
 * out from is_in_live_time, live_status and is_in_a_hour. The line under the title shows the end
 * description for status 2 and the start time otherwise. A tap by a logged-in user who is enrolled
 * in a course with status 1 goes to the OnLiveItemClickListener, while every other tap opens
 * ReplayActivity. The price and group-buy views are always hidden, and the free-text view shows
 * price_desc instead.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.LiveListBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeHKLiveAdapter extends RecyclerView.Adapter<HomeHKLiveAdapter.LiveViewHolder> {
    public List<LiveListBean.ListBean> items = new ArrayList<>();

    private Context context;
    private final LayoutInflater inflater;

    public HomeHKLiveAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Starts ReplayActivity with the live id, course id and name as extras; every tap that is not
     * handed to the listener ends up here.
     */
    private void startReplayAcvity(LiveListBean.ListBean item) {
        Intent intent = new Intent(context, ReplayActivity.class);
        intent.putExtra("live_id", item.getId());
        intent.putExtra("live_course_id", item.getCourse_id());
        intent.putExtra("live_titel", item.getName());
        context.startActivity(intent);
    }


    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        final LiveListBean.ListBean bean = items.get(position);
        // Sets the paint flags to strike-through plus anti-alias on every bind, replacing whatever
        // flags the paint had before.
        holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.coverImage.loadImage(bean.getSurface_url(), R.drawable.list_empty);
        // The label is made visible first, so a recycled row that had hidden it shows it again;
        // branches that need it hidden set GONE afterwards.
        holder.coverImage.setLiveFragmentHotLableStateVisibility(View.VISIBLE);
        // Either flag counts as live time. Inside it, status 2 hides the label, and any other
        // status shows 正在直播 with the animation and the red gradient; for example, is_in_live_time
        // 1 with status 2 gives no label.
        if (bean.getIs_in_live_time() == 1 || bean.getLive_status() == 1) {
            if (bean.getLive_status() != 2) {
                holder.coverImage.setLiveFragmentHotLableState("正在直播");
                holder.coverImage.setmAnimationViewVis(true);
                holder.coverImage.setBackground(ContextCompat.getColor(context, R.color.CFF3221));
                holder.coverImage.setStartColor(ContextCompat.getColor(context, R.color.CFF6363),ContextCompat.getColor(context, R.color.CFF3221));
                holder.coverImage.setLiveFragmentHotImageViewVis(false);
            } else {
                holder.coverImage.setLiveFragmentHotLableStateVisibility(View.GONE);
                holder.coverImage.setmAnimationViewVis(false);
                holder.coverImage.setLiveFragmentHotImageViewVis(false);
            }
        } else {
            // Outside live time, status 0 shows a label picked by is_in_a_hour: 1 gives 即将开始, and
            // any other value gives 火热报名中 with the hot icon. Any other status hides the label, the
            // animation and the icon.
            if (bean.getLive_status() == 0) {
                holder.coverImage.setmAnimationViewVis(false);
                if (bean.getIs_in_a_hour() == 1) {
                    holder.coverImage.setLiveFragmentHotLableState("即将开始");
                    holder.coverImage.setBackground(ContextCompat.getColor(context, R.color.CFF3221));
                    holder.coverImage.setStartColor(ContextCompat.getColor(context, R.color.CFFD305),ContextCompat.getColor(context, R.color.CFF9A00));
                    holder.coverImage.setLiveFragmentHotImageViewVis(false);
                } else {
                    holder.coverImage.setLiveFragmentHotLableState("火热报名中");
                    holder.coverImage.setBackground(ContextCompat.getColor(context, R.color.labelHintColor));
                    holder.coverImage.setStartColor(ContextCompat.getColor(context, R.color.CFFD305),ContextCompat.getColor(context, R.color.CFF9A00));
                    holder.coverImage.setLiveFragmentHotImageViewVis(true);
                }
            } else {
                holder.coverImage.setLiveFragmentHotLableStateVisibility(View.GONE);
                holder.coverImage.setmAnimationViewVis(false);
                holder.coverImage.setLiveFragmentHotImageViewVis(false);
            }
        }

        holder.titleView.setText(bean.getName());
        holder.userName.setText(bean.getTeacher_name());
        ImageLoadHelper.loadCircle(bean.getTeacher_avator(), context, holder.userIcon);
        // Status 2 shows end_desc; any other status, including 1, shows start_live_at_str.
        holder.endDescView.setText(bean.getLive_status() == 2 ? bean.getEnd_desc() : bean.getStart_live_at_str());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(context, "C0220001");
                // Only a logged-in user enrolled in a course with status 1 is handed to the
                // listener; if no listener is set, that tap does nothing beyond the event report.
                if(MyApplication.getInstance().isLoggedIn()){
                    if(bean.getIsEnroll()==1&&bean.getLive_status()==1){
                        //报名直播，且处于直播中，进入直播
                        if(clickListener!=null){
                            clickListener.onLiveItemClick(bean);
                        }
                    }else{
                        //非直播或者未报名
                        startReplayAcvity(bean);
                    }
                }else{
                    startReplayAcvity(bean);
                }
            }
        });

        //上课
        holder.interestView.setText( bean.getView());
        //价格
        holder.priceView.setVisibility(View.GONE);
        //拼团
        holder.fightTogetherView.setVisibility(View.GONE);
        //原价
        holder.originalPriceView.setVisibility(View.GONE);
        holder.freeTextView.setVisibility(View.VISIBLE);
        holder.freeTextView.setText(bean.getPrice_desc());
    }

    /**
     * Host callback for qualifying taps; it may stay null.
     */
    private OnLiveItemClickListener clickListener;

    public void setOnLiveItemClickListener(OnLiveItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Receives the bound bean for taps that meet the logged-in, enrolled and status-1 rule in the
     * click handler.
     */
    public interface OnLiveItemClickListener {
        void onLiveItemClick(LiveListBean.ListBean bean);
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View itemView = inflater.inflate(R.layout.huke_online_school_item, parent, false);
        return new LiveViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<LiveListBean.ListBean> getItems() {
        return items;
    }

    /**
     * Holds the card's views, found once when the layout is inflated and reused on every bind.
     */
    static class LiveViewHolder extends RecyclerView.ViewHolder {
        private HKImageView coverImage;
        private TextView titleView;
        private ImageView userIcon;
        private TextView userName;
        private TextView endDescView;
        private TextView originalPriceView;
        private TextView priceView;
        private RoundTextView fightTogetherView;
        private TextView interestView;
        private TextView freeTextView;
        private LiveListBean.ListBean liveBean;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleView = itemView.findViewById(R.id.mTitleLable);
            userIcon = itemView.findViewById(R.id.mUserIcon);
            userName = itemView.findViewById(R.id.mUserName);
            endDescView = itemView.findViewById(R.id.mEndDesc);
            originalPriceView = itemView.findViewById(R.id.mOriginalrice);
            priceView = itemView.findViewById(R.id.mPrice);
            fightTogetherView = itemView.findViewById(R.id.mFightogether);
            interestView = itemView.findViewById(R.id.mInterest);
            freeTextView = itemView.findViewById(R.id.mRightFreeText);
        }
    }
}
