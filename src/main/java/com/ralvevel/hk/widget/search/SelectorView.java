/*
 * Shows a bar with a sort label and a filter label, and opens a drop-down PopupWindow of sort
 * choices beneath it. Clicking the sort label goes through setSearchSoftClick, which highlights
 * the label, rotates its icon and calls showPopupWindow; picking an entry comes back through
 * getCheckedLable, which closes the popup and forwards the position to the SearchListener. Titles
 * must be supplied through initTagSortData before the popup has anything to list. While
 * setTopfilterCommentVis(true) is in effect, a click on an unopened popup calls
 * SortConfimBeforeCallback instead of showing it, and opening or closing reports loading state to
 * the SearchListener.
 */
package com.ralvevel.hk.widget.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.BaseBulletBoxAdapter;
import com.ralvevel.hk.adapter.ClassifySortAdapter;
import com.ralvevel.hk.bean.ClassifySortBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.fragment.search.SearchListener;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;

import app.colorutil.NightThemeColors;

import java.util.ArrayList;
import java.util.List;

public class SelectorView extends RelativeLayout implements View.OnClickListener, BaseBulletBoxAdapter.CheckedLabelListener {
    private Context mContext;
    /**
     * Popup contents are inflated once in init; showPopupWindow and colseIconAnim tell what is on
     * screen by comparing the popup's content view to these references.
     */
    private View sortView;
    private View filtrateView;
    private ClassifySortAdapter classifySortAdapter;
    /**
     * Created lazily on the first showPopupWindow call and reused afterwards, so null means the
     * popup was never opened.
     */
    private PopupWindow popupWindow;
    private RecyclerView mClassifySortRecycleView;
    private RecyclerView mClassifyFiltrateRecycleView;
    private TextView mClassifyBottomClear;
    private SearchListener selectorViewCallback;
    private LinearLayout mRootView;
    private TextView mClassifySearchTextView;
    private TextView mClassifyFiltrateTextView;
    private ImageView mClassifySoftIcon;
    private ImageView mClassifyFiltrateIcon;
    private LinearLayout mSearchSoftLable;
    private LinearLayout mFiltrateLable;
    private int backgroundColor;
    /**
     * Sort entries built by initTagSortData; getCheckedLable reads the shown label from it by
     * checked index.
     */
    private List<ClassifySortBean.SortLableBean> sort_lable;
    /**
     * Filter groups whose children the clear button resets; while null, the clear click returns
     * without changes.
     */
    List<FiltrateChildrenBean> filtrate_data;
    /**
     * When true, a sort click on a closed popup goes to SortConfimBeforeCallback instead of
     * opening it; see onClick.
     */
    private boolean isTopfilterCommentVis = false;
    private SortConfimBeforeCallback sortConfimBeforeCallback;

    /**
     * Reads no attributes, so backgroundColor stays 0 and init keeps the layout's own background.
     */
    public SelectorView(Context context) {
        super(context);
        init(context);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read before init because init applies backgroundColor to the root view; the fallback is
        // the app's backgroundColor resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
        backgroundColor = ta.getColor(1, ContextCompat.getColor(context, R.color.backgroundColor));
        ta.recycle();
        init(context);
    }

    private View getFiltrateView() {
        // Inflated without a parent because it becomes PopupWindow content, not a child of this
        // view.
        filtrateView = LayoutInflater.from(getContext()).inflate(R.layout.popup_classify_bottom, null, false);
        mClassifyFiltrateRecycleView = (RecyclerView) filtrateView.findViewById(R.id.mClassifyFiltrateRecycleView);
        mClassifyFiltrateRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mClassifyBottomClear = filtrateView.findViewById(R.id.mClassifyBottomClear);
        mClassifyBottomClear.setOnClickListener(this);
        return filtrateView;
    }

    private View getSortView() {
        sortView = LayoutInflater.from(getContext()).inflate(R.layout.popup_classify_sort, null, false);
        mClassifySortRecycleView = (RecyclerView) sortView.findViewById(R.id.mClassifySortRecycleView);
        mClassifySortRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mClassifySortRecycleView.addItemDecoration(new DividerItemDecoration(mContext, RecyclerView.VERTICAL, NightThemeColors.getBackgroundColor(), 1));
        return sortView;
    }

