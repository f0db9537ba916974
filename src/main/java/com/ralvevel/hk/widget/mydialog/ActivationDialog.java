/*
 * Shows the confirm-activation layout as a modal dialog that neither the back key nor an outside
 * tap can close. onCreate inflates the layout, looks up the confirm text and the close image, and
 * wires both to the ActivationListener. Confirm notifies the listener and then dismisses; close
 * only notifies the listener, which decides whether the dialog goes away.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.AnimatorBase;

public class ActivationDialog extends Dialog {

    private TextView positiveView;
    public ActivationListener listener;
    private boolean dismissFlag = false;
    private Context context;
    private ImageView closeImage;

    public ActivationDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public ActivationDialog(Context context, AnimatorBase animator) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public ActivationDialog(Context context, AnimatorBase animator, int showDelay) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Must run after bindViews, because both view fields are null until the layout has been
     * inflated and looked up.
     */
    private void bindClicks() {
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                // Dismisses whether or not a listener was set, and only after onConfirm returns.
                dismiss();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    private void bindViews() {
        positiveView = findViewById(R.id.positive);
        closeImage = findViewById(R.id.close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_activation);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews();
        bindClicks();
    }

    /**
     * Any exception thrown while showing is caught and dropped, so the caller gets no sign that
     * the dialog did not appear.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Returns this for chaining; the listener is read on each tap, so it may be set before or
     * after showing.
     */
    public ActivationDialog setListener(ActivationListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ActivationListener {
        void onConfirm();

        void onClose();
    }
}
