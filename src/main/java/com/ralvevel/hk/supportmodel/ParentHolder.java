/*
 * Binds a route row of the catalogue tree. It shows a numbered title, an optional subtitle inside
 * an exercise box, a local-download tag and a playing animation. The arrow icon reflects both the
 * node's expanded state and whether one of the route's children is the playing video. Tapping the
 * exercise box toggles the node directly. The tree's own expand and collapse callbacks report the
 * bound RoutedirBean to a CatalogueCallback.
 */
package com.ralvevel.hk.supportmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.RoutedirBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.supportmodel.copy.SuperViewHolder;
import com.ralvevel.hk.supportmodel.copy.TreeNode;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

import app.colorutil.NightResourceMapper;
import playback.PlayingVideo;

public  class ParentHolder extends SuperViewHolder<RouteNode> {

    /**
     * Set by onBind and read by notifyParentClicked; null before the first bind.
     */
    private RoutedirBean routeDir;
    private Context context;
    private ImageView arrowView;
    private TextView titleView,subtitleView;
    private LottieAnimationView animationView;
    private RoundTextView localTag;
    private LinearLayout exerciseLayout;
    private RelativeLayout exerciseContainer;
    private CatalogueCallback listener;

    public ParentHolder(View view, Context context) {
        super(view);
        this.context = context;
        animationView = ((LottieAnimationView) view.findViewById(R.id.mAnimationView));
        titleView = (TextView) view.findViewById(R.id.mTitle);
        subtitleView =  (TextView) view.findViewById(R.id.textTest);
        localTag =  (RoundTextView) view.findViewById(R.id.isLocal);
        arrowView = (ImageView) view.findViewById(R.id.mArrow);
        exerciseLayout = (LinearLayout) view.findViewById(R.id.mExerciseLin);
        exerciseContainer = (RelativeLayout) view.findViewById(R.id.mExerciseRL);
    }

    @Override
    public void onBind(TreeNode<RouteNode> wrapper, int childPos, int parentPos, int grandPos) {
        routeDir = wrapper.getItem().routeBean;
        // The first term is integer addition and the second is parenthesised, so childPos 0 and
        // parentPos 2 give "1-3 " plus the title; without the parentheses the result would be the
        // text "1-21".
        titleView.setText(childPos+1 + "-" + (parentPos+1) + " " + routeDir.getTitle());

        // An empty subtitle is not written, but the exercise box is hidden further down, so stale
        // text from a recycled row is never shown.
        if (!TextUtils.isEmpty(routeDir.getSlave_string())) {
            subtitleView.setText(routeDir.getSlave_string());
        }


        // This follows the same download check as the child rows: logged in, a matching "download"
        // record for the current user, and a stored DownloadEntityDao entity; every other case
        // hides the tag.
        if(MyApplication.getInstance().isLoggedIn()) {
            //判断是否下载过
            VideoListBean.ListBean lb =  VideoDownloadDao.getInstance(context).queryVideo("download",routeDir.getVideoId(),routeDir.getVideo_type()+"");
            DownloadEntityDao dao=DownloadEntityDao.getInstance(context);
            if(lb!=null&&MyApplication.getInstance().getUserId().equals(lb.getUserid())){
                if(dao.queryEntity(lb.getVideo_id(), lb.getVideo_type())!=null){
                    localTag.setVisibility(View.VISIBLE);
                }else{
                    localTag.setVisibility(View.GONE);
                }
            }else{
                localTag.setVisibility(View.GONE);
            }
        }else {
            localTag.setVisibility(View.GONE);
        }


        // The playing colour takes priority; otherwise only is_studied == 1 gets the hint colour.
        if (PlayingVideo.videoId.equals(routeDir.getVideoId())) {
            titleView.setTextColor(context.getResources().getColor(R.color.CFF3221));
        } else {
            if (routeDir.getIs_studied() == 1) {
                titleView.setTextColor(context.getResources().getColor(NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
            } else {
                titleView.setTextColor(context.getResources().getColor(NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
            }
        }
        // The flag becomes true if any child is the playing video; the loop scans every child, and
        // a null list leaves it false.
        boolean exerciseFlag = false;
        List<RoutedirBean.Children> childrenList = routeDir.getChildren();
        if (childrenList!=null){
            for (int i = 0; i < childrenList.size(); i++) {
                RoutedirBean.Children child = childrenList.get(i);
                if (PlayingVideo.videoId.equals(child.getVideo_id())){
                    exerciseFlag = true;
                }
            }
        }
        // The click listener below can capture only an effectively final local, and exerciseFlag
        // is reassigned inside the loop.
        final boolean finalExerciseFlag = exerciseFlag;
        updateArrow(exerciseFlag);
        // When a child is playing, the box gets the red frame and the subtitle the price colour;
        // otherwise both use the normal, night-mapped styles.
        if (exerciseFlag == true) {
            exerciseLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.vidoe_catalogue_exercise_frame_red));
            subtitleView.setTextColor(ContextCompat.getColor(context, R.color.priceColor));
        } else {
            exerciseLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.vidoe_catalogue_exercise_frame));
            subtitleView.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
        }


        // The box is shown only when there is subtitle text to put in it.
        if (TextUtils.isEmpty(routeDir.getSlave_string()))
            exerciseLayout.setVisibility(View.GONE);
        else
            exerciseLayout.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the animation's space in the layout, so titles stay aligned across rows.
        if (!PlayingVideo.videoId.equals(routeDir.getVideoId()))
            animationView.setVisibility(View.INVISIBLE);
        else
            animationView.setVisibility(View.VISIBLE);

        // The listener is replaced on every bind so it captures this bind's flag.
        exerciseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当该组未展开的时候，点击则展开动画
                if (!node.isExpanded()) {
                    // The expansion state is updated before the children change, and updateArrow
                    // runs afterwards so it reads the new state from node.isExpanded().
                    updateExpanded(true);
                    expandChildren();
                } else {//当该组展开的时候，点击则收缩动画
                    updateExpanded(false);
                    collapseChildren();
                }

                updateArrow(finalExerciseFlag);
            }
        });

    }

    /**
     * This chooses between four icons. b selects the highlighted pair instead of the night-mapped
     * pair, and the node's expanded state selects up instead of down; for example, b true with a
     * collapsed node gives filtrate_up_icon.
     */
    private void updateArrow(boolean b){
        boolean isGroupExpand = node.isExpanded();
        if (b) {
            if (isGroupExpand)
                arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.support_red_up));
            else
                arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.filtrate_up_icon));
        } else {
            if (isGroupExpand)
                arrowView.setImageDrawable(ContextCompat.getDrawable(context, NightResourceMapper.mapIconToNight(R.drawable.ic_common_up_icon_dark)));
            else
                arrowView.setImageDrawable(ContextCompat.getDrawable(context, NightResourceMapper.mapIconToNight(R.drawable.ic_common_down_icon_dark)));
        }

    }

    /**
     * Collapse and expand both report the bound route as the selected video.
     */
    @Override
    protected void onCollapse(TreeNode wrapper, int position) {
        notifyParentClicked();
    }

    @Override
    protected void onExpand(TreeNode wrapper, int position) {
        notifyParentClicked();

    }

    private void notifyParentClicked() {
        // Nothing is sent until a listener is set and a row has been bound.
        if (listener!=null && routeDir!=null){
            listener.onVideoSelected(routeDir);
        }
    }

    public void setListener(CatalogueCallback listener) {
        this.listener = listener;
    }
}
