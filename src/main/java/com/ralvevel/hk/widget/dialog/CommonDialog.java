/*
 * Stores texts, flags and listener from the chained setters, finds its views in onCreate and
 * applies the stored values in show(). Every call to show() repaints from the current fields, so
 * changes made while showing appear only at the next show(). Button clicks go to the listener, or
 * dismiss the dialog when none is set.
 */
package com.ralvevel.hk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.AnimatorBase;

/**
 * Confirm/cancel dialog: an optional title, a message, and a cancel and a confirm button (or the
 * confirm button alone). Empty button texts keep the default texts. The setters chain; what is set
 * before show() is what is shown.
 */
public class CommonDialog extends Dialog {

    /**
     * Called from the button clicks, and the dialog is left open, so the listener closes it when
     * it should.
     */
    public interface CommonDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Null with the one-argument constructor, in which case no animation runs.
     */
    private AnimatorBase animator;
    private String titleText;
    private String messageText;
    private String confirmText;
    private String cancelText;
    private boolean singleButton;
    private CommonDialogListener listener;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private TextView cancelView;
    private View buttonDivider;

    public CommonDialog(Context context) {
        super(context);
    }

    /** The animator plays on the dialog's content each time it is shown. */
    public CommonDialog(Context context, AnimatorBase animator) {
        super(context);
        this.animator = animator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, which is why it precedes super.onCreate and the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        confirmView = findViewById(R.id.dialog_confirm);
        cancelView = findViewById(R.id.dialog_cancel);
        buttonDivider = findViewById(R.id.dialog_button_divider);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        // Dialog creates the content on the first show, so the views found in onCreate are null
        // until super.show() returns, and setting them earlier would throw.
        super.show();
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        messageView.setText(messageText);
        // An empty or null text leaves the button as it is, showing either the layout's text or
        // one set at an earlier show().
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        // The divider between the buttons is hidden together with the cancel button.
        cancelView.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        if (animator != null) {
            // Runs after the texts are applied, on every show.
            animator.animate(findViewById(android.R.id.content));
        }
    }

    /**
     * Overloads Dialog's setTitle(CharSequence) rather than overriding it. A String argument lands
     * here and is only stored for show(), while any other CharSequence goes to Dialog's own
     * method.
     */
    public CommonDialog setTitle(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CommonDialog setTitleText(String titleText) {
        return setTitle(titleText);
    }

    /**
     * Sets the title as well, the same as setTitle.
     */
    public CommonDialog setSubMessage(String titleText) {
        return setTitle(titleText);
    }

    public CommonDialog setContent(String messageText) {
        this.messageText = messageText;
        return this;
    }

    public CommonDialog setContentText(String messageText) {
        return setContent(messageText);
    }

    public CommonDialog setMessage(String messageText) {
        return setContent(messageText);
    }

    public CommonDialog setMessageText(String messageText) {
        return setContent(messageText);
    }

    public CommonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** True hides the cancel button. */
    public CommonDialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    /** Whether the back key and a touch outside close the dialog. */
    public CommonDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /** Whether a touch outside closes the dialog. */
    public CommonDialog setOutsideCancelable(boolean cancelable) {
        // When this is true, Dialog also makes the dialog cancelable.
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CommonDialog setTouchOutsideCancelable(boolean cancelable) {
        return setOutsideCancelable(cancelable);
    }

    public CommonDialog setCancelableOutside(boolean cancelable) {
        return setOutsideCancelable(cancelable);
    }

    /**
     * With null, both buttons simply dismiss the dialog.
     */
    public CommonDialog setListener(CommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setOnDialogClickListener(CommonDialogListener listener) {
        return setListener(listener);
    }

    public CommonDialog setConfirmListener(CommonDialogListener listener) {
        return setListener(listener);
    }
}
