/*
 * Renders one exercise entry of the catalogue tree and reports taps on it. onBind sets the title
 * and shows a local tag only when the signed-in user's download of this video is both recorded and
 * present in the download store. It then picks the title color and icons from
 * PlaybackState.currentVideoId and the entry's studied flag. Taps arrive as onExpand or onCollapse
 * calls and go to the OnCatalogueClickListener given through setListener.
 */
package com.ralvevel.hk.supportmodel.copy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.RoutedirBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import playback.PlaybackState;

public class ChildHolder extends SuperViewHolder<RouteChild> {
    private ImageView visibilityIcon1, visibilityIcon2;
    private TextView titleView;
    private RoundTextView localTag;
    private LottieAnimationView animationView;

    private Context context;
    /**
     * Entry from the last onBind; it is null until the first bind, so a tap before that reaches no
     * listener.
     */
    private RoutedirBean.Children child;
    private OnCatalogueClickListener listener;

    public ChildHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        animationView = (LottieAnimationView) itemView.findViewById(R.id.mAnimationView);
        visibilityIcon1 = (ImageView) itemView.findViewById(R.id.exercise_icon_visibility1);
        visibilityIcon2 = (ImageView) itemView.findViewById(R.id.exercise_icon_visibility2);
        titleView = (TextView) itemView.findViewById(R.id.mTitle);
        localTag = (RoundTextView) itemView.findViewById(R.id.isLocal);
    }

    private void dispatchChildClick() {
        if (listener != null && child != null) {
            listener.onChildClick(child);
        }
    }

    @Override
    public void onBind(TreeNode<RouteChild> node, int positionInAdapter, int positionGrand, int positionParent) {
        child = node.getItem().children;
        titleView.setText(child.getTitle());
        // Signed-out users never see the tag, whatever is stored on the device.
        if (MyApplication.getInstance().isLoggedIn()) {
            VideoListBean.ListBean userDownVideo = VideoDownloadDao.getInstance(context).queryVideo("download", child.getVideo_id(), "" + child.getVideo_type());
            com.ralvevel.hk.download.video_db.DownloadEntityDao videoDownloadDao = com.ralvevel.hk.download.video_db.DownloadEntityDao.getInstance(context);
            // A download record saved under another user id also hides the tag. Every branch sets
            // the tag's visibility explicitly, so a reused row never keeps the tag from the entry
            // it showed before.
            if (userDownVideo != null && MyApplication.getInstance().getUserId().equals(userDownVideo.getUserid())) {
                // Show the "local" tag only when the file is actually present in the download store
                if (videoDownloadDao.queryEntity(userDownVideo.getVideo_id(), userDownVideo.getVideo_type()) != null) {
                    localTag.setVisibility(View.VISIBLE);
                } else {
                    localTag.setVisibility(View.GONE);
                }
            } else {
                localTag.setVisibility(View.GONE);
            }
        } else {
            localTag.setVisibility(View.GONE);
        }

        // Playing beats studied. A studied entry that is playing gets the highlight color, the
        // animation and no icons. A studied entry that isn't playing gets light grey and icon 2.
        // Any other entry gets the dark color and icon 1.
        if (PlaybackState.currentVideoId.equals(child.getVideo_id())) {
            titleView.setTextColor(context.getResources().getColor(R.color.CFF3221));
        } else {
            if (child.getIs_studied() == 1) {
                titleView.setTextColor(context.getResources().getColor(R.color.common_text_color_lightgrey_night));

            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.common_text_color_dark_night));
            }
        }

        animationView.setVisibility(PlaybackState.currentVideoId.equals(child.getVideo_id()) ? View.VISIBLE : View.GONE);
        if (PlaybackState.currentVideoId.equals(child.getVideo_id())) {
            visibilityIcon1.setVisibility(View.GONE);
            visibilityIcon2.setVisibility(View.GONE);
        } else {
            if (child.getIs_studied() == 1) {
                visibilityIcon1.setVisibility(View.GONE);
                visibilityIcon2.setVisibility(View.VISIBLE);
            } else {
                visibilityIcon1.setVisibility(View.VISIBLE);
                visibilityIcon2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Either toggle callback counts as a tap and sends the bound entry to the listener.
     */
    @Override
    protected void onCollapse(TreeNode node, int position) {

        dispatchChildClick();
    }

    @Override
    protected void onExpand(TreeNode node, int position) {
        dispatchChildClick();
    }

    public void setListener(OnCatalogueClickListener listener) {
        this.listener = listener;
    }
}
