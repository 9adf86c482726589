/*
 * Starts MainActivity through the ListScreens rule and checks where the start ends up for each
 * setting. The outcomes are the leagues screen with app details copied into AppUtils.prefs, an
 * error with retry, the update or suspend dialog, a developer-options warning, a store page, or
 * the app finishing. Each test edits the JSON data document through app.data before calling
 * app.start. It then uses Screens.waitFor to step the main looper until the expected screen or
 * dialog shows, and asserts on preferences, intents and finishing state.
 */
package com.garrotra.livesoccer.footballtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.fragments.LeaguesFragment;
import com.garrotra.livesoccer.footballtv.fragments.ListScreens;
import com.garrotra.livesoccer.footballtv.fragments.SplashFragment;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.intview.CoroutineUtilsKt;
import crypto.CryptoUtils;
import signing.SigningKeyHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.util.ReflectionHelpers;

/** The start, from MainActivity, against the database stand-in and the local backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    /**
     * The rule holds the activity controller, the backend data file and the data document for each
     * test; the tests reach them as app.controller and app.backendData.
     */
    @Rule
    public final ListScreens app = new ListScreens();

    /**
     * Reads the splash's notification text view, where the start shows its error message.
     */
    private static String splashText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.notification_text)).getText().toString();
    }

    @Test
    public void databaseStartReachesLeaguesWithDetailsSaved() throws IOException {
        // Turns on database access and the saving of app details at version 3.0, and sets the ad
        // values that the assertions below expect to find in the preferences.
        app.data(doc -> {
            JsonObject settings = doc.getAsJsonObject("settings");
            settings.addProperty("isFirebaseDatabaseAccess", true);
            settings.addProperty("isAppDetailsDatabaseSave", true);
            settings.addProperty("appDetailsDatabaseVersion", 3.0);
            JsonObject details = doc.getAsJsonObject("app_details");
            details.addProperty("isSponsorAdsShow", true);
            details.addProperty("startAppId", "start-1");
            details.addProperty("isAdsInterval", true);
            details.addProperty("adsIntervalCount", 4);
        });
        MainActivity activity = app.start();
        Screens.waitFor(activity, "the leagues", () -> Screens.leaguesShown(activity));

        // These are read only after the leagues show, so they come from the details loaded during
        // the start; the address expected is the local backend's own, 127.0.0.1.
        assertEquals(1, CoroutineUtilsKt.appDetails.getSportsId());
        assertEquals("Football TV", AppUtils.getAppDetails().getAppName());
        assertEquals(3.0f, AppUtils.getSavedAppDetailsDbVersion(), 0f);
        assertTrue(AppUtils.prefs.getBoolean("isSponsorAds", false));
        assertEquals("start-1", AppUtils.prefs.getString("startAppId", ""));
        assertTrue(AppUtils.prefs.getBoolean("isAdsInterval", false));
        assertEquals(4, AppUtils.prefs.getInt("adsIntervalCount", 0));
        assertEquals("127.0.0.1", AppUtils.getLiveUserIpAddress());
        // the splash is not on the back stack
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void restStartReachesLeaguesWithDetailsKept() throws IOException {
        // Database access is not turned on here, so the details come through the backend; only
        // adsIntervalTime is changed, to 120, to show that single values still reach the
        // preferences.
        app.data(doc -> doc.getAsJsonObject("app_details").addProperty("adsIntervalTime", 120));
        MainActivity activity = app.start();
        Screens.waitFor(activity, "the leagues", () -> Screens.leaguesShown(activity));

        assertEquals("Football TV", CoroutineUtilsKt.appDetails.getAppName());
        assertEquals(120, AppUtils.prefs.getInt("adsIntervalTime", 0));
        assertTrue(AppUtils.prefs.getBoolean("isBannerPlayer", false));
        // details not saved by the settings: not kept as a whole
        assertFalse(AppUtils.prefs.contains("AppDetailsJson"));
    }

    @Test
    public void theSigningKeySignsTheStreamKeyAndIsNotLogged() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // SigningInfo has no public constructor, so ReflectionHelpers makes one; its shadow takes
        // a single signature, and storing it in the package manager's internal package info makes
        // the app's own package report that signature.
        SigningInfo signingInfo = ReflectionHelpers.callConstructor(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(new Signature[] {new Signature("0a1b2c3d")});
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signingInfo = signingInfo;
        app.data(doc -> doc.getAsJsonObject("settings").addProperty("isAppSigningKeyUsed", true));
        MainActivity activity = app.start();
        Screens.waitFor(activity, "the leagues", () -> Screens.leaguesShown(activity));

        String key = SigningKeyHelper.getSigningKey(activity);
        assertNotNull(key);
        assertEquals(key, AppUtils.prefs.getString("streamAuthKey1", null));
        // At least one Analytics line must exist, or the loop below would pass without checking
        // anything; none of the logged messages may contain the key.
        assertFalse(ShadowLog.getLogsForTag("Analytics").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            assertFalse(item.msg, item.msg.contains(key));
        }
    }

    @Test
    public void aSavedAddressSkipsTheIpCheck() throws IOException {
        // the IP check could not be answered: nothing listens there
        app.data(doc -> doc.getAsJsonObject("settings").addProperty("checkIpAddressApiUrl", "http://127.0.0.1:1/ip"));
        // A saved address, encrypted with the app's cache key, lets the start reach the leagues
        // although the IP check on port 1 gets no answer; the stream key is still saved.
        AppUtils.prefsEditor.putString("liveUserIpAddress", CryptoUtils.encrypt("10.0.0.7", AppUtils.getCacheKey())).commit();
        MainActivity activity = app.start();
        Screens.waitFor(activity, "the leagues", () -> Screens.leaguesShown(activity));
        assertEquals("10.0.0.7", AppUtils.getLiveUserIpAddress());
        assertNotNull(AppUtils.prefs.getString("streamKey", null));
    }

    @Test
    public void serverErrorShowsItsMessageAndRetryBringsTheFlowBack() throws IOException {
        // No edits, but the document is written; the backend data file is then overwritten so its
        // reply cannot be parsed, and the splash shows the 5xx message.
        app.data(doc -> { });
        Files.write(app.backendData, "not json".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = app.start();
        View retry = activity.findViewById(R.id.retry);
        Screens.waitFor(activity, "the error", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_code_above_500_below_600), splashText(activity));

        // The data is written again before the retry so the retried call can succeed; the retry
        // button hides on the click itself, before any looper step.
        app.data(doc -> { });
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        Screens.waitFor(activity, "the leagues", () -> Screens.leaguesShown(activity));
    }

    @Test
    public void minimumVersionAbove112ShowsTheUpdateDialog() throws IOException {
        app.data(doc -> {
            // With a minimum version of 113 the update dialog shows; isMessageDialogDismiss set to
            // false is what makes the positive button also finish the app.
            doc.getAsJsonObject("settings").addProperty("minimumVersionSupport", 113);
            doc.getAsJsonObject("settings").addProperty("isMessageDialogDismiss", false);
        });
        MainActivity activity = app.start();
        Screens.waitFor(activity, "the update dialog", () -> Screens.dialog() instanceof AlertDialog);
        assertTrue(Screens.describe(activity).contains(activity.getString(R.string.update_app_message)));

        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One step lets the click's work run before the started intent is read.
        Screens.step();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // the message may not be dismissed: the app closes
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDismissibleUpdateDialogLetsTheStartGoOn() throws IOException {
        // Unlike the test above, isMessageDialogDismiss is not set to false, and the negative
        // button closes the dialog and lets the start go on.
        app.data(doc -> doc.getAsJsonObject("settings").addProperty("minimumVersionSupport", 200));
        MainActivity activity = app.start();
        Screens.waitFor(activity, "the update dialog", () -> Screens.dialog() instanceof AlertDialog);
        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(activity, "the leagues", () -> Screens.leaguesShown(activity));
        assertNotNull(CoroutineUtilsKt.appDetails);
    }

    @Test
    public void aSuspendedAppShowsItsMessageAndLeaves() throws IOException {
        app.data(doc -> {
            doc.getAsJsonObject("app_details").addProperty("isSuspendApp", true);
            doc.getAsJsonObject("app_details").addProperty("suspendAppMessage", "Moved, see you there");
        });
        MainActivity activity = app.start();
        Screens.waitFor(activity, "the suspend message", () -> Screens.dialog() != null);
        assertTrue(Screens.describe(activity).contains("Moved, see you there"));
        Screens.dialog().findViewById(R.id.dialog_button_primary).performClick();
        assertTrue(activity.isFinishing());
        // The leagues never open, because the start stops at the message.
        assertFalse(activity.currentFragment() instanceof LeaguesFragment);
    }

    @Test
    public void aNotificationsNewAppPackageOpensItsStorePage() {
        // The newAppPackage extra, as a notification tap carries it, sends the user straight to
        // that package's store page; setup runs the whole lifecycle and no data is edited.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("newAppPackage", "com.example.newapp");
        app.controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent store = shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.newapp", store.getDataString());
    }

    @Test
    public void developerOptionsShowTheWarningWhoseExitLeaves() throws IOException {
        // With developer options on, the warning is already showing after start without any
        // waiting; its secondary button finishes the app while the splash is still the current
        // screen.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        app.data(doc -> { });
        MainActivity activity = app.start();
        assertTrue(Screens.describe(activity).contains(activity.getString(R.string.developer_options_warning)));
        Screens.dialog().findViewById(R.id.dialog_button_secondary).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.currentFragment() instanceof SplashFragment);
    }

    @Test
    public void aUsbConnectionWhileUsbDebuggingClosesTheApp() throws IOException {
        // ADB_ENABLED is written to both the secure and the global tables; the receiver registered
        // during the start finishes the app when a USB_STATE broadcast reports connected.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        app.data(doc -> { });
        MainActivity activity = app.start();
        Screens.waitFor(activity, "the leagues", () -> Screens.leaguesShown(activity));
        assertTrue(activity.isReceiverRegistered);
        activity.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        Screens.step();
        assertTrue(activity.isFinishing());
    }
}
