/*
 * Shows a modal title-and-description dialog with confirm and cancel buttons; the constructor
 * picks the theme. The one-argument form uses the platform default, and the other two pass their
 * theme or cancel settings on to Dialog. The setters store the title and content, and the first
 * show() triggers onCreate, which copies them into the views and wires both buttons to notify the
 * optional listener and then dismiss.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevel.hk.R;

public class PermissionDescriptionDialog extends Dialog{

    private Context context;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView contentText;
    private TextView titleText;
    private String title;


    public ButtonClickListener listener;
    private String content;

    public interface ButtonClickListener {
        void onConfirm();
        void onCancel();
    }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.permission_description_dialog_layout_2);
                setCanceledOnTouchOutside(false);
                // This call overrides the cancelable flag given to the three-argument constructor,
                // so the back key and outside taps never close the dialog.
                setCancelable(false);
                // Must come before setClickListeners, which uses the button fields assigned in
                // initViews.
                initViews();
                setClickListeners();
            }
            
            public PermissionDescriptionDialog(@NonNull Context context) {
                super(context);
                this.context = context;
            }
            
            public PermissionDescriptionDialog(@NonNull Context context, int themeResId) {
                super(context, themeResId);
                this.context = context;
            }
            
            protected PermissionDescriptionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
                super(context, cancelable, cancelListener);
                this.context = context;
            }
            
            
            
    public PermissionDescriptionDialog setOnButtonClickListener(ButtonClickListener listener) {
                        this.listener = listener;
                        return this;
                    }
            
    @Override
    public void show() {
        // Exceptions from showing the window are swallowed, so the caller gets no signal that the
        // dialog did not appear.
        try{
            super.show();
        }catch (Exception e){

        }

    }
            
    private void setClickListeners() {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before dismiss(), and with no listener set the button
                        // still closes the dialog.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        dismiss();
                    }
                });
            
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        dismiss();
                    }
                });
            }
    private void initViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleText = findViewById(R.id.mTitle);
        contentText = findViewById(R.id.descriptionContent);
        // Text is applied only once, in onCreate, so setting the title or content after the first
        // show has no visible effect.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    public void setContentText(String content){
        // Null or empty text is ignored and any earlier value is kept; unlike the chainable
        // setters in CustomDescriptionDialog, these return nothing.
        if (TextUtils.isEmpty(content)) return;
        this.content = content;
    }

    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) return;
        this.title = title;
    }
}
