/*
 * Wraps a string map into three read-only fields copied from the keys resultStatus, result and
 * memo.
 */
package com.ralvevel.hk.bean;

import java.util.Map;

/**
 * 支付宝支付结果（由 PayTask.payV2 返回的 Map 构造）
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * With a null map the constructor returns at once and leaves all three fields null. A map that
     * lacks one of the keys likewise leaves that field null. No setters exist, so the values are
     * fixed once construction ends.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
