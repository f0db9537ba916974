// Stands in for Aliyun SLS's PostLogResult: the answer to a log post (its HTTP status).
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    public final int statusCode;

    public PostLogResult(int statusCode) {
        this.statusCode = statusCode;
    }
}
