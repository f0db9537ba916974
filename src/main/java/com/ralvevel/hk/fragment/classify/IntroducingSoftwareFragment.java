/*
 * Builds a course page from a single getUserPlan response. That response drives the pay banner,
 * tip text, divider, recent-study row, category tag grid, scrolling achievements and a child
 * IntroduceHotFragment. lazyLoad reads "from_main", creates the model and starts the request, and
 * onRetry from the loading view repeats it. The tag_id argument picks the first highlighted tag
 * and the first category of the hot list. Tapping a tag moves the highlight and passes that tag's
 * id to hotFragment through setCategoryId, so the grid and the list stay in step.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.MyStudyBean;
import com.ralvevel.hk.bean.VideoUserPlanBean;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.ScrollTextView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 功能描述：学习计划、最近学习、分类标签与热门推荐页面
 */
public class IntroducingSoftwareFragment extends BaseFragment implements LoadingView.RetryListener, View.OnClickListener {

    private LoadingView loadingView;
    private RelativeLayout goPayLayout;
    private LinearLayout recentStudyLayout;
    private RecyclerView recentStudyRecycler;
    private View divider;
    private TextView tipText;
    private RecyclerView tagRecycler;
    //成就
    private ScrollTextView scrollTextView;
    //选中的分类标签
    private String tagId;
    /**
     * Rebuilt on each showTags call, and the tag click handler uses it to redraw the grid with the
     * new checked flags.
     */
    private SuperRecyclerController tagAdapter;
    //热门推荐
    private IntroduceHotFragment hotFragment;

