/*
 * Builds and posts app notifications through NotificationCompat on two channels, one for downloads
 * and one for general messages. The general builders all start from createDefaultNotification,
 * which tags each notification with a shared group, and getNumberOfGroupNotifications counts the
 * active notifications in that group so mergeNotification can post a group summary under a fixed
 * ID. On Android 8.0 and later, createNotificationChannel has to run before anything is posted,
 * because a builder only names its channel ID. Builders are returned unbuilt; callers call build()
 * and pass the result to notifyNotification.
 */
package alvotor.phone.com.belvilio.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import alvotor.phone.com.belvilio.R;

/**
 * Utility class for creating notifications.
 */
public class NotificationHelper {


    /**
     * Channel IDs that createNotificationChannel registers and the builders reference; the strings
     * have to match exactly for a notification to reach a registered channel.
     */
    public static final String CHANNEL_DOWN = "channel_down";
    public static final String CHANNEL_NOTIFY = "channel_notify";




    /*********************************通知分组***************************************************/
    /** Notification group ID used to group notifications together. */
    public static final String NOTIFICATION_GROUP_ID = "notification_group_id";

    /** Notification ID for the root group notification. */
    public static final int ROOT_GROUP_ID = 555;




    /**
     * 创建默认通知
     *
     * @param context 上下文
     */
    private static NotificationCompat.Builder createDefaultNotification(Context context) {
        // Shared base for the normal, big-text, big-picture and inbox builders: each gets the
        // launcher icon, the common group so it can be counted and summarised, auto-cancel on tap
        // and the default sound. The large icon is decoded from resources again on every call.
        return new NotificationCompat.Builder(context, CHANNEL_NOTIFY)
                .setTicker("悬浮通知")
                .setSmallIcon(R.mipmap.ic_launcher)                                                                                    //小图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))  //大图标
                .setGroup(NOTIFICATION_GROUP_ID)                                                                                     //需要添加到分组中
                .setAutoCancel(true)                                                                                                 //是否点击自动退出
                .setDefaults(Notification.DEFAULT_SOUND)                                                                             //默认声音
                .setPriority(Notification.PRIORITY_HIGH);                                                                            //优先级（小于8.0的时候有用）
    }


    /**
     * 创建下载任务的通知
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static NotificationCompat.Builder createDownNotification(Context context, String msg) {
        // Download notifications skip the shared base, so they have no group, sound or large icon
        // and are not counted by getNumberOfGroupNotifications; msg only sets the ticker, so
        // callers add the title and text themselves.
        return new NotificationCompat.Builder(context, CHANNEL_DOWN)
                .setTicker(msg)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }


    /**
     * 创建一个基本通知
     *
     * @param context 上下文
     * @param title   标题
     * @param text    内容
     */
    public static NotificationCompat.Builder createNormalNotification(Context context,
                                                                      String title,
                                                                      String text) {

        // Title and text are set on top of the shared base, so the result belongs to the counted
        // group.
        return createDefaultNotification(context)
                .setContentTitle(title)
                .setContentText(text);
    }


