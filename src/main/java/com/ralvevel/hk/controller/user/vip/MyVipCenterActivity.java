/*
 * Shows a VIP centre made of two linked pagers: a banner pager hosted in a CycleLayoutViewPager
 * fragment and a content pager whose pages each hold a three-column grid of privileges.
 * initContent builds both. The banner pages are created only once the fragment reports its view is
 * ready, and at that point each pager is set to follow the other. Scrolling the content pager
 * calls updateBackgroundColor, which blends two alternating palettes by the scroll offset and
 * repaints the CurveView. The "more VIP" row opens PayActivity, and the toolbar's navigation
 * button finishes the screen.
 */
package com.ralvevel.hk.controller.user.vip;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.PayListAdapter;
import com.ralvevel.hk.bean.PayPrivilegeBean;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.utils.TransparentStatusBarUtils;
import com.ralvevel.hk.widget.CurveView;
import com.ralvevel.hk.widget.cycleLayout.CycleLayoutViewPager;
import com.ralvevel.hk.widget.cycleLayout.BannerViewFactory;
import com.ralvevel.hk.widget.cycleLayout.BaseViewPager;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import androidx.viewpager.widget.ViewPager;
import com.ralvevel.hk.widget.pager.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyVipCenterActivity extends BaseActivity {

    private CycleLayoutViewPager cycleViewPager = new CycleLayoutViewPager();
    List<RelativeLayout> itemViews = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private CurveView curveView;
    private BaseViewPager viewPager;
    private RelativeLayout moreVipLayout;
    private Toolbar toolbar11;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate runs.
        TransparentStatusBarUtils.setStatusBarColorCompat(this, R.color.CFFD305);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_my_vip_center);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        initCycleViewPager();
        initViewPager();
    }

    @Override
    protected void onLayoutReady() {
        toolbar11.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多VIP
                Intent intent=new Intent(getContext(), PayActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initPresenters() {
        curveView=(CurveView) findTypedView(R.id.mCurveView);
        viewPager=(BaseViewPager) findTypedView(R.id.mViewPager);
        moreVipLayout=(RelativeLayout) findTypedView(R.id.moreVipLayout);
        toolbar11=(Toolbar) findTypedView(R.id.appbar_layout_toolbar);
    }


    /**
     * 更新背景颜色
     *
     * @param position 当前页下标
     * @param positionOffset 位移值
     */
    private void updateBackgroundColor(int position, float positionOffset) {
        // 计算渐变的颜色值
        int startColor, centerColor,endColor;
        // Odd positions (1, 3) blend from the C182E46 palette towards C462B18, and even positions
        // blend the other way. For example, at position 0 the start colour goes from C462B18 at
        // offset 0 to C182E46 at offset 1, which equals position 1's start colour at offset 0, so
        // the colour stays continuous across the page boundary.
        if ((position + 1) % 2 == 0) {
            // ArgbEvaluator interpolates each ARGB channel linearly by positionOffset, which
            // ranges from 0 inclusive to 1 exclusive while dragging.
            ArgbEvaluator evaluator = new ArgbEvaluator();
            startColor = (int) evaluator.evaluate(positionOffset,
                    ContextCompat.getColor(getContext(), R.color.C182E46),
                    ContextCompat.getColor(getContext(), R.color.C462B18));

            centerColor = (int) evaluator.evaluate(positionOffset,
                    ContextCompat.getColor(getContext(), R.color.C405569),
                    ContextCompat.getColor(getContext(), R.color.C695340));

            endColor = (int) evaluator.evaluate(positionOffset,
                    ContextCompat.getColor(getContext(), R.color.C3E445E),
                    ContextCompat.getColor(getContext(), R.color.C5E4E3E));
        } else {
            ArgbEvaluator evaluator = new ArgbEvaluator();
            startColor = (int) evaluator.evaluate(positionOffset,
                    //当前页背景色
                    ContextCompat.getColor(getContext(), R.color.C462B18),
                    //要过渡的背景色
                    ContextCompat.getColor(getContext(), R.color.C182E46));

            centerColor = (int) evaluator.evaluate(positionOffset,
                    ContextCompat.getColor(getContext(), R.color.C695340),
                    ContextCompat.getColor(getContext(), R.color.C405569));

            endColor = (int) evaluator.evaluate(positionOffset,
                    ContextCompat.getColor(getContext(), R.color.C5E4E3E),
                    ContextCompat.getColor(getContext(), R.color.C3E445E));
        }

        // 设置渐变后的颜色值
        curveView.setStartColor(endColor);
        curveView.setCenterColor(centerColor);
        curveView.setEndColor(startColor);
        curveView.invalidate();
    }

    private void initCycleViewPager() {
        // Five empty titles give five banner pages. This count has to match the five content pages
        // built in initViewPager for the two linked pagers to line up.
        for (int i = 0; i < 5; i++) {
            titles.add("");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //传入ViewPager的Id
        ft.replace(R.id.fragment_cycle_viewpager, cycleViewPager);
        //显示ViewPager所在的Fragment
        ft.show(cycleViewPager);
        // commitAllowingStateLoss commits even if the activity's state has already been saved, at
        // the cost of losing the transaction on restore. The pager's views come later through the
        // ready listener, not from this call.
        ft.commitAllowingStateLoss();

        // Runs once the fragment's view exists. Only then can banner views be created and the
        // pager configured and populated.
        cycleViewPager.setOnViewReadyListener(new CycleLayoutViewPager.OnViewReadyListener() {
            @Override
            public void onReady() {
                for (int i = 0; i < titles.size(); i++) {
                    itemViews.add(BannerViewFactory.createVipBanner(getContext(), titles.get(i)));
                    cycleViewPager.setInfinite(false);
                    cycleViewPager.setAutoPlay(false);
                    cycleViewPager.setIndicatorVisible(false);
                }
                cycleViewPager.setOverlapMode(true);
                cycleViewPager.setIndicatorDrawables(R.mipmap.indicator_seleceted, R.mipmap.indicator_no_selected);
                // Passes null as the third argument to populate, along with the built views and
                // the titles.
                cycleViewPager.populate(itemViews, titles, null);
                // Each pager follows the other, so dragging either one moves both.
                cycleViewPager.getViewPager().setFollowViewPager(viewPager);
                viewPager.setFollowViewPager(cycleViewPager.getViewPager());
            }
        });
    }

    private void initViewPager() {
        List<View> listView = new ArrayList<>();
        // Every page gets its own inflated layout and its own privilege grid with identical
        // contents.
        for (int i = 0; i < 5; i++) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied until the adapter attaches the view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.my_vip_content_layout, null);
            RecyclerView recyclerView = view.findViewById(R.id.recycleview);
            initPrivilegeList(recyclerView);
            listView.add(view);
        }
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(listView);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 根据当前页和偏移值更新背景颜色
                updateBackgroundColor(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPrivilegeList(RecyclerView recyclerView){
        // strTitle, strInfo and res1 are parallel arrays indexed together, each with nine entries.
        // Adding or removing an entry in one without the others breaks the loop's alignment or
        // throws ArrayIndexOutOfBoundsException.
        String[] strTitle={"大分类无限学","视频+图文教程","APP离线缓存","源文件下载","教程优先录","VIP标识","名师评改作品","作品评改教程","周练优先点评" };
        String[] strInfo={"包含新增分类","多场景学习","随时随地学","边学边练","预录你想学","更尊贵更瞩目","一对一点评","专属权限","优先提高",  };
        int[]  res1={R.drawable.ic_classificationsofinfinity_v2_2,R.drawable.ic_video_picture_v2_2,
                R.drawable.ic_clear_v2_2,R.drawable.ic_file_v2_2,R.drawable.ic_teacher_video_v2_2,
                R.drawable.ic_vip_logo_v2_2,R.drawable.ic_teacher_comment_v2_2,R.drawable.ic_video_comment_v2_2,
                R.drawable.ic_week_comment_v2_2,};
        List<PayPrivilegeBean> arrayList=new ArrayList<>();
        // The loop bound is fixed at 9 and must stay equal to the length of all three arrays.
        for (int i=0;i<9;i++){
            PayPrivilegeBean privilege=new PayPrivilegeBean();
            privilege.setTitle(strTitle[i]);
            privilege.setInfo(strInfo[i]);
            privilege.setResId(res1[i]);
            arrayList.add(privilege);
        }
        // With vertical scrolling disabled, the nine items form three fixed rows inside the page,
        // so vertical drags don't conflict with the horizontal pager.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate,12));
        recyclerView.setAdapter(new PayListAdapter(getContext(),arrayList));
    }

}
