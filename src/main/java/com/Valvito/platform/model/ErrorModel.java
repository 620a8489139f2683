/*
 * A failed answer to the page, sent as JSON.
 */
package com.Valvito.platform.model;

import com.google.gson.Gson;

public class ErrorModel {
    public boolean error;
    public String msg;

    public ErrorModel(boolean error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
