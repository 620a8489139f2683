/*
 * Handles a tapped system push notification through the push SDK's popup activity. It re-posts the
 * notification locally, with a click intent aimed at NotificationClickReceiver, and updates the
 * launcher badge. messageType in the extras picks the intent action, while messageUrl and
 * messageId ride along as extras. The badge counter is a static field: it is reset to zero when
 * the app is in the foreground and raised by one otherwise, so three notices while in the
 * background show 3.
 */
package com.jaldevel.app.popuppushactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.receiver.NotificationClickReceiver;
import com.jaldevel.app.utils.BadgeUtils;
import com.jaldevel.module_main.widget.AppNotification;

import java.util.Map;

/**
 * 通知挑出窗口
 */
public class PopupPushActivity extends AndroidPopupActivity {
    Context context;
    /**
     * Static so the count outlives each activity instance; only onSysNoticeOpened changes it.
     */
    public static int BADGE_COUNT = 0;//角标数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the intent target and badge calls in onSysNoticeOpened.
        context = this;
    }

    @Override
    protected void onSysNoticeOpened(String title,
                                     String content,
                                     Map<String, String> extraMap) {
        LogUtils.d("OnMiPushSysNoticeOpened, title: "
                + title + ", content: " + content + ", extraMap: " + extraMap);
        AppNotification appNotification = MyApplication.get().getAppNotification();
        if (extraMap != null) {
            String messageType = extraMap.get("messageType");
            String messageUrl = extraMap.get("messageUrl");
            String messageId = extraMap.get("messageId");
            Intent intent = new Intent();
            // Type "1" and type "2" choose different actions; any other value, or a missing one,
            // leaves the intent with no action.
            if ("1".equals(messageType)){
                intent.setAction("com.jaldevel.notification.action.NOTIFICATION_CLICK_TEXT");
            }else if ("2".equals(messageType)){
                intent.setAction("com.jaldevel.notification.action.NOTIFICATION_CLICK_OA");
            }
            intent.putExtra("messageUrl", messageUrl);
            intent.putExtra("messageId", messageId);
            // Setting the class name makes the intent explicit, so only NotificationClickReceiver
            // receives the click.
            intent.setClassName(context, NotificationClickReceiver.class.getName());
            appNotification.sendNotification(title, content, intent);
            if (AppUtils.isAppForeground()) {
                BADGE_COUNT = 0;
                BadgeUtils.setCount(BADGE_COUNT, context);
            } else if (!AppUtils.isAppForeground()) {
                BADGE_COUNT = BADGE_COUNT + 1;
                BadgeUtils.setCount(BADGE_COUNT, context);
            }
        } else {
            // Without extras nothing is shown and the badge is left unchanged.
            LogUtils.e("推送的信息方式设置不对！需要添加key 和 value");
        }
    }

}
