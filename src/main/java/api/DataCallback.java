package api;

/**
 * 通用数据回调
 *
 * @param <T> 返回的数据类型
 */
public interface DataCallback<T> {

    /**
     * 请求成功
     *
     * @param data 成功返回的数据
     */
    void onSuccess(T data);

    /**
     * 请求失败
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    void onError(int code, String msg);
}
