/*
 * Generic wrapper whose only field is a payload of type T named data.
 */
package com.jaldevel.module_main.network.response;

public class RawResponseBean<T> {
    public T data;
}
