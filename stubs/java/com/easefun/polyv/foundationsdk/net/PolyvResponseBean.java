// Stands in for Polyv's PolyvResponseBean: a Polyv API answer (code, message, data).
package com.easefun.polyv.foundationsdk.net;

public class PolyvResponseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
