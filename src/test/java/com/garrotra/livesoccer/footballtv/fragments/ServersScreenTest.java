/*
 * Drives the servers screen under Robolectric, against data the rule writes and a local backend.
 * Helper methods open the screen, either by tapping through to it or directly with schedule 100's
 * arguments, then wait until rows are shown. Tests tap rows, type into search, pull to refresh or
 * press retry, then check the adapter rows, the notification text and the player's arguments.
 * Every test calls app.data before the screen opens. The rules test skips the network: it feeds
 * replies straight into FragmentApiCallback on a subclass that records URLs instead of playing
 * them.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.errorReply;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.notification;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.rowCount;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.settings;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.tapRow;
import static com.garrotra.livesoccer.footballtv.fragments.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.model.apiresultcodemessage.APIResultCodeMessage;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;
import com.garrotra.livesoccer.footballtv.model.streamtoken.StreamTokenModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import crypto.CryptoUtils;
import network.ApiClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

/**
 * The servers screen, from the app's start through a tap on a league and a match,
 * against the database stand-in and the local backend; then its rules, grouped.
 */
@RunWith(RobolectricTestRunner.class)
public class ServersScreenTest {
    /**
     * Shared by every helper and test: start(), data(...), activity, backend and backendData all
     * come from this rule.
     */
    @Rule
    public final ListScreens app = new ListScreens();

    /** From the start: the first league, then its first match (schedule 100), whose servers show. */
    private ServersFragment serversScreenFromTheSchedules() {
        // Row 0 of the schedules is the match with schedule id 100.
        SchedulesFragment schedules = app.schedulesScreen();
        tapRow(schedules.recyclerView, 0);
        return shownServers();
    }

    /**
     * From the start: once the splash has handed over to the leagues screen, the servers screen
     * of schedule 100 opened as SchedulesFragment opens it (MainActivity.openFragment, its args).
     */
    private ServersFragment open(ServersFragment screen) {
        // The screen is opened only after the leagues screen is current, so the app has finished
        // starting before this screen is pushed.
        app.start();
        waitFor("the leagues screen", () -> app.activity.currentFragment() instanceof LeaguesFragment);
        Bundle args = new Bundle();
        args.putString("scheduleName", "Arsenal vs Chelsea");
        // The title row and the token request read these values: the title must equal the name,
        // and the token request must carry schedule_id=100.
        args.putInt("scheduleId", 100);
        screen.setArguments(args);
        app.activity.openFragment(screen);
        // Compared by identity, so the wait ends only when this exact instance is on top, not some
        // other ServersFragment.
        waitFor("the servers screen", () -> app.activity.currentFragment() == screen);
        return screen;
    }

    private ServersFragment serversScreen() {
        open(new ServersFragment());
        return shownServers();
    }

    private ServersFragment shownServers() {
        // Loading finishes later than the fragment change, so the wait also needs at least one
        // row; the cast below only runs after this condition has held.
        waitFor("the servers", () -> app.activity.currentFragment() instanceof ServersFragment
                && rowCount(((ServersFragment) app.activity.currentFragment()).recyclerView) > 0);
        return (ServersFragment) app.activity.currentFragment();
    }

    private static String items(List<?> rows) {
        List<String> out = new ArrayList<>();
        for (Object row : rows) {
            ServersModel s = (ServersModel) row;
            // Renders each row as "position name", or "ad" for a native-ad row. For example, the
            // default data gives "1 Server 1 (HLS), ..., 4 Sponsor".
            out.add(s.isNativeAd() ? "ad" : s.getPosition() + " " + s.getServerName());
        }
        return String.join(", ", out);
    }

    private static JsonArray servers(JsonObject doc) {
        // The server list for schedule 100 in the data document, edited in place by the tests'
        // data callbacks.
        return doc.getAsJsonArray("servers_100");
    }

    private Bundle playerArguments() {
        waitFor("the player", () -> app.activity.currentFragment() instanceof VideoPlayerFragment);
        return app.activity.currentFragment().getArguments();
    }

    private static void retry(ServersFragment screen) {
        // Retry is the only control the tests press to reload after an error or empty message.
        screen.rootView.findViewById(R.id.retry).performClick();
    }

