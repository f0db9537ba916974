/*
 * Shows the collect/share layout in a full-width popup pinned to the bottom of the screen, with
 * the share slide animation, dimming the host activity to 0.7 alpha until it closes. The layout is
 * inflated from the given Context, while window attributes go through the Activity. show() returns
 * without showing if the activity is finishing. dismiss() is private, so code outside this class
 * can close the window only through its own outside-tap and back-key handling.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class SharePopup {

    Context context;
    Activity activity;
    PopupWindow popupWindow;
    private ShareListener listener;
    private int type = 1;

    /**
     * A protected list that starts empty; nothing in this class adds to it.
     */
    protected ArrayList<AlbumBean> albums = new ArrayList<>();
    private FragmentManager fragmentManager;

    public SharePopup(FragmentManager fragmentManager, Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Private, so only code inside this class can call it; it clears the reference after closing.
     */
    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pupwindow_collect_layout, null);
        popupWindow = new PopupWindow(contentView);

        // Dimming comes before the finishing check; restoring it relies on the dismiss listener
        // that is attached only after a successful show.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);

        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        if (!activity.isFinishing()){
            // Gravity.BOTTOM with zero offsets places the popup flush against the bottom edge of
            // the screen.
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }else {
            return;
        }

        // Resets the host window to alpha 1f whenever the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }


    /**
     * The platform argument uses the share SDK's SHARE_MEDIA enum to say which target was chosen.
     */
    public interface ShareListener {
        void onShare(View view, SHARE_MEDIA platform);
    }

}
