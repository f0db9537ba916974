/*
 * Login-only screen that shows the message-reply layout under the title "评论/回复" (comments/replies)
 * and loads no data of its own.
 */
package com.ralvevel.hk.controller.user;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;

public class MessageReplyActivity extends BaseActivity  {

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_message_reply, true);

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenters() {
        setTitle("评论/回复");

    }
}