    private static boolean retryShown(ServersFragment screen) {
        return screen.rootView.findViewById(R.id.retry).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aTapOnAMatchShowsItsServersFromTheRestApi() throws IOException {
        app.data(doc -> { });
        ServersFragment screen = serversScreenFromTheSchedules();
        assertEquals("Arsenal vs Chelsea", screen.titleTextView.getText().toString());
        // Row order fixes the tap indices used below: 0 is HLS, 1 is token, 2 is headers and 3 is
        // the sponsor.
        assertEquals("1 Server 1 (HLS), 2 Server 2 (token), 3 Server 3 (headers), 4 Sponsor", items(screen.adapter.servers));
        // With database access left off, no listener is attached; the next test checks the
        // opposite.
        assertNull(screen.valueListener);
        assertEquals("1. | Server 1 (HLS)", ListScreens.texts(ListScreens.row(screen.recyclerView, 0)));
    }

    @Test
    public void theServersLoadFromTheDatabase() throws IOException {
        app.data(doc -> {
            settings(doc).addProperty("isFirebaseDatabaseAccess", true);
            // Index 3 is the sponsor entry, so three rows remain.
            servers(doc).remove(3);
        });
        ServersFragment screen = serversScreen();
        assertEquals("1 Server 1 (HLS), 2 Server 2 (token), 3 Server 3 (headers)", items(screen.adapter.servers));
        // The listener is present only because the database setting was switched on.
        assertNotNull(screen.valueListener);
    }

    @Test
    public void anEmptyListOrAFailedCallShowsItsMessageAndRetryReloads() throws IOException {
        app.data(doc -> doc.add("servers_100", new JsonArray()));
        ServersFragment screen = open(new ServersFragment());
        waitFor("the servers' message", () -> retryShown(screen));
        // An empty list shows this message and the retry button instead of rows.
        assertEquals(app.activity.getString(R.string.servers_not_available), notification(screen.rootView));

        // A body that is not JSON is expected to show the 5xx message, the same one as a server
        // error.
        Files.write(app.backendData, "not json".getBytes(StandardCharsets.UTF_8));
        retry(screen);
        waitFor("the error", () -> retryShown(screen)
                && notification(screen.rootView).equals(app.activity.getString(R.string.error_code_above_500_below_600)));

        // Restores the default data, so the next retry must bring back all four rows and show the
        // list again.
        app.data(doc -> { });
        retry(screen);
        waitFor("the reloaded servers", () -> screen.adapter != null && screen.adapter.servers.size() == 4
                && screen.listLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchFiltersAndRenumbersAndPullToRefreshReloads() throws IOException {
        app.data(doc -> { });
        ServersFragment screen = serversScreen();
        // Matching ignores case: "SERVER 3" finds "Server 3 (headers)". Its position becomes 1
        // because the filtered rows are renumbered.
        screen.searchEditText.setText("SERVER 3");
        assertEquals("1 Server 3 (headers)", items(screen.adapter.servers));
        // Pull-to-refresh stays disabled while a query is typed and comes back once the query is
        // cleared.
        assertFalse(screen.swipeRefresh.isEnabled());
        screen.searchEditText.setText("");
        assertEquals("1 Server 1 (HLS), 2 Server 2 (token), 3 Server 3 (headers), 4 Sponsor", items(screen.adapter.servers));
        assertTrue(screen.swipeRefresh.isEnabled());

        // A changed first name proves that the pull really fetched new data instead of re-showing
        // the old rows.
        app.data(doc -> servers(doc).get(0).getAsJsonObject().addProperty("serverName", "Renamed"));
        ListScreens.pull(screen.swipeRefresh);
        waitFor("the reloaded servers", () -> screen.adapter.servers.size() == 4
                && ((ServersModel) screen.adapter.servers.get(0)).getServerName().equals("Renamed"));
        assertFalse(screen.swipeRefresh.isRefreshing());
    }

    @Test
    public void aTapOnAPlainServerOpensThePlayerWithItsUrlAndHeaders() throws IOException {
        app.data(doc -> { });
        ServersFragment screen = serversScreen();
        tapRow(screen.recyclerView, 2);
        Bundle args = playerArguments();
        // The headers server is played without a token: its URL goes to the player unchanged.
        assertEquals("http://127.0.0.1:" + app.backend.port() + "/media/sample.wav", args.getString("urlStreaming"));
        assertTrue(args.getBoolean("isHeader"));
        assertEquals("[{\"name\":\"Referer\",\"value\":\"http://127.0.0.1:" + app.backend.port()
                + "/\"},{\"name\":\"User-Agent\",\"value\":\"FootballTV-Test\"}]", args.getString("headersList"));
        // the IP check's answer was stored on the way
        assertEquals("127.0.0.1", AppUtils.getLiveUserIpAddress());
    }

    @Test
    public void aTapOnATokenServerOpensThePlayerWithTheTokenUrl() throws IOException {
        app.data(doc -> { });
        ServersFragment screen = serversScreen();
        tapRow(screen.recyclerView, 1);
        String url = playerArguments().getString("urlStreaming");
        // The token part is 32 hex characters, a dash, then the salt, which here has the form
        // "a-<digits>-z".
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:" + app.backend.port()
                + "/media/sample\\.m3u8\\?token=[0-9a-f]{32}-a-\\d+-z"));
    }

    @Test
    public void aFailedTokenRequestShowsItsMessageAndRetryAsksAgain() throws Exception {
        app.data(doc -> { });
        ServersFragment screen = serversScreen();
        try (MockWebServer api = new MockWebServer()) {
            // Queued replies are served in order, one per request: the first tap meets 401, each
            // retry takes the next reply, and the fourth request succeeds.
            api.enqueue(new MockResponse().setResponseCode(401));
            api.enqueue(new MockResponse().setResponseCode(404));
            api.enqueue(new MockResponse().setResponseCode(503));
            api.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":"
                    + "{\"ip\":\"127.0.0.1\",\"salt\":\"a-1700000000-z\",\"token\":\"tok\"}}"));
            api.start();
            // The base URL is stored encrypted under the app's IV key, the same way the app reads
            // it.
            AppUtils.prefsEditor.putString("serverApiBaseUrl",
                    CryptoUtils.encrypt(api.url("/api/").toString(), AppUtils.getIvKey())).commit();
            // The cached client is cleared so the next call is not made with a client built for
            // the earlier base URL.
            ApiClient.instance = null;

            tapRow(screen.recyclerView, 1);
            waitFor("the 401 message", () -> retryShown(screen)
                    && notification(screen.rootView).equals(app.activity.getString(R.string.error_code_401)));
            retry(screen);
            waitFor("the 4xx message", () -> retryShown(screen)
                    && notification(screen.rootView).equals(app.activity.getString(R.string.error_code_above_400_below_500)));
            retry(screen);
            waitFor("the 5xx message", () -> retryShown(screen)
                    && notification(screen.rootView).equals(app.activity.getString(R.string.error_code_above_500_below_600)));
            retry(screen);
            // The URL is built as token + "-" + salt: "tok" and "a-1700000000-z" give
            // "tok-a-1700000000-z".
            assertEquals("http://127.0.0.1:" + app.backend.port() + "/media/sample.m3u8?token=tok-a-1700000000-z",
                    playerArguments().getString("urlStreaming"));

            // Four requests: the first tap plus three retries, so each retry really asked again.
            assertEquals(4, api.getRequestCount());
            // takeRequest returns the first recorded request; all four share the same path and
            // parameters.
            RecordedRequest request = api.takeRequest();
            assertEquals("/api/streamToken", request.getRequestUrl().encodedPath());
            assertEquals("100", request.getRequestUrl().queryParameter("schedule_id"));
            // Row 1 is "Server 2 (token)", so its server id is 2.
            assertEquals("2", request.getRequestUrl().queryParameter("server_id"));
            assertFalse(request.getHeader("Authorization").isEmpty());
        }
    }

    @Test
    public void aSponsorRowOpensItsLink() throws IOException {
        app.data(doc -> { });
        ServersFragment screen = serversScreen();
        tapRow(screen.recyclerView, 3);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/sponsor", opened.getDataString());
        // The sponsor link opens outside the app, and the servers screen stays on top.
        assertTrue(app.activity.currentFragment() instanceof ServersFragment);
    }

    // ---- the rules ----

    /** A servers screen for schedule 100 that records the URLs it would play instead of playing. */
    public static class RecordingServersFragment extends ServersFragment {
        /**
         * Each openPlayer call adds one URL, so the rules test can count and read the plays.
         */
        final List<String> played = new ArrayList<>();

        @Override
        public void openPlayer(String url) {
            // No player is opened, so the screen stays current for the next checks.
            played.add(url);
        }
    }

    private RecordingServersFragment recordingScreen() {
        // open() returns its argument, so this cast always holds.
        RecordingServersFragment screen = (RecordingServersFragment) open(new RecordingServersFragment());
        waitFor("the servers", () -> rowCount(screen.recyclerView) > 0);
        return screen;
    }

    /** A reply as the REST client maps it: {code, message, data}. */
    private static Response<Object> reply(String json, Type type) {
        // Gson builds the typed body here; Response.success wraps it as a 200 reply without any
        // HTTP call.
        return Response.success(new Gson().fromJson(json, type));
    }

    private static Response<Object> token(String token, String salt) {
        return reply("{\"code\":200,\"message\":\"ok\",\"data\":{\"token\":\"" + token + "\",\"salt\":\"" + salt + "\"}}",
                new TypeToken<APIResultCodeMessage<StreamTokenModel>>() { }.getType());
    }

    private static String streamUrl(RecordingServersFragment screen, String type, String token, String salt) {
        // Rewrites the first server in place, so each call replaces the URL and type set by the
        // call before it.
        ServersModel server = screen.servers.get(0);
        server.setServerUrl("http://host/live.m3u8");
        server.setServerType(type);
        screen.selectedIndex = 0;
        // Mode 1 is the token path; the null call argument means no HTTP call took place.
        new FragmentApiCallback(screen, 1).onResponse(null, token(token, salt));
        // The newest recorded URL belongs to this call, since each successful token reply adds
        // exactly one.
        return screen.played.get(screen.played.size() - 1);
    }

    @Test
    public void rules() throws IOException {
        app.data(doc -> { });
        RecordingServersFragment screen = recordingScreen();

        // the stream URL for each server type, from the token and the salt
        assertEquals("http://host/live.m3u8?token=t0k-a-1700000000-z", streamUrl(screen, "flussonic", "t0k", "a-1700000000-z"));
        assertEquals("http://host/live.m3u8?token=t0k-x-1-2-z", streamUrl(screen, "FLUSSONIC", "t0k", "x-1-2-z"));
        assertEquals("http://host/live.m3u8?wsTime=1700000000&wsSecret=t0k", streamUrl(screen, "cdnvideo", "t0k", "a-1700000000-z"));
        assertEquals("http://host/live.m3u8?wsTime=2&wsSecret=t0k", streamUrl(screen, "CdnVideo", "t0k", "x-1-2-z"));
        assertEquals("", streamUrl(screen, "direct", "t0k", "a-1700000000-z"));

        // the status-code messages, for the list (mode 0) and the token (mode 1)
        int[] codes = {401, 400, 404, 499, 500, 503, 599, 302, 600};
        int[] messages = {R.string.error_code_401, R.string.error_code_above_400_below_500,
                R.string.error_code_above_400_below_500, R.string.error_code_above_400_below_500,
                R.string.error_code_above_500_below_600, R.string.error_code_above_500_below_600,
                R.string.error_code_above_500_below_600, R.string.unknown_error, R.string.unknown_error};
        // Both modes must map the status codes to the same messages, and each error must also show
        // retry.
        for (int mode = 0; mode < 2; mode++) {
            for (int i = 0; i < codes.length; i++) {
                // errorReply builds a reply with the given HTTP status, so the status check runs
                // before any body is read.
                new FragmentApiCallback(screen, mode).onResponse(null, errorReply(codes[i]));
                assertEquals("mode " + mode + ", " + codes[i], app.activity.getString(messages[i]), notification(screen.rootView));
                assertTrue(retryShown(screen));
            }
        }
        // a reply whose own code is not 200 shows its message
        new FragmentApiCallback(screen, 1).onResponse(null, reply("{\"code\":403,\"message\":\"Refused by the server\"}",
                new TypeToken<APIResultCodeMessage<StreamTokenModel>>() { }.getType()));
        // A 200 reply whose body code is not 200 shows the body's own message instead of a status
        // message.
        assertEquals("Refused by the server", notification(screen.rootView));
        // Five URLs from the five streamUrl calls: the error replies and the refused reply play
        // nothing.
        assertEquals(5, screen.played.size());
    }
}
