/*
 * Static builders for home-page carousel pages, each inflated as a RelativeLayout without a
 * parent: a rounded banner image, a five-column category grid, a recommended-teacher card and a
 * VIP banner. The teacher card wires three click paths. A video tile opens the play screen, and
 * the avatar opens the teacher page. The follow button goes through FollowClickListener and
 * FollowCallback, which change the same teacher bean and call bindFollowState again to redraw the
 * button.
 */
package com.ralvevel.hk.widget.cycleLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.colorutil.NightResourceMapper;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.HomeClassifyTabAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/** 首页轮播页面 */
public class BannerViewFactory {

    /**
     * Returns null when context is null; otherwise the banner image is loaded with a corner radius
     * of 20.
     */
    public static RelativeLayout createBannerView(Context context, HomeBean.BannerBean item) {
        if (context == null) {
            return null;
        }
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_banner_layout, null);
        final ImageView imageView = view.findViewById(R.id.mImageView);
        ImageLoadHelper.loadRoundedWithRadius(item.getImg_url(), context, imageView, 20);
        return view;
    }
    /**
     * 分类列表
     */
    public static RelativeLayout createCategoryView(Context context, ClassListHolder holder, int mClassifyPosition) {
        // Any exception while building, such as a null holder or missing class list data, is
        // logged and turned into a null return, so callers must handle null.
        try {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_banner_layout, null);
            RecyclerView rvClassifyTab = view.findViewById(R.id.mRvClassifyTab);
            // Five category tabs per row; mClassifyPosition is passed to the adapter unchanged.
            rvClassifyTab.setLayoutManager(new GridLayoutManager(context, 5));
            HomeClassifyTabAdapter mHomeClassifyTabAdapter = new HomeClassifyTabAdapter(context, mClassifyPosition);
            // A null list leaves the adapter's list empty instead of failing.
            if (holder.getClassListData().getList() != null) {
                mHomeClassifyTabAdapter.getClassList().addAll(holder.getClassListData().getList());
            }
            rvClassifyTab.setAdapter(mHomeClassifyTabAdapter);
            return view;
        }catch (Exception ex){
            Log.e("BannerViewFactory", "createCategoryView failed", ex);
            return null;
        }
    }

    /**
     * 推荐老师
     */
    public static RelativeLayout createTeacherView(Context context, final HomeBean.TeacherListBean teacher) {
        // Name, title and follow state are bound first, and the follow button's look comes only
        // from teacher.getIs_follow() at this moment.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_banner_recommend_teacher_layout, null);
        //老师头像
        final ImageView img = view.findViewById(R.id.mDetailVideoTeacherImage);
        //老师名字
        final TextView mDetailVideoNickName = view.findViewById(R.id.mDetailVideoNickName);
        //老师描述
        final TextView mTitleText = view.findViewById(R.id.mTitleText);
        //关注
        final TextView follow_bt = view.findViewById(R.id.follow_bt);
        mDetailVideoNickName.setText(teacher.getName());
        mTitleText.setText(teacher.getTitle());
        // Runs before any click handler is attached, so the first draw reflects the bean as
        // delivered; FollowCallback redraws it after each toggle.
        bindFollowState(context, teacher, follow_bt);
        if (context != null) {
            ImageLoadHelper.loadCircle(teacher.getAvator(), context, img);
        }
        if (context != null) {
            //老师视频列表图片
            RecyclerView mRVHomeRecommendTeacher = view.findViewById(R.id.mRvClassifyTab);
            // Two-column grid of the teacher's videos, with each item bound by the converter
            // registered below.
            new SuperWrapperBuilder(context)
                    .setRecyclerView(mRVHomeRecommendTeacher)
                    .setLayoutManager(new GridLayoutManager(context, 2))
                    .setItemLayoutId(R.layout.item_home_recommend_teacher_layout)
                    .setItemDecoration(new DividerGridItemDecoration(context, R.color.translate, 13))
                    .addConverter("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object item, int position) {
                            // Items are taken as VideoListBean; any other type fails this cast.
                            HomeBean.TeacherListBean.VideoListBean bean = (HomeBean.TeacherListBean.VideoListBean) item;
                            final ImageView mVideoImage = holder.getView(R.id.mVideoImage);
                            ImageLoadHelper.loadRounded(bean.getImg_cover_url(), context, mVideoImage);
                            holder.setText(R.id.mVideoLable, bean.getVideo_title());
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmengEventReporter.reportEvent(context, "C0214002");
                                    //跳转详情
                                    Intent intent = new Intent(context, DetailPlayActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Only the video id is copied into a fresh BaseVideoBean,
                                    // which is passed to DetailPlayActivity as the serializable
                                    // extra "bean".
                                    BaseVideoBean baseVideoBean = new BaseVideoBean();
                                    baseVideoBean.setVideo_id(bean.getVideo_id());
                                    bundle.putSerializable("bean", baseVideoBean);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }).build().setData(teacher.getVideo_list(), true);
        }

        //老师详情
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar click reports its own event and opens the teacher page, keyed by the
                // "teacher_id" extra.
                UmengEventReporter.reportEvent(context, "C0214001");
                Intent intent = new Intent(context, TeacherHomePageActivity.class);
                intent.putExtra("teacher_id", teacher.getTeacher_id());
                context.startActivity(intent);
            }
        });

        //老师关注
        follow_bt.setOnClickListener(new FollowClickListener(context, teacher, follow_bt));
        return view;
    }

    /**
     * Draws the follow button from bean.getIs_follow(). A value of 1 shows the followed label with
     * the night-mapped gray border and content colour. Any other value shows the follow label on
     * the gradient with white text. It is called both when the card is built and after each
     * successful follow toggle.
     */
    static void bindFollowState(Context context, HomeBean.TeacherListBean bean, TextView followTextView) {
        if (bean.getIs_follow() == 1) {
            followTextView.setText("已关注");
            followTextView.setBackgroundResource(NightResourceMapper.mapDrawableToNight(R.drawable.shape_solidgray_border_40dp));
            followTextView.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTitleColorToNight(R.color.textContentColor)));
        } else {
            followTextView.setBackgroundResource(R.drawable.shape_gradient_interest_check);
            followTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            followTextView.setText("关注");
        }
    }

    /**
     * Inflates the VIP centre banner layout as it is.
     */
    public static RelativeLayout createVipBanner(Context context, String url) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.my_vip_center_banner_layout, null);
        return view;
    }

}
