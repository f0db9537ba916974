/*
 * Forwards each global AppException to the ErrorHandler given at construction and returns that
 * handler's boolean result unchanged.
 */
package api;

import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.OnGlobalExceptionListener;

/**
 * 全局异常监听器
 * <p>
 * 将 AppException 交给 ErrorHandler 处理。
 */
public class AppExceptionListener implements OnGlobalExceptionListener {

    /**
     * Set only by the constructor and must be non-null before parserAppException runs.
     */
    private ErrorHandler handler;

    public AppExceptionListener(ErrorHandler errorHandler) {
        this.handler = errorHandler;
    }

    @Override
    public boolean parserAppException(AppException e) {
        return handler.handleError(e);
    }
}
