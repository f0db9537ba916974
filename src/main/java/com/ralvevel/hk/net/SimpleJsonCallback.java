package com.ralvevel.hk.net;

import com.ralvevel.hk.net.okhttp.AbstractCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class SimpleJsonCallback<T> extends AbstractCallback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T convert(String body) throws AppException {
        T formatResult = null;
        try {
            Type superClass = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            JSONObject object = new JSONObject(body);
            int code = object.getInt("code");
            if (code == 0) {
                formatResult = JsonParser.deserializeFromJson(body, type);
            }
        } catch (Exception ignored) {}
        return formatResult;
    }

}
