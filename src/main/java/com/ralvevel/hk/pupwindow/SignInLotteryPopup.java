/*
 * A title-less Dialog built entirely in its constructor: it loads the prize image with Glide, sets
 * the text and wires two buttons to a listener that may be set afterwards.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SignInLotteryBean;

/**
 * Shown after a sign-in lottery: the prize picture and text with a share button. Share is passed
 * to the callback; the close button cancels.
 */
public class SignInLotteryPopup extends Dialog {

    public interface SignInPopupCallback {
        void onShare();

        void onCancel();
    }

    private SignInPopupCallback listener;

    public SignInLotteryPopup(Activity activity, String imageUrl, String lotteryText, SignInLotteryBean.RecBean recBean) {
        super(activity);
        // This must come before setContentView, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_sign_in_lottery);
        // A transparent window background, so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Glide.with(activity).load(imageUrl).into((ImageView) findViewById(R.id.lottery_image));
        ((TextView) findViewById(R.id.lottery_text)).setText(lotteryText);
        // Share leaves the dialog open; the listener decides whether to dismiss it.
        findViewById(R.id.lottery_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare();
                }
            }
        });
        findViewById(R.id.lottery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so onCancel runs with the dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(SignInPopupCallback listener) {
        this.listener = listener;
    }
}
