/*
 * Opens the teacher home page and the video detail page with view-based transitions through
 * TransitionLauncher. The teacher page gets its id as the teacher_id extra, and the video page
 * gets the whole BaseVideoBean serialised under "bean". The short-named methods pass straight
 * through to these two.
 */
package com.ralvevel.hk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.utils.view.TransitionLauncher;

/**
 * Activity 跳转入口。
 */
public class NavigationHelper {

    /** 带转场动画跳转到老师主页 */
    public static void openTeacherHomePage(View animView, View root,
                                           Context context, String teacherId) {
        Intent intent = new Intent(context, TeacherHomePageActivity.class);
        intent.putExtra("teacher_id", teacherId);
        // The teacher page passes both the animated view and the root, while the video page passes
        // only the root.
        TransitionLauncher.startActivityFromView(animView, root, intent, context);
    }

    /** 带转场动画跳转到视频详情页（序列化 BaseVideoBean） */
    public static void openVideoDetailPage(View root, Context context, BaseVideoBean baseVideoBean) {
        Intent intent = new Intent(context, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        // The bean goes under the key "bean", the same key H5JumpHelper uses when it opens the
        // detail page from a server jump.
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        TransitionLauncher.startActivity(root, intent, context);
    }

    public static void openTeacher(View animView, View root, Context context, String teacherId) {
        openTeacherHomePage(animView, root, context, teacherId);
    }

    public static void openVideo(View root, Context context, BaseVideoBean baseVideoBean) {
        openVideoDetailPage(root, context, baseVideoBean);
    }

    public static void open(View root, Context context, BaseVideoBean baseVideoBean) {
        openVideoDetailPage(root, context, baseVideoBean);
    }

    public static void startPlay(View root, Context context, BaseVideoBean baseVideoBean) {
        openVideoDetailPage(root, context, baseVideoBean);
    }
}
