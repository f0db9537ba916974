/*
 * Binds one route of the catalogue tree: its numbered title, a local tag taken from the download
 * databases, colours based on the shared current video id, and an exercise bar whose arrow follows
 * the node's expanded state. A click on the exercise container toggles the node open or closed,
 * and the expand and collapse hooks both report the route to the listener. Because the holder is
 * reused, onBind resets every view it touches except the subtitle text.
 */
package com.ralvevel.hk.supportmodel.copy;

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
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

import app.colorutil.NightResourceMapper;
import playback.PlaybackState;

/**
 * Row holder for a route of the catalogue tree (the twin of supportmodel.ParentHolder): numbered
 * title, "local" tag when downloaded, the playing route highlighted, and an exercise bar that opens
 * or closes the route's exercises. A tap on the row plays the route.
 */
public class ParentHolder extends SuperViewHolder<RouteGroup> {
    /**
     * Set on each bind and read by the expand and collapse hooks; it is null before the first
     * bind.
     */
    private RoutedirBean routeDir;
    private final Context context;
    private final ImageView arrowView;
    private final TextView titleView, subtitleView;
    private final LottieAnimationView animationView;
    private final RoundTextView localTag;
    private final LinearLayout exerciseLayout;
    private final RelativeLayout exerciseContainer;
    private OnCatalogueClickListener listener;

    public ParentHolder(View view, Context context) {
        super(view);
        this.context = context;
        animationView = (LottieAnimationView) view.findViewById(R.id.mAnimationView);
        titleView = (TextView) view.findViewById(R.id.mTitle);
        subtitleView = (TextView) view.findViewById(R.id.textTest);
        localTag = (RoundTextView) view.findViewById(R.id.isLocal);
        arrowView = (ImageView) view.findViewById(R.id.mArrow);
        exerciseLayout = (LinearLayout) view.findViewById(R.id.mExerciseLin);
        exerciseContainer = (RelativeLayout) view.findViewById(R.id.mExerciseRL);
    }

    @Override
    public void onBind(TreeNode<RouteGroup> node, int positionInAdapter, int positionGrand, int positionParent) {
        routeDir = node.getItem().routedir;
        // Numbering is 1-based: grand 0, position 2 and the title Intro give "1-3 Intro". The
        // leading ints are added together before they turn into text.
        titleView.setText(positionGrand + 1 + "-" + (positionInAdapter + 1) + " " + routeDir.getTitle());
        // An empty subtitle leaves the old text in place; the exercise bar is hidden further down
        // in that case.
        if (!TextUtils.isEmpty(routeDir.getSlave_string())) {
            subtitleView.setText(routeDir.getSlave_string());
        }
        // The tag needs a logged-in user, a download record for this video id and type (passed as
        // text) owned by that user, and a matching entry in the video database.
        if (MyApplication.getInstance().isLoggedIn()) {
            VideoListBean.ListBean userDownVideo = VideoDownloadDao.getInstance(context).queryVideo("download", routeDir.getVideoId(), routeDir.getVideo_type() + "");
            com.ralvevel.hk.download.video_db.DownloadEntityDao videoDownloadDao = com.ralvevel.hk.download.video_db.DownloadEntityDao.getInstance(context);
            if (userDownVideo != null && MyApplication.getInstance().getUserId().equals(userDownVideo.getUserid())
                    && videoDownloadDao.queryEntity(userDownVideo.getVideo_id(), userDownVideo.getVideo_type()) != null) {
                localTag.setVisibility(View.VISIBLE);
            } else {
                localTag.setVisibility(View.GONE);
            }
        } else {
            localTag.setVisibility(View.GONE);
        }
        // currentVideoId must not be null, because equals is called on it.
        boolean playing = PlaybackState.currentVideoId.equals(routeDir.getVideoId());
        // Colour priority is playing red, then the studied hint colour, then the normal title
        // colour; the last two follow night mode.
        if (playing) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.CFF3221));
        } else if (routeDir.getIs_studied() == 1) {
            titleView.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
        }
        boolean exercisePlaying = false;
        List<RoutedirBean.Children> childrenList = routeDir.getChildren();
        // The flag is true when any exercise child is the video playing; a route may have no
        // children list at all.
        if (childrenList != null) {
            for (RoutedirBean.Children child : childrenList) {
                if (PlaybackState.currentVideoId.equals(child.getVideo_id())) {
                    exercisePlaying = true;
                }
            }
        }
        // A final copy, because the flag above is reassigned and the click listener must capture a
        // final value.
        final boolean exerciseFlag = exercisePlaying;
        updateArrow(exerciseFlag);
        if (exerciseFlag) {
            exerciseLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.vidoe_catalogue_exercise_frame_red));
            subtitleView.setTextColor(ContextCompat.getColor(context, R.color.priceColor));
        } else {
            exerciseLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.vidoe_catalogue_exercise_frame));
            subtitleView.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
        }
        exerciseLayout.setVisibility(TextUtils.isEmpty(routeDir.getSlave_string()) ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the animation's space in the layout when it is hidden.
        animationView.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        // Set anew on each bind, replacing the previous listener; it reads the holder's current
        // node at click time.
        exerciseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ParentHolder.this.node.isExpanded()) {
                    updateExpanded(true);
                    expandChildren();
                } else {
                    updateExpanded(false);
                    collapseChildren();
                }
                // Redrawn after the toggle, so the arrow reads the state that was just changed.
                updateArrow(exerciseFlag);
            }
        });
    }

    /**
     * Uses the red arrow icons while an exercise plays and the night-mapped up or down icons
     * otherwise; open or closed comes from node.isExpanded().
     */
    private void updateArrow(boolean exercisePlaying) {
        boolean open = node.isExpanded();
        if (exercisePlaying) {
            arrowView.setImageDrawable(ContextCompat.getDrawable(context, open ? R.drawable.support_red_up : R.drawable.filtrate_up_icon));
        } else {
            arrowView.setImageDrawable(ContextCompat.getDrawable(context, NightResourceMapper.mapIconToNight(
                    open ? R.drawable.ic_common_up_icon_dark : R.drawable.ic_common_down_icon_dark)));
        }
    }

    @Override
    protected void onCollapse(TreeNode node, int position) {
        notifyRouteClicked();
    }

    @Override
    protected void onExpand(TreeNode node, int position) {
        notifyRouteClicked();
    }

    private void notifyRouteClicked() {
        // Skipped when there is no listener or before the first bind.
        if (listener != null && routeDir != null) {
            listener.onRouteClick(routeDir);
        }
    }

    public void setListener(OnCatalogueClickListener listener) {
        this.listener = listener;
    }
}
