// Stand-in for OkGo: the callback that turns the body into T and hears the result on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /**
     * Gets the body text here; OkGo hands its converter the OkHttp Response instead.
     */
    public abstract T convertResponse(String body) throws Exception;

    public void onSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }
}
