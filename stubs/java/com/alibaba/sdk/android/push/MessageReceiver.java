/*
 * Stand-in for Aliyun push's MessageReceiver (no push connection here): a delivered intent is handed to
 * the callback its action names (a MESSAGE, OPENED, NO_ACTION, REMOVED or IN_APP constant; any other
 * action is a notification), with the extras title, summary, messageId, openType, openActivity, openUrl
 * and extraMap (a HashMap of strings; the click callbacks get it as JSON).
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String MESSAGE = "push.MESSAGE", OPENED = "push.OPENED", NO_ACTION = "push.NO_ACTION",
            REMOVED = "push.REMOVED", IN_APP = "push.IN_APP";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title"), summary = intent.getStringExtra("summary");
        Map<String, String> extraMap = (Map<String, String>) intent.getSerializableExtra("extraMap");
        String json = extraMap == null ? null : new JSONObject(extraMap).toString();
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case MESSAGE:
                onMessage(context, new CPushMessage());
                break;
            case OPENED:
                onNotificationOpened(context, title, summary, json);
                break;
            case NO_ACTION:
                onNotificationClickedWithNoAction(context, title, summary, json);
                break;
            case REMOVED:
                onNotificationRemoved(context, intent.getStringExtra("messageId"));
                break;
            case IN_APP:
                onNotificationReceivedInApp(context, title, summary, extraMap, intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
                break;
            default:
                onNotification(context, title, summary, extraMap);
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);
}
