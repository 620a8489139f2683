/*
 * A status answer inside a NativeResult: a message and its code (0 success, 1 failure).
 */
package com.Valvito.platform.modules.local;

public class StringResult {
    public String msg;
    public int code;

    public StringResult(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
