/*
 * Receives Alibaba Cloud push callbacks and, for notification pushes, logs the payload and turns
 * it into a local notification whose tap is delivered to NotificationClickReceiver. Only
 * onNotification does any work; the other callbacks are empty. The static BADGE_COUNT is shared
 * with NotificationClickReceiver: this class raises or clears it when a push arrives, and that
 * receiver lowers or clears it after a tap.
 */
package com.jaldevel.app.receiver;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.utils.BadgeUtils;
import com.jaldevel.module_main.widget.AppNotification;

import java.util.Map;

/**
 * 阿里云推送Receiver，消息接收
 */
public class MyPushReceiver extends MessageReceiver {
    // 应用图标角标上显示的未读推送数
    public static int BADGE_COUNT = 0;

    /**
     * 处理通知推送的消息
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // These log lines only record the raw callback arguments; showNotification does the real
        // work, including the null check on extraMap.
        LogUtils.e("onNotification：" + "context " + context);
        LogUtils.e("onNotification：" + "title " + title);
        LogUtils.e("onNotification：" + " content " + summary);
        LogUtils.e("onNotification：" + "extraMap " + extraMap);
        showNotification(context, title, summary, extraMap);
    }

    /**
     * 收到应用内消息
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    /**
     * 自定义消息推送
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {

    }

    /**
     * 处理无动作的通知点击事件（无动作）--通知点击的回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {

    }

    /**
     * 通知已删除
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {

    }

    /**
     * 处理点开行为
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {

    }

    /**
     * 根据扩展参数构建点击Intent并发送本地通知，同时更新角标
     */
    private void showNotification(Context ctx, String title, String summary, Map<String, String> extraMap) {

        // The notification helper is fetched before the null check, so it is obtained even when
        // extraMap is null and nothing is shown.
        AppNotification appNotification = MyApplication.get().getAppNotification(); // 获取Notification
        if (null != extraMap) {
            // Each value is read by key and is null if the sender omitted it; a null url or id is
            // put into the intent unchanged.
            String messageType = extraMap.get("messageType");
            String messageUrl = extraMap.get("messageUrl");
            String messageId = extraMap.get("messageId");

            Intent intent = new Intent();

            // messageType "1" selects the TEXT click action and "2" the OA action. Any other
            // value, including null, leaves the intent with no action, so
            // NotificationClickReceiver matches neither branch and only updates the badge.
            if ("1".equals(messageType)) {
                intent.setAction("com.jaldevel.notification.action.NOTIFICATION_CLICK_TEXT");
            } else if ("2".equals(messageType)) {
                intent.setAction("com.jaldevel.notification.action.NOTIFICATION_CLICK_OA");
            }
            intent.putExtra("messageUrl", messageUrl);
            intent.putExtra("messageId", messageId);

            // Naming NotificationClickReceiver's class explicitly sends the tap to that receiver
            // whatever the action string is.
            intent.setClassName(ctx, NotificationClickReceiver.class.getName());
            appNotification.sendNotification(title, summary, intent);

            // A push that arrives while the app is in the foreground resets the count to 0. Each
            // push in the background adds one, so three background pushes give a badge of 3.
            if (AppUtils.isAppForeground()) {
                BADGE_COUNT = 0;
                BadgeUtils.setCount(BADGE_COUNT, ctx);
            } else if (!AppUtils.isAppForeground()) {
                BADGE_COUNT++;
                BadgeUtils.setCount(BADGE_COUNT, ctx);
            }


        } else {
            // A push without extra parameters is only logged: no local notification is posted and
            // the badge is left unchanged.
            LogUtils.e("推送的信息方式设置不对！需要添加key 和 value");
        }

    }


}
