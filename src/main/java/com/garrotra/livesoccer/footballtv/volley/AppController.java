/*
 * Runs setup for each process before any component starts: MultiDex in attachBaseContext so
 * classes in secondary dex files load, then in onCreate the shared-preference statics in AppUtils,
 * Firebase services, and on Android 9 and later a separate WebView data directory per process.
 */
package com.garrotra.livesoccer.footballtv.volley;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.media3.common.util.UnstableApi;
import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

@UnstableApi
public class AppController extends Application {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();
        // The null checks keep any values already set in this process; preferences live in a
        // private file named after the package.
        if (AppUtils.prefs == null) {
            AppUtils.prefs = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
        }
        if (AppUtils.prefsEditor == null) {
            AppUtils.prefsEditor = AppUtils.prefs.edit();
        }

        // Firebase must be initialized before the getInstance calls below, and
        // setPersistenceEnabled must run before the database is used anywhere, or Firebase throws.
        FirebaseApp.initializeApp(this);
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseDatabase.setPersistenceEnabled(true);
        // Each install subscribes to one messaging topic named after the package.
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
        firebaseAppCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Give WebView a separate data directory in secondary processes
            String currentProcessName = null;
            // Matches this pid to find the process name; only a process not named after the
            // package gets a WebView suffix, which must be set before any WebView is created
            // there.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    currentProcessName = processInfo.processName;
                    break;
                }
            }
            String packageName = getPackageName();
            if (currentProcessName != null && !packageName.equals(currentProcessName)) {
                WebView.setDataDirectorySuffix(currentProcessName);
            }
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
    }
}
