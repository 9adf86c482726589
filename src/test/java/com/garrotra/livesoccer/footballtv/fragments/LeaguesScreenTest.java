/*
 * Drives the leagues screen through the ListScreens rule. Each test edits the data document,
 * starts the app up to LeaguesFragment with app.leaguesScreen or app.start, then reads the
 * adapter's items and row texts, or taps rows and buttons. List assertions compare against strings
 * such as "1 Premier League, 2 La Liga, ad", which give numbered leagues with "ad" for ad rows.
 * The later tests call populateLeagues and ApiResponseCallback directly on a running screen to
 * check the ad placement, search and error rules without going through the backend.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.details;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.items;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.leagues;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.nativeAds;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.notification;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.settings;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.step;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.tapRow;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.texts;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.JsonObject;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import events.AppSettingsEvent;
import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import settings.AppSettings;

/** The leagues screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LeaguesScreenTest {
    @Rule
    public final ListScreens app = new ListScreens();

    /**
     * Pops the next started intent from the activity's shadow; each call consumes one, so the
     * order of calls matters, and null means nothing else was started.
     */
    private Intent nextStarted() {
        return shadowOf(app.activity).getNextStartedActivity();
    }

    @Test
    public void fromTheDatabaseTheLeaguesAreNumberedWithAnAdRow() throws IOException {
        app.data(doc -> {
            // With database access and native ads on, the ad row falls after the second league,
            // and the numbering skips it.
            settings(doc).addProperty("isFirebaseDatabaseAccess", true);
            nativeAds(doc);
        });
        LeaguesFragment screen = app.leaguesScreen();
        assertEquals("1 Premier League, 2 La Liga, ad, 3 Champions League", items(screen.adapter.leagues));
        // Row texts are joined with " | "; the count label is "Matches" for 2 and "Match" for 1,
        // and also for 0 as checked further down.
        assertEquals("1. | Premier League | Total Matches : 2", texts(ListScreens.row(screen.leaguesRecyclerView, 0)));
        assertEquals("2. | La Liga | Total Match : 1", texts(ListScreens.row(screen.leaguesRecyclerView, 1)));
        // the stand-in has no native ad to give: the ad row stays empty
        assertEquals("", texts(ListScreens.row(screen.leaguesRecyclerView, 2)));
    }

    @Test
    public void fromTheRestApiTheLeaguesAreNumbered() throws IOException {
        app.data(doc -> { });
        LeaguesFragment screen = app.leaguesScreen();
        // Through the backend the same three leagues come without an ad row, and the no-data
        // layout stays hidden.
        assertEquals("1 Premier League, 2 La Liga, 3 Champions League", items(screen.adapter.leagues));
        assertEquals(View.GONE, screen.rootView.findViewById(R.id.no_data_internet_layout).getVisibility());
    }

    @Test
    public void anEmptyListShowsItsMessageAndRetryReloads() throws IOException {
        app.data(doc -> {
            settings(doc).addProperty("isFirebaseDatabaseAccess", true);
            // leagues() with no names gives an empty array, which the screen shows as its
            // not-available message with retry.
            doc.add("leagues_1", leagues());
        });
        MainActivity activity = app.start();
        waitFor("the leagues' error", () -> activity.currentFragment() instanceof LeaguesFragment
                && ((LeaguesFragment) activity.currentFragment()).rootView.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        LeaguesFragment screen = (LeaguesFragment) activity.currentFragment();
        assertEquals(activity.getString(R.string.leagues_not_available), notification(screen.rootView));

        // The data is replaced before the retry, so the reload finds one league, Serie A.
        app.data(doc -> {
            settings(doc).addProperty("isFirebaseDatabaseAccess", true);
            doc.add("leagues_1", leagues("Serie A"));
        });
        screen.rootView.findViewById(R.id.retry).performClick();
        waitFor("the reloaded leagues", () -> screen.adapter != null && screen.adapter.leagues.size() == 1);
        assertEquals("1 Serie A", items(screen.adapter.leagues));
        // the reload's listener replaced the first one
        assertEquals(1, ListScreens.listeners(screen.leaguesReference));
    }

    @Test
    public void aFailedCallShowsItsMessageAndPullToRefreshReloads() throws IOException {
        app.data(doc -> { });
        LeaguesFragment screen = app.leaguesScreen();

        // Breaking the backend data after the first load makes the pull's call fail with the 5xx
        // message, and the refresh spinner is stopped.
        Files.write(app.backendData, "not json".getBytes(StandardCharsets.UTF_8));
        ListScreens.pull(screen.swipeRefreshLayout);
        waitFor("the error", () -> screen.rootView.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertEquals(app.activity.getString(R.string.error_code_above_500_below_600), notification(screen.rootView));
        assertFalse(screen.swipeRefreshLayout.isRefreshing());

        // A fourth league, id 13, is added and pulled again, so the list shows again with four
        // rows.
        app.data(doc -> doc.getAsJsonArray("leagues_1").add(ListScreens.league(13, "Serie A")));
        ListScreens.pull(screen.swipeRefreshLayout);
        waitFor("the reloaded leagues", () -> screen.adapter.leagues.size() == 4
                && screen.listLayout.getVisibility() == View.VISIBLE);
        assertEquals("1 Premier League, 2 La Liga, 3 Champions League, 4 Serie A", items(screen.adapter.leagues));
        assertFalse(screen.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void typingFiltersByNameIgnoringCaseAndRenumbers() throws IOException {
        app.data(doc -> { });
        LeaguesFragment screen = app.leaguesScreen();
        // "LEAGUE" matches Premier League and Champions League but not La Liga, so they are
        // renumbered 1 and 2; pull to refresh stays disabled while a query is set.
        screen.searchEditText.setText("LEAGUE");
        assertEquals("1 Premier League, 2 Champions League", items(screen.adapter.leagues));
        assertFalse(screen.swipeRefreshLayout.isEnabled());
        assertEquals("2. | Champions League | Total Match : 0", texts(ListScreens.row(screen.leaguesRecyclerView, 1)));

        screen.searchEditText.setText("");
        assertEquals("1 Premier League, 2 La Liga, 3 Champions League", items(screen.adapter.leagues));
        assertTrue(screen.swipeRefreshLayout.isEnabled());
    }

    @Test
    public void aTapOpensTheLeaguesSchedulesAlsoAfterAStartAppAdOrAnInterstitial() throws IOException {
        app.data(doc -> { });
        LeaguesFragment screen = app.leaguesScreen();

        // Row 1 is La Liga, and the schedules get its name, id 11 and sports id 1.
        tapRow(screen.leaguesRecyclerView, 1);
        waitFor("the schedules", () -> app.activity.currentFragment() instanceof SchedulesFragment);
        SchedulesFragment schedules = (SchedulesFragment) app.activity.currentFragment();
        assertEquals("La Liga", schedules.leagueName);
        assertEquals(11, schedules.leagueId);
        assertEquals(1, schedules.sportsId);

        // back to the leagues; a StartApp ad is ready: the league opens once it is hidden
        app.activity.onBackPressed();
        waitFor("the leagues again", () -> app.activity.currentFragment() == screen && ListScreens.rowCount(screen.leaguesRecyclerView) > 0);
        boolean[] shown = {false};
        // The subclass reports ready and online, and posts adHidden to the main looper instead of
        // calling it. So right after the click the leagues are still current, and the schedules
        // open only once the looper runs.
        screen.startAppAd = new StartAppAd(app.activity) {
            @Override public boolean isReady() { return true; }
            @Override public boolean isNetworkAvailable() { return true; }
            @Override public boolean showAd(AdDisplayListener listener) {
                shown[0] = true;
                new Handler(Looper.getMainLooper()).post(() -> listener.adHidden(this));
                return true;
            }
        };
        ListScreens.row(screen.leaguesRecyclerView, 0).performClick();
        assertTrue(shown[0]);
        assertTrue(app.activity.currentFragment() == screen);
        waitFor("the schedules after the ad", () -> app.activity.currentFragment() instanceof SchedulesFragment);
        assertEquals("Premier League", ((SchedulesFragment) app.activity.currentFragment()).leagueName);

        // an interstitial: the league opens when it is dismissed
        app.activity.onBackPressed();
        waitFor("the leagues again", () -> app.activity.currentFragment() == screen && ListScreens.rowCount(screen.leaguesRecyclerView) > 0);
        // Its callback is read inside the posted task, so the screen must have set it before the
        // looper runs; dismissal then opens row 2, Champions League.
        screen.interstitialAd = new FakeInterstitial(true);
        ListScreens.row(screen.leaguesRecyclerView, 2).performClick();
        assertTrue(app.activity.currentFragment() == screen);
        waitFor("the schedules after the interstitial", () -> app.activity.currentFragment() instanceof SchedulesFragment);
        assertEquals("Champions League", ((SchedulesFragment) app.activity.currentFragment()).leagueName);
    }

    /** An interstitial that shows and then, on the main looper, is dismissed (or fails to show). */
    static final class FakeInterstitial extends InterstitialAd {
        private final boolean shows;
        private FullScreenContentCallback callback;

        FakeInterstitial(boolean shows) {
            this.shows = shows;
        }

        @Override public void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shows) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                } else {
                    callback.onAdFailedToShowFullScreenContent(com.google.android.gms.ads.LoadAdError.noFill());
                }
            });
        }

        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }
    }

    @Test
    public void aSponsorRowOpensItsUrl() throws IOException {
        app.data(doc -> {
            // A fourth row with isSponsorAd set, and its image URL pointing at the backend; a tap
            // opens the click URL with ACTION_VIEW while the leagues stay current.
            JsonObject sponsor = ListScreens.league(30, "Sponsor");
            sponsor.addProperty("isSponsorAd", true);
            sponsor.addProperty("sponsorAdImageUrl", "http://127.0.0.1:" + app.backend.port() + "/media/none.png");
            sponsor.addProperty("sponsorAdClickUrl", "https://example.com/promo");
            doc.getAsJsonArray("leagues_1").add(sponsor);
        });
        LeaguesFragment screen = app.leaguesScreen();
        tapRow(screen.leaguesRecyclerView, 3);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/promo", open.getDataString());
        assertTrue(app.activity.currentFragment() == screen);
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsTheTextWithTheStoreLink() throws IOException {
        app.data(doc -> { });
        LeaguesFragment screen = app.leaguesScreen();
        String pkg = app.activity.getPackageName();

        // Rate opens the store page through its market link.
        screen.rootView.findViewById(R.id.imageViewRating).performClick();
        assertEquals("market://details?id=" + pkg, nextStarted().getDataString());

        screen.rootView.findViewById(R.id.imageViewShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the sharing_text string, a blank line, " Using: " and the Play Store
        // web link for the package.
        assertEquals(app.activity.getString(R.string.sharing_text) + "\n\n Using: https://play.google.com/store/apps/details?id=" + pkg,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Back on the leagues screen opens the exit dialog, and one step is needed before it is
     * showing.
     */
    private Dialog backDialog() {
        app.activity.onBackPressed();
        step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backShowsTheExitDialog() throws IOException {
        app.data(doc -> { });
        LeaguesFragment screen = app.leaguesScreen();
        String pkg = app.activity.getPackageName();

        // a rating of 5 opens the store page
        Dialog dialog = backDialog();
        ((ViewGroup) dialog.findViewById(R.id.smile_rating)).getChildAt(4).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + pkg, nextStarted().getDataString());
        assertTrue(app.activity.currentFragment() == screen);

        // a rating of 2 thanks
        dialog = backDialog();
        ((ViewGroup) dialog.findViewById(R.id.smile_rating)).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(app.activity.getString(R.string.opinion_submitted), ShadowToast.getTextOfLatestToast());
        // A low rating starts nothing, so no intent is waiting.
        assertNull(nextStarted());

        // yes shows the thank-you dialog, whose OK closes the app
        dialog = backDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        Dialog thanks = ShadowDialog.getLatestDialog();
        // The thank-you dialog is a new dialog, not the exit dialog shown again.
        assertTrue(thanks != dialog && thanks.isShowing());
        thanks.findViewById(R.id.ok).performClick();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void aDeniedNotificationPermissionShowsItsDialog() throws IOException {
        app.data(doc -> { });
        app.leaguesScreen();
        // Reaching the leagues has already requested POST_NOTIFICATIONS; the test answers that
        // same request code with a denial.
        ShadowActivity.PermissionsRequest request = shadowOf((Activity) app.activity).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);

        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.layout_allow) != null);
    }

    @Test
    public void aChangedLeaguesDatabaseVersionReloadsAfterTheDelay() throws IOException {
        app.data(doc -> { });
        LeaguesFragment screen = app.leaguesScreen();
        app.data(doc -> doc.getAsJsonArray("leagues_1").add(ListScreens.league(13, "Serie A")));

        // Bumping the leagues database version and posting AppSettingsEvent leads to a reload, but
        // not within one step: the list still has three leagues.
        AppSettings.settings.setLeaguesDatabaseVersion(AppSettings.settings.getLeaguesDatabaseVersion() + 1);
        EventBus.getDefault().post(new AppSettingsEvent());
        step();
        assertEquals(3, screen.adapter.leagues.size());

        // Advancing the main looper's clock by 5 seconds lets the delayed reload run, and it reads
        // the fourth league added above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the reloaded leagues", () -> screen.adapter.leagues.size() == 4);
    }

    /* ---- the rules ---- */

    private static java.util.List<LeaguesModel> models(int n) {
        java.util.List<LeaguesModel> list = new java.util.ArrayList<>();
        for (int i = 1; i <= n; i++) {
            LeaguesModel m = new LeaguesModel();
            m.setLeagueName("L" + i);
            list.add(m);
        }
        return list;
    }

    @Test
    public void adRowsArePlacedByListSize() throws IOException {
        app.data(ListScreens::nativeAds);
        LeaguesFragment screen = app.leaguesScreen();
        // An ad row follows the 2nd, 5th and 9th league. A single league still gets one after it,
        // but 3 or 4 leagues get only the one after the 2nd; 9 leagues get three ad rows.
        String[] expected = {
                "1 L1, ad",
                "1 L1, 2 L2, ad",
                "1 L1, 2 L2, ad, 3 L3",
                "1 L1, 2 L2, ad, 3 L3, 4 L4",
                "1 L1, 2 L2, ad, 3 L3, 4 L4, 5 L5, ad",
                "1 L1, 2 L2, ad, 3 L3, 4 L4, 5 L5, ad, 6 L6, 7 L7, 8 L8, 9 L9, ad",
                "1 L1, 2 L2, ad, 3 L3, 4 L4, 5 L5, ad, 6 L6, 7 L7, 8 L8, 9 L9, ad, 10 L10",
        };
        int[] sizes = {1, 2, 3, 4, 5, 9, 10};
        for (int i = 0; i < sizes.length; i++) {
            // populateLeagues is called directly on the live screen and replaces what it shows
            // each time.
            screen.populateLeagues(models(sizes[i]));
            assertEquals("size " + sizes[i], expected[i], items(screen.displayedLeagues));
            assertTrue(screen.nativeAdsEnabled);
        }
        // no list: an empty one is shown
        screen.populateLeagues(null);
        // A null list is shown as an empty one, with the list layout visible rather than an error.
        assertEquals("", items(screen.displayedLeagues));
        assertEquals(View.VISIBLE, screen.listLayout.getVisibility());
    }

    @Test
    public void noAdRowsWhenTheNativeAdEntryIsOff() throws IOException {
        app.data(doc -> {
            nativeAds(doc);
            // Turning off isAdShow on admobAds entry 10 is enough to drop every ad row and leave
            // nativeAdsEnabled false.
            details(doc).getAsJsonArray("admobAds").get(10).getAsJsonObject().addProperty("isAdShow", false);
        });
        LeaguesFragment screen = app.leaguesScreen();
        assertEquals("1 Premier League, 2 La Liga, 3 Champions League", items(screen.adapter.leagues));
        assertFalse(screen.nativeAdsEnabled);
    }

    @Test
    public void searchRenumbersTheMatchesAndAnEmptyQueryRestoresTheAdRows() throws IOException {
        app.data(doc -> {
            nativeAds(doc);
            doc.add("leagues_1", leagues("Alpha", "beta", "Gamma", "Delta", "alphabet"));
        });
        LeaguesFragment screen = app.leaguesScreen();
        // Five leagues get ad rows after the 2nd and the 5th.
        assertEquals("1 Alpha, 2 beta, ad, 3 Gamma, 4 Delta, 5 alphabet, ad", items(screen.adapter.leagues));

        // Matching ignores case and finds the text anywhere in the name: "ALPHA" matches Alpha and
        // alphabet, and "ta" matches beta and Delta. Filtered results carry no ad rows.
        screen.searchEditText.setText("ALPHA");
        assertEquals("1 Alpha, 2 alphabet", items(screen.adapter.leagues));
        screen.searchEditText.setText("ta");
        assertEquals("1 beta, 2 Delta", items(screen.adapter.leagues));
        screen.searchEditText.setText("zzz");
        assertEquals("", items(screen.adapter.leagues));
        screen.searchEditText.setText("");
        assertEquals("1 Alpha, 2 beta, ad, 3 Gamma, 4 Delta, 5 alphabet, ad", items(screen.adapter.leagues));

        // a tap after filtering opens the league shown at that row
        screen.searchEditText.setText("delta");
        // Row 0 of the filtered list is Delta, so the tap must resolve against the filtered items
        // and not the full list.
        tapRow(screen.leaguesRecyclerView, 0);
        waitFor("the schedules", () -> app.activity.currentFragment() instanceof SchedulesFragment);
        assertEquals("Delta", ((SchedulesFragment) app.activity.currentFragment()).leagueName);
    }

    @Test
    public void theRestCallbackShowsTheMessageOfEachErrorCode() throws IOException {
        app.data(doc -> { });
        LeaguesFragment screen = app.leaguesScreen();
        // The callback is built on the running screen and called directly, with a null call.
        ApiResponseCallback callback = new ApiResponseCallback(screen, 0);
        // 401 has its own message, 400 and 404 share the 4xx one, 500 and 503 share the 5xx one,
        // and 302 falls to the unknown message.
        int[] codes = {401, 404, 400, 500, 503, 302};
        int[] messages = {R.string.error_code_401, R.string.error_code_above_400_below_500,
                R.string.error_code_above_400_below_500, R.string.error_code_above_500_below_600,
                R.string.error_code_above_500_below_600, R.string.unknown_error};
        for (int i = 0; i < codes.length; i++) {
            // Each code starts with the spinner on, so the check below shows that every error
            // stops it.
            screen.swipeRefreshLayout.setRefreshing(true);
            callback.onResponse(null, ListScreens.errorReply(codes[i]));
            assertEquals("code " + codes[i], app.activity.getString(messages[i]), notification(screen.rootView));
            assertFalse(screen.swipeRefreshLayout.isRefreshing());
            assertEquals(View.VISIBLE, screen.rootView.findViewById(R.id.retry).getVisibility());
        }
        // a 2xx reply whose own code is not 200 shows its message
        Object body = new com.google.gson.Gson().fromJson("{\"code\":404,\"message\":\"Leagues not available\"}",
                com.garrotra.livesoccer.footballtv.model.apiresultcodemessage.APIResultCodeMessage.class);
        // The body's code 404, not the HTTP 200, selects the error path, and the body's message is
        // shown as it is.
        callback.onResponse(null, retrofit2.Response.success(body));
        assertEquals("Leagues not available", notification(screen.rootView));
        // a failure shows the throwable's message
        callback.onFailure(null, new java.io.IOException("connection reset"));
        assertEquals("connection reset", notification(screen.rootView));
    }
}
