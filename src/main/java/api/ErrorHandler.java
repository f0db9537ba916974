package api;

import com.ralvevel.hk.net.okhttp.AppException;

/**
 * 错误处理接口
 */
public interface ErrorHandler {
    /**
     * 处理错误
     * @param exception 异常信息
     */
    boolean handleError(AppException exception);
}
