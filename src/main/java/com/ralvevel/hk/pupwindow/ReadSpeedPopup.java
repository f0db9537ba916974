/*
 * Shows a bottom-anchored popup with five fixed playback speed labels and lets the user pick one.
 * show() inflates the layout, dims the activity window to 0.6 alpha, displays the window and then
 * calls initList() to bind the rows; the dismiss listener sets alpha back to 1. Which row is
 * selected comes from the index kept in PlaySpeedStore, not from a field here. A click reports an
 * analytics event, stores the new index, rebinds the rows, passes the position to the
 * SpeedSelectListener and closes the popup.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.data.PlaySpeedStore;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;
import app.colorutil.NightThemeColors;

import java.util.ArrayList;
import java.util.List;

public class ReadSpeedPopup {
    private Activity activity;
    /**
     * Row labels in display order. A row's position is the speed index that gets stored and passed
     * to the listener, so reordering these changes which label each stored index points at.
     */
    private List<String> speedItems = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Built by initList() during show(), so it is null until the first show().
     */
    private SuperRecyclerController adapter;
    private RecyclerView recyclerView;
    private ImageView closeImage;
    /**
     * May stay null; a click still stores the index and closes the popup.
     */
    private SpeedSelectListener listener;

    public interface SpeedSelectListener {
        /**
         * position is the zero-based row index, for example 1 for the normal-speed row.
         */
        void onSpeedSelected(int position);
    }

    public ReadSpeedPopup(Activity activity) {
        this.activity = activity;
        speedItems.add("0.75X");
        speedItems.add("1.0X（正常速度）");
        speedItems.add("1.25X");
        speedItems.add("1.5X");
        speedItems.add("2.0X");
    }

    /**
     * Needs recyclerView, which show() assigns first. Binds speedItems through the wrapper builder
     * and draws a one-pixel divider in the night-aware divider color.
     */
    private void initList() {
        SuperWrapperBuilder superWrapAdapter = new SuperWrapperBuilder(activity);
        adapter = superWrapAdapter.setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.read_book_timer_popup_item)
                .setItemDecoration(new DividerItemDecoration(activity, RecyclerView.VERTICAL, NightThemeColors.getDividerColor(), 1))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        // Read on every bind so each row reflects the stored index; after a click,
                        // setData rebinds all rows and each one re-checks its position against
                        // this value.
                        int playSpeed = PlaySpeedStore.getSpeedIndex(activity);
                        String speed = (String) item;
                        TextView speedText = (TextView) holder.getView(R.id.mTitle);
                        ImageView selectImage = (ImageView) holder.getView(R.id.mIamge);
                        speedText.setText(speed);
                        selectImage.setVisibility(playSpeed == position ? View.VISIBLE : View.GONE);
                        // The selected row uses the price color; the other rows use the title
                        // color mapped for night mode.
                        speedText.setTextColor(ContextCompat.getColor(activity,
                                playSpeed == position ? R.color.priceColor : NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackSpeedClick(position);
                                PlaySpeedStore.setSpeedIndex(activity, position);
                                // Rebinds so the check mark and the highlight color move to the
                                // new row before the popup closes.
                                adapter.setData(speedItems, true);
                                if (listener != null) {
                                    listener.onSpeedSelected(position);
                                }
                                // Closing runs the dismiss listener that sets the window alpha
                                // back to 1.
                                dismiss();
                            }
                        });
                    }
                }).build();
        adapter.setData(speedItems, true);
    }

    /**
     * Each row from 0 to 4 maps to one event id; any other position reports nothing.
     */
    private void trackSpeedClick(int position) {
        switch (position) {
            case 0:
                UmengEventReporter.reportEvent(activity, "C3601001");
                break;
            case 1:
                UmengEventReporter.reportEvent(activity, "C3601002");
                break;
            case 2:
                UmengEventReporter.reportEvent(activity, "C3601003");
                break;
            case 3:
                UmengEventReporter.reportEvent(activity, "C3601004");
                break;
            case 4:
                UmengEventReporter.reportEvent(activity, "C3601005");
                break;
        }
    }

    /**
     * Does nothing when the window is not showing. Otherwise it clears popupWindow, so the next
     * show() builds a new window.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Each call inflates a new layout and creates a new window. The list is built only after the
     * window is shown.
     */
    public void show() {
        View conentView = LayoutInflater.from(activity).inflate(R.layout.read_book_speed_popup_layout, null);
        popupWindow = new PopupWindow(conentView);
        recyclerView = (RecyclerView) conentView.findViewById(R.id.recycler);
        closeImage = (ImageView) conentView.findViewById(R.id.mCloseImage);
        // Dims the activity behind the popup; the dismiss listener set below puts alpha back to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(conentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        // A background drawable is set so the focusable window can be dismissed by touches outside
        // it.
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        if (activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // Must run after recyclerView is assigned above, because initList() binds to it.
        initList();
        //关闭
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Read at click time, so it only has to be set before the user taps a row.
     */
    public void setListener(SpeedSelectListener listener) {
        this.listener = listener;
    }
}