    public static IntroducingSoftwareFragment newInstance(String tagId) {
        IntroducingSoftwareFragment introducingSoftwareFragment = new IntroducingSoftwareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tagId);
        introducingSoftwareFragment.setArguments(bundle);
        return introducingSoftwareFragment;
    }

    /**
     * Only this factory puts "from_main". Fragments built by newInstance get 0 from getInt in
     * lazyLoad.
     */
    public static IntroducingSoftwareFragment newInstanceFromMain(String tagId, int viewState) {
        IntroducingSoftwareFragment introducingSoftwareFragment = new IntroducingSoftwareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tagId);
        bundle.putInt("from_main", viewState);
        introducingSoftwareFragment.setArguments(bundle);
        return introducingSoftwareFragment;
    }

    /**
     * Set in lazyLoad; loadUserPlan and onRetry use it, so both rely on lazyLoad having run.
     */
    private CourseApiModel introduceModel;

    /**
     * An empty or null achievements list leaves the view's visibility as it was; it is never
     * hidden here.
     */
    private void showAchievements(VideoUserPlanBean userPlanBean) {
        if (userPlanBean.getAchievementsList() != null && userPlanBean.getAchievementsList().size() > 0) {
            scrollTextView.setVisibility(View.VISIBLE);
            scrollTextView.setList(userPlanBean.getAchievementsList());
            scrollTextView.startScroll();
        }
    }

    /**
     * With an empty tagId the first tag is checked; otherwise every tag whose id equals tagId is
     * checked. For example, tagId "5" with ids "3","5" checks the second, while a tagId that
     * matches nothing leaves no tag highlighted.
     */
    private void showTags(List<VideoUserPlanBean.ClassListBean> tags) {
        if (tags != null && tags.size() > 0) {

            if (TextUtils.isEmpty(tagId)) {
                tags.get(0).setChecked(true);
            } else {
                for (int i = 0; i < tags.size(); i++) {
                    if (tagId.equals(tags.get(i).getId())) {
                        tags.get(i).setChecked(true);
                    }
                }
            }

            tagRecycler.setVisibility(View.VISIBLE);
            // Builds a new four-column grid adapter on each call; each cell is styled by its
            // checked flag during convert.
            tagAdapter = new SuperWrapperBuilder(getContext())
                    .setRecyclerView(tagRecycler)//设置RecyclerView
                    .setLayoutManager(new GridLayoutManager(getContext(), 4))//设置LayoutManager
                    .setItemLayoutId(R.layout.classify_software_tag_item)//设置ItemLayoutId
                    .addCommandTarget("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object item, int position) {
                            VideoUserPlanBean.ClassListBean classListBean = (VideoUserPlanBean.ClassListBean) item;
                            RoundTextView roundTextView = (RoundTextView) holder.getView(R.id.mItemTextView);
                            roundTextView.setText(classListBean.getName());

                            RoundViewDelegate delegate = roundTextView.getDelegate();
                            if (classListBean.isChecked()) {
                                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Cfff0e6));
                                roundTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.CFF7820));
                            } else {
                                // Unchecked cells take their colors through NightResourceMapper,
                                // while checked cells use fixed colors.
                                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.backgroundColor)));
                                roundTextView.setTextColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textContentColor)));
                            }
                            roundTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The event is reported on every tap, before the early return
                                    // for a tag that is already checked.
                                    UmengEventReporter.reportEvent(getContext(), "C1903003");
                                    // Tapping the tag that is already checked causes no redraw and
                                    // no reload.
                                    if (classListBean.isChecked()) {
                                        return;
                                    }
                                    // Unchecks every tag and then checks the one at the position
                                    // captured when this cell was bound, so exactly one stays
                                    // highlighted.
                                    for (int i = 0; i < tags.size(); i++) {
                                        tags.get(i).setChecked(false);
                                    }
                                    tags.get(position).setChecked(true);
                                    if (tagAdapter != null) {
                                        tagAdapter.setData(tags, true);
                                    }

                                    // When no hot fragment exists, a tap only moves the highlight.
                                    if (hotFragment != null) {
                                        hotFragment.setCategoryId(classListBean.getId());
                                    }
                                }
                            });

                        }
                    })
                    .build();
            tagAdapter.setData(tags, true);
        } else {
            tagRecycler.setVisibility(View.GONE);
        }
    }

    private void showHotFragment(VideoUserPlanBean userPlanBean) {
        // Returns before touching getChildFragmentManager when the fragment is not attached, which
        // can happen if the response arrives after the fragment is removed.
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This uses the same default as showTags, the first class id, so the list matches the
        // highlighted tag. With an empty tagId and no classes, no hot fragment is shown.
        if (TextUtils.isEmpty(tagId) && (userPlanBean.getClassList() == null || userPlanBean.getClassList().isEmpty())) {
            return;
        }
        // replace drops any earlier hot fragment in mFrameLayout, so each successful load starts a
        // fresh list. commitAllowingStateLoss lets the commit go through even after the state has
        // been saved.
        hotFragment = IntroduceHotFragment.newInstance(TextUtils.isEmpty(tagId) ? userPlanBean.getClassList().get(0).getId() : tagId);
        transaction.replace(R.id.mFrameLayout, hotFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only the video id is set on the BaseVideoBean passed under "bean".
     */
    private void openVideo(String videoId) {
        UmengEventReporter.reportEvent(getContext(), "C1903004");
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(videoId);//详情
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showRecentStudy(List<MyStudyBean.RecentStudiedList> recentStudiedLists) {
        // A null or empty list hides the whole recent-study section; otherwise a new horizontal
        // adapter is built on each call.
        if (recentStudiedLists == null || recentStudiedLists.size() <= 0) {
            recentStudyLayout.setVisibility(View.GONE);
            return;
        }
        recentStudyLayout.setVisibility(View.VISIBLE);
        new SuperWrapperBuilder(getContext())
                .setRecyclerView(recentStudyRecycler)//设置RecyclerView
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))//设置LayoutManager
                .setItemLayoutId(R.layout.adapter_introduce_item)//设置ItemLayoutId
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        MyStudyBean.RecentStudiedList studiedList = (MyStudyBean.RecentStudiedList) item;

                        HKImageView hkIv = (HKImageView) holder.getView(R.id.mHomeRecommendImage);
                        TextView tv = (TextView) holder.getView(R.id.mHomeRecommendTextView);
                        hkIv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);

                        hkIv.loadImage(studiedList.getCover(), R.drawable.list_empty);
                        tv.setText(studiedList.getTitle());

                        // The study progress string is drawn as the image's bottom-left label.
                        hkIv.setmBottomLeftText(studiedList.getStudy_progress());
                        hkIv.setBottomLeftTextSize(10);
                        hkIv.setBottomLeftLablePadding(20, 5, 5, 5);
                        // isIcon_show decides whether the image's check mark is visible.
                        hkIv.setOkImageVis(studiedList.isIcon_show());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openVideo(studiedList.getVideo_id());
                            }
                        });
                    }
                })
                .build()
                .setData(recentStudiedLists, true);
    }

    @Override
    public void onRetry() {
        // Shows the loading state again before requesting; the loading view calls this once
        // afterViewCreated has registered the fragment.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadUserPlan();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // getInt gives 0 when "from_main" is absent, as it is for newInstance, and viewState is
        // set before updateViewVisibility reads it.
        viewState = getArguments().getInt("from_main");
        updateViewVisibility();
        // The hosting activity must implement ErrorHandler, or this cast throws
        // ClassCastException.
        introduceModel = new CourseApiModel((ErrorHandler) getActivity());
        loadUserPlan();
        // Shows the pay banner right away for a guest; a successful loadUserPlan then sets it
        // again from is_vip.
        if (!MyApplication.getInstance().isLoggedIn()) {
            goPayLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        loadingView.setOnRetryListener(this);
        goPayLayout.setOnClickListener(this);
    }

    /**
     * 加载布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introducing_software;
    }

    @Override
    protected void setupViews(View view) {
        loadingView = (LoadingView) findView(R.id.mLoadingView);
        recentStudyRecycler = (RecyclerView) findView(R.id.mRecentStudyRec);
        goPayLayout = (RelativeLayout) findView(R.id.mTopGoPay);
        recentStudyLayout = (LinearLayout) findView(R.id.mRecentStudyLin);
        divider = findView(R.id.mView);
        tagRecycler = (RecyclerView) findView(R.id.mTagRecyclerView);
        tipText = (TextView) findView(R.id.mTip);
        scrollTextView = (ScrollTextView) findView(R.id.mScrollTextView);
        contentView = findView(R.id.mStatusBar);
        // showTags and showHotFragment read tagId on every successful response.
        tagId = getArguments().getString("tag_id");
        updateViewVisibility();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mTopGoPay) {
            UmengEventReporter.reportEvent(getContext(), "C1901001");
            Intent alreadIntent = new Intent(getContext(), PayActivity.class);
            // The "class_type" extra is passed to PayActivity as the string "2".
            alreadIntent.putExtra("class_type", "2");
            this.startActivity(alreadIntent);
        }
    }

    //获取学习计划数据
    public void loadUserPlan() {
        introduceModel.getUserPlan(new DataCallback<VideoUserPlanBean>() {
            @Override
            public void onSuccess(VideoUserPlanBean userPlanBean) {
                // The pay banner hides only when is_vip is 1 and shows for any other value.
                goPayLayout.setVisibility(userPlanBean.getIs_vip() == 1 ? View.GONE : View.VISIBLE);
                // An empty desc keeps the tip text that was there before.
                if (!TextUtils.isEmpty(userPlanBean.getDesc())) {
                    tipText.setText(userPlanBean.getDesc());
                }
                // The divider is hidden only for a VIP user whose plan is empty, for example
                // is_vip 1 with 0 plan items. A null getUserPlan() counts as empty.
                divider.setVisibility(userPlanBean.getIs_vip() == 1 && (userPlanBean.getUserPlan() == null || userPlanBean.getUserPlan().size() == 0) ? View.GONE : View.VISIBLE);
                // Child sections are filled in this order, and the loading view switches to done
                // only after all of them are set.
                showHotFragment(userPlanBean);
                // The recent-study row is fed the getUserPlan list; a null list hides that row.
                showRecentStudy(userPlanBean.getUserPlan());
                showTags(userPlanBean.getClassList());
                showAchievements(userPlanBean);
                loadingView.notifyDataChanged(LoadingView.State.done);
            }

            @Override
            public void onError(int errCode, String msg) {
                // Any failure shows the error state, whose retry goes back through onRetry to this
                // method.
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }
}
