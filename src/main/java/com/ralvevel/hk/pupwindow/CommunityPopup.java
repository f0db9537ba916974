/*
 * Shows a full-screen popup whose background is a blurred snapshot of an anchor view, with two
 * action entries and a cancel icon. show() turns the anchor into a bitmap, has Glide blur it into
 * the background image view, wires the taps, and then displays the window unless the activity is
 * finishing. Each action entry dismisses the popup before calling the listener; cancel only
 * dismisses. Dismissal resets the host window's alpha to 1f, though this class never lowers it.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.BitmapUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CommunityPopup {

    private Activity activity;
    private PopupWindow popupWindow;
    private CommunityListener listener;
    /**
     * The view handed to BitmapUtils.getViewBitmap to build the blurred backdrop each time show()
     * runs.
     */
    private View anchorView;

    public CommunityPopup(Activity ctx,View view) {
        activity = ctx;
        this.anchorView=view;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // After clearing, further dismiss() calls do nothing until show() builds a new window.
            popupWindow = null;
        }
    }


    public void show() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.community_pup_float, null);
        LinearLayout mSubmitDynamic =  contentView.findViewById(R.id.mSubmitDynamic);
        LinearLayout mSubmitQuestion = contentView.findViewById(R.id.mSubmitQuestion);
        ImageView mSubmitCancel = contentView.findViewById(R.id.mSubmitCancel);
        ImageView mBgView = contentView.findViewById(R.id.mBgView);
        Bitmap bitmap = BitmapUtils.getViewBitmap(anchorView,activity);
        // The snapshot is a new bitmap on every show, so writing it to Glide's disk cache is
        // switched off.
        RequestOptions mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        mBgView.clearColorFilter();
        // BlurTransformation(10, 10) means radius 10 and sampling 10: the image is scaled down by
        // a factor of 10 before blurring, which keeps the blur cheap.
        Glide.with(activity).load(bitmap).apply(mRequestOptions)
                .apply(new RequestOptions().transforms(new BlurTransformation(10, 10)))
                .into(mBgView);
        mSubmitDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping an entry does nothing, not even closing the popup.
                if (listener!=null){
                    dismiss();
                    listener.onDynamicClick();
                }
            }
        });

        mSubmitQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    dismiss();
                    listener.onQuestionClick();
                }
            }
        });

        mSubmitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(contentView);
        // Being focusable, together with the background drawable below, lets outside taps and the
        // back key close the window.
        popupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        // When the activity is finishing, the method returns without showing and without attaching
        // the dismiss listener.
        if (!activity.isFinishing()){
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }else {
            return;
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    public void setListener(CommunityListener listener) {
        this.listener = listener;
    }

    public interface CommunityListener{
        void onDynamicClick ();
        void onQuestionClick();
    }

}
