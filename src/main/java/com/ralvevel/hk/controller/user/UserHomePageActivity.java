/*
 * Shows a user's profile page. initContent reads user_id and calls loadUserData, whose success
 * callback stores the UserHomePageBean, binds the header in bindUserInfo and builds the tabs in
 * setupTabs. A RefreshEvent with enabled true repeats the load, and onResume reloads the avatar
 * from preferences when the page belongs to the viewer. The app bar offset listener shows the top
 * name once the bar has collapsed past half of toolbarHeight, which a layout listener keeps equal
 * to the bar's height. Tapping the avatar opens UserHeadPortraitoActivity with the avatar URL.
 */
package com.ralvevel.hk.controller.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.bean.UserHomePageBean;
import com.ralvevel.hk.controller.user.setting.HeaderEditActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.user.UserHomeExchangeOfWorkFragment;
import com.ralvevel.hk.fragment.user.UserHomeFragment;
import com.ralvevel.hk.fragment.user.UserShortVideoFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.TransparentStatusBarUtils;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import api.DataCallback;
import com.ralvevel.hk.event.RefreshEvent;

public class UserHomePageActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarImage;
    private TextView nickNameText, topNameText, studyNumText, goldNumText;
    private Toolbar appbarToolbar;
    private DataModelImpl userInfoModel;
    private LinearLayout infoLayout;
    private ImageView vipIcon;

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    //当前选中的标签
    private int currentTab = 1;

    // 作品  已学习  收藏  点赞
    private TabListPageFragmentAdapter pagerAdapter;
    /**
     * setupTabs clears and refills these same list objects and gives them to the adapter when it
     * first builds it; index i of tabTitles labels the fragment at index i of tabFragments.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    private RelativeLayout editButton;
    private AppBarLayout appBarLayout;
    /**
     * Stays -1 until the first layout pass, and integer division turns -1 / 2 into 0, so until
     * then any collapse at all shows the top name.
     */
    private int toolbarHeight = -1;
    private boolean firstLoad = true;
    /**
     * Null until the first successful load, which is why onClick and onResume check it.
     */
    private UserHomePageBean userBean;
    private String userId;
    private UserApiImpl userHomeModel;


    /**
     * Maps vip_class to a badge: 1 and 5 share the same drawable, and any other value, including
     * 0, falls through to no_vip.
     */
    private Drawable getVipIcon(int vipClass) {
        switch (vipClass) {
            case 1:
                return ContextCompat.getDrawable(this, R.drawable.ic_vip_classify_v2_0);
            case 2:
                return ContextCompat.getDrawable(this, R.drawable.ic_vip_quanzhantong_v2_0);
            case 3:
                return ContextCompat.getDrawable(this, R.drawable.ic_vip_zhongshen_v2_0);
            case 4:
                return ContextCompat.getDrawable(this, R.drawable.ic_vip_taocan_v2_1);
            case 5:
                return ContextCompat.getDrawable(this, R.drawable.ic_vip_classify_v2_0);
        }
        return ContextCompat.getDrawable(this, R.drawable.no_vip);
    }


    private void setupTabs() {
        // Clearing first means a reload after a RefreshEvent replaces the tabs instead of
        // appending a second set.
        tabFragments.clear();
        tabTitles.clear();
        UserHomeFragment studiedFragment = UserHomeFragment.newInstance(userId, 1);
        UserHomeFragment collectedFragment = UserHomeFragment.newInstance(userId, 2);
        // The works tab is added only when has_task is 1, and then it comes first, giving four
        // tabs; otherwise there are three: studied (type 1), collected (type 2) and short videos.
        if (userBean.getHas_task() == 1) {
            UserHomeExchangeOfWorkFragment workFragment = UserHomeExchangeOfWorkFragment.newInstance(userId);
            tabFragments.add(workFragment);
            tabTitles.add("作品");
        }
        // Titles are appended in the same order as the fragments so each label matches its page.
        UserShortVideoFragment videoFragment = UserShortVideoFragment.newInstance(userId);
        tabFragments.add(studiedFragment);
        tabFragments.add(collectedFragment);
        tabFragments.add(videoFragment);
        tabTitles.add("已学教程");
        tabTitles.add("收藏教程");
        tabTitles.add("点赞短视频");
        // The adapter is built only once, binding the tab strip to the pager and selecting tab 0;
        // later loads only call notifyDataSetChanged.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter = new TabListPageFragmentAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            slidingTabLayout.setViewPager(viewPager);
            slidingTabLayout.setCurrentTab(0);
        }
    }

    private void bindUserInfo(UserHomePageBean info) {
        ImageLoadHelper.loadCircle(info.getAvator(),this,avatarImage);
        nickNameText.setText(info.getUsername());
        topNameText.setText(info.getUsername());
        infoLayout.setVisibility(View.VISIBLE);
        // Fades the info block in from alpha 0 to 1 over 1000 ms right after it is made visible.
        ObjectAnimator.ofFloat(infoLayout, "alpha", 0f, 1f).setDuration(1000).start();
        studyNumText.setText(info.getStudy_video_total() + "个教程");
        // Adding "" turns the gold value into a String so setText gets text.
        goldNumText.setText(info.getGold() + "");
        int vipClass = info.getVip_class();
        // 0 hides the badge but keeps its space (INVISIBLE); any other value gets a drawable from
        // getVipIcon.
        if (vipClass == 0) {
            vipIcon.setVisibility(View.INVISIBLE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageDrawable(getVipIcon(vipClass));
        }

        // The edit button shows only when is_self is 1, meaning the page belongs to the viewer.
        editButton.setVisibility(info.getIs_self() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        userInfoModel = new DataModelImpl(this);
        userHomeModel = new UserApiImpl(this);
        userId = getIntent().getStringExtra("user_id");
        loadUserData(0);
    }

    @Override
    protected void onLayoutReady() {
        avatarImage.setOnClickListener(this);
        appbarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserHomePageActivity.this, HeaderEditActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initPresenters() {
        avatarImage = findViewById(com.ralvevel.hk.R.id.mTeacherImage);
        nickNameText = findViewById(com.ralvevel.hk.R.id.mTeacherNickName);
        // These transition names let a shared-element transition match the avatar and the nickname
        // by name.
        ViewCompat.setTransitionName(avatarImage, "trans");
        ViewCompat.setTransitionName(nickNameText, "lable");
        appbarToolbar = (Toolbar) this.findTypedView(com.ralvevel.hk.R.id.appbar_layout_toolbar);
        topNameText = findViewById(com.ralvevel.hk.R.id.mTEacherNameTop);
        slidingTabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        studyNumText = findViewById(com.ralvevel.hk.R.id.mStudyNum);
        goldNumText = findViewById(com.ralvevel.hk.R.id.mHuKeBiNum);
        vipIcon = findViewById(com.ralvevel.hk.R.id.mVIPTypeIcon);
        editButton = findViewById(com.ralvevel.hk.R.id.mEditBtn);
        appBarLayout = findViewById(com.ralvevel.hk.R.id.appbar_layout);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 根据滑动偏移量设置标题的可见性
                // 当滑动到一半时显示标题
                int scrollRange = toolbarHeight; // 滑动的最大值
                // Example: toolbarHeight 600 gives a threshold of 300, so the name shows after
                // more than 300 px of collapse; the offset is negative while collapsing, hence
                // abs.
                if (Math.abs(verticalOffset) > scrollRange / 2) {
                    topNameText.setVisibility(View.VISIBLE);
                } else {
                    topNameText.setVisibility(View.INVISIBLE);
                }
            }
        });

        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass and is never removed, so the height follows later size
                // changes of the app bar.
                toolbarHeight = appBarLayout.getHeight(); // 获取 AppBarLayout 的高度
            }
        });

        infoLayout = (LinearLayout) findTypedView(com.ralvevel.hk.R.id.mLin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share callbacks can be delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();

        if (i == com.ralvevel.hk.R.id.mTeacherImage) {
            Intent intent = new Intent(this, UserHeadPortraitoActivity.class);
            // Nothing opens until a profile has loaded with a non-empty avatar URL.
            if (null != userBean) {
                if (null != userBean.getAvator()) {
                    String imgUrl = userBean.getAvator();
                    if (TextUtils.isEmpty(imgUrl)) return;
                    // The key "iamgeurl" must match the extra that UserHeadPortraitoActivity
                    // reads.
                    intent.putExtra("iamgeurl",imgUrl);
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;

    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(com.ralvevel.hk.R.layout.activity_user_homepage, false);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar colour is applied before super.onCreate.
        TransparentStatusBarUtils.setStatusBarColorCompat(this, R.color.CFFD305);
        super.onCreate(savedInstanceState);
        // Subscribes to RefreshEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(UserHomePageActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(UserHomePageActivity.this);
    }

    @Subscribe
    public void onEvents(RefreshEvent flagHolder) {
        if (flagHolder != null) {
            // An enabled refresh reloads the whole page, which rebinds the header and refills the
            // tab lists.
            if (flagHolder.getEnabled()) {
                loadUserData(0);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the viewer's own page rereads the avatar, taking whatever is stored under "avator"
        // in preferences each time the page resumes.
        if (null != userBean) {
            if (userBean.getIs_self() == 1) {
                ImageLoadHelper.loadPlain(PreferenceHelper.getInstance(this).getString("avator", ""), this, avatarImage);
            }
        }
    }

    /**
     * Requests the profile for userId; onError is empty, so a failure leaves the page as it was.
     */
    public void loadUserData(int tab) {
        //请求个人主页信息
        userHomeModel.getUserHomePage(userId, "1","1", new DataCallback<UserHomePageBean>() {
            @Override
            public void onSuccess(UserHomePageBean data) {
                // Stored before binding so onClick and onResume see the new data.
                userBean = data;
                bindUserInfo(data);
                // 设置 TabLayout
                setupTabs();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

}
