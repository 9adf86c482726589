/*
 * Wraps each test in a fresh environment: a temporary folder, a backend serving a JSON file inside
 * it, cleared app preferences and statics, and a system property naming the database file there. A
 * test edits the stub document through data(), which writes the same JSON to both files, then
 * starts MainActivity and reaches a screen with leaguesScreen() or schedulesScreen(). The static
 * helpers advance the paused main looper in 10 ms steps while real threads run, and wait on
 * conditions for at most 20 s of wall time. They also turn adapter items, laid-out rows and
 * visible texts into strings for assertions.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;
import com.garrotra.livesoccer.footballtv.model.schedule.ScheduleModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import app.intview.CoroutineUtilsKt;
import backend.Backend;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import utils.DateUtils;

/**
 * The start's, leagues' and schedules' screens' tests: the app started from MainActivity against the
 * database stand-in and the local backend, both serving stubs/firebase-db.json as each test edits
 * it; the main looper driven; the lists read as text. A rule: each test gets its own folder,
 * backend and preferences.
 */
public final class ListScreens extends ExternalResource {
    /** The system property naming the database stand-in's document. */
    static final String DATABASE_FILE = "firebase.database.file";

    /**
     * Created in before() and deleted in after() by hand rather than as its own rule, so the
     * folder lives exactly as long as this rule's test.
     */
    private final TemporaryFolder dir = new TemporaryFolder();
    Backend backend;
    Path database;
    /**
     * Public so a test can overwrite it between loads; the retry test writes text that is not JSON
     * here to get the error message.
     */
    public Path backendData;
    /**
     * Null until start() runs; after() checks for that, since some tests never start the app.
     */
    public ActivityController<MainActivity> controller;
    MainActivity activity;

    @Override
    protected void before() throws IOException {
        dir.create();
        Context app = RuntimeEnvironment.getApplication();
        // AppUtils keeps the preferences in static fields; pointing them at the application's
        // private preferences and clearing them gives every test the same empty settings, whatever
        // earlier tests saved.
        AppUtils.prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        AppUtils.prefsEditor = AppUtils.prefs.edit();
        AppUtils.prefsEditor.clear().commit();
        // The initialized flag and the cached app details are static too, and are reset so the app
        // takes its first-start path again.
        AppUtils.initialized = false;
        CoroutineUtilsKt.appDetails = null;
        database = dir.getRoot().toPath().resolve("db.json");
        backendData = dir.getRoot().toPath().resolve("backend.json");
        // A valid empty JSON object from the start, so the backend has something to parse even
        // before data() runs.
        Files.write(backendData, "{}".getBytes(StandardCharsets.UTF_8));
        backend = new Backend(0, backendData).start();
        // The app finds its database file through this property, so it must be set before start().
        System.setProperty(DATABASE_FILE, database.toString());
    }

