/*
 * A failed upload's code and message, sent to the page as JSON.
 */
package com.jaldevel.module_main.model;

import com.jaldevel.module_main.network.gson.GsonConfig;

public class OSSErrorModel {
    public String code;
    public String msg;

    public OSSErrorModel(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String toJson() {
        return GsonConfig.get().getGson().toJson(this);
    }
}
