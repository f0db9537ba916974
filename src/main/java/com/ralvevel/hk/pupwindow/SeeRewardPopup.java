/*
 * Shows a popup next to an anchor view with two groups from one live order entry: a VIP list whose
 * rows only show names, and a live list whose rows open ReplayActivity for the chosen replay.
 * show() inflates the layout and fills both lists, then dims the window. It then measures the
 * content to decide whether the popup sits above or below the anchor and which pointer triangle
 * appears, and places it at absolute screen coordinates. The shown flag tracks visibility; it is
 * cleared by the dismiss listener and by dismiss().
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.LiveOrderListBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.widget.TriangleView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 查看打赏列表
 */
public class SeeRewardPopup {
    /**
     * 上下文
     */
    private Activity activity;
    /**
     * 弹窗
     */
    private PopupWindow popupWindow;
    /**
     * 回顾
     */
    private RecyclerView giveLiveRecycler;
    /**
     * vip
     */
    private RecyclerView giveVipRecycler;
    /**
     * 定位标识
     */
    private View anchorView;
    /**
     * 列表数据
     */
    private LiveOrderListBean.ListBean liveListBean;
    /**
     * 展示状态
     */
    private boolean shown = false;
    /**
     * Pointer triangles. computePosition leaves exactly one of them visible: the bottom one when
     * the popup sits above the anchor, the top one when it sits below.
     */
    private TriangleView bottomTriangle;
    private TriangleView topTriangle;
    /**
     * Section containers, hidden when their list is null or empty.
     */
    private LinearLayout vipRootView;
    private LinearLayout liveRootView;

