/*
 * Feeds an ExpandableListView with the courses of a live series. Each group is one
 * SeriesCoursesBean section, showing its title and an up or down arrow. Each child is one live
 * lesson, showing its title, start time, free-trial badge and a status label. The data comes from
 * the LiveDetailBean given at construction. liveId starts as that bean's own live id and picks
 * which lesson title is drawn in the accent colour; setLiveId can move that mark. Group and child
 * views are recycled through holders stored in each view's tag.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import app.colorutil.NightResourceMapper;

import java.util.List;

public class SeriesCoursesAdapter extends BaseExpandableListAdapter {

    private List<LiveDetailBean.SeriesCoursesBean> seriesCourses;
    private Context context;
    private String liveId;
    private LiveDetailBean detail;

    public SeriesCoursesAdapter(Context context, LiveDetailBean detail) {
        this.context = context;
        this.detail = detail;
        seriesCourses =detail.getSeries_courses();
        // The id is concatenated with "" to make a String, so it can be compared with bean.getId()
        // using equals in getChildView.
        liveId = ""+detail.getLive().getId();
    }

    /**
     * Changes only the field; rows pick up the new mark the next time they are drawn, since no
     * notify call is made here.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public int getGroupCount() {
        return seriesCourses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return seriesCourses.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return seriesCourses.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return seriesCourses.get(groupPosition).getChild().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so child ids repeat across groups (child
     * 0 of every group has id 0).
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        // A null convertView means a new row: inflate it and keep its views in a holder set as the
        // tag. Otherwise the recycled row's holder is read back from the tag.
        if(null == convertView){
            groupHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_elv_group_layout, parent, false);
            groupHolder.numText = (TextView) convertView.findViewById(R.id.numtitle);
            groupHolder.titleText = (TextView) convertView.findViewById(R.id.ti_name);
            groupHolder.iconView = (ImageView) convertView.findViewById(R.id.mgroupimage);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupViewHolder) convertView.getTag();
        }


        // The number label is hidden for every group.
        groupHolder.numText.setVisibility(View.GONE);
        groupHolder.titleText.setText(seriesCourses.get(groupPosition).getTitle());
        // The arrow follows the expansion state passed in by the list: up when expanded, down when
        // collapsed.
        if (isExpanded) {
            groupHolder.iconView.setBackgroundResource(R.drawable.ic_up_v2_7);
        } else {
            groupHolder.iconView.setBackgroundResource(R.drawable.ic_down_v2_7);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(null == convertView){
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_live_curse, parent, false);
            childViewHolder.titleText = (TextView) convertView.findViewById(R.id.mLiveName);
            childViewHolder.timeText = (TextView) convertView.findViewById(R.id.mLiveTime);
            childViewHolder.statusText = (TextView) convertView.findViewById(R.id.mVideoState);
            childViewHolder.freeTrialView = (RoundTextView) convertView.findViewById(R.id.mFreeTrial);
            childViewHolder.animationView = (LottieAnimationView)  convertView.findViewById(R.id.mAnimationView);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        LiveDetailBean.SeriesCoursesBean.ChildBean bean = seriesCourses.get(groupPosition).getChild().get(childPosition);
        childViewHolder.titleText.setText(bean.getTitle());
        childViewHolder.timeText.setText(bean.getStart_live_at_str());
        // The lesson matching liveId gets the CFF3221 colour. All others get the title colour,
        // passed through NightResourceMapper so night mode maps it.
        if (liveId.equals(bean.getId()) ){
            childViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.CFF3221));
        }else {
            childViewHolder.titleText.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
        }
        // Only free_learn == 1 shows the free-trial badge; any other value hides it.
        childViewHolder.freeTrialView.setVisibility(bean.getFree_learn()==1?View.VISIBLE:View.GONE);
        childViewHolder.statusText.setVisibility(View.VISIBLE);
        // Status 0 shows 未开始 ("not started") in the hint colour without animation. Status 1 shows
        // 正在直播 ("live now") in the accent colour with the animation. Status 2 hides the animation
        // and shows a replay or ended label. Any other value leaves the text, colour and animation
        // state of the recycled view as they were.
        if (bean.getLive_status()==0) {
            childViewHolder.animationView.setVisibility(View.GONE);
            childViewHolder.statusText.setText("未开始");
            childViewHolder.statusText.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
        }else if(bean.getLive_status()==1){
            childViewHolder.animationView.setVisibility(View.VISIBLE);
            childViewHolder.statusText.setTextColor(ContextCompat.getColor(context,R.color.CFF3221));
            childViewHolder.statusText.setText("正在直播");
        }else if(bean.getLive_status()==2){
            childViewHolder.animationView.setVisibility(View.GONE);
            // With can_replay == 1, a video_id of "0" shows 回放上传中 ("replay uploading") and any
            // other id shows 观看回放 ("watch replay"). Without replay the label is 已结束 ("ended").
            if (bean.getCan_replay() == 1) {
                childViewHolder.statusText.setText( "0".equals(bean.getVideo_id()) ? "回放上传中" : "观看回放");
                childViewHolder.statusText.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
            } else {
                childViewHolder.statusText.setText("已结束");
                childViewHolder.statusText.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so the list's child-click callbacks fire for all lessons.
        return true;
    }

    class GroupViewHolder {
        private TextView numText;
        private TextView titleText;
        private ImageView iconView;
    }

    class ChildViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView statusText;
        private RoundTextView freeTrialView;
        private LottieAnimationView animationView;
    }

}
