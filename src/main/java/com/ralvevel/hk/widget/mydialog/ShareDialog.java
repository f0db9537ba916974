/*
 * Shows a share sheet at the bottom of the screen with a 5-column grid of share targets, and
 * reports each tap to a SharePopupWindow.OnShareItemClickListener as a SHARE_MEDIA value. The
 * targets come from the channel list given to the constructor; if that list is absent or empty,
 * all five built-in entries are used. show() inflates a new AlertDialog, looks up its views, fills
 * the grid through setupShareGrid and displays it, so the view getters return null until then. A
 * channel code n from 1 to 5 selects index n-1 in the arrays, and the tile keeps n as its share
 * type.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.bean.ShareViewBean;
import com.ralvevel.hk.pupwindow.SharePopupWindow;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    /**
     * Replaced on each show() and set to null by dismissDialog(), so holders must re-read it
     * through getDialog().
     */
    AlertDialog dialog = null;
    Activity activity;
    List<ShareViewBean> shareViews = new ArrayList<>();//展示在弹窗中的分享项
    /**
     * shareNames, appNames and shareIcons are parallel arrays in which index i describes share
     * type i+1, so they must keep the same length and order.
     */
    private String[] shareNames;//分享展示名
    private String[] appNames;//app名称
    SharePopupWindow.OnShareItemClickListener shareListener;//分享监听
    private int[] shareIcons;//分享展示icon

    private RecyclerView recyclerView;
    /**
     * These are the channel and share-type codes used throughout, and they match the cases in
     * setupShareGrid and in the click mapping.
     */
    public static int TYPE_QQ = 1;
    public static int TYPE_QZONE = 2;
    public static int TYPE_WEIXIN = 3;
    public static int TYPE_WEIXIN_CIRCLE = 4;
    public static int TYPE_WEIBO = 5;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        shareNames = new String[]{"QQ", "QQ空间", "微信", "朋友圈", "微博"};
        appNames = new String[]{"QQ客户端", "QQ客户端", "微信客户端", "微信客户端", "微博客户端"};
        shareIcons = new int[]{R.drawable.ic_qq_v2_0, R.drawable.ic_qqzone_v2_0, R.drawable.ic_wechat_v2_0, R.drawable.ic_circleoffriends_v2_0, R.drawable.ic_weibo_v2_0};
    }

    /**
     * Scans every installed package for the Weibo client's package name and returns false when the
     * list is null or has no match; the cost grows with the number of installed apps.
     */
    public static boolean isWeiboInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfoList = packageManager.getInstalledPackages(0);
        if (pinfoList != null) {
            for (int i = 0; i < pinfoList.size(); i++) {
                String pn = pinfoList.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setupShareGrid() {
        // A fresh list is made on each call, so a repeated show() does not append duplicate tiles.
        shareViews = new ArrayList<>();
        // The given channels decide which tiles appear and in what order; for example, channels
        // [3, 5] give two tiles, array index 2 with share type 3 and array index 4 with share type
        // 5.
        if (shareChannels != null && shareChannels.size() > 0) {
            for (int i = 0; i < shareChannels.size(); i++) {
                ShareViewBean shareView = new ShareViewBean();
//                根据条件来展示分享渠道 1：QQ、2：QQ空间、3：微信、4：朋友圈、5：微博
                switch (shareChannels.get(i).getChannel()) {
                    case 1:
                        shareView.setId(shareIcons[0]);
                        shareView.setName(shareNames[0]);
                        shareView.setAppName(appNames[0]);
                        shareView.setShareType(1);//记录点击的是哪个item
                        break;
                    case 2:
                        shareView.setId(shareIcons[1]);
                        shareView.setName(shareNames[1]);
                        shareView.setAppName(appNames[1]);
                        shareView.setShareType(2);//记录点击的是哪个item
                        break;
                    case 3:
                        shareView.setId(shareIcons[2]);
                        shareView.setName(shareNames[2]);
                        shareView.setAppName(appNames[2]);
                        shareView.setShareType(3);//记录点击的是哪个item
                        break;
                    case 4:
                        shareView.setId(shareIcons[3]);
                        shareView.setName(shareNames[3]);
                        shareView.setAppName(appNames[3]);
                        shareView.setShareType(4);//记录点击的是哪个item
                        break;
                    case 5:
                        shareView.setId(shareIcons[4]);
                        shareView.setName(shareNames[4]);
                        shareView.setAppName(appNames[4]);
                        shareView.setShareType(5);//记录点击的是哪个item
                        break;
                }
                shareViews.add(shareView);
            }
        } else {
            // Fallback: all five targets in array order, with share types 1 to 5.
            for (int i = 0; i < shareNames.length; i++) {
                ShareViewBean shareView = new ShareViewBean();
                shareView.setId(shareIcons[i]);
                shareView.setName(shareNames[i]);
                shareView.setAppName(appNames[i]);
                shareView.setShareType(i + 1);//记录点击的是哪个item
                shareViews.add(shareView);
            }
        }
        SuperWrapperBuilder superWrapperBuilder = new SuperWrapperBuilder(activity);
        // recyclerView is assigned in show() before this method runs, and the grid's 5 columns
        // match the five possible targets.
        superWrapperBuilder.setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_share_pupwindow_layout)
                .setLayoutManager(new GridLayoutManager(activity, 5))
                .setItemDecoration(new DividerGridItemDecoration(activity, R.color.translate, 18))
                .addItemConverter("convert_commend", new ItemConverter() {

                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        ShareViewBean shareView = (ShareViewBean) item;

                        RequestOptions options = new RequestOptions().fitCenter();
                        // Binding is skipped once the activity is finishing, so Glide is not
                        // started on it, and such a tile gets no image, name or click handler.
                        if (activity != null && !activity.isFinishing()) {
                            Glide.with(activity).load(shareView.getId()).apply(options).into((ImageView) holder.getView(R.id.shareImage));
                            holder.setText(R.id.sharename, shareView.getName());
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (shareListener != null) {
                                        SHARE_MEDIA umShareMedia = null;
                                        //               分享渠道  类型 1：QQ、2：QQ空间、3：微信、4：朋友圈、5：微博
                                        switch (shareView.getShareType()) {
                                            case 1:
                                                umShareMedia = SHARE_MEDIA.QQ;
                                                break;
                                            case 2:
                                                umShareMedia = SHARE_MEDIA.QZONE;
                                                break;
                                            case 3:
                                                umShareMedia = SHARE_MEDIA.WEIXIN;
                                                break;
                                            case 4:
                                                umShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                                                break;
                                            case 5:
                                                umShareMedia = SHARE_MEDIA.SINA;
                                                break;
                                        }
                                        UMShareAPI mShareAPI = UMShareAPI.get(activity);
                                        // The dialog is not dismissed here, so closing after a
                                        // pick is left to the listener or to dismissDialog().
                                        shareListener.onShareItemClick(v, umShareMedia);
                                    }
                                }
                            });
                        }
                    }
                })
                .build()
                .setData(shareViews, true);
    }

    private RelativeLayout sureButton;
    private LinearLayout localLayout;
    private ImageView shareImage;
    private TextView typeText;



    public LinearLayout getLocalLayout() {
        return localLayout;
    }

    public AlertDialog getDialog() {
        if (dialog  != null){
            return dialog;
        }
        return null;
    }

    public ImageView getShareImage() {
        return shareImage;
    }

    public RelativeLayout getSureButton() {
        return sureButton;
    }
    private List<ShareDataBean.ListBean> shareChannels;

    public ShareDialog(Activity activity, List<ShareDataBean.ListBean> shareChannels) {
        this.activity = activity;
        shareNames = new String[]{"QQ", "QQ空间", "微信", "朋友圈", "微博"};
        appNames = new String[]{"QQ客户端", "QQ客户端", "微信客户端", "微信客户端", "微博客户端"};
        shareIcons = new int[]{R.drawable.ic_qq_v2_0, R.drawable.ic_qqzone_v2_0, R.drawable.ic_wechat_v2_0, R.drawable.ic_circleoffriends_v2_0, R.drawable.ic_weibo_v2_0};
        // shareChannels may be null or empty, which makes setupShareGrid fall back to all five
        // targets.
        this.shareChannels = shareChannels;
    }

    public interface ShareClickListener {
        void onShareClick(View v, SHARE_MEDIA umShareMedia);
    }

    /**
     * Can be set before or after show(), since each click reads shareListener at tap time.
     */
    public void setOnItemClickListener(SharePopupWindow.OnShareItemClickListener listener) {
        shareListener = listener;
    }

    /**
     * 主动关闭dialog方法
     */
    public void dismissDialog() {
        // Only a showing dialog is dismissed and cleared; if it is already hidden, the field keeps
        // its reference.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    public void show() {
        // Nothing is built or shown for a finishing activity, and the existing dialog field is
        // left as it is.
        if(activity.isFinishing()) return;

        View mLoadView = LayoutInflater.from(activity).inflate(R.layout.my_share_pupwindow_layout, null);
        // Each call builds a new dialog and view tree and overwrites the dialog and view fields,
        // so the getters return views from the latest show only.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity ,R.style.AppTheme);
        builder.setView(mLoadView);
        dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        recyclerView = (RecyclerView) mLoadView.findViewById(R.id.recyclerview);
        localLayout = mLoadView.findViewById(R.id.localLayout);
        shareImage = (ImageView) mLoadView.findViewById(R.id.shareImage);
        typeText = (TextView) mLoadView.findViewById(R.id.typeText);
        sureButton = (RelativeLayout) mLoadView.findViewById(R.id.sureBt);
        RelativeLayout mCancle = (RelativeLayout) mLoadView.findViewById(R.id.cancle);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without clearing the dialog field, unlike dismissDialog().
                dialog.dismiss();
            }
        });
        // setupShareGrid needs recyclerView from the lookup above, and it runs before
        // dialog.show() so the grid is filled when first displayed.
        setupShareGrid();
        dialog.show();
    }

}
