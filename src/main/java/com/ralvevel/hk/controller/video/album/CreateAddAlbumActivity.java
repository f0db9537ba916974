/*
 * Full-screen form that creates an album from a typed name and returns it to AddAlbumListActivity.
 * The keyboard opens shortly after the screen starts; on success the created AlbumBean is set as
 * the "data" result extra and the screen closes, and on failure it stays open with the server's
 * message.
 */
package com.ralvevel.hk.controller.video.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.KeyboardUtils;

import java.util.Timer;
import java.util.TimerTask;

import api.DataCallback;

public class CreateAddAlbumActivity extends BaseActivity implements View.OnClickListener {
    private TextView createButton;
    private EditText nameInput;
    private ImageView closeButton;
    private DataModelImpl albumModel;

    @Override
    protected void initContent(Bundle saved) {
            // The keyboard is opened after a 200 ms delay on a Timer thread, after the layout is
            // ready; the task cancels its own Timer so the timer thread ends after this single
            // run.
            final Timer keyboardTimer = new Timer();
            keyboardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboardForEditText(CreateAddAlbumActivity.this, nameInput);
                    keyboardTimer.cancel();
                }
            }, 200L);

    }

    @Override
    protected void initListeners() {
        createButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        createButton = findView(R.id.creatBt);
        closeButton = findView(R.id.close_Bt);
        nameInput = findView(R.id.mEditBtn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.creatBt) {
            // An empty name shows a hint toast instead of sending a request.
            if (!TextUtils.isEmpty(nameInput.getText().toString())) {
                submitAlbum();
            } else {
                ToastUtils2.showShortText(getContext(), "请输入专辑的名称~");
            }
        } else if (id == R.id.close_Bt) {
            finish();
        }
    }

    /**
     * A new DataModelImpl is created for each submit. The returned AlbumBean is what
     * AddAlbumListActivity.onActivityResult reads back from "data" and puts at the top of its
     * list.
     */
    private void submitAlbum() {
        albumModel = new DataModelImpl(this);
        albumModel.getAlbum(nameInput.getText().toString(), new DataCallback<AlbumBean>() {
            @Override
            public void onSuccess(AlbumBean response) {
                Intent intent = new Intent();
                intent.putExtra("data", response);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int code, String error) {
                // On failure no result is set and the form stays open, so the user can edit the
                // name and try again.
                ToastUtils2.showShortText(getContext(), error);
            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_creat_album);
    }
}
