/*
 * Shows a bottom menu of caller-given text items over a dimmed activity, with a "取消" row always
 * added last. show() builds the item list and hands it to setupItems(), which configures a
 * vertical RecyclerView through SuperWrapperBuilder with one converter that fills each row and
 * attaches its click handler. Tapping any row dismisses the popup; every row except one whose text
 * equals "取消" is also passed to the listener by its text. Dismissal restores the window alpha.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.DividerDecorations;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 底部操作菜单弹窗，末尾固定追加“取消”项
 */
public class OperationBottomPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;

    public OperationBottomPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rows are told apart only by their text, and each row's click handler captures that text for
     * the listener call.
     */
    private void setupItems(RecyclerView recyclerView, ArrayList<String> items) {
        SuperWrapperBuilder superWrapperBuilder = new SuperWrapperBuilder(activity);
        superWrapperBuilder
                .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .addItemDecoration(DividerDecorations.createDivider(activity, DividerItemDecoration.VERTICAL, 1))
                .setLayoutId(R.layout.operation_bottom_pup_item)
                .bindRecyclerView(recyclerView)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        String item = (String) o;
                        RoundTextView typeText = holder.getView(R.id.typeText);
                        typeText.setText(item);
                        RoundViewDelegate delegate = typeText.getDelegate();
                        // 第一项只保留上方圆角
                        if (position == 0) {
                            delegate.setTopLeftRadius(40);
                            delegate.setTopRightRadius(40);
                            delegate.setBottomLeftRadius(0);
                            delegate.setBottomRightRadius(0);
                        } else{
                            delegate.setBottomRightRadius(0);
                        }
                        typeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                // The check compares text, so a caller item spelled "取消" also just
                                // closes the menu without calling the listener.
                                if(!"取消".equals(item)){
                                    if(listener != null){
                                        listener.onItemClick(item);
                                    }
                                }
                            }
                        });
                    }
                });
        superWrapperBuilder.build().setData(items, true);
    }

    public void dismiss(){
        if(popupWindow!=null&& popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }


    /**
     * Items keep the order they were passed in, followed by the cancel row; for example show("复制",
     * "删除") gives three rows: 复制, 删除, 取消. With no arguments only the cancel row appears.
     */
    public void show(String... strings){
        View view = LayoutInflater.from(activity).inflate(R.layout.operation_bottom_pup, null);
        recyclerView = view.findViewById(R.id.operationListView);
        popupWindow = new PopupWindow(view);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha =0.7f;
        activity.getWindow().setAttributes(lp);
        ArrayList<String> items = new ArrayList<>();
        for (String s : strings){
            items.add(s);
        }
        items.add("取消");
        setupItems(recyclerView, items);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        if(activity.isFinishing()){//避免当前页面销毁，弹窗依旧弹出
            return;
        }
        // The dismiss listener is registered only after the popup is shown, and it restores the
        // window alpha set to 0.7 above.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha =1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }


    private ItemClickListener listener;
    /**
     * Receives the tapped item's text; when no listener is set, taps only close the menu.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener{
        void onItemClick(String item);
    }
}
