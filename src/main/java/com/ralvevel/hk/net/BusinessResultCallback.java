/*
 * Turns a reply of the form {code, msg, data} into the callback's typed result. On code 1 or 200
 * convert deserializes only the data member. Otherwise it throws an AppException with the server's
 * code and msg, and any parsing or reflection failure becomes an AppException of type JSON.
 */
package com.ralvevel.hk.net;

import com.google.gson.JsonSyntaxException;
import com.ralvevel.hk.net.okhttp.AbstractCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.ralvevel.hk.framework.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BusinessResultCallback<T> extends AbstractCallback<T>{
    @SuppressWarnings("unchecked")
    @Override
    public T convert(String body) throws AppException {

        try {
            // Needs a subclass with a concrete type argument, e.g. new
            // BusinessResultCallback<ApkBean>(){}; otherwise the cast fails and is reported as a
            // JSON error.
            Type superClass = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            JSONObject object = new JSONObject(body);
            Logger.w("json", body);
            int code = object.getInt("code");
            if (code == ApiCode.SUCCESS || code == ApiCode.SUCCESS_HTTP) {
                // A missing data member makes opt return null, so toString throws, and the last
                // catch reports that as a JSON error.
                String json = object.opt("data").toString();
                Logger.f("json", json);
                return JsonParser.deserializeFromJson(json, type);
            } else if (code == ApiCode.ERROR) {
                throw new AppException(code, object.getString("msg"));
            } else {
                throw new AppException(code, object.getString("msg"));
            }
        } catch (AppException e) {
            throw e;
        } catch (JsonSyntaxException e) {
            throw new AppException(AppException.ErrorType.JSON, e.getMessage());
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorType.JSON, e.getMessage());
        } catch (Exception e) {
            throw new AppException(AppException.ErrorType.JSON, e.getMessage());
        }
    }
}
