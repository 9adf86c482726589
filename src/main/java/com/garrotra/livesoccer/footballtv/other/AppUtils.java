/*
 * Holds the preferences in static fields and reads back what other code stored. Each getter falls
 * back to null, false, -1 or an empty string when the preferences or the entry are missing.
 * checkInitialized lets a screen test this first: it reopens the preferences after the process was
 * recreated, and it restarts at the splash screen when the loaded settings are gone. The user's IP
 * address passes through CryptoUtils with getCacheKey, and the stored stream key and auth keys are
 * joined into the Bearer token the REST calls send.
 */
package com.garrotra.livesoccer.footballtv.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.appdetail.AdmobAds;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.appdetail.SponsorAds;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.intview.CoroutineUtilsKt;
import crypto.CryptoUtils;
import settings.AppSettings;

/**
 * The app's shared state and preferences: what the splash screen stored (app details, ad flags
 * and lists, the user's IP address, the stream keys) read back for the other screens, the keys
 * the stored values are encrypted with, and the restart when the process lost its state.
 */
public final class AppUtils {
    /** The app's preferences (file named after the package); AppController sets both. */
    public static SharedPreferences prefs;
    /**
     * storeSignedTokenWithParams writes through this shared editor, so it must be set before a key
     * is stored, or that call throws a NullPointerException.
     */
    public static SharedPreferences.Editor prefsEditor;

    /** Counts the clicks that may show an interstitial; with the screen ads limit, every other. */
    public static int initCounter;

    /** True once the app details are loaded (SplashFragment sets it). */
    public static boolean initialized;

    private AppUtils() {
    }

    /**
     * True when the settings are loaded (the splash screen has run in this process). Otherwise,
     * as after the process was recreated without them, it restarts the app and gives false.
     */
    public static boolean checkInitialized(Context context) {
        // After the process was recreated, the static fields are empty, so the preferences are
        // reopened here under the package name. The application context is used so that no
        // activity is held.
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        // The preferences can be reopened, but AppSettings.settings cannot be loaded here, so its
        // absence alone forces the restart.
        if (prefs != null && AppSettings.settings != null) {
            return true;
        }
        // With a null context, restartApp returns at once and the caller only gets false.
        restartApp(context);
        return false;
    }

    /** Relaunches MainActivity (the splash) as a new task, finishing the activity given. */
    public static void restartApp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK drops the old back stack
        // so that no screen without settings stays behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Only an activity can be finished; for other contexts, the cleared task removes the old
        // screens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * getActiveNetworkInfo and NetworkInfo are deprecated, hence the suppression. The result means
     * an active network is connected, not that a server is reachable.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // --- what SplashFragment.saveAppDetails stored -------------------------------------------

    /** The AdMob units stored as JSON under "admobAdsList"; null when none are stored. */
    public static List<AdmobAds> getAdmobAdsList() {
        // fromJson also gives null when the stored JSON does not parse, so callers treat a corrupt
        // list like no list.
        return fromJson(getString("admobAdsList"), new AdmobAdsListToken().getType());
    }

    /** The sponsor ads stored as JSON under "sponsorAdsList"; null when none are stored. */
    public static List<SponsorAds> getSponsorAdsList() {
        return fromJson(getString("sponsorAdsList"), new SponsorAdsListToken().getType());
    }

    public static boolean isAdmobAdsShow() {
        // With no preferences or no stored flag, the ads stay off.
        return prefs != null && prefs.getBoolean("isAdmobAdsShow", false);
    }

    public static boolean isStartAppAdsShow() {
        return prefs != null && prefs.getBoolean("isStartAppAdsShow", false);
    }

    /** With the limit on, only every other click may show an interstitial. */
    public static boolean isScreenAdsLimit() {
        return prefs != null && prefs.getBoolean("isScreenAdsLimit", false);
    }

    /** The app details saved as JSON under "AppDetailsJson"; null when none are saved. */
    public static AppDetailsModel getAppDetails() {
        return fromJson(getString("AppDetailsJson"), AppDetailsModel.class);
    }

