/*
 * Builds and shows a share sheet anchored to the bottom of an activity. show() inflates the
 * layout, dims the activity window, looks up the views and calls initShareItems. initShareItems
 * turns either the supplied channel list or the five built-in entries into ShareViewBean rows in a
 * five-column grid. Tapping a cell maps its share type to a SHARE_MEDIA value and passes it to the
 * registered OnShareItemClickListener. Dismissing the popup restores the window alpha. The view
 * getters return null until show() has run, because these fields are assigned only there.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.bean.ShareViewBean;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow {


    /**
     * Share type codes. The default branch of initShareItems assigns index plus one, and the click
     * handler switches on the literals 1 to 5, so these values must stay equal to those literals.
     */
    public static int TYPE_QQ = 1;
    public static int TYPE_QZONE = 2;
    public static int TYPE_WEIXIN = 3;
    public static int TYPE_CIRCLE = 4;
    public static int TYPE_WEIBO = 5;
    Activity activity;
    PopupWindow popupWindow;


    private RecyclerView recyclerView;
    private LinearLayout localLayout;
    private ImageView shareImage;
    private TextView typeTextView;
    private RelativeLayout sureButton;

    public LinearLayout getLocalLayout() {
        return localLayout;
    }

    public RelativeLayout getSureButton() {
        return sureButton;
    }

    /**
     * Rows bound to the grid. They are cleared and rebuilt on each initShareItems call, so
     * repeated show() calls do not pile up entries.
     */
    List<ShareViewBean> shareViews = new ArrayList<>();

    /**
     * shareNames, shareAppNames and shareIcons are parallel arrays: index i in each describes one
     * channel, in TYPE_QQ to TYPE_WEIBO order. They must keep the same length, because the default
     * loop indexes all three up to shareNames.length.
     */
    private String[] shareNames = {
            "QQ",
            "QQ空间",
            "微信",
            "朋友圈",
            "微博"
    };
    private String[] shareAppNames = {
            "QQ客户端",
            "QQ客户端",
            "微信客户端",
            "微信客户端",
            "微博客户端"
    };

    private int[] shareIcons = {
            R.drawable.ic_qq_v2_0,
            R.drawable.ic_qqzone_v2_0,
            R.drawable.ic_wechat_v2_0,
            R.drawable.ic_circleoffriends_v2_0,
            R.drawable.ic_weibo_v2_0

    };
    /**
     * Receives cell taps. While it is null, taps do nothing.
     */
    private OnShareItemClickListener itemClickListener;

    public void setOnItemClickListener(OnShareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null before show() and after dismiss() has cleared the field.
     */
    public PopupWindow getPopupWindow() {
        if (popupWindow != null) {
            return popupWindow;
        }
        return null;
    }

    /**
     * Channel list supplied by the caller. A null or empty list falls back to all five built-in
     * channels.
     */
    private List<ShareDataBean.ListBean> shareDataList;

    public SharePopupWindow(Activity activity, List<ShareDataBean.ListBean> list) {
        this.activity = activity;
        this.shareDataList = list;
    }

    /**
     * With no list, initShareItems shows all five channels.
     */
    public SharePopupWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * Walks every installed package looking for an exact match on the Weibo package name. A null
     * list from the package manager yields false.
     */
    public static boolean isWeiboInstalled(Context context) {
        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(0);
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).packageName.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Must run after show() has assigned recyclerView, because the builder below binds to that
     * view.
     */
    private void initShareItems() {
        shareViews.clear();


        if (shareDataList != null && shareDataList.size() > 0) {
            for (int i = 0; i < shareDataList.size(); i++) {
                ShareViewBean shareViewBean = new ShareViewBean();
                // Channel n selects index n-1 of the parallel arrays, so channel 3 gives the third
                // icon, name and app name, and TYPE_WEIXIN. A channel outside 1 to 5 still adds a
                // bean, but with none of these fields set.
                int currentChanne = shareDataList.get(i).getChannel();
                switch (currentChanne) {
                    case 1:
                        shareViewBean.setId(shareIcons[0]);
                        shareViewBean.setName(shareNames[0]);
                        shareViewBean.setAppName(shareAppNames[0]);
                        shareViewBean.setShareType(TYPE_QQ);
                        break;
                    case 2:
                        shareViewBean.setId(shareIcons[1]);
                        shareViewBean.setName(shareNames[1]);
                        shareViewBean.setAppName(shareAppNames[1]);
                        shareViewBean.setShareType(TYPE_QZONE);
                        break;
                    case 3:
                        shareViewBean.setId(shareIcons[2]);
                        shareViewBean.setName(shareNames[2]);
                        shareViewBean.setAppName(shareAppNames[2]);
                        shareViewBean.setShareType(TYPE_WEIXIN);
                        break;
                    case 4:
                        shareViewBean.setId(shareIcons[3]);
                        shareViewBean.setName(shareNames[3]);
                        shareViewBean.setAppName(shareAppNames[3]);
                        shareViewBean.setShareType(TYPE_CIRCLE);
                        break;
                    case 5:
                        shareViewBean.setId(shareIcons[4]);
                        shareViewBean.setName(shareNames[4]);
                        shareViewBean.setAppName(shareAppNames[4]);
                        shareViewBean.setShareType(TYPE_WEIBO);
                }
                shareViews.add(shareViewBean);

            }
        } else {
            // Default list: all five channels in array order. Share type i+1 maps index 0 to 1
            // (TYPE_QQ) through index 4 to 5 (TYPE_WEIBO).
            for (int i = 0; i < shareNames.length; i++) {
                ShareViewBean shareViewBean = new ShareViewBean();
                shareViewBean.setId(shareIcons[i]);
                shareViewBean.setName(shareNames[i]);
                shareViewBean.setAppName(shareAppNames[i]);
                shareViewBean.setShareType(i + 1);
                shareViews.add(shareViewBean);
            }
        }

        // Five grid columns put the five default entries on a single row. setData binds
        // shareViews, which the loops above have just filled.
        new SuperWrapperBuilder(activity)
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_share_pupwindow_layout)
                .setLayoutManager(new GridLayoutManager(activity, 5))
                .setItemDecoration(new DividerGridItemDecoration(activity, R.color.translate, 18))
                .setItemConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, final int position) {
                        final ShareViewBean shareBean = (ShareViewBean) o;
                        BaseRequestOptions<RequestOptions> mRequestOptions = new RequestOptions();
                        mRequestOptions.fitCenter();
                        // Skips binding once the activity is finishing, so no image load starts
                        // for it. The cell then keeps whatever it last showed.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // getId() holds a drawable resource id from shareIcons, so Glide loads a
                        // local resource, fit-centered.
                        Glide.with(activity)
                                .load(shareBean.getId())
                                .apply(mRequestOptions)
                                .into((ImageView) holder.getView(R.id.shareImage));
                        holder.setText(R.id.sharename, shareBean.getName());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (itemClickListener != null) {
                                    // Maps the share type back to a platform. Any type outside 1
                                    // to 5 leaves platform null, and the listener receives null.
                                    SHARE_MEDIA platform = null;
                                    switch (shareBean.getShareType()) {
                                        case 1:
                                            platform = SHARE_MEDIA.QQ;
                                            break;
                                        case 2:
                                            platform = SHARE_MEDIA.QZONE;
                                            break;
                                        case 3:
                                            platform = SHARE_MEDIA.WEIXIN;
                                            break;
                                        case 4:
                                            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                                            break;
                                        case 5:
                                            platform = SHARE_MEDIA.SINA;
                                            break;
                                        default:
                                            break;
                                    }
                                    UMShareAPI.get(activity);

                                    itemClickListener.onShareItemClick(view, platform);
                                }
                            }
                        });

                    }
                }).build()
                .setData(shareViews, true);


    }


    /**
     * Clears the field only when the window was showing. The dismiss call also fires the
     * OnDismissListener set in show(), which restores the alpha.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    /**
     * Each call builds a new PopupWindow and overwrites the field. Any earlier window is not
     * dismissed here.
     */
    public void show() {
        View contentview = LayoutInflater.from(activity).inflate(R.layout.my_share_pupwindow_layout, null);

        popupWindow = new PopupWindow(contentview);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the sheet is open. The dismiss
        // listener sets it back to 1.0.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        this.recyclerView = contentview.findViewById(R.id.recyclerview);
        this.localLayout = contentview.findViewById(R.id.localLayout);
        this.shareImage = contentview.findViewById(R.id.shareImage);
        this.typeTextView = contentview.findViewById(R.id.typeText);
        this.sureButton = contentview.findViewById(R.id.sureBt);
        RelativeLayout cancleBt = contentview.findViewById(R.id.cancle);

        // The cancel button dismisses the window directly, which restores the alpha through the
        // listener but leaves popupWindow non-null.
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        initShareItems();

        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the sheet spans the
        // full width and sizes its height to its content.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        popupWindow.setContentView(contentview);
        // Focusability together with a background drawable, even an empty ColorDrawable, lets
        // outside taps and Back dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        // Returns without showing when the activity is finishing, so no popup is attached to a
        // window that is going away.
        if (activity.isFinishing()) return;
        popupWindow.showAtLocation(contentview, Gravity.BOTTOM, 0, 0);
        // Runs on every kind of dismissal (cancel button, outside tap, Back or dismiss()) and
        // undoes the dimming done above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });

    }


    /**
     * shareMedia is null when a cell's share type has no mapping.
     */
    public interface OnShareItemClickListener {
        void onShareItemClick(View view, SHARE_MEDIA shareMedia);
    }


    /**
     * Null until show() has looked the view up.
     */
    public ImageView getShareImage() {
        return shareImage;
    }
}
