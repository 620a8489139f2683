/*
 * Arguments of local.nativeEvent: the native method's name and its data as JSON text.
 */
package com.Valvito.platform.modules.local;

public class NativeEventParams {
    public String methodName;
    public String methodData;
}
