/*
 * Lets the user edit their nickname, pre-filling the field from the cached "user_name" preference.
 * The toolbar's confirm button checks the trimmed text and passes it to saveNickName, which sends
 * it with UserApiImpl. On success the name goes back to the calling screen as the "username" extra
 * with RESULT_OK, and the activity finishes.
 */
package com.ralvevel.hk.controller.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;

import java.util.List;

import api.DataCallback;

public class EditNickNameActivity extends BaseActivity {
    private UserApiImpl nickNameModel;
    private EditText nickNameEdit;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * On success the name is also cached under "user_name", so reopening this screen pre-fills it.
     * On error a failure toast is shown: the screen stays open and no result is set.
     */
    private void saveNickName(final String nickName) {
        // Each save builds a new UserApiImpl and replaces the field, so repeated taps each start
        // their own request.
        nickNameModel = new UserApiImpl(this);
        nickNameModel.deleteByCode(nickName, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                Intent intent = new Intent();
                // The result extra key is "username" while the cached preference key is
                // "user_name"; callers must read the former.
                intent.putExtra("username", nickName);
                setResult(Activity.RESULT_OK, intent);
                ToastUtils2.showToast(EditNickNameActivity.this, "修改成功");
                PreferenceHelper.getInstance(EditNickNameActivity.this).putString("user_name", nickName);
                EditNickNameActivity.this.finish();
            }

            @Override
            public void onError(int errno, String errmsg) {
                ToastUtils2.showToast(EditNickNameActivity.this, "修改失败");
            }
        });
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_edit_nickname, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        String name = PreferenceHelper.getInstance(this).getString("user_name");
        // A null or empty cached name leaves the field blank.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        this.nickNameEdit.setText(name);
        // The cursor moves to the end only for names of 16 characters or fewer; longer ones keep
        // the default cursor position.
        if (name.length() <= 16) {
            this.nickNameEdit.setSelection(name.length());
        }
    }

    @Override
    protected void initPresenters() {
        setTitle("编辑昵称");
        this.toolbar.setRightText("确认");
        // Assigned here because initContent writes into this field.
        this.nickNameEdit = (EditText) findViewById(R.id.mNickNameEditText);
    }

    @Override
    protected void onLayoutReady() {
        this.toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nickNameEdit == null) {
                    return;
                }
                // The only check here is the minimum, so " a " trims to "a", has length 1, and is
                // rejected with the hint toast.
                if (TextUtils.isEmpty(nickNameEdit.getText()) || nickNameEdit.getText().toString().trim().length() < 2) {
                    ToastUtils2.showToast(EditNickNameActivity.this, "请输入2~8个字符~");
                    return;
                }
                // The trimmed text is what gets sent and cached, so "  Tom " is saved as "Tom".
                saveNickName(nickNameEdit.getText().toString().trim());
            }
        });
    }
}
