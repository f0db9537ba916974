/*
 * Shows the phone number that BindingMoblieActivity saved under "user_phone" after a successful
 * bind, with its middle digits masked.
 */
package com.ralvevel.hk.controller.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.utils.PreferenceHelper;

public class BindingPhoneOver extends BaseActivity{

    private TextView bindingPhoneText;

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_binding_phone_over, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle(getString(R.string.binding_phone));
        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        String phone = helper.getString("user_phone");
        // Each run of 11 digits is masked, for example "13812345678" becomes "138****5678";
        // shorter strings are left unchanged.
        String bindingPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        // With an empty value, the view keeps whatever text the layout gives it.
        if (TextUtils.isEmpty(bindingPhone)) {
            return;
        }
        bindingPhoneText.setText(bindingPhone);
    }

    @Override
    protected void initPresenters() {
        bindingPhoneText = (TextView) findViewById(R.id.mBindingPhone);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }
}
