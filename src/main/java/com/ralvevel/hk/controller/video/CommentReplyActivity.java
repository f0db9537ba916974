/*
 * Reply screen for a single comment: it reads the comment id, author name and comment type from
 * intent extras and puts the name into the input hint. When the title bar's submit action is
 * pressed with non-empty text, it sends the reply through DataModelImpl. On success it returns
 * RESULT_OK, posts "event_comment" on the default EventBus and closes. On failure it shows a toast
 * and stays open.
 */
package com.ralvevel.hk.controller.video;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import api.DataCallback;

/**
 * 评论回复
 */
public class CommentReplyActivity extends BaseActivity {

    private EditText editText;
    private String commentId;
    private String replyName;
    private DataModelImpl replyModel;
    private String commentType;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_comment_reply, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        commentId = getIntent().getStringExtra("comment_id");
        replyName = getIntent().getStringExtra("reply_name");
        commentType = getIntent().getStringExtra("comment_type");
        // Needs editText, which initPresenters assigns, because setupReplyHeader writes the hint
        // into it. A missing reply_name extra gives the hint "回复null".
        setupReplyHeader();
    }

    @Override
    protected void onLayoutReady() {
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast, while whitespace-only text passes this check.
                if (editText.getText().length() > 0) {
                    submitReply();
                } else {
                    ToastUtils2.showShortText(CommentReplyActivity.this, "请输入回复内容");
                }
            }
        });
    }

    /**
     * 资源初始化
     */
    @Override
    protected void initPresenters() {
        editText = findViewById(R.id.mCommentReplyEditText);
    }

    /**
     * 设置回复头
     */
    private void setupReplyHeader() {
        setTitle("回复");
        titleBar.setRightText("提交");
        editText.setHint("回复" + replyName);
    }

    /**
     * 提交回复
     */
    private void submitReply() {
        showLoadingDialog("正在提交。。。");

        replyModel = new DataModelImpl(this);
        // Same call and callbacks as case 0 of the message-center reply screen. The loading dialog
        // shown above is dismissed on both success and error.
        replyModel.reportVideo(commentId, editText.getText().toString(), commentType, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult result) {
                ToastUtils2.showShortText(CommentReplyActivity.this,"回复成功");
                setResult(RESULT_OK);
                EventBus.getDefault().post("event_comment");
                finish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(int status, String message) {
                ToastUtils2.showShortText(CommentReplyActivity.this,"提交失败");
                dismissLoadingDialog();
            }
        });
    }
}
