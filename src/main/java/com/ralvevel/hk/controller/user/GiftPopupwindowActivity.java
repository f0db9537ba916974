/*
 * Displays a gift's name and description, passed in the intent as a serializable GiftInfoBean
 * under the "gift_data" key, with a close button that finishes the activity. initPresenters finds
 * the views that initContent fills and onLayoutReady wires, so both depend on it running first.
 */
package com.ralvevel.hk.controller.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.GiftInfoBean;
import com.ralvevel.hk.core.BaseActivity;

public class GiftPopupwindowActivity extends BaseActivity {
    private ImageView   closeButton;
    private TextView    descriptionView, nameView;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }


    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.newcomer_package_layout);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

        GiftInfoBean bean = (GiftInfoBean) getIntent().getSerializableExtra("gift_data");
        // Without the extra the views keep their layout defaults and the screen still opens,
        // closable through the button.
        if (bean == null) return;

        nameView.setText(bean.getGiftInfo().getName());
        descriptionView.setText(bean.getGiftInfo().getDescription());
    }

    @Override
    protected void initPresenters() {

        closeButton = findViewById(R.id.mCloseBtn);
        descriptionView = findViewById(R.id.mDescription);
        nameView = findViewById(R.id.mName);

    }

    @Override
    protected void onLayoutReady() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }


}
