/*
 * Carries an int code and a message. The ErrorType constructor fixes the code at -1, while the
 * code constructor leaves the type null.
 */
package com.ralvevel.hk.net.okhttp;

/**
 * 请求异常：服务端返回的非成功 code，或解析/网络失败
 */
public class AppException extends Exception {

    public enum ErrorType {JSON, IO}

    private int code;
    private String msg;
    private ErrorType type;

    public AppException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public AppException(ErrorType type, String msg) {
        // E.g. an IO failure with message "timeout" has code -1 and type IO.
        this(-1, msg);
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ErrorType getType() {
        return type;
    }
}
