/*
 * Lets each request state its result type once, as the type argument of an anonymous subclass.
 */
package com.ixdetro.yiqi;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Parses the body with Gson into the subclass's T. */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    @Override
    public T convertResponse(String body) throws Exception {
        // Requires the runtime class to extend JsonCallback directly with a concrete argument;
        // otherwise the superclass is not a ParameterizedType and the cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body, type);
    }
}
