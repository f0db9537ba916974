/*
 * Deserializes a reply into T after cutting away any text outside the outermost braces, with no
 * check of a code field; every failure becomes an AppException of type JSON.
 */
package com.ralvevel.hk.net;

import com.google.gson.JsonSyntaxException;
import com.ralvevel.hk.net.okhttp.AbstractCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class LenientJsonCallback<T> extends AbstractCallback<T>{

    @SuppressWarnings("unchecked")
    @Override
    public T convert(String body) throws AppException {
        try {
            Type superClass = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            // Keeps the text from the first "{" to the last "}", e.g. cb({"a":1}); becomes
            // {"a":1}; with no brace, indexOf gives -1 and substring throws.
            body = body.substring(body.indexOf("{"), body.lastIndexOf("}")+1);
            return JsonParser.deserializeFromJson(body, type);
        } catch (JsonSyntaxException e) {
            throw new AppException(AppException.ErrorType.JSON, e.getMessage());
        } catch (Exception e) {
            throw new AppException(AppException.ErrorType.JSON, e.getMessage());
        }
    }

}
