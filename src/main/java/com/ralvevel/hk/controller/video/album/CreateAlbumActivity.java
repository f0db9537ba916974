/*
 * Creates an album from the name typed on a toolbar screen and announces it over EventBus instead
 * of returning an activity result. The toolbar's right-hand "完成" action checks that the name is
 * not empty and calls submitAlbum. On success it posts a TextHolder carrying the new album id to
 * any subscriber and closes; on failure it shows the server's message, or a default text when that
 * message is empty.
 */
package com.ralvevel.hk.controller.video.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;

import app.event.TextHolder;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建专辑
 */
public class CreateAlbumActivity extends BaseActivity {

    private EditText nameInput;
    private DataModelImpl albumModel;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_create_album, true);
    }

    @Override
    protected void initPresenters() {
        nameInput = findViewById(R.id.mEditText);
    }

    @Override
    protected void initContent(Bundle saved) {
        setTitle("新建专辑");
        // The toolbar's right-hand text is the only submit control; its click handler is attached
        // in initListeners.
        toolbar.setRightText("完成");
        // The model is created once here and reused for each submit, unlike
        // CreateAddAlbumActivity, which builds a new one each time.
        albumModel = new DataModelImpl(this);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // An empty name shows a hint toast and sends nothing; otherwise the album is requested
        // with the typed name.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(nameInput.getText().toString())) {
                    submitAlbum();
                } else {
                    ToastUtils2.showShortText(CreateAlbumActivity.this, "请输入专辑的名称~");
                }
            }
        });
    }

    private void submitAlbum() {
        albumModel.getAlbum(nameInput.getText().toString(), new DataCallback<AlbumBean>() {
            @Override
            public void onSuccess(AlbumBean response) {
                // Subscribers receive only the new album's id, wrapped in a TextHolder, rather
                // than the whole AlbumBean.
                TextHolder textHolder = new TextHolder();
                textHolder.setText(response.getAlbum_id());
                EventBus.getDefault().post(textHolder);
                finish();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils2.showShortText(CreateAlbumActivity.this, TextUtils.isEmpty(error) ? "创建专辑失败" : error);
            }
        });
    }
}
