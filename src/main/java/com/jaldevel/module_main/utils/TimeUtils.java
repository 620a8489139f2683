/*
 * Time helpers: the current time in milliseconds, used to name uploaded files.
 */
package com.jaldevel.module_main.utils;

public class TimeUtils {
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
