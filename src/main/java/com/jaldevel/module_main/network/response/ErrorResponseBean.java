/*
 * Plain holder for an error code and a message, both kept as strings.
 */
package com.jaldevel.module_main.network.response;

public class ErrorResponseBean {
    public String code;
    public String message;
}
