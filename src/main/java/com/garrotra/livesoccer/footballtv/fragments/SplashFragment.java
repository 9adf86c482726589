/*
 * Runs the start sequence as a chain of callbacks. onResume starts loadSettings once; the listener
 * and callback classes then carry results back into checkIpAddress, checkMinimumVersion,
 * loadAppDetails and saveAppDetails, and proceedToMain ends the chain by opening LeaguesFragment.
 * isActive switches between two phases: while it is true, results drive the splash; once
 * proceedToMain clears it, errors are dropped and fresh details go out as an AppDetailsEvent.
 * fetchIpAddress and httpErrorMessage are static so ServersFragment can share them.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.appsettings.AppSettingsModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import app.intview.CoroutineUtilsKt;
import app.runtime.MultiCallbackAdapter;
import events.AppDetailsEvent;
import events.EventListener;
import network.ApiClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The first screen. It loads the settings from the database (AppSettingsValueListener), checks
 * the user's IP address (MultiCallbackAdapter.onResult), the minimum version (the message dialog),
 * loads the app details from the database or the REST API (AppDetailsValueListener,
 * ApiResponseCallback kind 2), saves them, then opens the leagues. Errors show their message
 * with a retry. The database listeners stay attached after the splash has gone: later changes
 * reach the open screens through the events.
 */
public class SplashFragment extends Fragment {
    /**
     * One client is shared by every IP check from any fragment, so all checks reuse its connection
     * pool and threads.
     */
    private static final OkHttpClient IP_CLIENT = new OkHttpClient();

