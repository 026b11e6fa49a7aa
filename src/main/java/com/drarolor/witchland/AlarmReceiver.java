/*
 * Posts a notification when an alarm broadcast arrives, reading its text and ID from the intent
 * extras that MagicBubble sets when it schedules the alarm. Tapping the notification opens
 * MagicBubble with its parent back stack. On Android O and later the code first registers the
 * channel that the notification names, then posts.
 */
package com.drarolor.witchland;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent resultIntent = new Intent(context, MagicBubble.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MagicBubble.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every alarm reuses one PendingIntent, so a
        // later notification's tap target replaces the earlier one's.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(context);

        String notificationText = intent.getExtras().getString("Message_Text");
        // MagicBubble sends ID 1 for the lives message and ID 2 for the daily bonus, so each kind
        // replaces its own earlier notification rather than stacking.
        int ID = intent.getExtras().getInt("Message_ID");

        Notification notification = notificationBuilder.setContentTitle("Magic Bubble Shooter")
                .setContentText(notificationText)
                .setTicker("New Message Alert!")
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setChannelId("channel-01")
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the same channel ID again does not reset the
        // importance a user has changed, so repeating this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "channel-01";
            String channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel;
            mChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);

        }
        notificationManager.notify(ID, notification);


    }


}
