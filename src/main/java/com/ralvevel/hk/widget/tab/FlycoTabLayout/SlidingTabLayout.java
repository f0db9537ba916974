package com.ralvevel.hk.widget.tab.FlycoTabLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.listener.OnTabSelectListener;
import com.ralvevel.hk.net.IntStateListener;

/**
 * Scrollable tab strip bound to a ViewPager: one tab per page titled by the adapter's page title,
 * an indicator under the current tab that follows the page scroll, and an unread badge per tab.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** Told when the pager settles on a page; onTabReselect when the current tab is tapped again. */
    public interface SelectPageCallback {
        void onPageSelected(int position);

        default void onTabReselect(int position) {
        }
    }

    protected final LinearLayout tabsContainer;
    protected ViewPager viewPager;
    private int currentTab;
    private float currentPositionOffset;
    private int tabCount;
    private boolean allowScroll = true;
    private OnTabSelectListener onTabSelectListener;
    private IntStateListener intStateListener;
    private SelectPageCallback selectPageCallback;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable indicatorDrawable = new GradientDrawable();
    private final Rect indicatorRect = new Rect();
    private int indicatorColor;
    private float indicatorHeight;
    private float indicatorWidth;
    private float indicatorCornerRadius;
    private float indicatorMarginBottom;
    private int underlineColor;
    private float underlineHeight;
    private float tabPadding;
    private boolean tabSpaceEqual;
    private float tabWidth;
    protected int textSelectColor;
    protected int textUnselectColor;
    private float textSize;
    private float textSelectSize;
    private boolean textBold;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        indicatorColor = ta.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, Color.parseColor("#FFFF8A00"));
        indicatorHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height, dp2px(3));
        indicatorWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_width, dp2px(16));
        indicatorCornerRadius = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_corner_radius, dp2px(1.5f));
        indicatorMarginBottom = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_bottom, 0);
        underlineColor = ta.getColor(R.styleable.SlidingTabLayout_tl_underline_color, Color.TRANSPARENT);
        underlineHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_underline_height, 0);
        tabSpaceEqual = ta.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        tabWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_tab_width, 0);
        tabPadding = ta.getDimension(R.styleable.SlidingTabLayout_tl_tab_padding, dp2px(12));
        textSelectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, Color.parseColor("#FF27323F"));
        textUnselectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, Color.parseColor("#FF7B8196"));
        textSize = ta.getDimension(R.styleable.SlidingTabLayout_tl_textsize, sp2px(15));
        textSelectSize = ta.getDimension(R.styleable.SlidingTabLayout_tl_textSelectSize, textSize);
        textBold = ta.getBoolean(R.styleable.SlidingTabLayout_tl_textBold, false);
        ta.recycle();
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentTab = Math.min(viewPager.getCurrentItem(), Math.max(tabCount - 1, 0));
        updateTabStyles();
    }

    protected void addTab(final int position, String title) {
        RelativeLayout tabView = new RelativeLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.tv_tab_title);
        titleView.setGravity(Gravity.CENTER);
        bindTitle(position, titleView, title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabView.addView(titleView, titleParams);
        MsgView msgView = new MsgView(getContext());
        msgView.setId(R.id.rtv_msg_tip);
        msgView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_tab_title);
        msgParams.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_tab_title);
        msgParams.topMargin = -dp2px(4);
        tabView.addView(msgView, msgParams);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!allowScroll) {
                    return;
                }
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelect(position);
                    }
                    if (intStateListener != null) {
                        intStateListener.onValueRemoved(position);
                    }
                } else {
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabReselect(position);
                    }
                    if (intStateListener != null) {
                        intStateListener.onValueAdded(position);
                    }
                    if (selectPageCallback != null) {
                        selectPageCallback.onTabReselect(position);
                    }
                }
            }
        });
        LinearLayout.LayoutParams lp = tabSpaceEqual
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (tabWidth > 0) {
            lp = new LinearLayout.LayoutParams((int) tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tabView.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
        tabsContainer.addView(tabView, position, lp);
    }

    /** Sets the title text of a tab; subclasses show other data in it. */
    protected void bindTitle(int position, TextView titleView, String title) {
        titleView.setText(title);
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView title = tabsContainer.getChildAt(i).findViewById(R.id.tv_tab_title);
            boolean selected = i == currentTab;
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? textSelectSize : textSize);
            title.setTypeface(textBold && selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        if (selectPageCallback != null) {
            selectPageCallback.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        if (tabCount <= 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int offset = (int) (currentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset;
        if (currentTab > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            newScrollX += tab.getWidth() / 2;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount <= 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        if (underlineHeight > 0) {
            underlinePaint.setColor(underlineColor);
            canvas.drawRect(getPaddingLeft(), height - underlineHeight, tabsContainer.getWidth() + getPaddingLeft(), height, underlinePaint);
        }
        View current = tabsContainer.getChildAt(currentTab);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0 && currentTab < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        float center = (left + right) / 2;
        float width = indicatorWidth > 0 ? indicatorWidth : right - left;
        if (indicatorHeight > 0) {
            indicatorRect.set((int) (center - width / 2) + getPaddingLeft(), (int) (height - indicatorHeight - indicatorMarginBottom),
                    (int) (center + width / 2) + getPaddingLeft(), (int) (height - indicatorMarginBottom));
            indicatorDrawable.setColor(indicatorColor);
            indicatorDrawable.setCornerRadius(indicatorCornerRadius);
            indicatorDrawable.setBounds(indicatorRect);
            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowScroll && super.onTouchEvent(ev);
    }

    public void setCurrentTab(int currentTab) {
        setCurrentTab(currentTab, true);
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab, smoothScroll);
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabCount;
    }

    /** While false, the tabs ignore taps and the strip does not scroll. */
    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    /** onValueRemoved(position) on a tap that changes tab, onValueAdded(position) on a tap on the current tab. */
    public void setOnTabSelectListener(IntStateListener listener) {
        this.intStateListener = listener;
    }

    public void setSelectPageCallback(SelectPageCallback callback) {
        this.selectPageCallback = callback;
    }

    public MsgView getMsgView(int position) {
        if (position >= tabCount) {
            position = tabCount - 1;
        }
        return tabsContainer.getChildAt(position).findViewById(R.id.rtv_msg_tip);
    }

    /** Shows the unread badge of a tab with the count (a dot when the count is 0). */
    public void showMsg(int position, int num) {
        if (position >= tabCount) {
            position = tabCount - 1;
        }
        MsgView tipView = getMsgView(position);
        if (tipView != null) {
            BadgeViewUtils.setBadgeCount(tipView, num);
        }
    }

    public void hideMsg(int position) {
        getMsgView(position).setVisibility(View.GONE);
    }

    protected int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected int sp2px(float sp) {
        return (int) (sp * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
