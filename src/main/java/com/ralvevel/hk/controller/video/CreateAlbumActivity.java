/*
 * Creates a new album from the name typed into one text field. Tapping the toolbar's right "完成"
 * button checks that the name is not empty, then sends it through CollectionPresenter.createAlbum.
 * On success a CreateAlbumEvent carrying the new album id is posted on EventBus and the screen
 * closes; on failure a toast shows the server message or a default text.
 */
package com.ralvevel.hk.controller.video;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.CreateAlbumResultBean;
import com.ralvevel.hk.event.CreateAlbumEvent;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.presenter.CollectionPresenter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.utils.view.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：新建专辑
 */

public class CreateAlbumActivity extends BaseActivity {

    private EditText albumNameEdit;
    private CollectionPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        bindLayout(R.layout.activity_create_album,true);
    }

    @Override
    protected void bindViews() {
        albumNameEdit = (EditText) findViewById(R.id.mEditText);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("新建专辑");
        toolbar.setRightText("完成");
        // Created here and used only when the toolbar button is tapped, so initData must have run
        // before any click.
        presenter = new CollectionPresenter(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only length, so a name made of spaces passes and is
                // sent as-is.
                if(!TextUtils.isEmpty(albumNameEdit.getText().toString())){
                    submitAlbum();
                }else{
                    ToastUtils2.showToast(CreateAlbumActivity.this,"请输入专辑的名称~");
                }
            }
        });
    }

    private void submitAlbum() {
        presenter.createAlbum(albumNameEdit.getText().toString(), new HttpCallback<CreateAlbumResultBean>() {
            @Override
            public void onSuccess(CreateAlbumResultBean createAlbumResultBean) {
                // Subscribers to CreateAlbumEvent learn the new album id from this event, which is
                // posted before finish closes the screen.
                CreateAlbumEvent event = new CreateAlbumEvent();
                event.setAlbumId(createAlbumResultBean.getAlbum_id());
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                // An empty or null server message falls back to the fixed "专辑创建失败" text.
                ToastUtils2.showToast(CreateAlbumActivity.this, TextUtils.isEmpty(message) ? "专辑创建失败" : message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
