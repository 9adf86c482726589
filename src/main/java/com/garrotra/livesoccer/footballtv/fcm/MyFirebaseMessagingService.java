/*
 * Builds and posts a system notification for each incoming Firebase Cloud Messaging message.
 * onMessageReceived first reads title, body and image link from the notification payload, then
 * lets the data payload's "title", "message", "image" and "newAppPackage" keys replace them. It
 * then builds a tap intent to MainActivity that carries newAppPackage, downloads any image for the
 * large icon and big picture, creates the channel on Android O and later, and posts the
 * notification. The fields keep the last message's values between calls, and largeIconBitmap is
 * static, so every instance of the service shares it.
 */
package com.garrotra.livesoccer.footballtv.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Reset to null before each message's download, so a bitmap left from an earlier message is
     * never attached.
     */
    public static Bitmap largeIconBitmap;
    /**
     * These are overwritten on every message; title and message end up null when neither payload
     * supplies them.
     */
    public String imageUrl, title, message, newAppPackage;
    public Context context;

    /**
     * A refreshed token is ignored; nothing is stored or sent.
     */
    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        context = getApplicationContext();
        // A previous message's image link and package are not carried over.
        imageUrl = null;
        newAppPackage = null;
        if (remoteMessage != null && remoteMessage.getNotification() != null) {

            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
            if (remoteMessage.getNotification().getImageUrl() != null) {
                imageUrl = remoteMessage.getNotification().getImageUrl().toString();
            }
        }

        // A non-empty data payload wins even over notification values: with a notification title
        // "Goal" and data {"title":"Kickoff"}, "Kickoff" is shown, and data without a "title" key
        // gives a null title. The image link is replaced only when the "image" key is present.
        if (remoteMessage.getData().size() > 0) {
            newAppPackage = remoteMessage.getData().get("newAppPackage");
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
            if (remoteMessage.getData().containsKey("image")) {
                imageUrl = remoteMessage.getData().get("image");
            }
        }

        // creating unique id for each notification
        int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        // intent opened when the notification is tapped; passes the new app package
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // The extra is null when the data payload has no "newAppPackage" key.
        intent.putExtra("newAppPackage", newAppPackage);
        // Each notification uses its id as the request code with FLAG_ONE_SHOT, so its intent,
        // with this message's extras, can fire once. Android 12 and later require a mutability
        // flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id comes from the same string resource used for the channel created below,
        // so both must stay in step.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, getString(R.string.default_notification_channel_id))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(notificationSound)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                        .setWhen(System.currentTimeMillis());

        // Use the image URL to load and set the large icon if available; a previous message's
        // bitmap is not reused.
        largeIconBitmap = null;
        if (imageUrl != null) {
            try {
                // A malformed link throws MalformedURLException, which is an IOException and is
                // caught below. If decodeStream cannot decode the bytes it returns null, and the
                // big-picture style is then skipped.
                URL url = new URL(imageUrl);
                try (InputStream in = url.openConnection().getInputStream()) {
                    largeIconBitmap = BitmapFactory.decodeStream(in);
                }
                builder.setLargeIcon(largeIconBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // BigPictureStyle replaces the BigTextStyle set earlier, so with an image the expanded
        // view shows the picture instead of the long text.
        if (largeIconBitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeIconBitmap));
        }

        // NotificationChannel exists only from API 26. Creating a channel whose id already exists
        // does not change that channel's importance afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
        }

        // The id is the same one used as the PendingIntent request code. Two messages that arrive
        // within the same second share an id, so the later notification replaces the earlier one.
        manager.notify(id, builder.build());

    }

}
