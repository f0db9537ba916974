/*
 * Extends BusinessBean with two Strings, saveKey and token. Each is stored and returned as given
 * and is null until set.
 */
package com.ralvevel.hk.bean;

public class GenerateTokenBean  extends BusinessBean{

    private String saveKey;
    private String token;

    public String getSaveKey() {
        return saveKey;
    }

    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
