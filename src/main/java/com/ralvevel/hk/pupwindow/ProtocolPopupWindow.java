/*
 * Shows a centered popup whose text links to the user agreement and privacy policy pages, and dims
 * the Activity while it is open. show() first closes any window of this instance that is still
 * showing. It then builds the styled text, in which each of two clickable spans opens HtmlActivity
 * with a page address from ApiUrls in the "web_url" extra. Finally it creates and shows the
 * window, and the dismiss listener restores full opacity.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.net.ApiUrls;

import org.liushui.textstyleplus.ClickListener;
import org.liushui.textstyleplus.StyleBuilder;

public class ProtocolPopupWindow {

    //定义操作Activity
    private Activity activity;
    //定义弹窗
    private PopupWindow popupWindow;
    private ImageView closeImage;



    //构造器获取操作Activity
    public ProtocolPopupWindow(Activity context) {
        // This Activity inflates the layout, is dimmed and starts HtmlActivity, so it must stay
        // alive while the window is up.
        activity = context;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    public void show() {
        // Reusing the instance closes the earlier window first, though dismiss() nulls the field
        // only if that window was showing.
        if (popupWindow != null) {
            dismiss();
        }
        //加载布局文件
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_protocol, null);
        //UI设置
        TextView mProtocol = popupView.findViewById(R.id.mProtocol);
        int normalColor = Color.parseColor("#27323F");
        int clickColor = Color.parseColor("#007AFF");
        // Segments are appended in order, each finished by commit(): plain text, link, plain text,
        // link, plain text. builder.show then writes the combined text into mProtocol.
        StyleBuilder builder = new StyleBuilder()
                .addTextStyle("您可以通过阅读完整版").textColor(normalColor).commit();
        // The clicked text passed in is ignored; each span opens its own fixed address.
        builder.addTextStyle("《用户协议》").textColor(clickColor).click(new ClickListener() {
            @Override
            public void click(String s) {
                Intent intent = new Intent(activity, HtmlActivity.class);
                // HtmlActivity reads the page address from the "web_url" extra; the privacy span
                // below uses the same key.
                intent.putExtra("web_url", ApiUrls.getAgreementUrl());
                activity.startActivity(intent);
            }
        }).commit();
        builder.addTextStyle("和").textColor(normalColor).commit();
        builder.addTextStyle("《隐私政策》").textColor(clickColor).click(new ClickListener() {
            @Override
            public void click(String s) {
                Intent intent = new Intent(activity, HtmlActivity.class);
                intent.putExtra("web_url", ApiUrls.getPrivacyAgreementUrl());
                activity.startActivity(intent);
            }
        }).commit();
        builder.addTextStyle("了解详细信息").textColor(normalColor).commit();
        builder.show(mProtocol);

        //生成窗口
        popupWindow = new PopupWindow(popupView);
        //设置窗口颜色
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Dimmed to 70%; onDismiss below sets it back to 1.0 on any dismissal.
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);
        //设置弹窗的宽度和高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置主布局
        popupWindow.setContentView(popupView);
        //设置弹窗框外部可点击
        popupWindow.setFocusable(true);
        //设置弹出动画
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        //设置弹窗背景颜色
        ColorDrawable drawable = new ColorDrawable();
        popupWindow.setBackgroundDrawable(drawable);
        //指定弹窗位置
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f; //这句就是设置窗口里立体区的透明度的，1.0为完全不透明
                activity.getWindow().setAttributes(layoutParams);
            }
        });
        closeImage = popupView.findViewById(R.id.closeImage);
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.empty_square);
        options.format(DecodeFormat.PREFER_ARGB_8888);

    }

}
