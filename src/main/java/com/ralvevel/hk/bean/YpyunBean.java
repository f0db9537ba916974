/*
 * Holds three Strings, operator, policy and signature, that travel together. The bean only stores
 * them and neither computes the signature nor checks it against the policy.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class YpyunBean implements Serializable {
    private String operator;
    private String policy;
    private String signature;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
