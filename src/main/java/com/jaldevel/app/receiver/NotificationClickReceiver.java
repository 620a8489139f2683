/*
 * Handles taps on the local notifications that MyPushReceiver posts. It cancels the tapped
 * notification and brings the app forward if it is in the background. For OA messages it also
 * forwards the url and id as an in-process message through GlobalMsgHelper. It ends by adjusting
 * the shared MyPushReceiver.BADGE_COUNT, which undoes the counting done when the push arrived.
 */
package com.jaldevel.app.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.utils.BadgeUtils;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;

/**
 * 点击通知跳转数据处理
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //  处理点击行为
        String action = intent.getAction();
        // The id to cancel comes from the "push_request_code" extra; when that extra is absent,
        // the default -1 is passed to cancel.
        int requestCode = intent.getIntExtra("push_request_code", -1);
        // 关闭对应的通知
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(requestCode);
        // 获取对应参数
        String messageUrl = intent.getStringExtra("messageUrl");
        String messageId = intent.getStringExtra("messageId");

        // Only the OA action forwards the message. TEXT taps just open the app, and taps with no
        // action skip both branches.
        if ("com.jaldevel.notification.action.NOTIFICATION_CLICK_OA".equals(action)) {
            if (!AppUtils.isAppForeground()) {
                // 打开应用主页
                AppUtils.launchApp(MyApplication.get().getPackageName());
            }
            sendPushMsgNotify(messageUrl, messageId);

        } else if ("com.jaldevel.notification.action.NOTIFICATION_CLICK_TEXT".equals(action)) {
            if (!AppUtils.isAppForeground()) {
                // 打开应用主页
                AppUtils.launchApp(MyApplication.get().getPackageName());
            }
        }

        // In the foreground the badge is reset to 0. In the background it is lowered by one, so a
        // count of 3 becomes 2 after one tap, and a count of 0 stays 0.
        if (AppUtils.isAppForeground()) {
            MyPushReceiver.BADGE_COUNT = 0;
            BadgeUtils.setCount(MyPushReceiver.BADGE_COUNT, context);
        } else if (!AppUtils.isAppForeground()) {
            MyPushReceiver.BADGE_COUNT = Math.max(MyPushReceiver.BADGE_COUNT - 1, 0);
            BadgeUtils.setCount(MyPushReceiver.BADGE_COUNT, context);
        }
    }

    //发送推送消息通知
    private void sendPushMsgNotify(String messageUrl, String messageId) {
        LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.PUSH_MESSAGE_CLICK");
        localMsg.put("messageUrl", messageUrl);
        localMsg.put("messageId", messageId);
        GlobalMsgHelper.get().sendLocalMsg(localMsg);
    }
}
