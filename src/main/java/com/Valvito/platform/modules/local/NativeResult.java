/*
 * Generic reply envelope of code, result and message, serialised to JSON with Gson.
 */
package com.Valvito.platform.modules.local;

import com.google.gson.Gson;

public class NativeResult<T> {

    public int code;
    public T result;
    public String msg;

    public String toJson() {
        return new Gson().toJson(this);
    }

}
