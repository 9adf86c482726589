/*
 * Shows the list of leagues for one sport, with search, pull-to-refresh, an exit dialog and
 * several ad sources around the list. onViewCreated does the one-time setup in order: SDK init,
 * view binding, the Firebase reference, the consent request, then initAds and loadLeagues. Leagues
 * arrive either through a Firebase value listener or an API call, and populateLeagues turns them
 * into displayedLeagues, optionally with native ad placeholder rows, behind a fresh
 * LeaguesAdapter. Searching filters the adapter's list in place from its leaguesCopy, while
 * onLeagueClicked opens the entry at selectedIndex in clickedLeagues. EventBus delivers app
 * details and settings from onStart until onDestroy, and isResumed limits which of them reach the
 * activity.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.media3.common.util.UnstableApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.consent_sdk.zzc;
import com.google.android.gms.internal.consent_sdk.zzl;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.hsalf.smilerating.SmileRating;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.appdetail.AdmobAds;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.appdetail.SponsorAds;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.garrotra.livesoccer.footballtv.other.BackPressListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.schedule.adapters.GlideRequestListener;
import app.schedule.adapters.LeaguesAdapter;
import app.schedule.adapters.LeaguesFragmentListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import app.intview.CoroutineUtilsKt;
import timing.DelayGenerator;
import consent.ConsentParams;
import crypto.CryptoUtils;
import events.AppDetailsEvent;
import network.ApiClient;
import events.AppSettingsEvent;
import app.runtime.DelayedScheduleRunnable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import settings.AppSettings;

/**
 * Acts as the TextWatcher for the search box, the click listener for the rating and share icons,
 * and a BackPressListener whose onBackPressed always reports the press as handled.
 */
