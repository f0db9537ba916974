package api;

/**
 * 通用简单回调
 */
public interface SimpleCallback {

    /**
     * 请求成功
     *
     * @param msg  提示消息
     * @param data 返回的数据
     */
    void onResult(String msg, String data);

    /**
     * 请求失败
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    void onError(int code, String msg);
}
