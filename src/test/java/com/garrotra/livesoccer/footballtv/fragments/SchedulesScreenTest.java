/*
 * Robolectric tests of the schedules screen, each run inside the ListScreens rule's fresh backend,
 * folder and preferences. Most tests edit the stub document, go from the app's start to the first
 * league's schedules, and check adapter items, row texts, timer colours and started intents.
 * Others check reloads after a pull, a retry or a settings event. The last three reach the
 * screen's rules more directly: the countdown text from onTick, the timer background per time
 * bucket, and where ad rows fall for each list size.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.details;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.items;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.nativeAds;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.notification;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.row;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.schedule;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.schedules;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.settings;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.startIn;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.step;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.tapRow;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.texts;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.schedule.ScheduleModel;
import com.garrotra.livesoccer.footballtv.other.ItemInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.schedule.adapters.SchedulesAdapter;
import events.AppSettingsEvent;
import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import settings.AppSettings;

/** The schedules screen, from the app's start through a tap on a league. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesScreenTest {
    private static final long MINUTE = 60_000L;

    /**
     * JUnit runs the rule's before() and after() around every test, so app holds a new backend and
     * folder each time.
     */
    @Rule
    public final ListScreens app = new ListScreens();

    private static JsonArray list(JsonObject... schedules) {
        JsonArray list = new JsonArray();
        for (JsonObject s : schedules) {
            list.add(s);
        }
        return list;
    }

    private static String timerText(View row) {
        return ((TextView) row.findViewById(R.id.textView_timer)).getText().toString();
    }

    /** The solid colour of a timer background, which tells the buckets apart. */
    private static int colour(Drawable drawable) {
        // Throws ClassCastException unless the drawable is a GradientDrawable; the default colour
        // of its ColorStateList is compared.
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    private static int colour(int drawableId) {
        // The expected colour comes from the app's own drawable, so a changed colour definition
        // does not break the comparison.
        return colour(RuntimeEnvironment.getApplication().getDrawable(drawableId));
    }

    private static int timerColour(View row) {
        return colour(row.findViewById(R.id.textView_timer).getBackground());
    }

    @Test
    public void fromTheDatabaseTheSchedulesAreNumberedWithAnAdRow() throws IOException {
        app.data(doc -> {
            // With database access on, the list comes through the database route; the twelve ad
            // entries turn native ad rows on.
            settings(doc).addProperty("isFirebaseDatabaseAccess", true);
            nativeAds(doc);
            schedules(doc, list(schedule(1, "A vs B", startIn(-MINUTE)), schedule(2, "C vs D", startIn(-MINUTE)),
                    schedule(3, "E vs F", startIn(-MINUTE))));
        });
        SchedulesFragment screen = app.schedulesScreen();
        // The ad row sits after the second schedule and takes no number, so the third schedule
        // stays 3.
        assertEquals("1 A vs B, 2 C vs D, ad, 3 E vs F", items(screen.adapter.schedules));
        assertEquals("Premier League", screen.titleTextView.getText().toString());
        // Each start is one minute ago, so the timer reads LIVE.
        assertEquals("1. | A vs B | LIVE | Total Server Links  : 2", texts(row(screen.recyclerView, 0)));

        // a pull reloads through one listener, which replaced the first one
        app.data(doc -> {
            settings(doc).addProperty("isFirebaseDatabaseAccess", true);
            // The second document has one schedule, so after the pull the list starts with 1 G vs
            // H.
            schedules(doc, list(schedule(4, "G vs H", startIn(-MINUTE))));
        });
        ListScreens.pull(screen.refreshLayout);
        waitFor("the reloaded schedules", () -> items(screen.adapter.schedules).startsWith("1 G vs H"));
        // One listener means the reload did not leave the first listener attached beside the new
        // one.
        assertEquals(1, ListScreens.listeners(screen.scheduleReference));
    }

    @Test
    public void withoutSettingsTheScreenRestartsTheApp() throws IOException {
        app.data(doc -> { });
        app.leaguesScreen();
        // Clearing the static settings after the leagues loaded makes a newly opened schedules
        // screen find none.
        AppSettings.settings = null;
        app.activity.openFragment(new SchedulesFragment());
        step();
        // The screen starts MainActivity again and finishes the current one.
        Intent restart = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void fromTheRestApiTheSchedulesAreNumbered() throws IOException {
        // Without isFirebaseDatabaseAccess the schedules come through the backend's REST route:
        // the stub's two matches.
        app.data(doc -> { });
        SchedulesFragment screen = app.schedulesScreen();
        assertEquals("1 Arsenal vs Chelsea, 2 Liverpool vs Everton", items(screen.adapter.schedules));
    }

    @Test
    public void anEmptyListOrAFailedCallShowsItsMessageAndRetryReloads() throws IOException {
        // An empty list for key 10, so the screen shows its message and retry button instead of
        // rows.
        app.data(doc -> schedules(doc, list()));
        LeaguesFragment leagues = app.leaguesScreen();
        tapRow(leagues.leaguesRecyclerView, 0);
        waitFor("the schedules' message", () -> app.activity.currentFragment() instanceof SchedulesFragment
                && ((SchedulesFragment) app.activity.currentFragment()).rootView.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        SchedulesFragment screen = (SchedulesFragment) app.activity.currentFragment();
        assertEquals(app.activity.getString(R.string.schedules_not_available), notification(screen.rootView));

        // Only the backend's file turns invalid; the next load through it ends with the message
        // for codes 500 to 599.
        Files.write(app.backendData, "not json".getBytes(StandardCharsets.UTF_8));
        screen.rootView.findViewById(R.id.retry).performClick();
        waitFor("the error", () -> notification(screen.rootView).equals(app.activity.getString(R.string.error_code_above_500_below_600)));

        // Restoring the stub lets the second retry load its two schedules and show the list layout
        // again.
        app.data(doc -> { });
        screen.rootView.findViewById(R.id.retry).performClick();
        waitFor("the reloaded schedules", () -> screen.adapter != null && screen.adapter.schedules.size() == 2
                && screen.listLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUpcomingMatchCountsDownAndTurnsLiveWhenItsTimeComes() throws IOException {
        app.data(doc -> schedules(doc, list(schedule(1, "Soon", startIn(3 * MINUTE)), schedule(2, "Started", startIn(-5 * MINUTE)))));
        SchedulesFragment screen = app.schedulesScreen();
        View soon = row(screen.recyclerView, 0);
        // Some time passes before the row binds, so the minutes may read 2 or 1; three minutes
        // falls in the veryshort bucket, as 90 minutes does in the bucket test.
        assertTrue(timerText(soon), timerText(soon).matches("Upcoming : 0h [12]m \\d\\ds"));
        assertEquals(colour(R.drawable.schedule_bgtimer_veryshort), timerColour(soon));
        // a started match shows the live label
        View started = row(screen.recyclerView, 1);
        assertEquals(app.activity.getString(R.string.live_text), timerText(started));
        assertEquals(colour(R.drawable.schedule_status_border_live), timerColour(started));

        String before = timerText(soon);
        // Thirty seconds of looper time run the countdown's ticks, so the text must differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        step();
        assertFalse(before.equals(timerText(row(screen.recyclerView, 0))));

        // Three more minutes pass its start: the row turns LIVE with the live colour and its model
        // is no longer upcoming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        step();
        soon = row(screen.recyclerView, 0);
        assertEquals(app.activity.getString(R.string.live_text), timerText(soon));
        assertEquals(colour(R.drawable.schedule_status_border_live), timerColour(soon));
        assertFalse(((ScheduleModel) screen.displayList.get(0)).isUpcoming());
    }

    @Test
    public void typingFiltersAndRenumbersAndTheCountdownsFollow() throws IOException {
        app.data(doc -> schedules(doc, list(schedule(1, "Arsenal vs Chelsea", startIn(60 * MINUTE)),
                schedule(2, "Real vs Barca", startIn(-MINUTE)),
                schedule(3, "Chelsea vs Spurs", startIn(600 * MINUTE)))));
        SchedulesFragment screen = app.schedulesScreen();
        // Matching ignores case: CHELSEA finds both Chelsea games, renumbered 1 and 2, and refresh
        // is off while a filter is applied.
        screen.searchEditText.setText("CHELSEA");
        assertEquals("1 Arsenal vs Chelsea, 2 Chelsea vs Spurs", items(screen.adapter.schedules));
        assertFalse(screen.refreshLayout.isEnabled());
        // One countdown for each upcoming row in the filtered list.
        assertEquals(2, screen.countDownTimers.size());
        step();
        // Starts 60 and 600 minutes ahead read 0h 59m and 9h 59m once a little time has passed.
        assertTrue(timerText(row(screen.recyclerView, 0)), timerText(row(screen.recyclerView, 0)).startsWith("Upcoming : 0h 59m"));
        assertTrue(timerText(row(screen.recyclerView, 1)), timerText(row(screen.recyclerView, 1)).startsWith("Upcoming : 9h 59m"));
        assertTrue(texts(row(screen.recyclerView, 1)).startsWith("2. | Chelsea vs Spurs | Upcoming : 9h"));

        // Clearing the text brings back all three with their full-list numbers and refresh; row 1
        // is the started match and shows LIVE.
        screen.searchEditText.setText("");
        assertEquals("1 Arsenal vs Chelsea, 2 Real vs Barca, 3 Chelsea vs Spurs", items(screen.adapter.schedules));
        assertTrue(screen.refreshLayout.isEnabled());
        step();
        assertEquals(app.activity.getString(R.string.live_text), timerText(row(screen.recyclerView, 1)));
    }

    @Test
    public void pullToRefreshReloads() throws IOException {
        app.data(doc -> { });
        SchedulesFragment screen = app.schedulesScreen();
        // Appends to the stub's key-10 list, so the pull should bring a third row, the new one
        // last.
        app.data(doc -> doc.getAsJsonObject("schedules_1").getAsJsonArray("10").add(schedule(5, "New match", startIn(-MINUTE))));
        ListScreens.pull(screen.refreshLayout);
        waitFor("the reloaded schedules", () -> screen.adapter.schedules.size() == 3
                && screen.listLayout.getVisibility() == View.VISIBLE);
        assertEquals("1 Arsenal vs Chelsea, 2 Liverpool vs Everton, 3 New match", items(screen.adapter.schedules));
        assertFalse(screen.refreshLayout.isRefreshing());
    }

    private ServersFragment waitForServers(SchedulesFragment screen) {
        waitFor("the servers", () -> app.activity.currentFragment() instanceof ServersFragment);
        return (ServersFragment) app.activity.currentFragment();
    }

    private void backTo(SchedulesFragment screen) {
        // Back must return to the same SchedulesFragment instance, and the wait also needs rows
        // laid out before the next tap.
        app.activity.onBackPressed();
        waitFor("the schedules again", () -> app.activity.currentFragment() == screen && ListScreens.rowCount(screen.recyclerView) > 0);
    }

    @Test
    public void aTapOpensTheServersAlsoAfterAnAdIsHiddenDismissedOrFails() throws IOException {
        app.data(doc -> { });
        SchedulesFragment screen = app.schedulesScreen();

        tapRow(screen.recyclerView, 1);
        ServersFragment servers = waitForServers(screen);
        // In the stub, row 1 is Liverpool vs Everton with id 101 and row 0 has id 100.
        assertEquals("Liverpool vs Everton", servers.scheduleName);
        assertEquals(101, servers.scheduleId);

        // a StartApp ad shown and hidden (kind 12)
        backTo(screen);
        // An ad that reports itself ready and, when shown, posts its hidden callback to the main
        // looper instead of calling it at once.
        screen.startAppAd = new StartAppAd(app.activity) {
            @Override public boolean isReady() { return true; }
            @Override public boolean isNetworkAvailable() { return true; }
            @Override public boolean showAd(AdDisplayListener listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.adHidden(this));
                return true;
            }
        };
        // Right after the tap the screen is still current; the servers open only when the posted
        // callback runs during the wait.
        row(screen.recyclerView, 0).performClick();
        assertTrue(app.activity.currentFragment() == screen);
        assertEquals(100, waitForServers(screen).scheduleId);

        // an interstitial dismissed, then one that fails to show (AdFullScreenCallback kind 1)
        for (boolean shows : new boolean[]{true, false}) {
            backTo(screen);
            screen.interstitialAd = new LeaguesScreenTest.FakeInterstitial(shows);
            row(screen.recyclerView, 1).performClick();
            assertTrue(app.activity.currentFragment() == screen);
            assertEquals(101, waitForServers(screen).scheduleId);
        }
    }

    @Test
    public void aSponsorRowOpensItsClickUrl() throws IOException {
        app.data(doc -> {
            // Appended after the stub's two schedules, so the sponsor is row 2; its image URL is a
            // path on this backend.
            JsonObject sponsor = schedule(9, "Sponsor", startIn(-MINUTE));
            sponsor.addProperty("isSponsorAd", true);
            sponsor.addProperty("sponsorAdImageUrl", "http://127.0.0.1:" + app.backend.port() + "/media/none.png");
            sponsor.addProperty("sponsorAdClickUrl", "https://example.com/match");
            doc.getAsJsonObject("schedules_1").getAsJsonArray("10").add(sponsor);
        });
        SchedulesFragment screen = app.schedulesScreen();
        tapRow(screen.recyclerView, 2);
        // The tap starts a view intent for the click URL and the screen stays current instead of
        // opening servers.
        Intent open = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/match", open.getDataString());
        assertTrue(app.activity.currentFragment() == screen);
    }

    @Test
    public void theSponsorBannerOpensItsUrlAndHidesWhenItsImageFails() throws IOException {
        app.data(doc -> {
            details(doc).addProperty("isSponsorAdsShow", true);
            JsonArray ads = new JsonArray();
            // Six banners, of which only index 3 has isAdShow true, so the banner opens banner3.
            for (int i = 0; i < 6; i++) {
                JsonObject ad = new JsonObject();
                ad.addProperty("id", i + 1);
                ad.addProperty("adName", "sponsor " + i);
                ad.addProperty("adUrlImage", "http://127.0.0.1:" + app.backend.port() + "/media/none" + i + ".png");
                ad.addProperty("clickAdToGo", "https://example.com/banner" + i);
                ad.addProperty("isAdShow", i == 3);
                ads.add(ad);
            }
            details(doc).add("sponsorAds", ads);
        });
        SchedulesFragment screen = app.schedulesScreen();
        screen.bannerImageView.performClick();
        Intent open = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("https://example.com/banner3", open.getDataString());
        // its image is missing: GlideRequestListener kind 2 hides it
        waitFor("the banner hidden", () -> screen.bannerImageView.getVisibility() == View.GONE);
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsTheTextWithTheStoreLink() throws IOException {
        app.data(doc -> { });
        SchedulesFragment screen = app.schedulesScreen();
        String pkg = app.activity.getPackageName();
        screen.rootView.findViewById(R.id.imageViewRating).performClick();
        assertEquals("market://details?id=" + pkg, shadowOf(app.activity).getNextStartedActivity().getDataString());

        screen.rootView.findViewById(R.id.imageViewShare).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the send intent; its text is the sharing
        // string, a blank line, then the Play Store link.
        Intent send = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.activity.getString(R.string.sharing_text) + "\n\n Using: https://play.google.com/store/apps/details?id=" + pkg,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aChangedSchedulesDatabaseVersionReloadsAfterTheDelay() throws IOException {
        app.data(doc -> { });
        SchedulesFragment screen = app.schedulesScreen();
        // The data changes first, so a reload started by the version bump sees the new match.
        app.data(doc -> doc.getAsJsonObject("schedules_1").getAsJsonArray("10").add(schedule(5, "New match", startIn(-MINUTE))));

        // A higher schedules database version plus the settings event schedules a reload that is
        // not immediate: one step later there are still two schedules.
        AppSettings.settings.setSchedulesDatabaseVersion(AppSettings.settings.getSchedulesDatabaseVersion() + 1);
        EventBus.getDefault().post(new AppSettingsEvent());
        step();
        assertEquals(2, screen.adapter.schedules.size());

        // Five seconds of looper time, plus the steps of the wait, reach the delayed reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the reloaded schedules", () -> screen.adapter.schedules.size() == 3);
    }

    /* ---- the rules ---- */

    @Test
    public void theCountdownText() {
        // No screen is started: fragment, display list and adapter are built by hand so onTick and
        // onFinish can be called directly.
        SchedulesFragment fragment = new SchedulesFragment();
        fragment.displayList = new ArrayList<>();
        fragment.displayList.add(new ScheduleModel());
        List<Object> updates = new ArrayList<>();
        SchedulesAdapter adapter = new SchedulesAdapter(RuntimeEnvironment.getApplication(), fragment.displayList, fragment);
        // Records the payload of each item-range change, which the timer sends as an ItemInfo.
        adapter.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                updates.add(payload);
            }
        });
        UpcomingCountdownTimer timer = new UpcomingCountdownTimer(fragment, 1000, 0, adapter);
        ScheduleModel model = (ScheduleModel) fragment.displayList.get(0);
        // Worked case: 90_061_000 ms is 86_400_000 + 3_600_000 + 60_000 + 1_000, one day, hour,
        // minute and second, shown as 1d 1h 1m 01s; the other pairs pin which zero fields stay, as
        // 3_600_000 gives 1h 00s and 5_000 gives 0m 05s.
        long[] millis = {90_061_000L, 300_000L, 86_400_000L, 3_600_000L, 5_000L, 61_000L, 2 * 86_400_000L + 3_600_000L + 59_000L};
        String[] texts = {"1d 1h 1m 01s", "0h 5m 00s", "1d 00s", "1h 00s", "0m 05s", "0h 1m 01s", "2d 1h 59s"};
        for (int i = 0; i < millis.length; i++) {
            timer.onTick(millis[i]);
            assertEquals("Upcoming : " + texts[i], model.getRemainingTime());
            assertTrue(model.isUpcoming());
        }
        // The last update targets item 0, is enabled and carries the last tick's text.
        ItemInfo last = (ItemInfo) updates.get(updates.size() - 1);
        assertEquals(0, last.index);
        assertTrue(last.enabled);
        assertEquals("Upcoming : 2d 1h 59s", last.countdownText);

        // Finishing clears the text, ends the upcoming state and sends a disabled update.
        timer.onFinish();
        assertEquals("", model.getRemainingTime());
        assertFalse(model.isUpcoming());
        assertFalse(((ItemInfo) updates.get(updates.size() - 1)).enabled);
    }

    @Test
    public void theTimerBackgroundTellsTheBucketsApart() throws IOException {
        // Minutes ahead for each bucket, longest first; -10 is a match already started.
        long[] minutes = {1500, 800, 300, 130, 90, -10};
        int[] backgrounds = {R.drawable.schedule_bgtimer_verylong, R.drawable.schedule_bgtimer_long,
                R.drawable.schedule_bgtimer_medium, R.drawable.schedule_bgtimer_short,
                R.drawable.schedule_bgtimer_veryshort, R.drawable.schedule_status_border_live};
        app.data(doc -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < minutes.length; i++) {
                // Each start lies 30 s past its whole minute, so a row still has at least that
                // many minutes left for the first 30 s.
                list.add(schedule(i + 1, "M" + i, startIn(minutes[i] * MINUTE + 30_000L)));
            }
            schedules(doc, list);
        });
        SchedulesFragment screen = app.schedulesScreen();
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < minutes.length; i++) {
            View row = row(screen.recyclerView, i);
            assertEquals("minutes " + minutes[i], colour(backgrounds[i]), timerColour(row));
            // Each colour must also differ from all earlier ones, so two buckets sharing a colour
            // fail.
            assertFalse(colours.contains(timerColour(row)));
            colours.add(timerColour(row));
        }
    }

    @Test
    public void adRowsArePlacedByListSize() throws IOException {
        // Native ads are on, but the lists checked below are passed straight to showSchedules
        // instead of loaded.
        app.data(ListScreens::nativeAds);
        SchedulesFragment screen = app.schedulesScreen();
        int[] sizes = {1, 2, 3, 4, 5, 10};
        // One or two schedules get an ad at the end, three or four get it after the second, five
        // add another after the fifth, and ten have ads after the second, fifth and ninth.
        String[] expected = {
                "1 S1, ad",
                "1 S1, 2 S2, ad",
                "1 S1, 2 S2, ad, 3 S3",
                "1 S1, 2 S2, ad, 3 S3, 4 S4",
                "1 S1, 2 S2, ad, 3 S3, 4 S4, 5 S5, ad",
                "1 S1, 2 S2, ad, 3 S3, 4 S4, 5 S5, ad, 6 S6, 7 S7, 8 S8, 9 S9, ad, 10 S10",
        };
        for (int i = 0; i < sizes.length; i++) {
            List<ScheduleModel> list = new ArrayList<>();
            for (int n = 1; n <= sizes[i]; n++) {
                ScheduleModel s = new ScheduleModel();
                s.setScheduleName("S" + n);
                s.setStartTime(startIn(-MINUTE));
                list.add(s);
            }
            screen.showSchedules(list);
            assertEquals("size " + sizes[i], expected[i], items(screen.displayList));
        }
        // the search restores the ad rows and renumbers around them
        screen.searchEditText.setText("S1");
        // S1 matches S1 and S10 only, and the filtered list holds no ad rows.
        assertEquals("1 S1, 2 S10", items(screen.adapter.schedules));
        screen.searchEditText.setText("");
        assertEquals(expected[5], items(screen.adapter.schedules));
    }
}
