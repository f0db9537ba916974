// Stands in for Aliyun SLS's ClientConfiguration: timeouts, parallel posts and retries of a LOGClient.
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    int connectionTimeout = 15000;
    int socketTimeout = 15000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
