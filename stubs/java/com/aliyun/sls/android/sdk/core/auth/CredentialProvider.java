// Stands in for Aliyun SLS's CredentialProvider: where a LOGClient takes its credentials from.
package com.aliyun.sls.android.sdk.core.auth;

public abstract class CredentialProvider {
}
