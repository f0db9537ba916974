/*
 * Binds one child lesson row of the catalogue tree. It shows the title, a local tag when the
 * logged-in user has downloaded the video, and colours and icons that depend on whether the row is
 * the video now playing (PlayingVideo.videoId) or already studied. Expanding and collapsing the
 * row's node both report the bound child to the CatalogueCallback given through setListener.
 */
package com.ralvevel.hk.supportmodel;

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
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.supportmodel.copy.SuperViewHolder;
import com.ralvevel.hk.supportmodel.copy.TreeNode;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import app.colorutil.NightResourceMapper;
import playback.PlayingVideo;

public  class ChildHolder extends SuperViewHolder<ChildNode> {

    /**
     * The item from the most recent onBind; it is null before the first bind, so a toggle at that
     * point reports nothing.
     */
    private RoutedirBean.Children child;
    private ImageView pendingIcon,studiedIcon;
    private TextView titleView;
    private LottieAnimationView animationView;
    private RoundTextView localTag;
    /**
     * Optional; when it is null, toggles are ignored.
     */
    private CatalogueCallback listener;
    private Context context;

    /**
     * Views are looked up once here and reused on every bind, so the layout must contain all five
     * ids.
     */
    public ChildHolder(View view,Context context) {
        super(view);
        this.context = context;
        animationView = ((LottieAnimationView) view.findViewById(R.id.mAnimationView));
        pendingIcon = ((ImageView) view.findViewById(R.id.exercise_icon_visibility1));
        studiedIcon = ((ImageView) view.findViewById(R.id.exercise_icon_visibility2));
        titleView = (TextView) view.findViewById(R.id.mTitle);
        localTag = (RoundTextView) view.findViewById(R.id.isLocal);
    }

    @Override
    public void onBind(TreeNode<ChildNode> wrapper,int childPos,int parentPos,int grandPos) {
        child = wrapper.getItem().child;
        titleView.setText(child.getTitle());
        // Every branch sets the tag's visibility explicitly so a recycled row never keeps the
        // previous row's tag. The tag appears only when the user is logged in, a "download" record
        // exists for this video id and type (the type is turned into text by the + ""), the record
        // belongs to the current user id, and DownloadEntityDao still holds an entity for it.
        if(MyApplication.getInstance().isLoggedIn()) {
            //判断是否下载过
            VideoListBean.ListBean videoData =  VideoDownloadDao.getInstance(context).
                    queryVideo("download",child.getVideo_id(),child.getVideo_type()+"");
            DownloadEntityDao dao=DownloadEntityDao.getInstance(context);
            if(videoData!=null&&MyApplication.getInstance().getUserId().equals(videoData.getUserid())){
                if(dao.queryEntity(videoData.getVideo_id(), videoData.getVideo_type())!=null){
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


        //根据播放状态设置TitleView字体颜色

        if (PlayingVideo.videoId.equals(child.getVideo_id())) {
            titleView.setTextColor(context.getResources().getColor(R.color.CFF3221));
        } else {
            if (child.getIs_studied() == 1) {
                titleView.setTextColor(context.getResources().getColor(NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
            } else {
                titleView.setTextColor(context.getResources().getColor(NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
            }
        }

        //正在播放图标显隐
        if (PlayingVideo.videoId.equals(child.getVideo_id())) {
            animationView.setVisibility(View.VISIBLE);
        } else {
            animationView.setVisibility(View.GONE);
        }

        //未学习完成图标显隐
        if (PlayingVideo.videoId.equals(child.getVideo_id())) {
            pendingIcon.setVisibility(View.GONE);
            studiedIcon.setVisibility(View.GONE);
        } else {
            if (child.getIs_studied() == 1) {
                studiedIcon.setVisibility(View.VISIBLE);
                pendingIcon.setVisibility(View.GONE);
            } else {
                pendingIcon.setVisibility(View.VISIBLE);
                studiedIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Collapse and expand are both treated as a selection of this child.
     */
    @Override
    protected void onCollapse(TreeNode wrapper, int position) {
        notifyItemClicked();

    }

    @Override
    protected void onExpand(TreeNode wrapper, int position) {
        notifyItemClicked();

    }

    private void notifyItemClicked() {
        if (listener!=null && child!=null){
            listener.onChildSelected(child);
        }
    }

    public void setListener(CatalogueCallback listener) {
        this.listener = listener;
    }
}
