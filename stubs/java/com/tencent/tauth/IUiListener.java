// Stands in for QQ connect's IUiListener: the callback of Tencent.login and UserInfo.getUserInfo.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