    public MainActivity activity;
    public View rootView;
    /**
     * The settings of the current start. checkMinimumVersion does nothing until they are set, and
     * saveAppDetails reads their save flag and version.
     */
    public AppSettingsModel settings;
    /** True while the splash runs the start; false once it has opened the leagues. */
    public boolean isActive = true;
    /** The suspend message. */
    public Dialog suspendDialog;
    /** The developer-options warning. */
    public Dialog warningDialog;
    /**
     * The minimum-version dialog, kept so a repeated check does not stack a second one.
     */
    public Dialog messageDialog;
    public DatabaseReference settingsRef;
    /**
     * Kept so a retry can remove the old listener before adding a new one.
     */
    public ValueEventListener settingsListener;
    public DatabaseReference detailsRef;
    public ValueEventListener detailsListener;
    /**
     * Limits loadSettings to the first resume without developer options; later resumes only
     * recheck the warning.
     */
    private boolean started = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.splash_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The later methods use activity, so they rely on this having run.
        activity = (MainActivity) getActivity();
    }

    /** With developer options on, the warning shows and the start waits until they are off. */
    @Override
    public void onResume() {
        super.onResume();
        // The global value is 0 when developer options are off. Any other value keeps the warning
        // up and blocks the start.
        if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0) {
            // A resume while the warning is still up does not open a second one.
            if (warningDialog == null || !warningDialog.isShowing()) {
                warningDialog = activity.showMessageDialog(getString(R.string.developer_options_warning),
                        getString(R.string.developer_options_button), new DevelopmentSettingsClickListener(this),
                        getString(R.string.start_exit_button), new DialogExitClickListener(this));
            }
            return;
        }
        // Developer options were turned off in the meantime, so the leftover warning is dismissed.
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
        if (!started) {
            // Set before loadSettings, so a second resume cannot start a second load.
            started = true;
            loadSettings();
        }
    }

    /**
     * Unlike showErrorMessage, this runs whatever isActive is.
     */
    private void showProgress() {
        rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.notification_text)).setText(R.string.splash_loading);
    }

    public void loadSettings() {
        showProgress();
        // Without a connection no listener is attached, and the retry button shown by
        // showErrorMessage leads back here.
        if (!AppUtils.isNetworkConnected(activity)) {
            showErrorMessage(getString(R.string.please_check_connection_retry));
            return;
        }
        if (settingsRef == null) {
            settingsRef = FirebaseDatabase.getInstance().getReference(getString(R.string.firebase_db_name_settings));
        }
        // A retry replaces the previous listener rather than adding a second one, which would
        // deliver every change twice.
        if (settingsListener != null) {
            settingsRef.removeEventListener(settingsListener);
        }
        settingsListener = new AppSettingsValueListener(this);
        settingsRef.addValueEventListener(settingsListener);
    }

    /** Shows the message (a null one as an unknown error) with the retry button. */
    public void showErrorMessage(String message) {
        // Errors are dropped once the leagues have opened or when no view exists.
        if (!isActive || rootView == null) {
            return;
        }
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.notification_text))
                .setText(message != null ? message : getString(R.string.unknown_error));
        View retry = rootView.findViewById(R.id.retry);
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new RetryButtonClickListener(this));
    }

    /** Fetches the caller's address from the settings' URL for MultiCallbackAdapter (kind 13). */
    public void checkIpAddress(String url) {
        fetchIpAddress(activity, url, new MultiCallbackAdapter(this, 13));
    }

    /**
     * Fetches the body of an IP-check URL off the main thread; the body, or the message of an
     * HTTP error or a failed connection, reaches the listener on the main thread.
     */
    public static void fetchIpAddress(Context activityContext, String url, EventListener listener) {
        // The application context outlives the fragment, so the queued callback does not hold on
        // to the activity.
        Context context = activityContext.getApplicationContext();
        // HttpUrl.parse returns null for text that is not an http or https URL, so both a null and
        // a malformed setting end here.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            // This early result is delivered synchronously on the calling thread, unlike the
            // queued results.
            listener.onResult(context.getString(R.string.unknown_error), true);
            return;
        }
        // OkHttp runs enqueue callbacks on its own threads; this handler moves each result to the
        // main thread.
        Handler main = new Handler(Looper.getMainLooper());
        IP_CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                main.post(() -> listener.onResult(context.getString(R.string.please_check_connection_retry), true));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read before close because a closed body cannot be read. An error
                // response's body is read too, then replaced by the message for its code.
                String body = response.body().string();
                int code = response.code();
                response.close();
                // isSuccessful checks only the status code (200 to 299), so it still works after
                // close.
                boolean failed = !response.isSuccessful();
                // For example, a 404 reports the 4xx message with failed set to true, while a 200
                // passes the body with failed set to false.
                String value = failed ? httpErrorMessage(context, code) : body;
                main.post(() -> listener.onResult(value, failed));
            }
        });
    }

    /** The message for an HTTP error code, as ApiResponseCallback words them. */
    static String httpErrorMessage(Context context, int code) {
        // 401 is tested first because it also falls in the 400 to 499 range. Codes outside 400 to
        // 599, such as 302, get the unknown error.
        if (code == 401) return context.getString(R.string.error_code_401);
        if (code >= 400 && code < 500) return context.getString(R.string.error_code_above_400_below_500);
        if (code >= 500 && code < 600) return context.getString(R.string.error_code_above_500_below_600);
        return context.getString(R.string.unknown_error);
    }

    /**
     * Settings asking for a newer version than this one show the message dialog
     * (MessageDialogClickListener: 0 continues, 1 opens the store page first); otherwise the
     * details load, unless they are saved at the version the settings name.
     */
    public void checkMinimumVersion() {
        // Null settings or a finished splash stop here, so a settings change after the leagues
        // have opened shows no dialog from this fragment.
        if (!isActive || settings == null) {
            return;
        }
        // For example, a minimum of 42 against a VERSION_CODE of 40 shows the dialog, while a
        // minimum of 40 does not.
        if (settings.getMinimumVersionSupport() > MainActivity.VERSION_CODE) {
            // An open dialog is not stacked again when this check runs a second time.
            if (messageDialog == null || !messageDialog.isShowing()) {
                messageDialog = MainActivity.updateDialogBuilder(activity)
                        .setPositiveButton(R.string.update_app_button, new MessageDialogClickListener(this, settings, 1))
                        .setNegativeButton(settings.getIsMessageDialogDismiss() ? R.string.update_later_button : R.string.start_exit_button,
                                new MessageDialogClickListener(this, settings, 0))
                        .show();
            }
        } else if (!settings.getIsAppDetailsDatabaseSave()
                || settings.getAppDetailsDatabaseVersion() != AppUtils.getSavedAppDetailsDbVersion()) {
            loadAppDetails(settings);
        } else {
            proceedToMain();
        }
    }

    public void loadAppDetails(AppSettingsModel settings) {
        showProgress();
        // The same source choice as the servers list: the database node with a listener that stays
        // attached, or else a single REST call with the four standard headers.
        if (settings.getIsFirebaseDatabaseAccess()) {
            if (detailsRef == null) {
                detailsRef = FirebaseDatabase.getInstance().getReference(getString(R.string.firebase_db_name_app_details));
            }
            if (detailsListener != null) {
                // A retry replaces the old listener instead of adding a second one.
                detailsRef.removeEventListener(detailsListener);
            }
            detailsListener = new AppDetailsValueListener(this, settings);
            detailsRef.addValueEventListener(detailsListener);
        } else {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("PackageId", activity.getPackageName());
            headers.put("IpAddress", AppUtils.getLiveUserIpAddress());
            headers.put("Authorization", AppUtils.getApiCallToken());
            headers.put("VersionCode", String.valueOf(MainActivity.VERSION_CODE));
            // Kind 2 of ApiResponseCallback handles the details response, and the request carries
            // no parameters.
            ApiClient.getInstance().service.getAppDetails(headers, new HashMap<>()).enqueue(new ApiResponseCallback(this, 2));
        }
    }

    /**
     * Keeps the details where the other screens read them (CoroutineUtilsKt.appDetails and the
     * prefs; the whole details and their version when the settings save them), then opens the
     * leagues; once the splash has gone, the open screens get them as an AppDetailsEvent.
     */
    public void saveAppDetails(AppDetailsModel details) {
        // A null result from either source shows the not-available message with retry.
        if (details == null) {
            showErrorMessage(activity.getString(R.string.app_details_not_available));
            return;
        }
        // proceedToMain and ServersFragment read this in-memory copy first.
        CoroutineUtilsKt.appDetails = details;
        Gson gson = new Gson();
        // The ad flags and lists are written on every save, so readers of AppUtils.prefs, such as
        // the sponsor banner check, see them even when the full details are not saved.
        AppUtils.prefsEditor
                .putBoolean("isSponsorAds", details.getIsSponsorAdsShow())
                .putString("startAppId", details.getStartAppId())
                .putBoolean("isAdsInterval", details.getIsAdsInterval())
                .putInt("adsIntervalCount", details.getAdsIntervalCount())
                .putInt("adsIntervalTime", details.getAdsIntervalTime())
                .putBoolean("isBannerPlayer", details.getIsBannerPlayer())
                .putBoolean("isAdmobAdsShow", details.getIsAdmobAdsShow())
                .putBoolean("isStartAppAdsShow", details.getIsStartAppAdsShow())
                .putBoolean("isScreenAdsLimit", details.getIsScreenAdsLimit())
                .putString("admobAdsList", gson.toJson(details.getAdmobAds()))
                .putString("sponsorAdsList", gson.toJson(details.getSponsorAds()));
        // The saved JSON and version let a later start skip the details load while the version
        // still matches.
        if (settings != null && settings.getIsAppDetailsDatabaseSave()) {
            AppUtils.prefsEditor
                    .putString("AppDetailsJson", gson.toJson(details))
                    .putFloat("appDetailsDbSaveVersion", settings.getAppDetailsDatabaseVersion());
        }
        // commit writes synchronously, so the values are stored before the leagues or an event
        // read them.
        AppUtils.prefsEditor.commit();
        // Set before either branch, so both paths see the app as initialized.
        AppUtils.initialized = true;
        if (isActive) {
            proceedToMain();
        } else {
            // The splash is gone, so open screens receive the new details through the event, for
            // example ServersFragment.onDataChangeAppDetails.
            EventBus.getDefault().post(new AppDetailsEvent(details));
        }
    }

    /** Opens the leagues in place of the splash, or shows the suspend message and leaves. */
    public void proceedToMain() {
        // Runs only once: isActive is cleared below, and a finishing activity cannot take a
        // fragment.
        if (!isActive || activity.isFinishing()) {
            return;
        }
        AppDetailsModel details = CoroutineUtilsKt.appDetails;
        if (details == null) {
            // Falls back to the saved details when the in-memory copy is empty, for example when
            // checkMinimumVersion skipped the load because the saved version matched.
            details = AppUtils.getAppDetails();
            CoroutineUtilsKt.appDetails = details;
        }
        // With nothing saved either, the details are loaded, which leads back here through
        // saveAppDetails.
        if (details == null) {
            loadAppDetails(settings);
            return;
        }
        AppUtils.initialized = true;
        // A suspended app stops here. isActive stays true, so the leagues never open and the
        // dialog offers only exit, through FinishAppClickListener.
        if (details.getIsSuspendApp()) {
            rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            suspendDialog = activity.showMessageDialog(details.getSuspendAppMessage(), getString(R.string.start_exit_button),
                    new FinishAppClickListener(this), null, null);
            return;
        }
        // Cleared before the leagues open, so later listener results take the event path and error
        // messages are dropped.
        isActive = false;
        activity.openFragment(new LeaguesFragment(), false);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteRecursive(File fileOrDirectory) {
        // listFiles returns null for a plain file or a directory that cannot be read, which ends
        // the recursion there.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete fails on a directory that is not
                // empty.
                deleteRecursive(child);
            }
        }
        // The result of delete is ignored, so a file that cannot be removed is left in place with
        // no report.
        fileOrDirectory.delete();
    }
}