@UnstableApi
public class LeaguesFragment extends Fragment implements TextWatcher,
        View.OnClickListener,
        LeaguesFragmentListener,
        BackPressListener {

    public RecyclerView leaguesRecyclerView;
    public DatabaseReference leaguesReference;
    public LinearLayout listLayout;
    public LeaguesValueListener valueListener;
    public EditText searchEditText;
    public MainActivity activity;
    public int sportId;
    public LeaguesAdapter adapter;
    /**
     * Raw league list; initAds rebuilds the displayed rows from it when consent allows ads and
     * native ads were off.
     */
    public List leagues;
    public InputMethodManager inputMethodManager;
    public View rootView;
    /**
     * The first view handed to onViewCreated; once set, onCreateView returns it instead of
     * inflating and onViewCreated skips all setup, so list and ad state survive the view being
     * requested again.
     */
    public View cachedView;
    /**
     * Starts true, is cleared in onStop and set again in onResume; the EventBus handlers check it
     * before pushing details or settings to the activity.
     */
    public boolean isResumed = true;
    public AppDetailsModel appDetails = null;
    public boolean isRefreshEnabled = true;

    public Dialog exitDialog;

    public ImageView ratingImageView;
    public ImageView shareImageView;
    public ImageView bannerImageView;
    public TextView titleText;

    /**
     * Index into clickedLeagues that onLeagueClicked reads, so it must be set before that call.
     */
    public int selectedIndex;

    public StartAppAd startAppAd;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    public ArrayList clickedLeagues;

    public boolean isScrolling = false;

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Guards initAds so its body runs at most once per fragment instance, however often it is
     * called.
     */
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);
    /**
     * Set by populateLeagues to whether placeholder rows were inserted; initAds rebuilds the list
     * only while it is false.
     */
    public boolean nativeAdsEnabled = true;
    public boolean isLoading = false;

    /**
     * Rows handed to the adapter: leagues numbered 1..n, possibly interleaved with native ad
     * placeholders.
     */
    public ArrayList displayedLeagues;
    public String interstitialUnitId;
    /**
     * Consent state obtained in onViewCreated; canRequestAds gates initAds, the rebuild in initAds
     * and native ad rows, so those reads must come after that setup.
     */
    public zzl consentInformation;
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started; initAds launches it for the notification permission.
     */
    public final ActivityResultLauncher permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new NotificationPermissionCallback(this));

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Nothing happens until populateLeagues has created an adapter.
        if (adapter != null) {
            String query = searchEditText.getText().toString();
            int position = 0;
            boolean contains;
            // The adapter's live list is cleared and rebuilt from leaguesCopy on every edit, so
            // both narrowing and widening the query work.
            List list = adapter.leagues;
            list.clear();
            // An empty query restores every row, placeholders included, but numbers only real
            // leagues, so L1, ad, L2 get positions 1 and 2.
            if (query.length() == 0) {
                for (LeaguesModel league : (ArrayList<LeaguesModel>) adapter.leaguesCopy) {
                    if (!league.isNativeAd()) {
                        position++;
                        league.setPosition(position);
                    }
                }
                list.addAll(adapter.leaguesCopy);
            } else {
                // Case-insensitive substring match, so "pre" matches "Premier League"; rows with a
                // null name never match, and positions restart at 1 over the matches.
                for (LeaguesModel league : (ArrayList<LeaguesModel>) adapter.leaguesCopy) {
                    if (league.getLeagueName() != null) {
                        contains = league.getLeagueName().toLowerCase().contains(query.toLowerCase());
                    } else {
                        contains = false;
                    }

                    if (contains) {
                        position++;
                        league.setPosition(position);
                        list.add(league);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Pull-to-refresh works only while the search box is empty.
            if (query.length() > 0) {
                swipeRefreshLayout.setEnabled(false);
            } else {
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    public final void loadLeagues() {
        // Without a connection no load is attempted and the error panel with retry is shown
        // instead.
        if (AppUtils.isNetworkConnected(activity.getApplicationContext())) {
            // Hides the list and turns the shared status panel into a loading state; showError
            // reuses the same panel.
            listLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.notification_text)).setText("Loading\n Please wait...");
            rootView.findViewById(R.id.notification_text).setVisibility(View.VISIBLE);

            // Clearing the text fires afterTextChanged, which restores the unfiltered list and
            // re-enables refresh before new data arrives.
            searchEditText.setText("");
            searchEditText.clearFocus();
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
            // If initialization fails no request is made and the loading panel stays as set above.
            if (AppUtils.checkInitialized(activity)) {
                if (AppSettings.settings.getIsFirebaseDatabaseAccess()) {
                    // A reload replaces the previous listener, so only one delivers.
                    if (valueListener != null) {
                        leaguesReference.removeEventListener(valueListener);
                    }
                    valueListener = new LeaguesValueListener(this);
                    leaguesReference.addValueEventListener(valueListener);
                }else {
                    // The token, package name, client IP and version code go in headers and
                    // sportId in the query; ApiResponseCallback receives the result with the
                    // argument 0.
                    String auth = AppUtils.getApiCallToken();
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("PackageId", activity.getPackageName());
                    headers.put("IpAddress", AppUtils.getLiveUserIpAddress());
                    headers.put("Authorization", auth);
                    headers.put("VersionCode", String.valueOf(MainActivity.VERSION_CODE));
                    HashMap<String, String> query = new HashMap<>();
                    query.put("sport_id",String.valueOf(sportId));
                    ApiClient.getInstance()
                            .service
                            .getLeagues(headers,query)
                            .enqueue(new ApiResponseCallback(this,0));
                }
            }
        } else {
            showError(activity.getString(R.string.please_check_connection_retry));
        }
        // Retry is bound on every call, whether or not a load started.
        rootView.findViewById(R.id.retry).setOnClickListener(new RetryRefreshClickListener(this));
    }

    /**
     * Precondition: selectedIndex must already point into clickedLeagues. Sponsor rows open
     * their click URL with a VIEW intent. The two branches differ only in the toast shown when no
     * app can handle the URL. Other rows open the schedules for that league.
     */
    public final void onLeagueClicked() {
        if (clickedLeagues != null && clickedLeagues.size() > 0 && clickedLeagues.get(selectedIndex) != null
                && ((LeaguesModel) clickedLeagues.get(selectedIndex)).getIsSponsorAd()) {
            if (((LeaguesModel) clickedLeagues.get(selectedIndex)).getSponsorAdClickUrl().startsWith("https://play.google.com")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((LeaguesModel) clickedLeagues.get(selectedIndex)).getSponsorAdClickUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, " You don't have playstore application to open this app.", Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((LeaguesModel) clickedLeagues.get(selectedIndex)).getSponsorAdClickUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                }
            }
        } else if (clickedLeagues != null && clickedLeagues.size() > 0) {
            // The schedules screen receives the league name, league id and sports id under these
            // keys, and the activity shows it through openFragment.
            Bundle bundle = new Bundle();
            Fragment fragment = new SchedulesFragment();
            bundle.putString("leagueName", ((LeaguesModel) clickedLeagues.get(selectedIndex)).getLeagueName());
            bundle.putInt("leagueId", ((LeaguesModel) clickedLeagues.get(selectedIndex)).getLeagueId());
            bundle.putInt("sportsId", ((LeaguesModel) clickedLeagues.get(selectedIndex)).getSportsId());
            fragment.setArguments(bundle);
            activity.openFragment(fragment);
        }
    }

    public final void initAds() {
        // getAndSet returns the previous value, so only the first caller gets past this line.
        if (adsStarted.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(activity);
        // POST_NOTIFICATIONS is a runtime permission from API 33, the first level above S_V2; the
        // result goes to NotificationPermissionCallback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher
                        .launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        // adRequest is shared with showBannerAd and loadInterstitialAd, and loadInterstitialAd
        // does nothing until it is set here.
        adRequest = new AdRequest.Builder().build();
        bannerAdView = new AdView(activity);
        bannerAdView.setAdSize(AdSize.BANNER);
        if (AppUtils.checkInitialized(activity)) {
            // Entry 1 of the AdMob list supplies the banner unit; a list with fewer than two
            // entries uses the fixed unit.
            if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 1) {
                bannerAdView.setAdUnitId(((AdmobAds) AppUtils.getAdmobAdsList().get(1)).getAdUId());
            } else {
                bannerAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            }
            loadInterstitialAd();

            // Exactly one bottom banner source is chosen, in order: the sponsor image when enabled
            // and entry 2 of the sponsor list is marked to show, else an AdMob banner, else a
            // StartApp banner.
            if (AppUtils.prefs.getBoolean("isSponsorAds", false) && AppUtils.getSponsorAdsList() != null && AppUtils.getSponsorAdsList().size() > 2 && ((SponsorAds) AppUtils.getSponsorAdsList().get(2)).getIsAdShow()) {
                bannerImageView.setVisibility(View.VISIBLE);
                if (activity != null) {
                    com.bumptech.glide.Glide.with(activity)
                            .load(((SponsorAds) AppUtils.getSponsorAdsList().get(2)).getAdUrlImage())
                            .listener(new GlideRequestListener(this, 1))
                            .into(bannerImageView);
                } else {
                    throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                }

                bannerImageView.setOnClickListener(new SponsorAdClickListener(this));
            } else {
                bannerImageView.setVisibility(View.GONE);
                if (AppUtils.isAdmobAdsShow()) {
                    showBannerAd();
                } else {
                    if (AppUtils.isStartAppAdsShow()) {
                        addBannerView((LinearLayout) rootView.findViewById(R.id.layout_banner_bottom));
                    }
                }
            }
            // Once ads are allowed and the list was built without ad rows, the stored leagues are
            // rebuilt so populateLeagues can decide again whether to insert placeholders.
            if (consentInformation.canRequestAds()) {
                if (!nativeAdsEnabled) {
                    if (leagues.size() > 0) {
                        populateLeagues(leagues);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Requests an interstitial only when none is held and initAds has built the ad request, so
     * repeated calls from app-details events do not stack loads. Entry 6 of the AdMob list holds
     * its unit, with a fixed fallback when the list is shorter.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd == null && adRequest != null && AppUtils.isAdmobAdsShow()) {
            if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 6) {
                interstitialUnitId = ((AdmobAds) AppUtils.getAdmobAdsList().get(6)).getAdUId();
            } else {
                interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";
            }
            InterstitialAd.load(
                    activity,
                    interstitialUnitId,
                    adRequest,
                    new InterstitialAdLoadListener(this,0)
            );
        }

        // StartApp interstitials load separately from AdMob, only when the instance exists,
        // StartApp ads are enabled and no ad is ready.
        if (startAppAd != null && !startAppAd.isReady() && AppUtils.isStartAppAdsShow()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageViewRating) {
            String appPackageName = activity.getPackageName();
            try {
                startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        "market://details?id="
                                                + appPackageName))
                );
            }

            catch (ActivityNotFoundException e) {
                try {
                    startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                            "https://play.google.com/store/apps/details?id="
                                                    + appPackageName))
                    );
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(
                            activity,
                            " You don't have any browser to open web page",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }

        } else if (view.getId() == R.id.imageViewShare) {
            // Shares a plain-text message plus the store link through a chooser;
            // FLAG_ACTIVITY_NEW_DOCUMENT lets the target open as its own task.
            String sharingText = activity.getString(R.string.sharing_text);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharingText + "\n\n Using: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share link!"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view means the layout is inflated once per fragment instance, and
        // rootView keeps pointing at that first inflation.
        if (cachedView != null) {
            return cachedView;
        }
        rootView = inflater.inflate(R.layout.leagues_fragment, container, false);
        return rootView;
    }

    /**
     * EventBus calls this on the main thread; registration lasts from onStart to onDestroy, so
     * events can arrive while the fragment is stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeAppDetails(AppDetailsEvent event) {
        appDetails = event.appDetails;
        // While stopped, details are stored but not pushed to the activity; the interstitial
        // request is tried either way.
        if (isResumed) {
            activity.showAppDetails(appDetails);
        }
        loadInterstitialAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeAppSettings(AppSettingsEvent event) {
        if (AppUtils.checkInitialized(activity)) {
            // An exact float comparison against the stored version, 1.0 when unset. Any change
            // schedules a delayed runnable on the main looper, with the delay taken from
            // DelayGenerator.
            if (AppSettings.settings.getLeaguesDatabaseVersion() != AppUtils.prefs.getFloat("leaguesDbVersion", 1.0f)) {
                Handler handler = new Handler(Looper.getMainLooper());
                long delay = DelayGenerator.instance.nextDelay();
                handler.postDelayed(new DelayedScheduleRunnable(this, delay, 2), delay);
            }
            // Settings reach the activity only while the fragment is resumed.
            if (isResumed) {
                activity.applySettings(AppSettings.settings);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps events flowing while stopped; the
        // isRegistered check in onStart prevents a second registration on restart.
        EventBus.getDefault().unregister(this);

        // The exit dialog from onBackPressed is closed with the fragment so its window does not
        // outlive it, unless the activity is already finishing.
        if (exitDialog != null && exitDialog.isShowing() && !activity.isFinishing()) {
            exitDialog.dismiss();
        }
        // Detaches the Firebase listener so database updates stop reaching this fragment.
        if (valueListener != null) {
            leaguesReference.removeEventListener(valueListener);
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Nothing is bound when checkInitialized failed in onViewCreated.
        if (searchEditText == null) {
            return;
        }
		// With search text present the field regains focus and the keyboard; otherwise both are
		// cleared.
		if(searchEditText.getText() != null && !searchEditText.getText().toString().isEmpty() && inputMethodManager != null){
			searchEditText.requestFocus();
			inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		}else{
			searchEditText.clearFocus();
			if(inputMethodManager != null && inputMethodManager.isActive()){
				inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			}
		}
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // StartApp's ad state rides in the fragment's bundle and is handed back in
        // onViewStateRestored.
        if (startAppAd != null) {
            startAppAd.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Setup runs only for the first view, paired with the caching in onCreateView.
        if (cachedView != null) {
            return;
        }

        cachedView = view;
        activity = (MainActivity) getActivity();

        // Register the activity's receiver once while USB debugging is enabled
        int adbEnabled = Settings.Secure.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        boolean isAdbEnable = adbEnabled != 0;
        if (isAdbEnable) {
            // The flag lives on the activity, so the receiver is registered at most once across
            // fragment instances.
            if (!activity.isReceiverRegistered) {
                activity.isReceiverRegistered = true;
                activity.registerReceiver(
                        activity.receiver,
                        activity.receiverFilter
                );
            }
        }

        // From Android P a WebView data directory cannot be shared between processes, so any
        // process other than the main one gets its own suffix, which must be set before that
        // process creates a WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = activity.getPackageName();
            if (processName != null && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        startAppAd = new StartAppAd(this.activity);
        // StartApp uses the saved app id when one is stored and the fixed string otherwise; splash
        // and automatic interstitials are then turned off.
        if (!AppUtils.prefs.getString("startAppId", "").isEmpty()) {
            StartAppSDK.init(this.activity, AppUtils.prefs.getString("startAppId", ""), false);
        } else {
            StartAppSDK.init(this.activity, "YOUR_STARTAPP_APP_ID", false);
        }

        StartAppSDK.setUserConsent(this.activity, "pas", System.currentTimeMillis(), false);

        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        // All binding below needs initialization; when it fails the views stay unbound, and
        // onResume returns early because searchEditText is null.
        if (AppUtils.checkInitialized(activity)) {
            if (AppSettings.settings.getIsAppDetailsDatabaseSave()) {
                // Details come from saved storage or from the in-memory copy, depending on the
                // settings flag.
                appDetails = AppUtils.getAppDetails();
            } else {
                appDetails = CoroutineUtilsKt.appDetails;
            }
            boolean checkInitialized = true;
            // Missing initialization or details triggers a restart, and sportId keeps its default
            // while the rest of this block still runs.
            if (!AppUtils.initialized || appDetails == null) {
                AppUtils.restartApp(activity);
                checkInitialized = false;
            }
            if(checkInitialized) sportId = appDetails.getSportsId();

            ratingImageView = rootView.findViewById(R.id.imageViewRating);
            shareImageView = rootView.findViewById(R.id.imageViewShare);
            listLayout = rootView.findViewById(R.id.layout_listView);
            leaguesRecyclerView = rootView.findViewById(R.id.recyclerview_leagues);
            bannerImageView = rootView.findViewById(R.id.imageView_banner_bottom);
            titleText = rootView.findViewById(R.id.textView_title);
            searchEditText = rootView.findViewById(R.id.editText_search_leagues);
            swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            leaguesRecyclerView.setLayoutManager(layoutManager);

            leaguesRecyclerView.addOnScrollListener(new LeaguesScrollListener(this, layoutManager));

            // The title shows the day number, short month name and full weekday in the default
            // locale, formatted as "dd MMM, EEEE" under the word Events.
            DateFormat dayFormat = new SimpleDateFormat("dd");
            DateFormat monthFormat = new SimpleDateFormat("MMM");
            SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
            Date now = new Date();
            String currentDate = dayFormat.format(now) + " " + monthFormat.format(now) + ", " + weekdayFormat.format(now);
            titleText.setText("Events\n" + currentDate);

            ratingImageView.setOnClickListener(this);
            shareImageView.setOnClickListener(this);
            searchEditText.addTextChangedListener(this);

            // The node path is the league name resource with sportId appended, so each sport reads
            // its own node; sport 3 reads the resource text followed by "3".
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(CryptoUtils.decrypt(CoroutineUtilsKt.getStringForCode(3487), AppUtils.getSecretKeyA()));
            leaguesReference = firebaseDatabase
                    .getReference(this.activity.getString(R.string.firebase_db_name_league) + sportId);

            if (isResumed) {
                activity.applySettings(AppSettings.settings);
                activity.showAppDetails(appDetails);
            }
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));

            ConsentParams.Builder paramsBuilder = new ConsentParams.Builder(3);
            paramsBuilder.c = false;
            ConsentParams params = new ConsentParams(paramsBuilder);

            consentInformation = zzc
                    .zza(activity)
                    .zzb();

            // NotificationPermissionCallback serves as both consent listeners; ads start here only
            // if consent already allows them, while leagues load regardless.
            consentInformation.requestConsentInfoUpdate(activity, params, new NotificationPermissionCallback(this), new NotificationPermissionCallback(this));

            if (consentInformation.canRequestAds()) {
                initAds();
            }
            // Runs last because the Firebase branch of loadLeagues attaches to leaguesReference,
            // which is built above.
            loadLeagues();
        }
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Only a non-null bundle is passed to StartApp, so a first creation restores nothing.
        if (bundle != null && startAppAd != null) {
            startAppAd.onRestoreInstanceState(bundle);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Held in a final local so the rating lambda can use the activity.
        final MainActivity dlgActivity = activity;
        Dialog dialog = new Dialog(dlgActivity, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.backdlg);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);
        Button noButton = (Button) dialog.findViewById(R.id.btn_no);

        SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);

        // Ratings above 3 open the store page with the same fallbacks as the rating icon, lower
        // ratings only show a toast, and the dialog closes either way.
        smileRating.setOnRatingSelectedListener((level, reselected) -> {
            if (level > 3) {
                String appPackageName = dlgActivity.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException unused) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException unused2) {
                        Toast.makeText(dlgActivity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(dlgActivity, dlgActivity.getString(R.string.opinion_submitted), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        });

        // No closes the dialog; Yes goes to ThankYouDialogClickListener with the dialog and
        // activity.
        noButton.setOnClickListener(new DismissDialogListener(this, dialog));
        yesButton.setOnClickListener(new ThankYouDialogClickListener(this, dialog, dlgActivity));

        // Kept in exitDialog so onDestroy can close it; true is returned even when the dialog is
        // not shown, so the back press is always consumed.
        if (!activity.isFinishing()) {
            exitDialog = dialog;
            dialog.show();
        }
        return true;
    }

    public final void populateLeagues(final List leagues) {
        // Each call builds a new list and a new adapter replaces the old one, so any filter
        // applied to the previous adapter is gone.
        displayedLeagues = new ArrayList();

        if (leagues != null) {
            // Native ad rows need AdMob enabled, entry 10 of the AdMob list marked to show and
            // consent to request ads.
            if (AppUtils.isAdmobAdsShow() && AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 10 && ((AdmobAds) AppUtils.getAdmobAdsList().get(10)).getIsAdShow() && consentInformation.canRequestAds()) {
                nativeAdsEnabled = true;

                // Insert native ad placeholders between the leagues
                for (int i = 0; i < leagues.size(); i++) {
                    switch (leagues.size()) {
                        default:
                            LeaguesModel leaguesModel = (LeaguesModel) leagues.get(i);
                            leaguesModel.setPosition(i + 1);
                            displayedLeagues.add(leaguesModel);
                            if (i == 1) {
                                LeaguesModel nativeLeaguesModel = new LeaguesModel();
                                nativeLeaguesModel.setNativeAd(true);
                                displayedLeagues.add(nativeLeaguesModel);
                            } else if (i > 3 && i % 4 == 0) {
                                LeaguesModel nativeLeaguesModel = new LeaguesModel();
                                nativeLeaguesModel.setNativeAd(true);
                                displayedLeagues.add(nativeLeaguesModel);
                            }
                            break;
                        // Two or three leagues get one placeholder after the second league, and a
                        // single league is followed by one placeholder.
                        case 3:
                            LeaguesModel leaguesModel4 = (LeaguesModel) leagues.get(i);
                            leaguesModel4.setPosition(i + 1);
                            displayedLeagues.add(leaguesModel4);
                            if (i == 1) {
                                LeaguesModel nativeLeaguesModel = new LeaguesModel();
                                nativeLeaguesModel.setNativeAd(true);
                                displayedLeagues.add(nativeLeaguesModel);
                            }
                            break;
                        case 2:
                            LeaguesModel leaguesModel3 = (LeaguesModel) leagues.get(i);
                            leaguesModel3.setPosition(i + 1);
                            displayedLeagues.add(leaguesModel3);
                            if (i == 1) {
                                LeaguesModel nativeLeaguesModel = new LeaguesModel();
                                nativeLeaguesModel.setNativeAd(true);
                                displayedLeagues.add(nativeLeaguesModel);
                            }
                            break;
                        case 1:
                            LeaguesModel leaguesModel2 = (LeaguesModel) leagues.get(i);
                            leaguesModel2.setPosition(i + 1);
                            displayedLeagues.add(leaguesModel2);
                            LeaguesModel nativeLeaguesModel1 = new LeaguesModel();
                            nativeLeaguesModel1.setNativeAd(true);
                            displayedLeagues.add(nativeLeaguesModel1);
                            break;
                    }
                }
            } else {
                // Without native ads, positions simply run 1..n in list order.
                nativeAdsEnabled = false;

                for (int i = 0; i < leagues.size(); i++) {
                    LeaguesModel model = (LeaguesModel) leagues.get(i);
                    model.setPosition(i + 1);
                    displayedLeagues.add(model);
                }
            }
        }

        // A null input still shows an empty list with the status panel hidden.
        listLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.GONE);

        adapter = new LeaguesAdapter(activity.getApplicationContext(), displayedLeagues, this);
        leaguesRecyclerView.setAdapter(adapter);
    }

    public final void showBannerAd() {
        // Needs bannerAdView and adRequest from initAds; BannerAdListener receives the container
        // the banner is added to.
        bannerAdView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = rootView.findViewById(R.id.layout_banner_bottom);

        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new BannerAdListener(this, linearLayout, 0));
        linearLayout.addView(bannerAdView);
    }

    /**
     * Replaces the loading state with the message and retry; a null message keeps whatever text
     * the panel already had.
     */
    public final void showError(String message) {
        listLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        rootView.findViewById(R.id.retry).setVisibility(View.VISIBLE);
        if (message != null) {
            ((TextView) rootView.findViewById(R.id.notification_text)).setText(message);
        }
        rootView.findViewById(R.id.notification_text).setVisibility(View.VISIBLE);
    }

    public final void addBannerView(LinearLayout linearLayout) {
        // The StartApp banner wraps its content inside the given container.
        linearLayout.addView(new Banner(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
