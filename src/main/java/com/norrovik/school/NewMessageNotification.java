/*
 * Posts high-priority notifications that open AC_MAIN when tapped, and cancel removes them all. A
 * static counter gives each call a new notification id and pending-intent request code, so earlier
 * notifications stay in place instead of being replaced.
 */
package com.norrovik.school;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norrovik.school.ACTIVITIES.AC_MAIN;

public class NewMessageNotification
{
    /**
     * Shared by every call in the process. It starts at 0 and is incremented before use, so the
     * first id is 1.
     */
    public static int REQUEST_CODE = 0;

    /**
     * Posts a new notification on every call. _Channel_ID is both the channel id and the visible
     * title, and _Content is the body text.
     */
    public static void notify(final Context context, final String _Channel_ID, final String _Content, int _Number_Of_Notifications)
    {
        REQUEST_CODE++;
        // FLAG_ONE_SHOT lets each tap intent fire only once, and the distinct request code keeps
        // the pending intents from being treated as the same one.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, _Channel_ID)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.school_sh)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(_Channel_ID)
                .setContentText(_Content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setNumber(_Number_Of_Notifications)
                .setContentIntent(PendingIntent.getActivity(context,REQUEST_CODE,new Intent(context,AC_MAIN.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),PendingIntent.FLAG_ONE_SHOT))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0, so this branch creates the channel on
        // every call; on older versions the builder's own settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel's visible name is this fixed text, not _Channel_ID.
            NotificationChannel notificationChannel = new NotificationChannel(_Channel_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            builder.setChannelId(_Channel_ID);
            manager.createNotificationChannel(notificationChannel);
        }

        manager.notify(REQUEST_CODE, builder.build());
    }

    public static void cancel(final Context context)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app posted, not only the latest.
        manager.cancelAll();
    }
}
