/*
 * Shows a chapter catalog in a bottom sheet over the given Activity, dims that Activity's window
 * while it is open, and reports the tapped entry to a listener. The constructor only stores the
 * Activity, the catalog and a course id. show() inflates the layout, sizes the list from the
 * screen height and the entry count, then calls setupAdapter(). setupAdapter() binds each entry
 * and highlights the one whose course id equals the stored courseId. A tap rebinds the list, calls
 * the listener and dismisses the window, and the dismiss listener restores full opacity.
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

import app.colorutil.NightResourceMapper;
import app.colorutil.NightThemeColors;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.ReadAudioCatalog;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CatalogPopupWindow {

    private Activity activity;
    /**
     * Supplies both the rows and the entry count that decides the list height in show(), so it and
     * its list must be non-null by then.
     */
    private ReadAudioCatalog catalog;
    /**
     * Null before show() and again after dismiss(), so a second dismiss() call finds nothing to
     * close.
     */
    private PopupWindow popupWindow;
    private RecyclerView catalogList;
    private ImageView closeView;
    private CatalogSelectListener listener;
    private int maxHeight;
    private SuperRecyclerController adapter;
    /**
     * Must be non-null, because each row binding calls equals on it to choose the title color.
     */
    private String courseId;

    public interface CatalogSelectListener {
        /**
         * A row tap passes the entry's book id as the first argument and its course id as the
         * second.
         */
        void onChapterSelected(String nid, String name);
    }

    public CatalogPopupWindow(Activity activity, ReadAudioCatalog catalog, String courseId) {
        this.activity = activity;
        this.courseId = courseId;
        this.catalog = catalog;
    }

    /**
     * 取消弹窗
     */
    public void dismiss() {
        // The reference is cleared only when the window was showing; a window that was created but
        // never shown keeps its reference.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    /**
     * 显示预览底部弹窗
     */
    public void show() {
            // Every call builds a new window and view tree and replaces the previous references.
            View popupView = LayoutInflater.from(activity).inflate(R.layout.read_book_catalog_popup_layout, null);
            popupWindow = new PopupWindow(popupView);
            catalogList = popupView.findViewById(R.id.mRecyclerView);
            closeView = popupView.findViewById(R.id.mCloseImage);

            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // Dims the Activity to 60% opacity; the dismiss listener set below puts it back to
            // 1.0.
            layoutParams.alpha = 0.6f;
            activity.getWindow().setAttributes(layoutParams);
            //设置弹窗的宽度和高度
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置主布局
            popupWindow.setContentView(popupView);
            //设置弹窗框外部可点击
            popupWindow.setFocusable(true);
            //设置底部弹出动画
            popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
            //设置弹窗背景颜色
            ColorDrawable drawable = new ColorDrawable();
            // A background drawable, here a default transparent ColorDrawable, lets the focusable
            // window close on outside touches and the back key.
            popupWindow.setBackgroundDrawable(drawable);
            //指定弹窗位置
            if (activity != null && !activity.isFinishing()) {
                popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                // Attached after showing, but it runs on every later dismissal: from dismiss(),
                // the close button or an outside touch.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                        layoutParams.alpha = 1f; //这句就是设置窗口里立体区的透明度的，1.0为完全不透明
                        activity.getWindow().setAttributes(layoutParams);
                    }
                });
                ViewGroup.LayoutParams listParams = catalogList.getLayoutParams();
                listParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // More than three entries get half the screen height, otherwise a third. On a
                // 1920px screen, five entries give 960px and three give 640px. A negative height
                // leaves the inflated layout height in place.
                int heightPixels = ScreenUtils.getScreenHeight(activity);
                if (heightPixels >= 0) {
                    if (catalog.getCatalogList().size() > 3) {
                        listParams.height = heightPixels / 2;
                    } else {
                        listParams.height = heightPixels / 3;
                    }
                }

                catalogList.setLayoutParams(listParams);
                setupAdapter();

                // Closing goes through dismiss(), which fires the dismiss listener and so restores
                // opacity.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }


    }

    /**
     * Uses the catalogList view found in show(), so it must run after that lookup.
     */
    private void setupAdapter() {
        adapter = new SuperWrapperBuilder(activity).setRecyclerView(catalogList)
                .setItemLayoutId(R.layout.read_book_timer_popup_item)
                .setItemDecoration(new DividerItemDecoration(activity, RecyclerView.VERTICAL,NightThemeColors.getDividerColor(), 1))
                .setConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        // The cast holds because the data is always catalog.getCatalogList().
                        ReadAudioCatalog.CatalogList itemData = (ReadAudioCatalog.CatalogList) o;
                        TextView mTitle = holder.getView(R.id.mTitle); //TItle
                        ImageView mIamge = holder.getView(R.id.mIamge); //Image
                        mTitle.setText(itemData.getTitle());
                        mIamge.setVisibility(View.GONE);

                        // The entry of the current course gets the price color; the others get the
                        // title color mapped for night mode.
                        mTitle.setTextColor(ContextCompat.getColor(activity, courseId.equals(itemData.getCourse_id())
                                ? R.color.priceColor : NightResourceMapper.mapTextColorToNight( R.color.textTitleColor)));

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rebinds from the catalog before reporting. The highlight still
                                // follows courseId, which a tap does not change.
                                List<ReadAudioCatalog.CatalogList> catalogList = catalog.getCatalogList();
                                adapter.setData(catalogList, true);
                                if (listener != null) {
                                    listener.onChapterSelected(itemData.getBook_id(), itemData.getCourse_id());
                                }
                                // Closing last restores the Activity's opacity through the dismiss
                                // listener.
                                dismiss();
                            }
                        });
                    }
                })
                .build();
        adapter.setData(catalog.getCatalogList(), true);
    }

    public void setOnCatalogSelectListener(CatalogSelectListener listener) {
        this.listener = listener;
    }

}