    /**
     * liveListBean must be non-null, because show() reads both lists from it.
     */
    public SeeRewardPopup(Activity activity, View anchorView, LiveOrderListBean.ListBean liveListBean) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.liveListBean = liveListBean;
    }

    /**
     * 背景颜色修改
     *
     * @param alpha 色值
     */
    private void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window: 0.7 dims it behind the popup and 1 restores
        // it.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * 获取popopWinow在屏幕上显示的位置
     *
     * @param anchorView  弹窗定位标识
     * @param contentView 要显示的内容view
     */
    private int[] computePosition(View anchorView, View contentView) {
        // Index 0 is x and index 1 is y, both screen coordinates for showAtLocation with
        // NO_GRAVITY.
        int[] popupWinPos = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        // 获取锚点View的宽高
        int anchorHeight = anchorView.getHeight();
        // 获取屏幕的宽高
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        ScreenUtils.getScreenWidth(anchorView.getContext());
        //获取当前view的宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measured before the popup is attached, so the lists must already be filled for their
        // rows to count toward this size.
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        //判断需要向上弹出还是向下弹出显示,如果锚点view底部在屏幕中的位置至少可以容纳view的高度,则显示锚点view的下边,否则显示在上边
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        // Sets triangle visibility here, so this method needs the triangle fields that show()
        // looks up first.
        if (isNeedShowUp) {
            //当前位置在底部
            topTriangle.setVisibility(View.GONE);
            bottomTriangle.setVisibility(View.VISIBLE);
            popupWinPos[1] = anchorLoc[1] - windowHeight;
        } else {
            topTriangle.setVisibility(View.VISIBLE);
            bottomTriangle.setVisibility(View.GONE);
            popupWinPos[1] = anchorLoc[1] + anchorHeight;
        }
        int hodeHri = windowWidth / 2;
        // Centers the popup on the anchor horizontally. Example: anchor x 500, anchor width 200
        // and window width 400 give 500 - 200 + 100 = 400.
        popupWinPos[0] = anchorLoc[0] - hodeHri + anchorView.getWidth() / 2;
        //最终得到的popupWindow在屏幕中显示的位置
        return popupWinPos;
    }

    /**
     * 直播列表
     *
     * @param giveLiveList 列表
     */
    private void setupLiveList(List<LiveOrderListBean.GiveLiveList> giveLiveList) {
        // A null or empty list hides the whole live section and builds no adapter.
        if (giveLiveList == null || giveLiveList.size() <= 0) {
            liveRootView.setVisibility(View.GONE);
            return;
        }
        liveRootView.setVisibility(View.VISIBLE);

        SuperWrapperBuilder builder = new SuperWrapperBuilder(activity);
        SuperRecyclerController mAdapter = builder
                .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .setItemLayoutId(R.layout.see_giveaway_popup_item)
                .setRecyclerView(giveLiveRecycler)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object data, int position) {
                        LiveOrderListBean.GiveLiveList giveLiveList = (LiveOrderListBean.GiveLiveList) data;
                        TextView mTitle = (TextView) holder.getView(R.id.mTitle);
                        mTitle.setText(giveLiveList.getName());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ReplayActivity.class);
                                // The catalog id is turned into a string by concatenation, and the
                                // course id is passed as its own type. The title comes from the
                                // outer entry, not from the row.
                                intent.putExtra("live_id", "" + giveLiveList.getLive_small_catalog_id());
                                intent.putExtra("live_course_id", giveLiveList.getLive_course_id());
                                intent.putExtra("live_titel", liveListBean.getLive_name());
                                activity.startActivity(intent);
                            }
                        });
                    }
                }).build();
        mAdapter.setData(giveLiveList, true);
    }

    /**
     * paying_vip_list
     *
     * @param givevipList 列表
     */
    private void setupVipList(List<LiveOrderListBean.GiveVipList> givevipList) {
        // Null or empty hides the VIP section; VIP rows get no click action.
        if (givevipList == null || givevipList.size() <= 0) {
            vipRootView.setVisibility(View.GONE);
            return;
        }
        vipRootView.setVisibility(View.VISIBLE);

        SuperWrapperBuilder builder = new SuperWrapperBuilder(activity);
        SuperRecyclerController mAdapter = builder
                .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .setItemLayoutId(R.layout.see_giveaway_popup_item)
                .setRecyclerView(giveVipRecycler)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object data, int position) {
                        LiveOrderListBean.GiveVipList giveVipList = (LiveOrderListBean.GiveVipList) data;
                        TextView mTitle = (TextView) holder.getView(R.id.mTitle);
                        // The text color is set explicitly on every bind.
                        mTitle.setTextColor(ContextCompat.getColor(activity, R.color.textContentColor));
                        mTitle.setText(giveVipList.getName());
                    }
                }).build();
        mAdapter.setData(givevipList, true);
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        // shown is also cleared by the dismiss listener; isShowing() returns that flag and does not ask the window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            shown = false;
        }
    }

    /**
     * 展示弹窗
     */
    public void show() {
        // Without an anchor or an activity nothing happens, not even the analytics event.
        if (anchorView == null || activity == null) return;
        // Reported on every call that passes the check above, even when the window ends up not
        // shown.
        UmengEventReporter.reportEvent(activity, "C4501001");
        //找到布局文件
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_wind_see_reward, null);
        giveLiveRecycler = contentView.findViewById(R.id.recycler);
        giveVipRecycler = contentView.findViewById(R.id.mVipRecyclerView);
        bottomTriangle = contentView.findViewById(R.id.mBottomTriangleView);
        topTriangle = contentView.findViewById(R.id.mTopTriangleView);
        vipRootView = contentView.findViewById(R.id.mVipRootView);
        liveRootView = contentView.findViewById(R.id.mLiveRootView);

        //加载数据
        setupVipList(liveListBean.getGiveVipList());
        setupLiveList(liveListBean.getGiveLiveList());

        popupWindow = new PopupWindow(contentView);
        //宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //高自适应
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        //设置触点
        popupWindow.setFocusable(true);
        // Focusable and touchable, with outside touches turned off for the popup.
        popupWindow.setTouchable(true);
        //其他区域触摸无效
        popupWindow.setOutsideTouchable(false);
        //设置背景色
        setWindowAlpha(0.7f);
        // Both lists were filled above, before this measures the content, so their rows count
        // toward the popup's size and placement.
        int[] position = computePosition(anchorView, contentView);
        int offSetW, offSetH;
        int[] windowPos = new int[2];
        anchorView.getLocationOnScreen(windowPos);
        offSetW = position[0];
        offSetH = position[1];
        // The popup is shown only when the activity is not finishing and the anchor's left edge is
        // not at screen x 0.
        if (!activity.isFinishing() && windowPos[0] != 0) {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offSetW, offSetH);
            shown = true;
            // Set only when the popup is shown. It clears shown and restores alpha however the
            // popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shown = false;
                    setWindowAlpha(1f);
                }
            });
        } else {
            // Not shown, so the dim applied above is undone at once.
            setWindowAlpha(1f);
        }
    }

    /**
     * Returns the flag, so it is false before show() and after any dismissal.
     */
    public boolean isShowing() {
        return shown;
    }
}
