/*
 * A focusable popup inflated from popup_more whose single item forwards taps to a listener that
 * can be set after construction.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvevel.hk.R;

/** Drop-down "more" menu of the live room; its one item joins the teacher's study group. */
public class MorePopupWindow extends PopupWindow {

    public interface OnMoreItemClickListener {
        void onMoreItemClick(View v);
    }

    private OnMoreItemClickListener onMoreItemClickListener;

    public MorePopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty background together with outside-touchable lets a tap outside the popup dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.more_join_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after creation. Without one,
                // the tap is ignored and the popup stays open.
                if (onMoreItemClickListener != null) {
                    onMoreItemClickListener.onMoreItemClick(v);
                }
            }
        });
    }

    public void setOnMoreItemClickListener(OnMoreItemClickListener listener) {
        this.onMoreItemClickListener = listener;
    }
}
