/*
 * Posts a single auto-cancelling notification each time the broadcast arrives. On Android 8 and
 * later it goes through a named channel; earlier versions use the plain builder, which takes no
 * channel.
 */
package bfast.bfree.Alarms;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import bfast.bfree.R;

/**
 * Runs when the wait that WinSubmitTask set (MainActivity.setupAlarm) is over: tells the user
 * they can play again.
 */
public class OnAlarmReceive extends BroadcastReceiver {

    private static final String CHANNEL_ID = "wait";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created again on every broadcast; the system keeps one channel per
            // id, so repeats add no duplicate. Its visible name is the app name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Your wait is over, you can play again!")
                .setAutoCancel(true);
        // The fixed id 1 means a new alarm replaces a notification that is still showing, instead
        // of stacking a second one.
        manager.notify(1, builder.build());
    }
}
