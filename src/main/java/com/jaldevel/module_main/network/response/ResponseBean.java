/*
 * Generic response holder with a numeric code, two message fields, a single payload and a list of
 * payloads of the same type.
 */
package com.jaldevel.module_main.network.response;

import java.util.ArrayList;

public class ResponseBean<T> {

    public int code;
    public String msg;
    public String message;
    public T data;
    public ArrayList<T> list;

}
