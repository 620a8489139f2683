/* Stand-in for Aliyun push (no push service here): a custom push message; the app reads none of its fields. */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
