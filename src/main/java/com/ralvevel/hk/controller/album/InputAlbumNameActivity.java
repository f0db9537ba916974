/*
 * Edits an album name and returns it to the screen that opened it. The current name arrives under
 * "album_name" and prefills the text box. The toolbar's Done button sends the typed text back
 * under the same key with RESULT_OK.
 */
package com.ralvevel.hk.controller.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;

public class InputAlbumNameActivity extends BaseActivity {

    /**
     * Must match the key EditAlbumActivity uses when sending the name and reading it back.
     */
    private final String albumNameKey = "album_name";
    private EditText nameEdit;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_input_album_name_layout, true);
    }

    @Override
    protected void initContent(Bundle bundle) {
        setTitle("专辑名称");
        toolbar.setRightText("完成");
        String name = getIntent().getStringExtra(albumNameKey);
        // An empty or missing name leaves the box blank; nameEdit must already be bound by
        // initPresenters before this runs.
        if(TextUtils.isEmpty(name)){
            return;
        }
        nameEdit.setText(name);
    }

    @Override
    protected void onLayoutReady() {
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitName();
            }
        });
    }

    @Override
    protected void initPresenters() {
        nameEdit = findViewById(R.id.mEditText);
    }

    private void submitName() {
        String name = nameEdit.getText().toString();
        // An empty name closes the screen without a result, so the caller gets RESULT_CANCELED and
        // keeps its old name.
        if (TextUtils.isEmpty(name)) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(albumNameKey, name);
        setResult(RESULT_OK,intent);
        finish();
    }
}
