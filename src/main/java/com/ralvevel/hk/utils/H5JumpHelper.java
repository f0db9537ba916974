/*
 * Turns a server-sent H5HandleBean, which holds a class name and a list of name/value parameters,
 * into an Intent and starts it. All three public entry points call buildIntent and then differ
 * only in what they add: caller flags, or a from=ad extra for targets other than the main screen.
 * buildIntent resolves the class by reflection and then branches on the class name. Some branches
 * have side effects, such as posting a classify event or handing login to LoginDispatcher, and
 * return null so nothing is started.
 */
package com.ralvevel.hk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.controller.classify.ClassifyCommonListConcatenationActivity;
import com.ralvevel.hk.controller.login.LoginDispatcher;
import com.ralvevel.hk.fragment.InterestClassifyFragment;
import com.ralvevel.hk.utils.view.StringUtils;

import event.GoClassifyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 统一处理 H5HandleBean 驱动的页面跳转。
 */
public class H5JumpHelper {

    /**
     * 根据 H5HandleBean 构建并启动目标 Activity。
     *
     * @param activity  用于 startActivity
     * @param bean      H5HandleBean 对象
     */
    public static void startActivityFromH5(Context activity, H5HandleBean bean) {
        Intent intent = buildIntent(activity, bean);
        // A null Intent means there is nothing to start, including when the login branch has
        // already dispatched it.
        if (intent == null) return;
        activity.startActivity(intent);
    }

    /**
     * 根据 H5HandleBean 构建并启动目标 Activity（允许调用方控制 Flag）。
     *
     * @param context  用于构建 Intent 和启动 Activity
     * @param bean     H5HandleBean 对象
     * @param type     Intent flags，为 0 时不设置
     */
    public static void startActivityWithFlags(Context context, H5HandleBean bean, int type) {
        if (context == null) return;
        Intent intent = buildIntent(context, bean);
        if (intent == null) return;
        // Zero keeps the Intent's default flags. Any other value replaces all flags through
        // setFlags rather than adding to them.
        if (type != 0) {
            intent.setFlags(type);
        }
        context.startActivity(intent);
    }

    /**
     * 根据广告信息构建并启动目标 Activity。
     * 目标不是 MainActivity 时添加 from=ad 标记。
     *
     * @param context       启动上下文 Activity
     * @param bean          H5HandleBean
     * @param ggClassName   广告跳转的 className（未使用）
     */
    public static void startActivityFromAd(Context context, H5HandleBean bean, String ggClassName) {
        Intent intent = buildIntent(context, bean);
        if (intent == null) return;

        // This compares the raw class name from the bean, while buildIntent compares a trimmed
        // copy.
        if (!"com.ralvevel.hk.controller.MainActivity".equals(bean.getClass_name())) {
            intent.putExtra("from", "ad");
        }
        context.startActivity(intent);
    }

    /**
     * 核心 Intent 构建逻辑。
     *
     * @param context     上下文
     * @param bean        H5HandleBean
     * @return 构建好的 Intent，无法构建时返回 null
     */
    @Nullable
    private static Intent buildIntent(Context context, H5HandleBean bean) {
        // A null bean or a blank class name yields no Intent.
        if (bean == null || !StringUtils.isNotEmpty(bean.getClass_name())) {
            return null;
        }

        String className = bean.getClass_name().trim();
        Intent intent = null;

        try {
            // If Class.forName fails, the error is caught and intent stays null. The branches
            // below then decide whether the method returns null or builds an Intent anyway.
            Class<?> clazz = Class.forName(className);
            intent = new Intent(context, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 系统浏览器
        if ("com.ralvevel.hk.controller.video.SystemBrowser".equals(className)) {
            // Any explicit Intent built above is replaced by an implicit VIEW action. Its data URI
            // is set in the SystemBrowser branch further down.
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
        }

        // HomeAllTypeMore 特殊处理
        if ("HomeAllTypeMore".equals(className)) {
            // This runs before the null check. If the name resolves to no class, it posts the
            // classify event with count 5, sets the fragment's static selected type, and then
            // returns null below, so nothing is started.
            GoClassifyEvent sendClassifyMessage = new GoClassifyEvent(true);
            sendClassifyMessage.setCount(5);
            InterestClassifyFragment.selectedType = 5;
            EventBus.getDefault().post(sendClassifyMessage);
        }

        if (intent == null) {
            return null;
        }

        // DetailPlayActivity 处理
        if ("com.ralvevel.hk.controller.video.DetailPlayActivity".equals(className)) {
            // Only video_id and video_type are read, and other parameters are ignored. If a name
            // appears twice, the later value overwrites the earlier one.
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            if (bean.getList() != null) {
                for (int i = 0; i < bean.getList().size(); i++) {
                    String parameterName = bean.getList().get(i).getParameter_name();
                    String value = bean.getList().get(i).getValue();
                    if (parameterName.equals("video_id")) {
                        baseVideoBean.setVideo_id(value);
                    }
                    if (parameterName.equals("video_type")) {
                        baseVideoBean.setVideo_type(value);
                    }
                }
            }
            intent.putExtra("bean", baseVideoBean);
            return intent;
        }

        // SystemBrowser 处理
        if ("com.ralvevel.hk.controller.video.SystemBrowser".equals(className)) {
            if (bean.getList() != null && bean.getList().size() > 0) {
                // The first parameter's value is used as the URL whatever its name. With an empty
                // list, the VIEW Intent has no data.
                String value = bean.getList().get(0).getValue();
                intent.setData(Uri.parse(value));
            }
            return intent;
        }

        // LoginActivity 特殊处理
        if ("com.ralvevel.hk.controller.login.LoginActivity".equals(className)) {
            if (bean.getList() != null) {
                for (int i = 0; i < bean.getList().size(); i++) {
                    // Every parameter is copied as a string extra onto the Intent that is handed
                    // to the dispatcher.
                    intent.putExtra(
                            bean.getList().get(i).getParameter_name(),
                            bean.getList().get(i).getValue()
                    );
                }
            }
            // 对登录进行跳转分发
            LoginDispatcher.getInstance(MyApplication.getInstance().getCurrentActivity())
                    .handleActivityResult(intent);
            // Login is passed to the LoginDispatcher bound to the app's current activity. Null is
            // returned so the caller starts nothing itself.
            return null;
        }

        // ClassifyCommonListActivity -> ConcatenationActivity
        if (className.contains("ClassifyCommonListActivity")) {
            intent = new Intent(context, ClassifyCommonListConcatenationActivity.class);
            if (bean.getList() != null && bean.getList().size() > 0) {
                for (int i = 0; i < bean.getList().size(); i++) {
                    intent.putExtra(bean.getList().get(i).getParameter_name(),
                            bean.getList().get(i).getValue());
                }
            }
            return intent;
        }

        // MainActivity 处理
        if (className.contains("com.ralvevel.hk.controller.MainActivity")) {
            intent.putExtra("hide", "hide");
            return intent;
        }

        // 默认：通用参数列表
        if (bean.getList() != null && bean.getList().size() > 0) {
            for (int i = 0; i < bean.getList().size(); i++) {
                intent.putExtra(bean.getList().get(i).getParameter_name(),
                        bean.getList().get(i).getValue());
            }
        }

        return intent;
    }
}