    /**
     * The database version of the saved app details ("appDetailsDbSaveVersion"); -1 when no
     * details are saved, so that it never matches a real version and they are loaded again.
     */
    public static float getSavedAppDetailsDbVersion() {
        // The test checks for the details entry itself, not the version key, so a version left
        // behind without details still reads as -1.
        if (prefs == null || !prefs.contains("AppDetailsJson")) {
            return -1f;
        }
        // For example, details saved with version 3.0 give 3.0, and a details entry stored without
        // a version gives -1.
        return prefs.getFloat("appDetailsDbSaveVersion", -1f);
    }

    // --- the user's IP address -----------------------------------------------------------------

    /**
     * The address the IP check answered, stored encrypted with getCacheKey() under
     * "liveUserIpAddress"; "" when none is stored.
     */
    public static String getLiveUserIpAddress() {
        // decrypt gives null for a missing entry, for a value encrypted with another key and for
        // malformed text, and all of these read as no address.
        String ip = CryptoUtils.decrypt(getString("liveUserIpAddress"), getCacheKey());
        return ip == null ? "" : ip;
    }

    /**
     * What an earlier IP check saved (the address its service answered, see
     * getLiveUserIpAddress); "" when the check has not run, so it must run first.
     */
    public static String getSavedIpAddress() {
        // It reads the same stored entry, so both names always agree.
        return getLiveUserIpAddress();
    }

    // --- stream keys and the API token -----------------------------------------------------------

    /** Stores the stream key with the app's signing key as its one auth key. */
    public static void storeSignedToken(String streamKey, String signingKey) {
        // The empty second key still gets its colon in the token, which reads as
        // streamKey:signingKey: before encoding.
        storeSignedTokenWithParams(streamKey, signingKey, "");
    }

    /** Stores the stream key with its two auth keys (from the settings, or the encrypted local ones). */
    public static void storeSignedTokenWithParams(String streamKey, String authKey1, String authKey2) {
        // commit writes synchronously, and its result is ignored. A null argument removes that
        // key, and a null stream key makes getApiCallToken give an empty string.
        prefsEditor.putString("streamKey", streamKey)
                .putString("streamAuthKey1", authKey1)
                .putString("streamAuthKey2", authKey2)
                .commit();
    }

    /**
     * The Authorization value of the REST calls: "Bearer " and the Base64 (no wrap) of
     * streamKey:authKey1:authKey2 as stored; "" while no stream key is stored.
     */
    public static String getApiCallToken() {
        String streamKey = getString("streamKey");
        if (streamKey == null) {
            return "";
        }
        // Missing auth keys become empty text, so both colons are always present. For example,
        // stream key k with auth keys a and b gives k:a:b before encoding.
        String plain = streamKey + ":" + orEmpty(getString("streamAuthKey1")) + ":" + orEmpty(getString("streamAuthKey2"));
        // NO_WRAP keeps the encoded text on one line with no line breaks, as a header value needs.
        return "Bearer " + Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // --- keys: entries of the app's hidden string table, as they stand --------------------------

    /** Encrypts the user's IP address; also the key of the database name entries. */
    public static String getCacheKey() {
        // Every key getter reads its entry again on each call through
        // CoroutineUtilsKt.getStringForCode, and nothing here caches the result.
        return CoroutineUtilsKt.getStringForCode(4911);
    }

    /** Encrypts the stored API base URL (AppSettingsValueListener, network.ApiClient). */
    public static String getIvKey() {
        return CoroutineUtilsKt.getStringForCode(2585);
    }

    public static String getSecretKeyA() {
        return CoroutineUtilsKt.getStringForCode(4943);
    }

    /** The local auth keys, each encrypted with its IV key before it is stored. */
    public static String getLocalAuthKey1() {
        return CoroutineUtilsKt.getStringForCode(4944);
    }

    public static String getLocalAuthIv1() {
        return CoroutineUtilsKt.getStringForCode(4955);
    }

    public static String getLocalAuthKey2() {
        return CoroutineUtilsKt.getStringForCode(4967);
    }

    public static String getLocalAuthIv2() {
        return CoroutineUtilsKt.getStringForCode(4981);
    }

    private static String getString(String key) {
        // Every stored read goes through this method, so missing preferences read the same as an
        // absent key.
        return prefs == null ? null : prefs.getString(key, null);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Gson's parse errors are RuntimeExceptions, so a corrupt entry gives null just like a missing
     * one. A new Gson is built for each call.
     */
    private static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