    @Override
    protected void after() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
        System.clearProperty(DATABASE_FILE);
        dir.delete();
    }

    /** stubs/firebase-db.json pointed at this backend, changed by edit, written for both. */
    public void data(Consumer<JsonObject> edit) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/firebase-db.json")), StandardCharsets.UTF_8)
                .replace("127.0.0.1:8089", "127.0.0.1:" + backend.port());
        JsonObject doc = JsonParser.parseString(text).getAsJsonObject();
        // The edit changes the parsed tree in place; doc -> { } writes the stub unchanged apart
        // from the port.
        edit.accept(doc);
        byte[] bytes = doc.toString().getBytes(StandardCharsets.UTF_8);
        Files.write(database, bytes);
        // Both files get the same bytes, so the database route and the REST route see one
        // document; a later data() call replaces both.
        Files.write(backendData, bytes);
    }

    static JsonObject settings(JsonObject doc) {
        return doc.getAsJsonObject("settings");
    }

    static JsonObject details(JsonObject doc) {
        // Uses appDetails when present, otherwise app_details, so edits land under whichever key
        // the stub has.
        return doc.getAsJsonObject(doc.has("appDetails") ? "appDetails" : "app_details");
    }

    /** AdMob on, with the 12 entries whose 11th and 12th switch the native ad rows on. */
    static void nativeAds(JsonObject doc) {
        JsonArray ads = new JsonArray();
        // Entries get ids 1 to 12 and names ad 0 to ad 11, all with isAdShow true.
        for (int i = 0; i < 12; i++) {
            JsonObject ad = new JsonObject();
            ad.addProperty("id", i + 1);
            ad.addProperty("adName", "ad " + i);
            ad.addProperty("adUId", "ca-app-pub-3940256099942544/" + i);
            ad.addProperty("isAdShow", true);
            ads.add(ad);
        }
        // Both calls reach the same object; an existing admobAds array is replaced.
        details(doc).addProperty("isAdmobAdsShow", true);
        details(doc).add("admobAds", ads);
    }

    static JsonObject league(int id, String name) {
        JsonObject league = new JsonObject();
        league.addProperty("leagueId", id);
        league.addProperty("sportsId", 1);
        league.addProperty("leagueName", name);
        league.addProperty("leagueIcon", "");
        league.addProperty("leagueBgImage", "");
        league.addProperty("totalSchedules", 1);
        league.addProperty("isSponsorAd", false);
        return league;
    }

    static JsonArray leagues(String... names) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            list.add(league(20 + i, names[i]));
        }
        return list;
    }

    static JsonObject schedule(int id, String name, String startTime) {
        JsonObject s = new JsonObject();
        s.addProperty("scheduleId", id);
        s.addProperty("scheduleName", name);
        s.addProperty("homeTeamImage", "");
        s.addProperty("awayTeamImage", "");
        s.addProperty("leagueBgImage", "");
        s.addProperty("startTime", startTime);
        // Every schedule has two linked servers, which a row shows as Total Server Links  : 2.
        s.addProperty("totalLinkedServers", 2);
        s.addProperty("isSponsorAd", false);
        return s;
    }

    /** A start time the given milliseconds from now, as the backend writes it. */
    static String startIn(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Formatted in DateUtils.timeZone with a US locale; startIn(-60_000) is one minute ago, a
        // match already started.
        format.setTimeZone(DateUtils.timeZone);
        return format.format(new Date(System.currentTimeMillis() + millis));
    }

    /** Sets league 10's schedules in both the database and the backend's data. */
    static void schedules(JsonObject doc, JsonArray list) {
        // JsonObject.add replaces any existing "10" member, so the stub's own schedules for that
        // key are dropped.
        doc.getAsJsonObject("schedules_1").add("10", list);
    }

    public MainActivity start() {
        // setup() runs create, start, resume and visible; after() later runs the rest.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Kept static so waitFor can describe the shown screen when it times out.
        shown = activity;
        return activity;
    }

    /** Starts the app and waits for the leagues screen with its rows. */
    LeaguesFragment leaguesScreen() {
        start();
        // A LeaguesFragment with no laid-out rows yet does not count as ready.
        waitFor("the leagues", () -> activity.currentFragment() instanceof LeaguesFragment
                && rowCount(((LeaguesFragment) activity.currentFragment()).leaguesRecyclerView) > 0);
        // what the start opened (the notification permission request) is left behind
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // The drained intents are gone from the shadow's queue, so a test's next
        // getNextStartedActivity sees only what its own taps start.
        return (LeaguesFragment) activity.currentFragment();
    }

    /** From the leagues screen, taps the first league and waits for its schedules' rows. */
    SchedulesFragment schedulesScreen() {
        LeaguesFragment leagues = leaguesScreen();
        tapRow(leagues.leaguesRecyclerView, 0);
        // An empty or failing schedules list times out here, as only a screen with rows ends the
        // wait.
        waitFor("the schedules", () -> activity.currentFragment() instanceof SchedulesFragment
                && rowCount(((SchedulesFragment) activity.currentFragment()).recyclerView) > 0);
        return (SchedulesFragment) activity.currentFragment();
    }

    /** Runs what the main looper has due, lets frames and other threads move on. */
    public static void step() {
        // Advances the paused looper's clock by 10 ms and runs every task due in that span,
        // countdown ticks included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            // The real sleep lets the backend and network threads progress; an interrupt is
            // restored on the thread.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static MainActivity shown;

    static void waitFor(String what, BooleanSupplier condition) {
        // The limit is wall-clock time; each pass also moves the looper clock 10 ms, so a long
        // wait moves the app's timers forward too.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws and ends the loop; the message names the current fragment and its
                // visible texts, or nothing when no activity was started.
                androidx.fragment.app.Fragment f = shown == null ? null : shown.currentFragment();
                fail("timed out waiting for " + what + "; showing " + (f == null ? "nothing"
                        : f.getClass().getSimpleName() + ": " + texts(f.getView())));
            }
            step();
        }
    }

    static int rowCount(RecyclerView list) {
        // Counts laid-out child views, not adapter items, so a list not yet created or laid out
        // counts 0.
        return list == null ? 0 : list.getChildCount();
    }

    /** The list's items as the adapter holds them: "1 Premier League", an ad row as "ad". */
    static String items(List<?> list) {
        List<String> out = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof LeaguesModel) {
                LeaguesModel l = (LeaguesModel) item;
                // Position is the number the row shows and ad rows have none: three schedules with
                // an ad after the second read 1 A, 2 B, ad, 3 C.
                out.add(l.isNativeAd() ? "ad" : l.getPosition() + " " + l.getLeagueName());
            } else {
                ScheduleModel s = (ScheduleModel) item;
                out.add(s.isNativeAd() ? "ad" : s.getPosition() + " " + s.getScheduleName());
            }
        }
        return String.join(", ", out);
    }

    /** The row laid out for adapter position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        // Scrolling first lets the following step() lay out the holder for a position below the
        // fold.
        list.scrollToPosition(position);
        step();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("no row laid out at " + position);
        }
        return holder.itemView;
    }

    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        step();
    }

    /** The visible texts of a view, joined by " | ". */
    static String texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return String.join(" | ", out);
    }

    private static void texts(View view, List<String> out) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit boxes are TextViews, so their labels and contents are collected too;
        // empty texts are left out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Line breaks become spaces so each text stays one segment between the separators.
                out.add(text.toString().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** What the loading/error panel says. */
    static String notification(View root) {
        return ((TextView) root.findViewById(com.garrotra.livesoccer.footballtv.R.id.notification_text)).getText().toString();
    }

    /** A reply with this HTTP code (any, 302 included) and a plain body. */
    static retrofit2.Response<Object> errorReply(int code) {
        // OkHttp's builder needs a request, protocol, message and code, so each is filled in; only
        // the code varies.
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message("HTTP " + code)
                .protocol(okhttp3.Protocol.HTTP_1_1)
                .request(new okhttp3.Request.Builder().url("http://127.0.0.1/").build()).build();
        return retrofit2.Response.error(okhttp3.ResponseBody.create((okhttp3.MediaType) null, "x"), raw);
    }

    /** How many listeners the database stand-in's reference holds. */
    static int listeners(DatabaseReference reference) {
        try {
            // Reads the private Set named listeners; a reference that dropped its old listener on
            // reload reports 1.
            Field field = DatabaseReference.class.getDeclaredField("listeners");
            field.setAccessible(true);
            return ((java.util.Set<?>) field.get(reference)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls to refresh: runs the listener the screen set on its SwipeRefreshLayout. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            // mListener is private in SwipeRefreshLayout, so the listener the screen installed is
            // fetched by reflection and called directly.
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            // The spinner is set first, as a real pull leaves it, so a test can check the screen
            // turns it off when the reload ends.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
