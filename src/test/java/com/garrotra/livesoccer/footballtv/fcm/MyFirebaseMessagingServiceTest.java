/*
 * Feeds RemoteMessage bundles to MyFirebaseMessagingService and checks the one notification each
 * posts. The checks cover its channel, title and text, the tap intent to MainActivity, and the
 * big-picture or big-text style. One service instance is kept for the whole test, so later
 * messages reach the same instance. Images come from a MockWebServer whose queued responses are
 * served in order, and tearDown shuts that server down.
 */
package com.garrotra.livesoccer.footballtv.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    // one service for the test's messages, as while its process lives
    private MyFirebaseMessagingService service;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The service is created on the first message only; because exactly one posted notification is
     * asserted, tests cancel the earlier ones before sending another.
     */
    private Notification receive(Bundle bundle) {
        if (service == null) {
            service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static Bundle notificationPayload(String title, String body) {
        Bundle bundle = new Bundle();
        // gcm.n.e set to "1" marks the bundle as carrying a notification part, whose title and
        // body are the gcm.n keys below.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return bundle;
    }

    @Test
    public void notificationPayloadIsPostedOnTheAppChannel() {
        Notification notification = receive(notificationPayload("Goal", "1-0"));

        String channelId = app.getString(R.string.default_notification_channel_id);
        assertEquals(channelId, notification.getChannelId());
        // The channel must exist in the notification manager, not only be named on the
        // notification.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channelId));
        assertEquals("Goal", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1-0", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataTitleAndMessageWinAndTheTapOpensMainActivityWithThePackage() {
        Bundle bundle = notificationPayload("Goal", "1-0");
        // The data keys title and message take the place of the notification part's title and
        // body.
        bundle.putString("title", "New app");
        bundle.putString("message", "Get it");
        bundle.putString("newAppPackage", "org.example.newapp");

        Notification notification = receive(bundle);

        assertEquals("New app", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Get it", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("org.example.newapp", tap.getStringExtra("newAppPackage"));

        // a second message before the first is tapped taps through to its own package
        app.getSystemService(NotificationManager.class).cancelAll();
        // The same bundle with another package checks that the second tap intent carries its own
        // extra, not the first message's.
        bundle.putString("newAppPackage", "org.example.other");
        tap = shadowOf(receive(bundle).contentIntent).getSavedIntent();
        assertEquals("org.example.other", tap.getStringExtra("newAppPackage"));
    }

    @Test
    public void aLoadedImageGivesTheBigPictureAndAFailedOneKeepsTheText() throws Exception {
        // A 4x4 bitmap encoded as PNG is the body of the first queued response.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Served in order: the first image request gets the PNG, the second the 404.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();

        Bundle withImage = notificationPayload("Goal", "1-0");
        withImage.putString("image", server.url("/goal.png").toString());
        Notification picture = receive(withImage);
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(picture.getLargeIcon());

        // the next message has no image: none is fetched or shown
        app.getSystemService(NotificationManager.class).cancelAll();
        Notification plain = receive(notificationPayload("Full time", "2-0"));
        assertEquals(Notification.BigTextStyle.class.getName(), plain.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNull(plain.getLargeIcon());
        // Only the image message has reached the server so far, so the plain message requested
        // nothing.
        assertEquals(1, server.getRequestCount());

        app.getSystemService(NotificationManager.class).cancelAll();
        Bundle brokenImage = notificationPayload("Goal", "1-0");
        brokenImage.putString("image", server.url("/missing.png").toString());
        // This request takes the queued 404, and the notification falls back to big-text style
        // with no large icon.
        Notification text = receive(brokenImage);
        assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNull(text.getLargeIcon());
    }
}
