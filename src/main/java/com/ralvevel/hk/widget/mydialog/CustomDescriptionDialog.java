/*
 * Shows a modal title-and-description dialog with confirm and cancel buttons, styled with
 * R.style.CustomDialog. Callers set the title, content and a ButtonClickListener through the
 * chainable setters and then call show(). The first show triggers onCreate, which inflates the
 * layout, copies any stored title and content into the text views and wires the buttons. Each
 * button tells the listener, if one is set, and then dismisses the dialog.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.R;

public class CustomDescriptionDialog extends Dialog{

    public CustomDescriptionDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private Context context;

    public CustomDescriptionDialog(Context context, com.ralvevel.hk.animator.AnimatorBase animatorBase) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public interface ButtonClickListener {
        void onConfirm();
        void onCancel();
    }

    private TextView negativeButton;
    private TextView positiveButton;
    private TextView contentText;
    private TextView titleText;
    private String title;


    public ButtonClickListener listener;
    private String content ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_description_dialog_layout_2);
        // Back-key and outside-tap cancelling are both off, so the user can leave the dialog only
        // through one of the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initViews must run first, because setClickListeners dereferences the button fields it
        // assigns.
        initViews();
        setClickListeners();
    }

    public CustomDescriptionDialog(Context context, com.ralvevel.hk.animator.AnimatorBase animatorBase, int themeResId) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public CustomDescriptionDialog setOnButtonClickListener(ButtonClickListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // Any exception from the platform show is caught and dropped, so a failed show leaves the
        // dialog hidden and the caller is not told.
        try{
            super.show();
        }catch (Exception e){

        }

    }

    private void setClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so its callback fires while the dialog is
                // still showing.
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
        // Title and content are read only here, during onCreate, so a setter called after the
        // first show does not change the displayed text; an empty value leaves the layout's own
        // text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    public CustomDescriptionDialog setContentText(String content){
        // Null or empty input is ignored and keeps any earlier value; for example,
        // setContentText("") after setContentText("a") still shows "a".
        if (TextUtils.isEmpty(content)) return this;
        this.content = content;
        return this;
    }

    public CustomDescriptionDialog setTitleText(String title) {
        if (TextUtils.isEmpty(title)) return this;
        this.title = title;
        return this;
    }
}
