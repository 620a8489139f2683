/*
 * Message made of an action string plus a key-value payload. put returns this so entries can be
 * chained, and get returns null for a missing key.
 */
package com.jaldevel.module_main.msg;

import java.util.HashMap;

public class LocalMsg {

    //标识消息的唯一行为
    private String action;
    private HashMap<String, Object> msg;

    public LocalMsg(String action) {
        this.action = action;
        msg = new HashMap<>();
    }

    public String getAction() {
        return action;
    }

    public LocalMsg put(String key, Object value) {
        msg.put(key, value);
        return this;
    }

    public Object get(String key) {
        return msg.get(key);
    }
}
