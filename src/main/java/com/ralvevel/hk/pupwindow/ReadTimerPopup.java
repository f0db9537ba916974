/*
 * Shows a bottom-anchored popup of timer options from the ReadTimerOptions singleton and records
 * which option the user picks. The selection lives in the select flag of the option beans
 * themselves, not in a separate index. A click clears every flag, sets the clicked one, rebinds
 * the rows and closes the popup. The dismiss listener that takes effect then restores window alpha
 * and sends the index of the selected bean to the TimerSelectListener. Because of this, the
 * listener also fires when the popup is closed without a new pick.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.ReadBookTimerPopupBean;
import com.ralvevel.hk.utils.data.ReadTimerOptions;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;
import app.colorutil.NightThemeColors;

import java.util.List;

public class ReadTimerPopup {
    private Activity activity;
    /**
     * Selection flags are written into the beans of this list and read back from them on dismiss.
     */
    private List<ReadBookTimerPopupBean> timerItems = ReadTimerOptions.getInstance().getOptions();
    private SuperRecyclerController adapter;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private ImageView closeImage;
    private TimerSelectListener listener;

    public interface TimerSelectListener {
        void onTimerSelected(int position);
    }

    public ReadTimerPopup(Activity activity) {
        this.activity = activity;
    }

    private void initList() {
        SuperWrapperBuilder superWrapAdapter = new SuperWrapperBuilder(activity);
        adapter = superWrapAdapter.setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.read_book_timer_popup_item)
                .setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(activity, RecyclerView.VERTICAL, NightThemeColors.getDividerColor(), 1))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        ReadBookTimerPopupBean bean = (ReadBookTimerPopupBean) item;
                        TextView tiemText = (TextView) holder.getView(R.id.mTitle);
                        ImageView selectImage = (ImageView) holder.getView(R.id.mIamge);
                        tiemText.setText(bean.getTitle());
                        // Text color and check mark both follow the bean's own select flag.
                        tiemText.setTextColor(ContextCompat.getColor(activity, bean.isSelect() ? R.color.priceColor : NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
                        selectImage.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing every flag first keeps at most one option selected.
                                for (int i = 0; i < timerItems.size(); i++) {
                                    timerItems.get(i).setSelect(false);
                                }
                                // position is the adapter position captured when this row was
                                // bound.
                                timerItems.get(position).setSelect(true);
                                adapter.setData(timerItems, true);
                                // Dismissing runs the dismiss listener, which reports the newly
                                // flagged position.
                                dismiss();
                            }
                        });
                    }
                }).build();
        adapter.setData(timerItems, true);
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
     * Each call inflates a new layout and builds the list before the window is configured and
     * shown.
     */
    public void show() {
        View conentView = LayoutInflater.from(activity).inflate(R.layout.read_book_tiemer_popup_layout, null);
        popupWindow = new PopupWindow(conentView);
        recyclerView = (RecyclerView) conentView.findViewById(R.id.recycler);
        closeImage = (ImageView) conentView.findViewById(R.id.mCloseImage);
        initList();
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(conentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        if (activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);

        // A PopupWindow keeps only one dismiss listener, so this one is replaced by the one set
        // just below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // Runs on every dismissal, whether from a row click, the close icon or an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
                // Defaults to 0 when no flag is set; if several were set, the last one wins.
                // Example: flags false, true, false report 1.
                int position = 0;
                for (int i = 0; i < timerItems.size(); i++) {
                    if (timerItems.get(i).isSelect()) {
                        position = i;
                    }
                }
                if (listener != null) {
                    listener.onTimerSelected(position);
                }
            }
        });
        //关闭
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Read on dismiss, so it only has to be set before the popup closes.
     */
    public void setListener(TimerSelectListener listener) {
        this.listener = listener;
    }
}
