/*
 * Answer of one request. The data type T is read from the class the callback (or the given class)
 * extends, e.g. ResponseCallback<User> gives User; the body is parsed as ResponseBean<T> and comes
 * with its raw JSON. A server error gives onError with its message and code; a failed transport
 * gives onFail, which by default reports it as an error with code -1.
 */
package com.jaldevel.module_main.network.callback;

import com.jaldevel.module_main.network.DataParseHelper;
import com.jaldevel.module_main.network.response.ResponseBean;

import java.lang.reflect.Type;

public abstract class ResponseCallback<T> {

    private final Type type;

    public ResponseCallback() {
        type = DataParseHelper.get().getGenericType(getClass());
    }

    public ResponseCallback(Class<?> clazz) {
        type = DataParseHelper.get().getGenericType(clazz);
    }

    public Type getType() {
        return type;
    }

    public abstract void onSuccess(ResponseBean<T> responseBean, String rawJson);

    public abstract void onError(String msg, int code);

    /**
     * An upload that answers with a plain address (the OSS route) hands it here.
     */
    public void onSuccess(String result) {
    }

    public void onFail(Throwable t) {
        onError(t.getMessage(), -1);
    }
}
