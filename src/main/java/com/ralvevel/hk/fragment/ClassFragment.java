/*
 * Shows a vertical list of category titles beside a frame whose child fragment changes with the
 * selected title. titles and fragments are parallel lists read by the same index: a tap or a
 * ClassifyCountEvent sets one title selected, reports an analytics event and swaps the shown
 * fragment through hide and show. The EventBus subscription lasts from onCreate to onDestroy.
 * lazyLoad builds the title list, and the search box opens SearchActivity.
 */
package com.ralvevel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.ClassTitleBean;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import callback.FragmentCallback;

import event.ClassifyCountEvent;

public class ClassFragment extends BaseFragment implements FragmentCallback, View.OnClickListener {
    private RecyclerView titleRecycler;//一级分类列表
    private RoundLinearLayout searchLayout;
    private SuperRecyclerController titleAdapter;
    /**
     * Each title's index must match the fragment at the same index in fragments.
     */
    private List<ClassTitleBean> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as a bare Fragment, so switchFragment always has something to hide even before the
     * first real child is shown.
     */
    private Fragment currentFragment = new Fragment();

    public static ClassFragment newInstance() {
        Bundle args = new Bundle();
        ClassFragment factoryFragment = new ClassFragment();
        factoryFragment.setArguments(args);
        return factoryFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class;
    }

    /**
     * The event's count is used as a title index; selectTitle ignores values that are out of
     * range.
     */
    @Subscribe
    public void onEvents(ClassifyCountEvent countedTextHolder) {
        if (countedTextHolder == null)
            return;
        selectTitle(countedTextHolder.getCount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription tied to
        // the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void selectTitle(int position) {
        // Checks both lists, e.g. with 5 titles and 4 fragments, position 4 is ignored.
        if (position < 0 || position >= titles.size() || position >= fragments.size()) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                titles.get(i).setIsselected(true);
            } else {
                titles.get(i).setIsselected(false);
            }
        }
        switchFragment(fragments.get(position), position);

        // Redraws every row through the RecyclerView adapter so the new selection shows.
        titleRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Positions 0 to 4 each send their own event id; any other position sends nothing.
     */
    private void reportTitleClick(int position) {
        //埋点
        switch (position) {
            case 0:
                UmengEventReporter.reportEvent(getActivity(), "C0806001");
                break;
            case 1:
                UmengEventReporter.reportEvent(getActivity(), "C0807001");
                break;
            case 2:
                UmengEventReporter.reportEvent(getActivity(), "C0811001");
                break;
            case 3:
                UmengEventReporter.reportEvent(getActivity(), "C0808001");
                break;
            case 4:
                UmengEventReporter.reportEvent(getActivity(), "C0810001");
                break;
        }
    }


    private void initPlaceholder() {

    }

    private void initTitleList() {
        // Vertical scrolling is turned off, so every title row must fit in the visible area.
        titleAdapter = new SuperWrapperBuilder(getActivity())
                .setRecyclerView(titleRecycler)
                .setItemLayoutId(R.layout.item_class_title_layout)
                .setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder helper, final Object data, final int position) {
                        final ClassTitleBean classTitleBean = (ClassTitleBean) data;
                        final TextView titleName = (TextView) helper.getView(R.id.titleName);
                        helper.setText(R.id.titleName, classTitleBean.getName());
                        final RoundTextView mRoundTextView = (RoundTextView) helper.getView(R.id.mRoundTextView);
                        final RelativeLayout mRelativeLayout = (RelativeLayout) helper.getView(R.id.mRelativeLayout);
                        final View mView = (View) helper.getView(R.id.mView);
                        // The badge view is shown only on the first row.
                        if (position == 0) {
                            mRoundTextView.setVisibility(View.VISIBLE);
                        } else {
                            mRoundTextView.setVisibility(View.GONE);
                        }

                        // The theme flag chooses the background and text colors; a selected row
                        // also gets bold text and shows mView.
                        boolean isLightState = MyApplication.isLightTheme();
                        if (classTitleBean.isIsselected()) {
                            //选中状态
                            mRelativeLayout.setBackgroundResource(isLightState ? R.color.C3C4651 : R.color.white);
                            titleName.setTextColor(ContextCompat.getColor(getContext(), !isLightState ? R.color.textTitleColor : R.color.white));
                            mView.setVisibility(View.VISIBLE);
                            titleName.getPaint().setFakeBoldText(true);
                        } else {
                            //未选中状态
                            mRelativeLayout.setBackgroundResource(isLightState ? R.color.line_bg_dark : R.color.CF8F9FA);
                            mView.setVisibility(View.GONE);
                            titleName.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
                            titleName.getPaint().setFakeBoldText(false);
                        }

                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the selected row does nothing. Otherwise the loop marks
                                // the tapped index, switches to the fragment at that index and
                                // clears the rest.
                                if (!classTitleBean.isIsselected()) {
                                    for (int i = 0; i < titles.size(); i++) {
                                        if (i == position) {
                                            titles.get(i).setIsselected(true);
                                            switchFragment(fragments.get(i), i);
                                        } else {
                                            titles.get(i).setIsselected(false);
                                        }
                                    }
                                    titleAdapter.setData(titles, true);
                                }
                            }
                        });
                    }
                })
                .build();
        // Hands the titles list to the adapter once it is built.
        titleAdapter.setData(titles, true);

    }

    @Override
    protected void setupViews(View view) {
        // Views are only found here; the click listener is attached in afterViewCreated.
        titleRecycler = (RecyclerView) findView(R.id.titleRecycler);
        searchLayout = (RoundLinearLayout) findView(R.id.searchRoundlayout);
    }

    @Override
    protected void afterViewCreated() {
        searchLayout.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        initPlaceholder();
        initTitleList();
    }

    @Override
    public void onClick(View view) {
        // Only the search box is handled; other ids fall through with no action.
        switch (view.getId()) {
            case R.id.searchRoundlayout:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    /**
     * Every switch also reports the position event, including switches triggered by
     * ClassifyCountEvent.
     */
    private void switchFragment(final Fragment to, int position) {
        FragmentTransaction tx;
        // Uses the activity's fragment manager, not a child manager, and tags each child with its
        // class name.
        tx = getActivity().getSupportFragmentManager().beginTransaction();
        reportTitleClick(position);
        // The first switch to a child adds it to nFrameLayout and hides the current one; later
        // switches only hide and show, so each child keeps its state.
        if (!to.isAdded()) {
            if (currentFragment != null) {
                tx.hide(currentFragment);
            }
            tx.add(R.id.nFrameLayout, to, to.getClass().getName());
        } else {
            tx.hide(currentFragment).show(to);
        }
        currentFragment = to;
        // Commits even after the activity has saved its state, where a plain commit would throw.
        tx.commitAllowingStateLoss();
    }

    @Override
    public Fragment getFragment() {
        // Returns null instead of a fragment.
        return null;
    }

    //始终以不可见状态交给父类处理
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    @Override
    public void onTabChanged(int position) {

    }
}
