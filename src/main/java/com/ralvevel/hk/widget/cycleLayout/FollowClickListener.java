/*
 * Handles the follow button click: it reports an event, then sends the teacher id and current
 * is_follow through DataModelImpl when logged in, or starts the login flow otherwise. teacher is
 * the same bean the card displays, and FollowCallback later changes it.
 */
package com.ralvevel.hk.widget.cycleLayout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.login.LoginDispatcher;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;

import api.ErrorHandler;

class FollowClickListener implements View.OnClickListener {
    final Context context;
    final HomeBean.TeacherListBean teacher;
    final TextView followView;

    private void requestFollow() {
        // context must implement ErrorHandler or this cast throws; the state sent is the value
        // before the toggle.
        new DataModelImpl((ErrorHandler) context).updateVideoStatus(teacher.getTeacher_id(), teacher.getIs_follow(), new FollowCallback(this));
    }

    @Override
    public void onClick(View v) {
        UmengEventReporter.reportEvent(context, "C0214003");
        if (MyApplication.getInstance().isLoggedIn()) {
            requestFollow();
        } else {
            //跳转登录
            LoginDispatcher.getInstance(MyApplication.getInstance().currentActivity).handleActivityResult(null);
        }
    }

    FollowClickListener(Context context, HomeBean.TeacherListBean teacher, TextView followTextView) {
        this.context = context;
        this.teacher = teacher;
        this.followView = followTextView;
    }
}
