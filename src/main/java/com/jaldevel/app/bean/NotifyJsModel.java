/*
 * Generic envelope: action, uid, code and msg around a data payload of type T.
 */
package com.jaldevel.app.bean;

public class NotifyJsModel<T> {
    public String action;
    public String uid;
    public int code;
    public String msg;
    public T data;
}