    /**
     * 大文本通知
     *
     * @param context      上下文
     * @param mseeage      展开前消息内容
     * @param summary_text 展开后的概括
     * @param big_text     大文本
     */
    public static NotificationCompat.Builder createBigTextStyleNotification(Context context,
                                                                            String mseeage,
                                                                            String summary_text,
                                                                            String big_text) {
        // The collapsed view shows mseeage; once expanded, the BigTextStyle shows summary_text as
        // the title and big_text as the body.
        return createDefaultNotification(context)
                .setContentText(mseeage)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(summary_text)
                        .bigText(big_text));
    }


    /**
     * 大图片通知
     *
     * @param context      上下文
     * @param title        标题
     * @param mseeage      消息内容
     * @param large_icon   展开后替代large icon的大图标
     * @param big_picture  大图片
     * @param summary_text 展开后的概括标题
     * @param big_title    大标题
     */
    public static NotificationCompat.Builder createBigPictureStyleNotification(Context context,
                                                                               String title,
                                                                               String mseeage,
                                                                               Bitmap large_icon,
                                                                               Bitmap big_picture,
                                                                               String summary_text,
                                                                               String big_title) {

        return createDefaultNotification(context)
                .setContentTitle(title)
                .setContentText(mseeage)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigLargeIcon(large_icon) //the large icon shown when the notification is expanded
                        .bigPicture(big_picture) //the big picture when the notification is expanded
                        .setSummaryText(summary_text) //the summary text when the notification is expanded
                        .setBigContentTitle(big_title)); // the title when the notification is expanded.

    }


    /**
     * 列表通知
     *
     * @param context 上下文
     * @param title   标题
     * @param content 内容
     */
    public static NotificationCompat.Builder createInboxStyleNotification(Context context,
                                                                          String title,
                                                                          String content) {

        // The inbox lines are fixed strings; only the title and content come from the caller.
        return createDefaultNotification(context)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.InboxStyle()
                        .addLine("哇哈哈发")
                        .addLine("发送方三房")

                );

    }


    /**
     * 发送通知
     *
     * @param context 上下文
     * @param n_id    通知的id，用来唯一标识
     * @param notify  通知主体
     */
    public static void notifyNotification(Context context, int n_id, Notification notify) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Posting again with the same n_id replaces the earlier notification instead of adding a
        // second one.
        manager.notify(n_id, notify);
    }


    /**
     * 取消通知
     *
     * @param context 上下文
     * @param n_id    通知id
     */
    public static void cancelNotification(Context context, int n_id) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Removes whatever is showing under n_id; an id with nothing showing has no effect.
        manager.cancel(n_id);
    }


    /**
     * 获取通知组的通知数量
     * @param context 上下文
     */
    public static int getNumberOfGroupNotifications(Context context) {
        int count = 0;
        // getActiveNotifications needs API 23, so older versions and a missing NotificationManager
        // both fall through to -1; a real count is never negative, but callers cannot tell those
        // two cases apart.
        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            if (mNotificationManager != null) {
                // Only this app's active notifications are returned. Matching uses contains
                // because the system group key embeds the group name among other parts, so an
                // exact comparison would not match; the summary posted by mergeNotification shares
                // the group and is counted too while it is showing.
                StatusBarNotification[] activeNotifications = mNotificationManager.getActiveNotifications();
                for (StatusBarNotification notification : activeNotifications) {
                    if (notification.getGroupKey().contains(NotificationHelper.NOTIFICATION_GROUP_ID)) {
                        count++;
                    }
                }
                return count;
            }
        }
        return -1;
    }


    /**
     * 组内有通知时创建分组的根通知
     * @param context 上下文
     */
    public static void mergeNotification(Context context) {

        // Both 0 and the -1 from older API levels fail this test, so no summary is posted then.
        // With one grouped notification showing, the count is 1 and a summary is posted; using
        // ROOT_GROUP_ID every time replaces the previous summary rather than stacking them.
        if (NotificationHelper.getNumberOfGroupNotifications(context) > 0) {
            Notification rootNotification = NotificationHelper.createNormalNotification(context, "", "")
                    .setGroupSummary(true)
                    .build();

            notifyNotification(context, NotificationHelper.ROOT_GROUP_ID, rootNotification);
        }
    }

    /**
     * 创建通知通道
     */
    public static void createNotificationChannel(Context context) {
        // The IDs registered here have to equal CHANNEL_DOWN and CHANNEL_NOTIFY. Calling this
        // again is harmless, but recreating an existing channel does not change its importance, so
        // editing these values does not affect installs that already created the channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //新的版本需要创建一个通道
            CharSequence name = "下载";
            String description = "下载消息";
            // Low importance keeps download updates silent, while the general channel's high
            // importance lets its notifications make sound and pop up on Android 8.0 and later.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_DOWN, name, importance);
            mChannel.setDescription(description);

            CharSequence name1 = "通知";
            String description1 = "通知消息";
            int importance1 = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel_format = new NotificationChannel(CHANNEL_NOTIFY, name1, importance1);
            channel_format.setDescription(description1);

            NotificationManager systemService = context.getSystemService(NotificationManager.class);
            if (systemService != null) {
                systemService.createNotificationChannel(mChannel);
            }
            if (systemService != null) {
                systemService.createNotificationChannel(channel_format);
            }

        }
    }


}
