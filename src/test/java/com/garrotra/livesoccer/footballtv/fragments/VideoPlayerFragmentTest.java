/*
 * Drives the video player through a running MainActivity under Robolectric, with a local
 * MockWebServer that answers by path suffix: WAV and AAC bodies with audio content types, an HLS
 * playlist, and 404 for anything else. Each test opens a VideoPlayerFragment through the shared
 * PlayerTests helpers, then checks the media source type it built and the headers it sent, the
 * no-internet panel and retry, the move into the fullscreen dialog on rotation, the buffering
 * snackbar, and the ad-interval watch-time countdown. setUp starts the server before the activity
 * so its URLs exist when a test opens the fragment.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import static com.garrotra.livesoccer.footballtv.fragments.PlayerTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import events.AppDetailsEvent;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The player, each case through the app: MainActivity opens VideoPlayerFragment with its args. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {
    /**
     * Not final because the network-failure test shuts this server down and replaces it with a new
     * one on the same port, so tearDown always shuts whichever instance is current.
     */
    private MockWebServer server = new MockWebServer();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // A dispatcher rather than a queue of responses, so any number of fetches, including
        // retries and playlist segment requests, get an answer in any order.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(".wav")) return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav());
                if (path.endsWith(".m3u8")) return new MockResponse().setBody(PLAYLIST);
                if (path.endsWith(".aac")) return new MockResponse().setHeader("Content-Type", "audio/aac").setBody(adts());
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The controller is kept for lifecycle and configuration changes, and the activity for
        // views, system services and orientation checks.
        controller = start();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The activity side is stopped first, so the player is no longer fetching when the server
        // goes away.
        stop();
        server.shutdown();
    }

    @Test
    public void playsProgressiveAndHlsWithTheServerHeaders() throws Exception {
        // The second argument is the headers as a JSON array of name/value pairs; only the Referer
        // entry is checked on the request below.
        VideoPlayerFragment f = open(activity, server.url("/clip.wav").toString(),
                "[{\"name\":\"Referer\",\"value\":\"https://ref.example/\"},{\"name\":\"\",\"value\":\"dropped\"}]");
        assertTrue(playing(f));
        assertTrue(VideoPlayerFragment.mediaSource instanceof ProgressiveMediaSource);
        // The first recorded request is the WAV fetch; it is waited for for up to one second, and
        // it must carry the Referer from the JSON and the platform WebView's default user agent.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("https://ref.example/", request.getHeader("Referer"));
        assertEquals(new WebView(activity).getSettings().getUserAgentString(), request.getHeader("User-Agent"));

        VideoPlayerFragment hls = open(activity, server.url("/live.m3u8").toString(), null);
        assertTrue(playing(hls));
        // mediaSource is static, so it always holds the source of the most recently initialized
        // player, here the HLS one.
        assertTrue(VideoPlayerFragment.mediaSource instanceof HlsMediaSource);

        // Each row pairs a URL with the exact source class it must produce: an .mpd path gives
        // DASH, an .ism path Smooth Streaming, and the rtsp scheme RTSP.
        Object[][] others = {{"http://h/a.mpd", DashMediaSource.class}, {"http://h/a.ism", SsMediaSource.class},
                {"rtsp://h/a", RtspMediaSource.class}};
        for (Object[] other : others) {
            // The old player is released before streamingUrl is changed, so initializePlayer
            // builds a new player and replaces the static mediaSource for the new URL.
            hls.releasePlayer();
            hls.streamingUrl = (String) other[0];
            hls.initializePlayer();
            // Compares classes with assertSame, so a subclass of the expected source would fail.
            assertSame(other[1], VideoPlayerFragment.mediaSource.getClass());
        }
        // the RTSP stand-in fails playback, so the error path runs and the player stays built
        assertTrue(until(() -> hls.player.getPlayerError() != null));
    }

    @Test
    public void networkFailureShowsNoInternetPanelAndRetryPlaysAgain() throws Exception {
        // The current network info, the dispatcher and the port are saved first, so the same
        // server and the same online state can be restored for the retry.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        String url = server.url("/clip.wav").toString();
        Dispatcher media = server.getDispatcher();
        int port = server.getPort();
        server.shutdown(); // connection refused
        // With no active network as well as a refused connection, the fragment's failure path is
        // expected to show the no-internet panel.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoPlayerFragment f = open(activity, url, null);
        assertTrue(until(() -> panelShown(f)));
        assertTrue(shown(f.rootView, R.id.retry));
        assertEquals(activity.getString(R.string.please_check_connection_retry),
                ((android.widget.TextView) f.rootView.findViewById(R.id.notification_text)).getText().toString());

        // The replacement server reuses the saved dispatcher and port, so the URL the fragment
        // already holds reaches it unchanged on retry.
        server = new MockWebServer();
        server.setDispatcher(media);
        server.start(port);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry must replay the stored URL and hide the panel once playback starts.
        f.rootView.findViewById(R.id.retry).performClick();
        assertTrue(playing(f));
        assertFalse(panelShown(f));
    }

    @Test
    public void rotatingMovesThePlayerIntoTheFullscreenDialogAndBack() {
        // No URL or headers are needed: only the view moves are checked.
        VideoPlayerFragment f = open(activity, null, null);
        View button = f.rootView.findViewById(R.id.exo_fullscreen_button);
        // The button only requests landscape; the player moves into the dialog when the
        // configuration change arrives, which rotate simulates.
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertTrue(f.isFullscreen && f.fullscreenDialog.isShowing());
        // The player view's root being the dialog's decor view shows the same view was reparented
        // into the dialog.
        assertSame(f.fullscreenDialog.getWindow().getDecorView(), f.playerView.getRootView());
        assertFalse(shown(f.rootView, R.id.layout_banner_top));
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertFalse(f.isFullscreen || f.fullscreenDialog.isShowing());
        // Back in portrait, the player view must again be a direct child of the fragment's root
        // layout.
        assertSame(f.rootView.findViewById(R.id.root), f.playerView.getParent());
    }

    /**
     * Copies the current configuration so that only the orientation differs, delivers it through
     * the controller as a real rotation would, and idles briefly so work posted by the fragment
     * runs.
     */
    private void rotate(int orientation) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
        idleFor(10);
    }

    @Test
    public void everyTenthBufferingShowsTheConnectionMessageOneAtATime() {
        VideoPlayerFragment f = open(activity, null, null);
        View content = activity.findViewById(android.R.id.content);
        // The listener is built directly on the fragment, so playback states can be fed without
        // real buffering.
        PlayerEventListener listener = new PlayerEventListener(f);
        // bufferingCount is static and outlives fragments and tests, so it is reset to make the
        // tenth call the first one that shows the message.
        VideoPlayerFragment.bufferingCount = 0;
        // Nine buffering states stay below the threshold, so no snackbar may exist yet.
        for (int i = 0; i < 9; i++) listener.onPlaybackStateChanged(Player.STATE_BUFFERING);
        idleFor(10);
        assertEquals(0, count(content, R.id.snackbar_text));
        listener.onPlaybackStateChanged(Player.STATE_BUFFERING);
        idleFor(10);
        assertEquals(1, count(content, R.id.snackbar_text));
        assertTrue(activity.findViewById(R.id.snackbar_text).isShown());
        assertEquals("You need a good internet connection to avoid buffering.",
                ((android.widget.TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // Ten more calls bring the count to 20, the next multiple of ten.
        for (int i = 0; i < 10; i++) listener.onPlaybackStateChanged(Player.STATE_BUFFERING);
        idleFor(10);
        assertEquals(1, count(content, R.id.snackbar_text)); // the 20th replaced the 10th
        // 3000 ms is long enough for the snackbar's display time to end.
        idleFor(3000);
        assertEquals(0, count(content, R.id.snackbar_text)); // gone after its timeout
    }

    @Test
    public void intervalCountdownRunsFromTheStoredWatchTimeUntilDetailsTurnItOff() {
        // Worked example: a 1-minute interval is 60 s, less the 50 s already stored, so the
        // countdown runs about 10 s; after 5 s watchTime is near 55, and by about 11 s the
        // interval has ended.
        AppUtils.prefsEditor.putBoolean("isAdsInterval", true).putInt("adsIntervalTime", 1)
                .putLong("watchTime", 50).commit();
        VideoPlayerFragment f = open(activity, null, null);
        assertTrue(f.isAdTimerStarted);
        idleFor(5000);
        assertEquals(55, f.watchTime, 1); // remaining seconds are truncated
        idleFor(6000); // 60 s reached: no ad shows (stand-ins), watch time restarts from 0
        assertEquals(0, AppUtils.prefs.getLong("watchTime", -1));
        idleFor(3000);
        // A fresh countdown is already counting up from 0 three seconds after the reset.
        assertTrue(f.watchTime > 0 && f.watchTime < 10);

        AppDetailsModel details = new AppDetailsModel();
        details.setIsAdsInterval(false);
        // Details with the interval switched off, posted on the default EventBus, must stop the
        // running countdown.
        EventBus.getDefault().post(new AppDetailsEvent(details));
        idleFor(10);
        // The value is read after the event has been handled; if it is unchanged five seconds
        // later, the timer is no longer ticking.
        long stopped = f.watchTime;
        idleFor(5000);
        assertEquals(stopped, f.watchTime);
    }

    @Test
    public void leavingSavesTheWatchTime() {
        // Only the interval flag is set; the interval length is left at whatever the fragment uses
        // when none is stored.
        AppUtils.prefsEditor.putBoolean("isAdsInterval", true).commit();
        VideoPlayerFragment f = open(activity, null, null);
        idleFor(20_000);
        assertEquals(20, f.watchTime, 1);
        // Taking the activity through pause, stop and destroy must write the in-memory watch time
        // to preferences.
        controller.pause().stop().destroy();
        assertEquals(f.watchTime, AppUtils.prefs.getLong("watchTime", -1));
    }
}
