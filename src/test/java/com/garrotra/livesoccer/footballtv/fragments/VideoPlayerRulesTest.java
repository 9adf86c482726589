/*
 * Checks the player's numeric and branching rules on a VideoPlayerFragment opened in MainActivity.
 * These are the ad countdown length derived from the interval and the stored watch time, the
 * per-day ad counter and its cap, how PlayerEventListener reacts to behind-live-window, unrelated
 * and network errors, and that the time bar consumes touches. Preferences are written before each
 * fragment call, because the fragment reads them when it opens or starts its countdown.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import static com.garrotra.livesoccer.footballtv.fragments.PlayerTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.BehindLiveWindowException;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.common.MediaItem;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import listeners.ProgressTouchListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's rules: countdown length, the daily ad counter, the error codes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerRulesTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = start().get();
    }

    /**
     * Stores the interval and watch time, starts the countdown and cancels it at once so it never
     * ticks, then reads CountDownTimer's private mMillisInFuture by reflection, because the
     * platform class has no getter for it. totalSeconds must still hold the whole interval, not
     * the remaining part: 3 minutes with 60 s watched gives totalSeconds 180 but 120000 ms to run.
     */
    private static long countdownMillis(VideoPlayerFragment f, int intervalMinutes, long watchTime) throws Exception {
        AppUtils.prefsEditor.putInt("adsIntervalTime", intervalMinutes).putLong("watchTime", watchTime).commit();
        f.startAdCountdown();
        f.adCountDownTimer.cancel();
        Field millis = CountDownTimer.class.getDeclaredField("mMillisInFuture");
        millis.setAccessible(true);
        assertEquals(intervalMinutes * 60L, f.adCountDownTimer.totalSeconds);
        return millis.getLong(f.adCountDownTimer);
    }

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void countdownIsTheIntervalLessTheWatchTimeAndAtLeastFiveSeconds() throws Exception {
        VideoPlayerFragment f = open(activity, null, null);
        // 3 minutes less 60 s watched is 120 s; nothing watched gives the full 180 s; 180 s
        // watched leaves 0, and 500 s overruns a 1-minute interval; both of these are raised to
        // the 5 s floor.
        assertEquals(120_000, countdownMillis(f, 3, 60));
        assertEquals(180_000, countdownMillis(f, 3, 0));
        assertEquals(5_000, countdownMillis(f, 3, 180));
        assertEquals(5_000, countdownMillis(f, 1, 500));
    }

    @Test
    public void dailyAdCounterResetsOnANewDayAndCapsTheCountdown() {
        // Formatted as yyyy-MM-dd in the default locale, to match the dates stored under
        // lastShownIntervalAdDate.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // A counter of 3 dated on an earlier day: opening treats it as a new day, so the count
        // drops to 1 and the countdown still starts.
        AppUtils.prefsEditor.putBoolean("isAdsInterval", true).putInt("shownAdsCounter", 3)
                .putString("lastShownIntervalAdDate", "2000-01-01").commit();
        VideoPlayerFragment yesterday = open(activity, null, null);
        assertEquals(1, yesterday.adsShownCount);
        assertTrue(yesterday.isAdTimerStarted);

        // The same counter dated today is at the cap, so opening keeps 3 and starts no countdown.
        AppUtils.prefsEditor.putString("lastShownIntervalAdDate", today).commit();
        VideoPlayerFragment capped = open(activity, null, null);
        assertEquals(3, capped.adsShownCount);
        assertFalse(capped.isAdTimerStarted);

        // recordAdShown writes the fragment's count, 2 here, together with today's date.
        capped.adsShownCount = 2;
        VideoPlayerFragment.recordAdShown(capped);
        assertEquals(2, AppUtils.prefs.getInt("shownAdsCounter", 0));
        assertEquals(today, AppUtils.prefs.getString("lastShownIntervalAdDate", null));
    }

    @Test
    public void behindLiveWindowResumesOrRebuildsAndNetworkErrorsRecheckTheConnection() {
        VideoPlayerFragment f = open(activity, null, null);
        PlayerEventListener listener = new PlayerEventListener(f);
        // The listener branches on ERROR_CODE_BEHIND_LIVE_WINDOW, so the error is built with that
        // code around a BehindLiveWindowException.
        PlaybackException behind = ExoPlaybackException.createForSource(
                new BehindLiveWindowException(), PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW);

        ExoPlayer before = f.player;
        listener.onPlayerError(behind); // no media source: the player is rebuilt
        assertNotSame(before, f.player);

        // Setting the static mediaSource switches the listener to its other branch; only
        // preparation is checked, not whether the URL serves anything.
        VideoPlayerFragment.mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSource.Factory())
                .createMediaSource(MediaItem.fromUri("http://127.0.0.1:9/x.wav"));
        before = f.player;
        listener.onPlayerError(behind); // with one: same player, prepared again at the live edge
        assertSame(before, f.player);
        // A state other than idle shows the existing player was prepared again.
        assertTrue(f.player.getPlaybackState() != Player.STATE_IDLE);

        listener.onPlayerError(ExoPlaybackException.createForUnexpected(new IllegalStateException(), 1000));
        assertSame(before, f.player); // other errors: nothing
        assertFalse(panelShown(f));

        // With no active network, a connection-failed IO error must make the listener check
        // connectivity again and show the no-internet panel.
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        listener.onPlayerError(ExoPlaybackException.createForSource(new HttpDataSource.HttpDataSourceException(
                new DataSpec(Uri.parse("http://h/x")), PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                HttpDataSource.HttpDataSourceException.TYPE_OPEN), PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED));
        assertTrue(panelShown(f));
    }

    @Test
    public void theTimeBarTakesNoTouches() {
        VideoPlayerFragment f = open(activity, null, null);
        // A true return from onTouch consumes the down event, so the time bar's own touch handling
        // never receives it.
        assertTrue(new ProgressTouchListener(f, 1).onTouch(f.rootView.findViewById(R.id.exo_progress),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
