/*
 * Gates actions on whether the signed-in account has a bound phone, asking the server through
 * UserApiImpl when needed. checkBindPhone passes the server's answer to a two-way callback.
 * requireBindPhone skips the request when the app already holds a valid phone; otherwise it runs
 * the action on a bound answer or shows a dialog that opens the binding screen. verify and the two
 * sub-interfaces let callers implement a single differently named method that is routed through
 * onProceed. The context must also implement ErrorHandler, because it is cast to one for each
 * request.
 */
package com.ralvevel.hk.utils;

import android.content.Context;
import android.content.Intent;

import api.DataCallback;
import api.ErrorHandler;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.CheckBindPhoneBean;
import com.ralvevel.hk.controller.login.BindingMoblieActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;

public class BindPhoneUtils {

    public interface BindPhoneCallback {
        void success();
        void onNotBound();
    }

    /**
     * 检查用户是否已绑定手机号（简单回调版本）
     * @param context 上下文
     * @param callback 回调对象
     */
    public static void checkBindPhone(Context context, BindPhoneCallback callback) {
        new UserApiImpl((ErrorHandler) context).checkBindPhone(new DataCallback<CheckBindPhoneBean>() {
            @Override
            public void onSuccess(CheckBindPhoneBean bean) {
                if (callback == null) return;
                
                // Only the value 1 means bound; any other value goes to onNotBound.
                if (bean.getBindedPhone() == 1) {
                    // 已绑定手机号
                    callback.success();
                } else {
                    // 未绑定手机号
                    callback.onNotBound();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // 发生错误时按未绑定处理
                if (callback != null) {
                    // Request errors take the same path as an unbound account, so callers cannot
                    // tell the two apart.
                    callback.onNotBound();
                }
            }
        });
    }

    /**
     * 检查手机号绑定状态，若未绑定则弹窗提示，若绑定则执行回调
     * @param context 上下文
     * @param action 绑定成功后要执行的动作
     */
    public static void requireBindPhone(Context context, BindPhoneAction action) {
        // A valid phone cached on MyApplication skips the server check, so in that case the action
        // runs synchronously before this method returns.
        if (StringUtils.isValid(MyApplication.getInstance().getUserPhone())) {
            if (action != null) {
                action.onProceed();
            }
            return;
        }
        new UserApiImpl((ErrorHandler) context).checkBindPhone(new DataCallback<CheckBindPhoneBean>() {
            @Override
            public void onSuccess(CheckBindPhoneBean bean) {
                if (bean.getBindedPhone() == 1) {
                    // 已绑定手机号，执行回调
                    if (action != null) {
                        action.onProceed();
                    }
                } else {
                    // 未绑定手机号，显示绑定确认弹窗
                    AgreementDialog dialog = new AgreementDialog(context);
                    dialog.setMessage("为了您的账号安全以及响应国家政策，需要您绑定手机号码才可以发表内容！")
                            .setTitleText("温馨提示")
                            .setPositiveText("立即绑定")
                            .setHideButtons(false)
                            .setListener(new AgreementDialog.AgreementListener() {
                                @Override
                                public void onSure() {
                                    Intent intent = new Intent(context, BindingMoblieActivity.class);
                                    // The current token is handed to the binding screen under the
                                    // extra key "t".
                                    intent.putExtra("t", MyApplication.getInstance().getToken());
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }

            // On a failed request the action does not run and no dialog appears.
            @Override
            public void onError(int code, String msg) {
                // 接口错误时不做处理
            }
        });
    }

    /**
     * The single hook that requireBindPhone calls once binding is confirmed.
     */
    public interface BindPhoneAction {
        void onProceed();
    }

    /** An action that may only run once the account has a bound phone. */
    public interface LoginCallback extends BindPhoneAction {
        void onVerified();

        @Override
        default void onProceed() {
            onVerified();
        }
    }

    /**
     * Behaves exactly like requireBindPhone; the callback's default onProceed forwards to
     * onVerified.
     */
    public static void verify(Context context, LoginCallback callback) {
        requireBindPhone(context, callback);
    }

    /** The same action under the name some screens use. */
    public interface Callback extends BindPhoneAction {
        void onContinue();

        @Override
        default void onProceed() {
            onContinue();
        }
    }
}
