/*
 * Pairs a string key with an untyped value; both public fields stay null after the empty
 * constructor.
 */
package com.jaldevel.module_main.network.model;

public class ReqFileParams {
    public String key;
    public Object value;

    public ReqFileParams() {
    }

    public ReqFileParams(String key, Object value) {
        this.key = key;
        this.value = value;
    }


}
