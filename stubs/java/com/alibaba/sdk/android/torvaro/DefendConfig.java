// Stands in for the crash-defend config of Aliyun's crash SDK; the code only declares a field of it.
package com.alibaba.sdk.android.torvaro;

public class DefendConfig {
}