    private void init(Context context) {
        mContext = context;
        // Inflates with this as root so the bar's children are added directly to this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.selector_view_layout, this);
        mClassifySearchTextView = findViewById(R.id.mClassifySearchTextView);
        mClassifyFiltrateTextView = findViewById(R.id.mClassifyFiltrateTextView);
        mClassifySoftIcon = findViewById(R.id.mClassifySoftIcon);
        mClassifyFiltrateIcon = findViewById(R.id.mClassifyFiltrateIcon);
        mSearchSoftLable = findViewById(R.id.mSearchSoft);
        mFiltrateLable = findViewById(R.id.mFiltrateLable);
        mRootView = findViewById(R.id.mRootView);
        // Skips recoloring when backgroundColor is 0, as after the one-argument constructor.
        if (backgroundColor != 0)
            mRootView.setBackgroundColor(backgroundColor);
        // Both popup contents are built here so the sort RecyclerView exists before
        // initTagSortData sets its adapter.
        getFiltrateView();
        getSortView();
        initListener();
        initData();
    }


    private void initData() {
    }

    private void initListener() {
        mFiltrateLable.setOnClickListener(this);
        mSearchSoftLable.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFiltrateLable:
                // Analytics events are skipped while the app is in live mode.
                if (!MyApplication.isLiveMode) {
                    UmengEventReporter.reportEvent(mContext,"C0603001");
                }
                // The filter label opens no popup here; it asks the listener to reset and then
                // closes any open popup.
                if (selectorViewCallback != null)
                    selectorViewCallback.onReset();

                if (popupWindow != null && popupWindow.isShowing())
                    colseIconAnim();
                break;

            case R.id.mSearchSoft:
                if (!MyApplication.isLiveMode) {
                    UmengEventReporter.reportEvent(mContext,"C0602001");
                }
                // Without the flag the click toggles the sort popup directly. With it, an absent
                // or hidden popup triggers onBeforeConfirm instead of opening, and only a popup
                // already on screen is toggled through setSearchSoftClick.
                if (!isTopfilterCommentVis) {
                    setSearchSoftClick();
                } else {
                    if (null == popupWindow) {
                        if (null != sortConfimBeforeCallback) {
                            sortConfimBeforeCallback.onBeforeConfirm();
                        }
                    } else {
                        if (popupWindow.isShowing()) {
                            setSearchSoftClick();
                        } else {
                            if (null != sortConfimBeforeCallback) {
                                sortConfimBeforeCallback.onBeforeConfirm();
                            }
                        }
                    }
                }


                break;

            case R.id.mClassifyBottomClear:
                if (filtrate_data == null) return;
                // Resets each group to its first child: a group of three children ends as checked,
                // unchecked, unchecked. Every group's children list must be non-null.
                for (int i = 0; i < filtrate_data.size(); i++) {
                    List<FiltrateChildrenBean> children = filtrate_data.get(i).getChildren();
                    for (int a = 0; a < children.size(); a++) {
                        children.get(a).setIscheck(a == 0);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 排序选中回调
     *
     * @param position 列表中的位置
     * @param checked_index     选中的下标
     */
    @Override
    public void getCheckedLable(int position, int checked_index) {
        // Closing first lets the sort icon rotate down while the popup still reports the sort view
        // as showing; the adapter then redraws all rows.
        colseIconAnim();
        classifySortAdapter.notifyDataSetChanged();
        if (selectorViewCallback != null)
            selectorViewCallback.onPageSelected(position);
        // checked_index indexes sort_lable, so it must be below its size; the bar then shows that
        // entry's label.
        if (null != sort_lable)
            mClassifySearchTextView.setText(sort_lable.get(checked_index).getLable());
    }

    /**
     * Runs the same decision as the sort label's click in onClick, without the analytics event, so
     * other views can trigger it.
     */
    public void otherClcik() {
        if (!isTopfilterCommentVis) {
            setSearchSoftClick();
        } else {
            if (null == popupWindow) {
                if (null != sortConfimBeforeCallback) {
                    sortConfimBeforeCallback.onBeforeConfirm();
                }
            } else {
                if (popupWindow.isShowing()) {
                    setSearchSoftClick();
                } else {
                    if (null != sortConfimBeforeCallback) {
                        sortConfimBeforeCallback.onBeforeConfirm();
                    }
                }
            }
        }
    }

    /**
     * The content check must run before dismiss, because isShowing turns false afterwards and the
     * icon would stay rotated up. With no popup it still resets the label color and clears
     * loading.
     */
    public void colseIconAnim() {
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == sortView) {
            FabAnimations.rotateDown(1, getContext(), mClassifySoftIcon);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mClassifySearchTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.textContentColor, null));
        if (selectorViewCallback != null) {
            selectorViewCallback.setLoading(false);
        }
    }

    /**
     * Rebuilds the sort entries and a fresh adapter on each call, and registering this as listener
     * routes picks to getCheckedLable. Titles must be non-empty, since the first entry's label is
     * shown at once.
     */
    public void initTagSortData(String[] classify_titles) {
        sort_lable = initSortData(classify_titles).getSort_lable();

        classifySortAdapter = new ClassifySortAdapter(getContext(), sort_lable);
        mClassifySortRecycleView.setAdapter(classifySortAdapter);
        classifySortAdapter.setCheckedLabelListener(this);

        if (mClassifySearchTextView != null)
            mClassifySearchTextView.setText(sort_lable.get(0).getLable());
    }

    /**
     * List form of the array overload, with identical steps.
     */
    public void initTagSortData(List<String> classify_titles) {
        sort_lable = initSortData(classify_titles).getSort_lable();

        classifySortAdapter = new ClassifySortAdapter(getContext(), sort_lable);
        mClassifySortRecycleView.setAdapter(classifySortAdapter);
        classifySortAdapter.setCheckedLabelListener(this);

        if (mClassifySearchTextView != null)
            mClassifySearchTextView.setText(sort_lable.get(0).getLable());
    }

    //设置排序的默认选中
    private ClassifySortBean initSortData(String[] classify_titles) {
        // Each title becomes an entry whose id is its index, and only index 0 is checked: titles
        // {"Newest", "Price"} give ids 0 and 1 with id 0 checked. An empty array returns null
        // rather than an empty bean.
        ClassifySortBean bean = new ClassifySortBean();
        List<ClassifySortBean.SortLableBean> sort_lable = new ArrayList<>();
        if (classify_titles.length > 0) {
            for (int i = 0; i < classify_titles.length; i++) {
                ClassifySortBean.SortLableBean lableBean = new ClassifySortBean.SortLableBean();
                lableBean.setLable(classify_titles[i]);
                lableBean.setId(i);
                if (i == 0) lableBean.setIscheck(true);
                sort_lable.add(lableBean);
            }
        } else {
            return null;
        }
        bean.setSort_lable(sort_lable);
        return bean;
    }

    /**
     * Same mapping for a List: ids follow positions, the first entry starts checked, and an empty
     * list returns null.
     */
    private ClassifySortBean initSortData(List<String> classify_titles) {
        ClassifySortBean bean = new ClassifySortBean();
        List<ClassifySortBean.SortLableBean> sort_lable = new ArrayList<>();
        if (classify_titles.size() > 0) {
            for (int i = 0; i < classify_titles.size(); i++) {
                ClassifySortBean.SortLableBean lableBean = new ClassifySortBean.SortLableBean();
                lableBean.setLable(classify_titles.get(i));
                lableBean.setId(i);
                if (i == 0) lableBean.setIscheck(true);
                sort_lable.add(lableBean);
            }
        } else {
            return null;
        }
        bean.setSort_lable(sort_lable);
        return bean;
    }


    /**
     * Shows the given view as a full-width, content-height drop-down under mRootView and tells the
     * listener that loading has started.
     */
    private void showPopupWindow(final View view) {
        if (selectorViewCallback != null) {
            selectorViewCallback.setLoading(true);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the popup is built once, and later calls
        // only swap its content.
        if (popupWindow == null) {
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, -1, -2, true);
        }

        // Dismissing first lets setContentView replace the content of an open popup before it is
        // shown again.
        if (popupWindow.isShowing()) popupWindow.dismiss();
        popupWindow.setContentView(view);
        popupWindow.setTouchable(true);
        // Overrides the focusable flag passed to the constructor so the popup takes no focus; with
        // outside touch off, it is closed by the code paths here rather than by outside taps.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        view.setFocusableInTouchMode(true);
        // Returning false lets every touch through to the popup's content.
        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;// 这里如果返回true的话，touch事件将被拦截
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00232612));
        //设置popupWindow显示的动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        //设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAsDropDown(mRootView, 0, 0);
    }

    /**
     * Toggles the sort popup, passing type 1, the sort type, with the sort views.
     */
    public void setSearchSoftClick() {
        showPopupWindow(1, sortView, filtrateView, mClassifySearchTextView, mClassifyFiltrateTextView, mClassifySoftIcon, mClassifyFiltrateIcon);
    }

    /**
     * The parameters shadow the fields of the same names. Trace with type 1: on the first call the
     * popup is null, so the label is highlighted, the sort icon rotates up and the popup opens; on
     * the next call the popup shows sortView, so it is dismissed, loading is cleared, the color is
     * reset, the icon rotates down and the method returns.
     */
    private void showPopupWindow(int type, View sortView, View filtrateView, TextView mClassifySearchTextView, TextView mClassifyFiltrateTextView, ImageView mClassifySoftIcon, ImageView mClassifyFiltrateIcon) {
        int softType = 1;
        int filterType = 2;
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == sortView) {
            popupWindow.dismiss();
            if (selectorViewCallback != null) {
                selectorViewCallback.setLoading(false);
            }
            mClassifySearchTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.textContentColor, null));
            if (type != filterType)
                FabAnimations.rotateDown(type, getContext(), mClassifySoftIcon);
            return;
        } else if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == filtrateView) {
            // When the filter view is on screen, a non-sort type rotates the filter icon down
            // before the sort view replaces it; since type is then not 1, the ternary yields 1, so
            // type 2 gives rotateDown(1, ...).
            if (type != softType)
                FabAnimations.rotateDown(type == softType ? filterType : softType, getContext(), mClassifyFiltrateIcon);

        }
        // Reaching here means the popup was absent, hidden or showing other content, so the sort
        // view is opened afresh.
        mClassifySearchTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.Cff7c00, null));
        if (type != filterType)
            FabAnimations.rotateUp(type, getContext(), mClassifySoftIcon);
        showPopupWindow(sortView);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the popup before detaching so it does not stay on screen without its anchor, and
        // so the listener's loading state is cleared.
        if (popupWindow != null && popupWindow.isShowing()) {
            colseIconAnim();
        }
        super.onDetachedFromWindow();
    }

    public void setSelectorViewCallback(SearchListener selectorViewCallback) {
        this.selectorViewCallback = selectorViewCallback;
    }

    //设置筛选图标和文字的选中样式
    public void setmClassifyFiltrateIcon(boolean show) {
        // true shows the selected icon and hint color; false restores the default icon and content
        // color.
        mClassifyFiltrateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), show ? R.drawable.ic_selected_v2_18 : R.drawable.filtrate_right));
        mClassifyFiltrateTextView.setTextColor(ContextCompat.getColor(getContext(), show ? R.color.labelHintColor : R.color.textContentColor));
    }

    /**
     * Called in place of opening the sort popup while the top filter flag is set and the popup is
     * not showing.
     */
    public interface SortConfimBeforeCallback {
        void onBeforeConfirm();
    }

    public void setSortConfimBeforeCallback(SortConfimBeforeCallback sortConfimBeforeCallback) {
        this.sortConfimBeforeCallback = sortConfimBeforeCallback;
    }

    /**
     * Switches the sort click between direct toggling and the onBeforeConfirm path.
     */
    public void setTopfilterCommentVis(boolean topfilterCommentVis) {
        this.isTopfilterCommentVis = topfilterCommentVis;
    }
}
