/*
 * Posts system notifications for the app: ordinary messages whose tap fires a broadcast Intent,
 * and one download progress notification that updates in place. The constructor registers the
 * shared channel on Android O and later, and builders there use that channel id, so construction
 * comes before any post. The NotificationManager is fetched lazily and cached in mManager.
 */
package com.jaldevel.module_main.widget;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.application.MainApplication;

public class AppNotification {

    private Context context;
    private NotificationManager mManager;
    private static final String CHANNEL_ID = "app_default";
    private static final int PB_NOTIFY_ID = 3;

    public AppNotification(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    /**
     * Uses the app label as the channel name, falling back to a fixed string when the label is
     * null.
     */
    private String getAppDisplayName() {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        CharSequence label = applicationInfo.loadLabel(pm);
        if (label != null) {
            return label.toString();
        } else {
            return "消息通知";
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        String notificationChannelName = getAppDisplayName();
        // Once a channel with this id exists, creating it again does not override the importance
        // the user has chosen.
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setDescription(notificationChannelName);
        mChannel.canBypassDnd();//可否绕过，请勿打扰模式
        mChannel.enableLights(true);//闪光
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        mChannel.setLightColor(Color.WHITE);
        mChannel.canShowBadge();//桌面launcher消息角标
        mChannel.enableVibration(true);
        mChannel.getGroup();
        mChannel.setBypassDnd(true);
        mChannel.shouldShowLights();
        getManager().createNotificationChannel(mChannel);
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public void sendNotification(String title, String content, Intent intent) {
        // The id and request code come from whole seconds, e.g. 5,999 ms gives 5, so two posts in
        // the same second replace each other.
        int notifyId = (int) (System.currentTimeMillis() / 1000);
        NotificationCompat.Builder builder = getNotification(notifyId, title, content, intent);
        getManager().notify(notifyId, builder.build());
    }

    private NotificationCompat.Builder getNotification(
            int notifyId, String title, String content, Intent intent) {

        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // Priority takes effect before O; on O and later the channel's importance governs.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(title);
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        // The request code travels as an extra so the broadcast receiver can tell which
        // notification was tapped; FLAG_UPDATE_CURRENT makes a matching PendingIntent take these
        // new extras.
        intent.putExtra("push_request_code", notifyId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainApplication.get(), notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC); // 锁屏显示通知
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    public void sendNotification(int notifyId, String title, String content, Intent intent) {
        // Posts under the caller's id, which is also the PendingIntent request code.
        NotificationCompat.Builder builder = getNotification(notifyId, title, content, intent);
        getManager().notify(notifyId, builder.build());
    }

    public void sendNotificationProgress(String title, String content, int progress, PendingIntent intent) {
        NotificationCompat.Builder builder = getNotificationProgress(title, content, progress, intent);
        // The fixed id 3 makes each progress call replace the previous progress notification.
        getManager().notify(PB_NOTIFY_ID, builder.build());
    }

    private NotificationCompat.Builder getNotificationProgress(String title, String content, int progress, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round));
        // Progress of 0 or below shows no bar; 1 to 99 shows a determinate bar out of 100, e.g. 40
        // fills 40%.
        if (progress > 0 && progress < 100) {
            //最后一个参数为 false，显示确定进度值的进度条
            builder.setProgress(100, progress, false);
        }
        if (progress >= 100) {
            //更新百分比并且隐藏进度条
            builder.setProgress(0, 0, false);
            builder.setContentText("下载完成");
            // At 100 or more the current notification is removed before the caller reposts this
            // finished one under the same id.
            getManager().cancel(PB_NOTIFY_ID);
        }
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        // A null intent leaves the notification with no tap action.
        if (pendingIntent != null) builder.setContentIntent(pendingIntent);
        return builder;
    }
}
