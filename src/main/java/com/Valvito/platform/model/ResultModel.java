/*
 * A successful answer to the page, sent as JSON.
 */
package com.Valvito.platform.model;

import com.google.gson.Gson;

public class ResultModel<T> {
    public T result;

    public ResultModel(T result) {
        this.result = result;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
