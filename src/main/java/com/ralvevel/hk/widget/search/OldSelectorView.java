/*
 * Shows a bar with a sort button and a filter button, each of which drops down one shared
 * PopupWindow holding either a sort list or a four-column filter grid. A tap on a button reports
 * to ButtonClickCallback, then posts a delayed message; the handler calls the toggle method, which
 * closes the popup if that list is already shown, and otherwise recolors the titles, rotates the
 * arrows through FabAnimations and shows the list under the bar. Sort labels come from
 * initTagSortData and filter tags from initTagFilterData, and choices go out through
 * FilterCallback. A FilterCallback must be set before any button tap or sort choice, because those
 * paths call it with no null check.
 */
package com.ralvevel.hk.widget.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.BaseBulletBoxAdapter;
import com.ralvevel.hk.adapter.ClassifySortAdapter;
import com.ralvevel.hk.bean.ClassifySortBean;
import com.ralvevel.hk.bean.InterestClassDetailBean;
import com.ralvevel.hk.utils.view.FabAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 筛选及搜索栏
 */
public class OldSelectorView extends RelativeLayout implements View.OnClickListener, BaseBulletBoxAdapter.CheckedLabelListener {

    /**
     * Set in init; used as the Context for the filter grid's layout manager and adapter.
     */
    private Context mContext;
    //根布局
    private LinearLayout mRootView;
    /**
     * Stays 0 when the one-argument constructor is used, because attributes are only read in the
     * three-argument one.
     */
    private int backgroundColor;
    //排序按钮组件
    private LinearLayout mSearchSoftLable;
    //筛选按钮组件
    private LinearLayout mFiltrateLable;
    //筛选按钮文字,排序按钮文字
    private TextView mClassifyFiltrateTextView, mClassifySearchTextView;
    //"▲","▼"按钮
    private ImageView mClassifySoftIcon, mClassifyFiltrateIcon;
    //适配器
    private ClassifySortAdapter classifySortAdapter;
    //回调监听
    private FilterCallback selectorViewCallback;
    //按钮点击回调监听
    private ButtonClickCallback btnClickCallback;
    //筛选及排序列表页面
    private View filtrateView, sortView;
    /**
     * Both lists are created in init, so the data setters can be called any time after
     * construction.
     */
    private RecyclerView mClassifyFiltrateRecycleView, mClassifySortRecycleView;
    //排序数据列表
    private String[] sortData;

    /**
     * 根据消息类型，对两个点击方法进行处理(10077 筛选, 10078 排序)
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The two cases pass the same views in swapped order: 10077 makes the filter list the
            // target (popType 2) and 10078 makes the sort list the target (popType 1).
            switch (msg.what) {
                case 10077:
                    showPopupWindow(2, filtrateView, sortView,
                            mClassifyFiltrateTextView, mClassifySearchTextView,
                            mClassifyFiltrateIcon, mClassifySoftIcon);
                    break;
                case 10078:
                    showPopupWindow(1, sortView, filtrateView,
                            mClassifySearchTextView, mClassifyFiltrateTextView,
                            mClassifySoftIcon, mClassifyFiltrateIcon);
                    break;
            }

        }
    };

    public OldSelectorView(Context context) {
        super(context);
        init(context);
    }

    public OldSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceType")
    public OldSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
        // Reads the attribute at index 1 of the SelectorView styleable, using the backgroundColor
        // resource when it is absent.
        backgroundColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.backgroundColor));
        typedArray.recycle();
        init(context);
    }

    /**
     * 筛选展开View
     *
     * @return View
     */
    private View getFiltrateView() {
        // Inflated with no parent, so the view only gets layout parameters once the popup hosts
        // it.
        filtrateView = LayoutInflater.from(getContext()).inflate(R.layout.old_popup_classify_bottom, null, false);
        mClassifyFiltrateRecycleView = filtrateView.findViewById(R.id.mClassifyFiltrateRecycleView);
        mClassifyFiltrateRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        return filtrateView;
    }

    /**
     * 排序展开View
     *
     * @return View
     */
    private View getSortView() {
        sortView = LayoutInflater.from(getContext()).inflate(R.layout.popup_classify_sort, null, false);
        mClassifySortRecycleView = sortView.findViewById(R.id.mClassifySortRecycleView);
        mClassifySortRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        return sortView;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.old_selector_view_layout, this);

