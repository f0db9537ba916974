/*
 * Lets the signed-in user reply to a comment from three kinds of source, selected by the integer
 * "from_id" intent extra. initContent reads the comment id, author name, quoted content and type,
 * either from string extras or from a serialized short-video comment. setupReplyHeader then shows
 * the quote and the input hint. The title bar's submit action checks for non-empty text, shows a
 * loading dialog and calls submitReply. That method switches on the same fromId to one of three
 * network calls, each of which dismisses the dialog and closes the screen when the reply is
 * accepted.
 */
package com.ralvevel.hk.controller.video;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.ReadAudioReplyCommentBean;
import com.ralvevel.hk.bean.ShortVideoCommentBaseBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.model.impl.ShortVideoApiImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import org.liushui.textstyleplus.StyleBuilder;

import api.DataCallback;

/**
 * 评论消息回复
 */
public class CenterMessageCommentReplyActivity extends BaseActivity {

    private RoundTextView label;
    private EditText editText;
    private String commentId;
    private String replyName;
    private DataModelImpl replyModel;
    private String commentType;
    private String content;
    private String replyId;
    /**
     * Set once in initContent, defaulting to 0 when the extra is absent. submitReply reads it
     * again, so both switches must keep the same cases.
     */
    private int fromId;
    private ShortVideoCommentBaseBean shortVideoData;
    private ShortVideoApiImpl commentModel;

    private ReadBookModelImpl audioReplyModel;//音频评论回复

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_comment_reply_center_message, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Case 0 takes every field from string extras, and case 1 derives them from the serialized
        // short-video comment. Case 2 also reads reply_id. Any other value leaves all of them
        // null.
        fromId = getIntent().getIntExtra("from_id", 0);
        switch (fromId) {
            case 0:
                commentId = getIntent().getStringExtra("comment_id");
                replyName = getIntent().getStringExtra("reply_name");
                commentType = getIntent().getStringExtra("comment_type");
                content = getIntent().getStringExtra("content");
                break;
            case 1:
                //短视频
                shortVideoData = (ShortVideoCommentBaseBean) getIntent().getSerializableExtra("short_video_data");
                // Case 1 requires the short_video_data extra, because these lines dereference it
                // and its comment user directly.
                commentId = shortVideoData.getId();
                replyName = shortVideoData.getCommentUser().getUsername();
                content = shortVideoData.getContent();
                // The type is "1" when root_id is null or empty and "2" otherwise. For example,
                // root_id "" gives "1" and root_id "42" gives "2".
                commentType = TextUtils.isEmpty(shortVideoData.getRoot_id()) ? "1" : "2";
                break;
            case 2:
                //音频声音评论
                commentId = getIntent().getStringExtra("comment_id");
                replyName = getIntent().getStringExtra("reply_name");
                content = getIntent().getStringExtra("content");
                replyId = getIntent().getStringExtra("reply_id");
                break;
            default:
                break;
        }
        setupReplyHeader();
    }

    @Override
    protected void onLayoutReady() {
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, so whitespace-only text counts as content and is
                // submitted.
                if (editText.getText().length() > 0) {
                    submitReply();
                } else {
                    ToastUtils2.showShortText(CenterMessageCommentReplyActivity.this, "请输入回复内容");
                }
            }
        });


        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }

        });
    }

    /**
     * 资源初始化
     */
    @Override
    protected void initPresenters() {
        editText = findViewById(R.id.mCommentReplyEditText);
        label = findViewById(R.id.mLable);
    }

    /**
     * 设置回复头
     */
    private void setupReplyHeader() {
        setTitle("回复");
        titleBar.setRightText("提交");
        editText.setHint("回复" + replyName);

        // The label shows "name: " in bold dark text followed by the quoted content in grey, built
        // as two styled spans and applied in one show call.
        int ceotext = Color.parseColor("#27323F");
        int fileSizeColor = Color.parseColor("#7B8196");
        StyleBuilder builder = new StyleBuilder()
                .addTextStyle(replyName + ": ").textStyle(Typeface.BOLD).textColor(ceotext).commit();
        // Concatenating with "" turns a null content into the text "null" instead of throwing.
        builder.addTextStyle("" + content).textColor(fileSizeColor).commit();

        builder.show(label);
    }

    /**
     * 提交回复
     */
    private void submitReply() {
        // The dialog is shown before dispatch, and each submit callback is responsible for
        // dismissing it.
        showLoadingDialog("正在提交。。。");
        switch (fromId) {
            case 0:
                submitCommentReply();
                break;
            case 1:
                //短视频回复
                submitVideoReply();
                break;
            case 2:
                //音频声音评论
                submitAudioReply();
                break;
            default:
                break;
        }
    }

    /**
     * 评论回复
     */
    private void submitCommentReply() {
        replyModel = new DataModelImpl(this);
        // Sends the typed text with commentId and commentType. On success it sets RESULT_OK, posts
        // the plain string "event_comment" on the default EventBus for subscribers to that string,
        // then finishes.
        replyModel.reportVideo(commentId, editText.getText().toString(), commentType, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult result) {
                ToastUtils2.showShortText(CenterMessageCommentReplyActivity.this,"回复成功");
                setResult(RESULT_OK);
                EventBus.getDefault().post("event_comment");
                finish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(int status, String message) {
                ToastUtils2.showShortText(CenterMessageCommentReplyActivity.this,"提交失败");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 视频评论回复
     */
    private void submitVideoReply() {
        // Returns early when case 1 produced no short-video data.
        if (shortVideoData == null) {
            return;
        }
        commentModel = new ShortVideoApiImpl(this);
        // The reply is addressed by the video id, the comment's own id and its tid, all taken from
        // the serialized comment.
        commentModel.getShortVideoCommentBase(shortVideoData.getVideo_id(), shortVideoData.getId(), shortVideoData.getTid(), editText.getText().toString(), new DataCallback<ShortVideoCommentBaseBean>() {
            @Override
            public void onSuccess(ShortVideoCommentBaseBean bean) {
                ToastUtils2.showShortText(CenterMessageCommentReplyActivity.this, "回复成功");
                setResult(RESULT_OK);
                finish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils2.showShortText(CenterMessageCommentReplyActivity.this, "提交失败");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 音频评论回复
     */
    private void submitAudioReply() {
        audioReplyModel = new ReadBookModelImpl(this);
        // Only commentId and the typed text are passed; the other arguments are null or empty.
        audioReplyModel.getReadAudioReplies(null, commentId, "", null, editText.getText().toString(), new DataCallback<ReadAudioReplyCommentBean>() {
            @Override
            public void onSuccess(ReadAudioReplyCommentBean mReadAudioReplyCommentBean) {
                // The server's business message is shown either way. The screen closes only when
                // business_code is 200, so a rejected reply keeps the typed text for another
                // attempt.
                dismissLoadingDialog();
                ToastUtils2.showShortText(getContext(),mReadAudioReplyCommentBean.getBusiness_message());
                if (mReadAudioReplyCommentBean.getBusiness_code() == 200) {
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils2.showShortText(CenterMessageCommentReplyActivity.this, "提交失败");
                dismissLoadingDialog();
            }
        });
    }

}
