/*
 * Fragment hosting a ViewPager carousel of caller-built RelativeLayout pages, with a row of dot
 * indicators and optional auto-play. Callers set modes such as setAutoPlay or setInfinite and then
 * call populate once the view exists, because populate reads infinite to size the indicators and
 * uses the view fields. In infinite mode the first and last pages act as wrap-around copies:
 * onPageSelected maps them to the opposite real page, and when scrolling settles the pager jumps
 * there without animation. Auto-play runs through autoPlayTask and the handler's two message
 * codes, rescheduling every intervalMillis until onDestroyView clears the handler.
 */
package com.ralvevel.hk.widget.cycleLayout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.ralvevel.hk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CycleLayoutViewPager<T> extends Fragment implements ViewPager.OnPageChangeListener {
    private int selectedIndicatorRes = R.drawable.qiehuan02;
    /**
     * The unselected dot is chosen by theme once, when the fragment is constructed;
     * setIndicatorDrawables can override both dots.
     */
    private int unselectedIndicatorRes = MyApplication.isLightTheme() ? R.drawable.banner_d : R.drawable.qiehuan;
    private ImageView[] indicatorViews;
    //装小圆点指示器的容器
    private LinearLayout indicatorContainer;
    private List<T> data;
    private BaseViewPager viewPager;
    private RelativeLayout rootLayout;
    private FrameLayout contentContainer;
    private BaseViewPager secondaryPager;
    /**
     * Pages in pager order; in infinite mode pager index i corresponds to data index i - 1.
     */
    private List<RelativeLayout> pageViews = new ArrayList<>();
    private int intervalMillis = 5000;
    private CycleHandler handler;
    /**
     * Pager index of the shown page; in infinite mode each selection keeps it between 1 and size -
     * 2.
     */
    private int currentPosition = 0;
    private boolean dragging = false;
    private boolean infinite = false;//自循环
    private boolean autoPlaying = false; // 是否已经在自动循环
    private CycleLayoutViewPager<T>.PageAdapter adapter;
    private ItemClickListener itemClickListener;
    /**
     * Message codes: messageNext advances one page, and messageCheck only reschedules.
     */
    private int messageNext = 100;
    private int messageCheck = 101;
    private OnViewReadyListener viewReadyListener;
    private boolean viewCreated = false;
    private int pendingPosition = -1;

    public void refreshPages() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the fragment's view to exist; it sets the view's height to match_parent and rebuilds
     * the pages.
     */
    public void matchParentHeight() {
        getView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        refreshPages();
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged destroys and re-creates
            // every page and picks up changes to pageViews.
            return -2;//每次切换图片替换
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            RelativeLayout imageView = pageViews.get(position);
            // A view can have only one parent, so the page is detached from any earlier container
            // first; removeAllViews clears every child of that old parent.
            ViewGroup viewGroup = (ViewGroup) imageView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            if (itemClickListener != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A click reports the data item for the current page. In infinite mode
                        // pager index i maps to data i - 1, and the copies at either end report
                        // nothing. Otherwise the index is used directly if it lies within data.
                        if (infinite && currentPosition < pageViews.size() - 1 && currentPosition > 0) {
                            itemClickListener.onItemClick(data.get(currentPosition - 1), currentPosition - 1, v);
                        }
                        if (!infinite && currentPosition < data.size()) {
                            itemClickListener.onItemClick(data.get(currentPosition), currentPosition, v);
                        }
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }
    }

    public void populate(List<RelativeLayout> views, List<T> d, ItemClickListener listener) {
        populate(views, d, listener, 0);
    }

    /**
     * Replaces the pages and data, then rebuilds the indicators and the adapter. An empty views
     * list hides the content area and returns, leaving the previous adapter in place. An
     * intialPosition outside 0 to views.size() - 1 falls back to 0.
     */
    public void populate(List<RelativeLayout> views, List<T> d, ItemClickListener listener, int intialPosition) {
        itemClickListener = listener;
        this.data = d;
        pageViews.clear();
        if (views.size() == 0) {
            contentContainer.setVisibility(View.GONE);
            return;
        }
        contentContainer.setVisibility(View.VISIBLE);
        for (RelativeLayout view : views) {
            pageViews.add(view);
        }
        int count = views.size();
        indicatorViews = new ImageView[count];
        // Infinite mode drops one dot for each wrap-around copy, so 5 pages give 3 dots.
        if (infinite) {
            indicatorViews = new ImageView[count - 2];
        }
        indicatorContainer.removeAllViews();
        //添加指示器到容器中
        for (int i = 0; i < indicatorViews.length; i++) {
            LayoutInflater inflater = null;
            // If the activity is gone or inflation fails, populate stops here and no adapter is
            // set.
            try {
                inflater = LayoutInflater.from(getActivity());
            } catch (Exception e) {
                return;
            }
            if (inflater == null) return;
            View view = inflater.inflate(R.layout.view_cycle_viewpager_indicator, null);//通过inflate方法拿到布局对象，而不是直接拿到里面的某一元素。
            if (view == null) return;
            indicatorViews[i] = view.findViewById(R.id.image_indicator);
            indicatorContainer.addView(view);
        }
        adapter = new PageAdapter();
        updateIndicator(0);
        // Keeps up to three pages on each side alive, so small carousels are rarely re-created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        int initial = 0;
        if (intialPosition >= 0 && intialPosition < views.size()) {
            initial = intialPosition;
        }
        // Infinite mode skips past the leading copy, so initial 0 selects pager item 1.
        int initialItem = infinite ? initial + 1 : initial;
        viewPager.setCurrentItem(initialItem);
    }

    public void layoutIndicatorBelowPager() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, R.id.viewPager);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorContainer.setLayoutParams(lp);
    }

    public void layoutIndicatorCentered() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorContainer.setLayoutParams(lp);
    }

    public void setIndicatorDrawables(int selected, int unselected) {
        this.selectedIndicatorRes = selected;
        this.unselectedIndicatorRes = unselected;
    }

    public void setOnViewReadyListener(OnViewReadyListener listener) {
        this.viewReadyListener = listener;
        // If the view already exists the listener fires at once; otherwise onViewCreated fires it.
        if (viewCreated) {
            listener.onReady();
        }
    }

    /**
     * 更新指示器UI
     */
    private void updateIndicator(int position) {
        // Resets every dot, then marks position if it is in range; a position out of range leaves
        // all dots unselected.
        for (int i = 0; i < indicatorViews.length; i++) {
            indicatorViews[i].setBackgroundResource(unselectedIndicatorRes);//资源id
        }
        if (indicatorViews.length > position) {
            indicatorViews[position].setBackgroundResource(selectedIndicatorRes);
        }
    }

    /**
     * 显示或隐藏指示器
     */
    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            indicatorContainer.setVisibility(View.VISIBLE);
        } else {
            indicatorContainer.setVisibility(View.GONE);
        }
    }

    /** 设置自动循环 */
    public void setAutoPlay(boolean autoPlay) {
        // Auto-play and infinite mode are switched together, so call this before populate to get
        // the matching dot count. Nothing is posted here while handler is null, which is the case
        // before the first onCreateView.
        this.autoPlaying = autoPlay;
        if (autoPlay) {
            infinite = true;
        } else {
            infinite = false;
        }
        if (autoPlay && handler != null) {
            // 开始
            handler.postDelayed(autoPlayTask, intervalMillis);
        }
    }

    public void setOverlapMode(boolean toggle) {
        // Turning overlap on lets neighbouring pages draw outside their bounds and adds a 15 dp
        // page margin. Turning it off restores clipping but leaves the margin as it was.
        contentContainer.setClipChildren(!toggle);
        rootLayout.setClipChildren(!toggle);
        if (toggle) {
            viewPager.setPageMargin(ScreenUtils.dpToPx(getActivity(), 15.0F));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_contet, null);
        rootLayout = view.findViewById(R.id.viewRelativeLayout);
        // When from_recommend_tc equals 1 under the light theme, the root gets the dark
        // background.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("from_recommend_tc");
            if (MyApplication.isLightTheme() && type == 1) {
                rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_dark_bg));
            }
        }
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setPageTransformer(true, new ScaleInTransformer());
        indicatorContainer = view.findViewById(R.id.layout_viewpager_indicator);
        contentContainer = view.findViewById(R.id.layout_viewager_content);
        // Read before the handler is replaced, so auto-play that was running with an earlier view
        // restarts on the new handler.
        boolean restartAutoPlay = handler != null && autoPlaying;
        handler = new CycleHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == messageNext && pageViews.size() != 0) {//切换图片
                    if (!dragging) {
                        int oldPosition = pageViews.size() + 1;
                        // The next pager index wraps by the page count. With 5 pages and
                        // currentPosition 3 it moves to 4, the trailing copy, which onPageSelected
                        // maps back to 1.
                        int currentIndex = (currentPosition + 1) % pageViews.size();
                        viewPager.setCurrentItem(currentIndex, true);
                        if (currentIndex == oldPosition) {
                            viewPager.setCurrentItem(1, false);
                        }
                    }
                    // The switch time is stamped and the task rescheduled even while dragging, so
                    // a drag only delays the next advance.
                    lastSwitchTime = System.currentTimeMillis();
                    handler.removeCallbacks(autoPlayTask);
                    handler.postDelayed(autoPlayTask, intervalMillis);
                } else if (msg.what == messageCheck && pageViews.size() != 0) {
                    // Too soon since the last switch, so it just waits another full interval.
                    handler.removeCallbacks(autoPlayTask);
                    handler.postDelayed(autoPlayTask, intervalMillis);
                }
            }
        };
        if (restartAutoPlay) {
            handler.postDelayed(autoPlayTask, intervalMillis);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Drops the pending auto-play task and all messages so nothing runs against the
            // destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends once the activity is gone or finishing, because the task is then not
            // posted again.
            if (getActivity() == null) return;
            if (getActivity().isFinishing()) return;

            if (autoPlaying) {
                // Allows 500 ms of slack. With 5000 ms, a switch 2000 ms ago gives 2000 < 4500, so
                // only messageCheck is sent. Settled manual swipes also reset lastSwitchTime.
                if (System.currentTimeMillis() - lastSwitchTime > intervalMillis - 500) {
                    handler.sendEmptyMessage(messageNext);
                } else {
                    handler.sendEmptyMessage(messageCheck);
                }
            }
        }
    };
    private long lastSwitchTime = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1 is dragging, 0 is idle and 2 is settling; settling falls through and clears dragging.
        if (state == 1) {
            dragging = true;
            return;
        } else if (state == 0) {
            if (secondaryPager != null) {
                secondaryPager.setScrollable(true);
            }
            lastSwitchTime = System.currentTimeMillis();
            // On idle the pager jumps without animation to currentPosition, which onPageSelected
            // may have moved off a copy, for example from pager item 4 to 1 with 5 pages.
            viewPager.setCurrentItem(currentPosition, false);
        }
        dragging = false;
    }

    @Override
    public void onPageSelected(int index) {
        int lastIndex = pageViews.size() - 1;
        currentPosition = index;
        // With 5 pages lastIndex is 4: index 0 becomes currentPosition 3 and index 4 becomes 1,
        // and the dot and data index is then currentPosition - 1.
        if (infinite) {
            if (index == 0) {
                currentPosition = lastIndex - 1;
            } else if (index == lastIndex) {
                currentPosition = 1;
            }
            index = currentPosition - 1;
        }
        updateIndicator(index);
        // onItemSelected is reported only when a listener was given to populate.
        if (itemClickListener != null && index < data.size()) {
            itemClickListener.onItemSelected(data.get(index), index);
        }
    }

    public interface OnViewReadyListener {
        void onReady();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (viewReadyListener == null) return;
        viewReadyListener.onReady();
    }

    public void disableScroll(BaseViewPager pager) {
        if (pager != null) {
            pager.setScrollable(false);
        }
    }

    /** 获取当前页数 */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 暴露ViewPager
     */
    public BaseViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 隐藏内容
     */
    public void hideContent() {
        contentContainer.setVisibility(View.GONE);
    }

    /** 判断是否是无限轮播模式 */
    public boolean isInfinite() {
        return infinite;
    }

    /** 判断是否已经在自动播放 */
    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    /**
     * Changes only the flag, which populate and onPageSelected read, so set it before populate.
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setPagerScrollable(boolean enable) {
        viewPager.setScrollable(enable);
    }

    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public interface ItemClickListener {
        void onItemClick(Object o, int index, View view);

        void onItemSelected(Object o, int index);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