        mClassifySearchTextView = findViewById(R.id.mClassifySearchTextView);
        mClassifyFiltrateTextView = findViewById(R.id.mClassifyFiltrateTextView);
        mClassifySoftIcon = findViewById(R.id.mClassifySoftIcon);
        mClassifyFiltrateIcon = findViewById(R.id.mClassifyFiltrateIcon);
        mSearchSoftLable = findViewById(R.id.mSearchSoft);
        mFiltrateLable = findViewById(R.id.mFiltrateLable);
        mRootView = findViewById(R.id.mRootView);

        // A value of 0 is skipped, so the layout's own background stays; a fully transparent color
        // set in XML is skipped too, since it is also 0.
        if (backgroundColor != 0) {
            mRootView.setBackgroundColor(backgroundColor);
        }

        // Both drop-down views are built once here, so later checks can compare the popup's
        // content view against them by reference.
        getFiltrateView();
        getSortView();
        initListener();
        initData();
    }

    private void initListener() {
        mFiltrateLable.setOnClickListener(this);
        mSearchSoftLable.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * 添加排序数据
     *
     * @param lable 排序list列表
     */
    public void initTagSortData(String[] lable) {
        // Kept so getCheckedLable can turn an index back into the label text; the adapter is built
        // from the same array, so the indices match.
        sortData = lable;
        // The array must not be empty, since initSortData returns null for an empty one and
        // getSort_lable would then be called on null.
        classifySortAdapter = new ClassifySortAdapter(getContext(), initSortData(lable).getSort_lable());
        mClassifySortRecycleView.setAdapter(classifySortAdapter);
        classifySortAdapter.setCheckedLabelListener(this);
    }

    /**
     * 初始化排序数据(目的是给每一项添加index值)
     *
     * @param sort 排序list列表
     * @return ClassifySortBean
     */
    private ClassifySortBean initSortData(String[] sort) {
        ClassifySortBean bean = new ClassifySortBean();
        List<ClassifySortBean.SortLableBean> sortLableBeanList = new ArrayList<>();
        // For {"A","B"} this builds items with ids 0 and 1 and labels A and B, and only the first
        // is marked checked.
        if (sort.length > 0) {
            for (int i = 0; i < sort.length; i++) {
                ClassifySortBean.SortLableBean sortLable = new ClassifySortBean.SortLableBean();
                sortLable.setLable(sort[i]);
                sortLable.setId(i);
                if (i == 0) {
                    sortLable.setIscheck(true);
                }
                sortLableBeanList.add(sortLable);
            }
            bean.setSort_lable(sortLableBeanList);
        } else {
            return null;
        }
        return bean;
    }

    /**
     * 排序选择后回调
     *
     * @param id    ID
     * @param index 索引
     */
    @SuppressLint("ResourceType")
    @Override
    public void getCheckedLable(int id, int index) {
        // The popup is closed and both titles reset before the chosen label is shown on the sort
        // button.
        colseIconAnim();
        if (sortData != null) {
            mClassifySearchTextView.setText(sortData[index]);
        }
        classifySortAdapter.notifyDataSetChanged();
        // The id passed on is the position given by initSortData, so it matches the chosen index
        // in the array.
        selectorViewCallback.onSortSelected(id);
    }


    /**
     * One window is shared by both lists; its content view is swapped rather than a second window
     * being made.
     */
    private PopupWindow popupWindow;

    /**
     * 弹出popup列表框
     *
     * @param view             目标列表
     */
    private void showPopupWindow(View view) {
        selectorViewCallback.onVisibilityChanged(true);
        // Built only on the first show; after that the same window is reused with setContentView.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        }
        // Dismissing first lets the window show again with the new content view.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setContentView(view);
        popupWindow.setTouchable(true);
        // Being neither focusable nor outside-touchable, the window is not closed by taps outside
        // it; it closes only through the buttons, colseIconAnim or detaching.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        view.setFocusableInTouchMode(true);

        // Returning false lets every touch go on to the popup's content as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x232612));
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        // Dropped straight below the bar's root layout with no offset.
        popupWindow.showAsDropDown(mRootView, 0, 0);
    }

    /**
     * When true, a button tap waits 100 ms before the popup toggles; when false it toggles with no
     * delay.
     */
    private boolean isUnfold = true;


    /**
     * 开启popup列表框
     *
     * @param popType      popup类型
     * @param targetlist   目标列表
     * @param otherlist    其它列表
     * @param targetTitile 目标按钮
     * @param otherTitile  其它按钮
     * @param IsOpen       目标按钮的图标
     * @param IsOff        其它按钮的图标
     */
    @SuppressLint("ResourceType")
    private void showPopupWindow(int popType, View targetlist, View otherlist,
                                 TextView targetTitile, TextView otherTitile, ImageView IsOpen, ImageView IsOff) {
        // Toggle rule: if the popup already shows this target list, close it. For example, with
        // the sort list open, a tap on filter (popType 2) finds the sort list showing, rotates the
        // sort arrow down with type 1, and then opens the filter list.
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == targetlist) {
            popupWindow.dismiss();
            selectorViewCallback.onVisibilityChanged(false);
            targetTitile.setTextColor(ResourcesCompat.getColor(getResources(), R.color.textContentColor,null));
            FabAnimations.rotateDown(popType, getContext(), IsOpen);
        } else {
            if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == otherlist) {
                // The other list's type is the opposite of popType (1 becomes 2, 2 becomes 1), so
                // its arrow turns back with its own animation.
                FabAnimations.rotateDown(popType == 1 ? 2 : 1, getContext(), IsOff);
            }
            otherTitile.setTextColor(ResourcesCompat.getColor(getResources(), R.color.textContentColor,null));
            targetTitile.setTextColor(ResourcesCompat.getColor(getResources(), R.color.Cff7c00,null));
            FabAnimations.rotateUp(popType, getContext(), IsOpen);
            showPopupWindow(targetlist);
        }
    }

    /**
     * 关闭"▲"按钮动画
     */
    @SuppressLint("ResourceType")
    public void colseIconAnim() {
        // The arrow rotated back is the one that matches the popup's current content; then the
        // popup is dismissed.
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == filtrateView) {
            FabAnimations.rotateDown(2, getContext(), mClassifyFiltrateIcon);
        }
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == sortView) {
            FabAnimations.rotateDown(1, getContext(), mClassifySoftIcon);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Both titles are reset and onVisibilityChanged(false) is sent every time, even if no
        // popup was showing.
        mClassifyFiltrateTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.textContentColor,null));
        mClassifySearchTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.textContentColor,null));
        selectorViewCallback.onVisibilityChanged(false);
    }

    /**
     * 初始化筛选数据
     *
     * @param tags 筛选数据list
     */
    public void initTagFilterData(final List<InterestClassDetailBean.TagsBean> tags) {
        // Every checked tag overwrites the title, so the last checked tag wins; if none is
        // checked, the filter title keeps its text.
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isChecked()) {
                mClassifyFiltrateTextView.setText(tags.get(i).getName());
            }
        }
        final ClassifyFiltrateItemAdapter classifyFiltrateItemAdapter = new ClassifyFiltrateItemAdapter(mContext, tags);
        mClassifyFiltrateRecycleView.setAdapter(classifyFiltrateItemAdapter);
        classifyFiltrateItemAdapter.setCheckedLabelListener(new BaseBulletBoxAdapter.CheckedLabelListener() {
            @Override
            public void getCheckedLable(int id, final int index) {
                if (selectorViewCallback != null) {
                    // The chosen id is passed to onTextChanged as a decimal string.
                    selectorViewCallback.onTextChanged(id + "");
                }
                // The title uses the adapter's index into the same list that was passed in.
                mClassifyFiltrateTextView.setText(tags.get(index).getName());
            }
        });
    }

    public void setBtnClickCallback(ButtonClickCallback btnClickCallback) {
        this.btnClickCallback = btnClickCallback;
    }

    public void setSelectorViewCallback(FilterCallback selectorViewCallback) {
        this.selectorViewCallback = selectorViewCallback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFiltrateLable:
                if (null != btnClickCallback) {
                    btnClickCallback.onFiltrateClick();
                }
                // Posting the message instead of toggling at once lets the button callback run
                // first, and isUnfold sets the delay.
                mHandler.sendEmptyMessageDelayed(10077, isUnfold ? 100 : 0);
                break;
            case R.id.mSearchSoft:
                if (null != btnClickCallback) {
                    btnClickCallback.onSearchClick();
                }
                mHandler.sendEmptyMessageDelayed(10078, isUnfold ? 100 : 0);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending toggle messages are dropped so a popup cannot open after the view has left the
        // window.
        mHandler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            colseIconAnim();
        }
        super.onDetachedFromWindow();
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    /**
     * Both methods are called before the popup toggle message is posted, on the matching button's
     * tap.
     */
    public interface ButtonClickCallback {
        void onSearchClick();

        void onFiltrateClick();
    }
}
