/*
 * Turns one schedule's servers into a searchable RecyclerView and routes a tap through the IP
 * check, the ads and the token steps to the player. onViewCreated wires the views, the ads and the
 * Firebase reference once, then loadServers(false) fetches the list, and showServers builds the
 * rows from the result. A tap reaches loadServers(true), then AdDisplayHandler, showInterstitialAd
 * and handleServerClick, which opens the player or fetches a token first. servers, selectedIndex
 * and isIpCheck are the shared state these listeners read, so selectedIndex must point at the
 * tapped row before the chain starts.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.common.util.UnstableApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.garrotra.livesoccer.footballtv.other.BackPressListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import app.intview.CoroutineUtilsKt;
import app.schedule.adapters.ServersAdapter;
import crypto.CryptoUtils;
import events.AppDetailsEvent;
import events.AppSettingsEvent;
import network.ApiClient;
import settings.AppSettings;
import timing.DelayGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the servers of one match (schedule), loaded from Firebase or the REST API as the settings
 * say, with native ad rows mixed in and a search by name. A tap on a server checks the user's IP
 * (AdDisplayHandler stores it and the stream keys), shows an interstitial when one is due, then
 * opens the player with the server's URL, or with a token URL when the server needs one
 * (FragmentApiCallback mode 1). Opened by SchedulesFragment with "scheduleName" and "scheduleId".
 */
@UnstableApi
public class ServersFragment extends Fragment implements TextWatcher, BackPressListener {

    /**
     * Read from the arguments in onCreate. It is the suffix of the Firebase node and the
     * schedule_id parameter of both REST calls.
     */
    public int scheduleId;
    public String scheduleName;

    public MainActivity mainActivity;
    /**
     * The node holding this schedule's servers, built once in onViewCreated. loadServers and
     * onDestroy attach valueListener to it and detach it.
     */
    public DatabaseReference serversReference;
    /**
     * The one listener attached to serversReference. It is null before the first Firebase load and
     * is replaced on each reload.
     */
    public ServersValueListener valueListener;

    public View rootView;
    /**
     * The first view created. A non-null value means set-up has already run and the view is reused
     * as it is.
     */
    public View savedView;
    public TextView titleTextView;
    public EditText searchEditText;
    public RecyclerView recyclerView;
    public LinearLayout listLayout;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView bannerImageView;
    public InputMethodManager inputMethodManager;

    /**
     * Null until the first showServers, so afterTextChanged ignores typing before then.
     */
    public ServersAdapter adapter;
    // The rows shown, ad rows included; the adapter keeps this list and a search changes it in
    // place. ServerClickListener points servers at it, so selectedIndex indexes both.
    public ArrayList<ServersModel> displayedServers = new ArrayList<>();
    /**
     * The list that handleServerClick, fetchServerToken, openPlayer and openSponsorAd index with
     * selectedIndex. showServers points it at displayedServers.
     */
    public ArrayList<ServersModel> servers = new ArrayList<>();
    /**
     * A row index into servers, with ad rows counted. handleServerClick returns early when it is
     * out of range; fetchServerToken, openPlayer and openSponsorAd expect it to be in range.
     */
    public int selectedIndex;

    public AdView bannerAdView;
    public AdRequest adRequest;
    /**
     * loadAds requests a new interstitial only while this is null.
     */
    public InterstitialAd interstitialAd;
    public StartAppAd startAppAd;

    // What the retry after a failed load repeats: the IP check of a tap (true) or the list (false).
    public boolean isIpCheck = false;
    // True while the list scrolls (SwipeRefreshScrollListener).
    public boolean isScrolling = false;
    // Mirrors swipeRefresh's enabled state, so setEnabled runs only on a change.
    public boolean isRefreshEnabled = true;
    /**
     * False between onStop and the next onResume. Settings and app details are applied to the
     * activity only while it is true.
     */
    public boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, scheduleName stays null and scheduleId stays 0, so node suffix 0 and
        // schedule_id 0 would be used.
        if (getArguments() != null) {
            scheduleName = getArguments().getString("scheduleName");
            scheduleId = getArguments().getInt("scheduleId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Coming back from the player reuses the first view, keeping the list and the search.
        if (savedView != null) {
            return savedView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.servers_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its listeners, adapter, ads and Firebase reference, so set-up
        // runs once per fragment instance.
        if (savedView != null) {
            return;
        }
        savedView = view;
        mainActivity = (MainActivity) getActivity();

        // When AppUtils.checkInitialized fails, nothing is bound and no load starts, leaving the
        // bare layout.
        if (AppUtils.checkInitialized(mainActivity)) {
            titleTextView = rootView.findViewById(R.id.textView_title);
            searchEditText = rootView.findViewById(R.id.editText_search_servers);
            recyclerView = rootView.findViewById(R.id.recyclerView_servers);
            listLayout = rootView.findViewById(R.id.layout_listView);
            swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
            bannerImageView = rootView.findViewById(R.id.imageView_banner_bottom);
            inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The listener gets the layout manager so it can read the list's scroll position.
            recyclerView.addOnScrollListener(new SwipeRefreshScrollListener(this, linearLayoutManager));
            swipeRefresh.setOnRefreshListener(new RefreshListener(this));
            titleTextView.setText(scheduleName);
            // This fragment is its own TextWatcher; afterTextChanged does the filtering.
            searchEditText.addTextChangedListener(this);

            // One AdRequest serves the banner and every interstitial load.
            adRequest = new AdRequest.Builder().build();
            bannerAdView = new AdView(mainActivity);
            bannerAdView.setAdSize(AdSize.BANNER);
            // The servers screen's units: AdMob entry 3 for the banner, 8 for the interstitial
            // (loadAds), 12 for native rows (ServersAdapter); sponsor entry 4 for the banner image.
            if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 3) {
                // The size check guards get(3). With fewer than four entries, the fixed unit id in
                // the else branch is used.
                bannerAdView.setAdUnitId(AppUtils.getAdmobAdsList().get(3).getAdUId());
            } else {
                bannerAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            }
            // Created before loadAds, so that call can preload a StartApp ad as well.
            startAppAd = new StartAppAd(mainActivity);
            loadAds();

            // Bottom banner: the sponsor image when sponsor ads are on and entry 4 is shown, else
            // an AdMob banner, else a StartApp banner, else nothing.
            if (AppUtils.prefs.getBoolean("isSponsorAds", false) && AppUtils.getSponsorAdsList() != null
                    && AppUtils.getSponsorAdsList().size() > 4 && AppUtils.getSponsorAdsList().get(4).getIsAdShow()) {
                bannerImageView.setVisibility(View.VISIBLE);
                Glide.with(mainActivity).load(AppUtils.getSponsorAdsList().get(4).getAdUrlImage()).into(bannerImageView);
                // OpenSponsorLinkListener handles a tap on the sponsor image.
                bannerImageView.setOnClickListener(new OpenSponsorLinkListener(this));
            } else {
                bannerImageView.setVisibility(View.GONE);
                // When both networks are enabled, AdMob takes precedence over StartApp.
                if (AppUtils.isAdmobAdsShow()) {
                    showBannerAd();
                } else if (AppUtils.isStartAppAdsShow()) {
                    addBannerView(rootView.findViewById(R.id.layout_banner_bottom));
                }
            }

            // The node is the servers root name followed by the schedule id, e.g. "servers_12".
            String firebaseName = CryptoUtils.decrypt(CoroutineUtilsKt.getStringForCode(2225), AppUtils.getCacheKey());
            serversReference = FirebaseDatabase.getInstance(firebaseName)
                    .getReference(mainActivity.getString(R.string.firebase_db_name_servers) + scheduleId);

            // The first load always fetches the list, not the IP.
            loadServers(false);

            // isActive starts true, so the first view always applies the settings and shows the
            // app details.
            if (isActive) {
                mainActivity.applySettings(AppSettings.settings);
                // When the settings save the details, they are read back through AppUtils;
                // otherwise the copy kept in CoroutineUtilsKt.appDetails is used.
                AppDetailsModel appDetails = AppSettings.settings.getIsAppDetailsDatabaseSave()
                        ? AppUtils.getAppDetails() : CoroutineUtilsKt.appDetails;
                if (appDetails != null) {
                    mainActivity.showAppDetails(appDetails);
                }
            }
        }
    }

    /**
     * With isIpCheck (a tap) it checks the user's IP, whose result goes on to the ad and the
     * server; without (first load, pull to refresh) it loads the list from Firebase or the REST
     * API. Retry repeats the same kind of load. Without a connection it shows the error at once.
     */
    public void loadServers(boolean isIpCheck) {
        // Stored before the connection check, so a retry after a no-connection message repeats the
        // same kind of load.
        this.isIpCheck = isIpCheck;
        // Rebound on every call because fetchServerToken points the same button at
        // RetryClickListener instead.
        rootView.findViewById(R.id.retry).setOnClickListener(new RetryLoadClickListener(this));
        if (!AppUtils.isNetworkConnected(mainActivity.getApplicationContext())) {
            // A pull to refresh may have started the spinner. It is stopped here because no load
            // will end it.
            swipeRefresh.setRefreshing(false);
            showNotification(mainActivity.getString(R.string.please_check_connection_retry));
            return;
        }
        showProgress();
        if (!AppUtils.checkInitialized(mainActivity)) {
            return;
        }
        if (isIpCheck) {
            checkIpAddress();
            return;
        }
        // Clearing the search restores the full list in the old adapter before new data arrives.
        searchEditText.setText("");
        searchEditText.clearFocus();
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        // The settings choose the source on each call, so a settings change switches the next
        // reload between Firebase and REST.
        if (AppSettings.settings.getIsFirebaseDatabaseAccess()) {
            // One listener at a time; it also delivers later changes of the node.
            if (valueListener != null) {
                // The old listener is removed first, so only one stays attached after repeated
                // refreshes and one change does not rebuild the list twice.
                serversReference.removeEventListener(valueListener);
            }
            valueListener = new ServersValueListener(this);
            serversReference.addValueEventListener(valueListener);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("schedule_id", String.valueOf(scheduleId));
            // FragmentApiCallback mode 0 handles the list response. The schedule id is the only
            // parameter.
            ApiClient.getInstance().service.getServers(apiHeaders(), params).enqueue(new FragmentApiCallback(this, 0));
        }
    }

    /** Fetches the settings' IP-check URL for AdDisplayHandler (SplashFragment.fetchIpAddress). */
    public void checkIpAddress() {
        // A null or unparsable URL in the settings reaches AdDisplayHandler at once as an unknown
        // error, without a network call.
        SplashFragment.fetchIpAddress(mainActivity, AppSettings.settings.getCheckIpAddressApiUrl(), new AdDisplayHandler(this));
    }

    /**
     * Called by AdDisplayHandler once the IP is stored: an AdMob interstitial when one is held
     * and due (every second tap with the screen ads limit), else a ready StartApp ad, else the
     * server at once. Dismissed or failed ads continue to handleServerClick through their callbacks.
     */
    public void showInterstitialAd() {
        // With the limit off, every tap is due. With it on, only even initCounter values are due:
        // a counter of 4 shows an ad and 5 goes straight on.
        boolean due = !AppUtils.isScreenAdsLimit() || AppUtils.initCounter % 2 == 0;
        if (interstitialAd != null && AppUtils.isAdmobAdsShow() && due) {
            // The callback is set before show, so both a dismissal and a show failure are caught.
            interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback(this, 2));
            interstitialAd.show(mainActivity);
        } else if (startAppAd != null && startAppAd.isNetworkAvailable() && startAppAd.isReady() && AppUtils.isStartAppAdsShow() && due) {
            // AdDisplayHandler also serves as the StartApp display listener here.
            startAppAd.showAd(new AdDisplayHandler(this));
            // Preloads the next ad for a later tap. loadAds loads StartApp only when startAppAd is
            // not ready.
            loadAds();
        } else {
            // Ads for the next tap are requested before the server opens.
            loadAds();
            handleServerClick();
        }
    }

    /**
     * The selected server: one that says a token is added gets its token first (FragmentApiCallback
     * mode 1 builds the URL); any other opens the player with its own URL.
     */
    public void handleServerClick() {
        // A null list or an index out of range does nothing. For example, a search can shrink
        // servers to 3 rows while selectedIndex is still 5.
        if (servers == null || selectedIndex < 0 || selectedIndex >= servers.size()) {
            return;
        }
        ServersModel server = servers.get(selectedIndex);
        if (server.getIsTokenAdded()) {
            fetchServerToken();
        } else {
            openPlayer(server.getServerUrl());
        }
    }

    /**
     * Requests the stream token of the selected server; retry (RetryClickListener) asks again.
     */
    public void fetchServerToken() {
        // From here on, retry asks for the token again instead of the list, until loadServers
        // rebinds the button.
        rootView.findViewById(R.id.retry).setOnClickListener(new RetryClickListener(this));
        if (!AppUtils.isNetworkConnected(mainActivity.getApplicationContext())) {
            showNotification(mainActivity.getString(R.string.please_check_connection_retry));
            return;
        }
        showProgress();
        if (AppUtils.checkInitialized(mainActivity)) {
            // selectedIndex is taken as valid because handleServerClick has already checked it.
            ServersModel server = servers.get(selectedIndex);
            HashMap<String, String> params = new HashMap<>();
            params.put("schedule_id", String.valueOf(scheduleId));
            params.put("server_id", String.valueOf(server.getServerId()));
            ApiClient.getInstance().service.getStreamToken(apiHeaders(), params).enqueue(new FragmentApiCallback(this, 1));
        }
    }

    /**
     * Opens the player with the stream URL and the selected server's headers, as JSON.
     */
    public void openPlayer(String url) {
        // The URL is passed in rather than read from the server, so mode 1 can hand over a
        // tokenised URL while the headers still come from the selected server.
        ServersModel server = servers.get(selectedIndex);
        Bundle bundle = new Bundle();
        bundle.putString("urlStreaming", url);
        bundle.putBoolean("isHeader", server.getIsHeader());
        // Gson writes the headers list as a JSON array; HeadersListToken describes the
        // List<Headers> type for reading it back.
        bundle.putString("headersList", new Gson().toJson(server.getHeaders()));
        VideoPlayerFragment playerFragment = new VideoPlayerFragment();
        playerFragment.setArguments(bundle);
        // Coming back from the player reuses savedView, so the list and the search survive.
        mainActivity.openFragment(playerFragment);
    }

    /**
     * A sponsor row opens its click URL outside the app.
     */
    public void openSponsorAd() {
        String url = servers.get(selectedIndex).getSponsorAdClickUrl();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException anfe) {
            // The toast wording depends on the URL: a Play Store link gets the store message, and
            // anything else, null included, gets the browser message.
            boolean store = url != null && url.startsWith("https://play.google.com");
            Toast.makeText(mainActivity, store ? " You don't have playstore application to open this app."
                    : " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the rows: servers numbered from 1, with native ad rows when AdMob ads are shown and
     * entry 12 is flagged, placed as on the schedules screen: after the second server (after the
     * only one in a list of one), then after every fourth index from 4 on.
     */
    public void showServers(List serversList) {
        // No servers (a null or empty list) shows the not available message, as the database
        // listener does.
        if (serversList == null || serversList.isEmpty()) {
            showNotification(mainActivity.getString(R.string.servers_not_available));
            return;
        }
        // A fresh list, so the old adapter keeps its own list until the new adapter replaces it.
        displayedServers = new ArrayList<>();
        // Read once per build. With ads off, the rows are just the servers.
        boolean withAds = AppUtils.isAdmobAdsShow() && AppUtils.getAdmobAdsList() != null
                && AppUtils.getAdmobAdsList().size() > 12 && AppUtils.getAdmobAdsList().get(12).getIsAdShow();
        int size = serversList.size();
        for (int i = 0; i < size; i++) {
            ServersModel server = (ServersModel) serversList.get(i);
            // The numbers are written into the model objects themselves, and afterTextChanged
            // later renumbers the same objects.
            server.setPosition(i + 1);
            displayedServers.add(server);
            // Ad rows never take a number, so numbering is unaffected. With 6 servers, i = 1 and i
            // = 4 match, giving s1, s2, ad, s3, s4, s5, ad, s6 numbered 1 to 6; with 1 server, the
            // ad follows it; i = 2 and i = 3 never match.
            if (withAds && (i == 1 || size == 1 || (i > 3 && i % 4 == 0))) {
                // A blank model flagged as a native ad marks the slot and carries no server data.
                ServersModel adRow = new ServersModel();
                adRow.setNativeAd(true);
                displayedServers.add(adRow);
            }
        }
        // servers and displayedServers become one list, so row positions from the adapter match
        // the indexes into servers.
        servers = displayedServers;
        listLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.GONE);
        // A new adapter is made for every build; afterTextChanged reads its servers and
        // serversCopy.
        adapter = new ServersAdapter(mainActivity.getApplicationContext(), displayedServers, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hides the list and the retry button, and fills the shared status area with the spinner and a
     * loading text.
     */
    private void showProgress() {
        listLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        TextView notification = rootView.findViewById(R.id.notification_text);
        notification.setText("Loading\n Please wait...");
        notification.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message with the retry button in place of the list; a null message keeps the
     * text shown before.
     */
    public void showNotification(String message) {
        listLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        rootView.findViewById(R.id.notification_text).setVisibility(View.VISIBLE);
        if (message != null) {
            ((TextView) rootView.findViewById(R.id.notification_text)).setText(message);
        }
        rootView.findViewById(R.id.retry).setVisibility(View.VISIBLE);
    }

    /** The headers every REST call sends. */
    public HashMap<String, String> apiHeaders() {
        // Built fresh on each call, so the current live IP and API token are sent.
        // SplashFragment.loadAppDetails sends the same four headers.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("PackageId", mainActivity.getPackageName());
        headers.put("IpAddress", AppUtils.getLiveUserIpAddress());
        headers.put("Authorization", AppUtils.getApiCallToken());
        headers.put("VersionCode", String.valueOf(MainActivity.VERSION_CODE));
        return headers;
    }

    /** Requests an interstitial (AdMob entry 8) while none is held, and a StartApp ad. */
    public void loadAds() {
        // A held ad is kept until it is shown; only a null field triggers a new request.
        if (interstitialAd == null && AppUtils.isAdmobAdsShow()) {
            String adUnitId;
            // Entry 8 is used when the list has at least nine entries; otherwise the fixed
            // fallback unit is used.
            if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 8) {
                adUnitId = AppUtils.getAdmobAdsList().get(8).getAdUId();
            } else {
                adUnitId = "ca-app-pub-3940256099942544/1033173712";
            }
            // InterstitialAdLoadListener receives the result, with 2 passed as for this screen's
            // other ad listeners.
            InterstitialAd.load(mainActivity, adUnitId, adRequest, new InterstitialAdLoadListener(this, 2));
        }
        // isReady keeps an already loaded StartApp ad from being fetched again.
        if (startAppAd != null && !startAppAd.isReady() && AppUtils.isStartAppAdsShow()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        }
    }

    /** Runs once per fragment: the AdView can have one parent only. */
    public void showBannerAd() {
        LinearLayout bottomLayout = rootView.findViewById(R.id.layout_banner_bottom);
        bannerAdView.setVisibility(View.VISIBLE);
        bannerAdView.loadAd(adRequest);
        // BannerAdListener gets the bottom layout so a StartApp banner can take the AdMob banner's
        // place there.
        bannerAdView.setAdListener(new BannerAdListener(this, bottomLayout, 2));
        bottomLayout.addView(bannerAdView);
    }

    /** The StartApp banner, also the fallback when the AdMob banner fails (BannerAdListener). */
    public void addBannerView(LinearLayout layout) {
        // The banner is built with the activity as context and sized to its content.
        layout.addView(new Banner(mainActivity), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Filters the adapter's rows by server name, case-insensitive, renumbering the matches from 1;
     * an empty query restores every row, ad rows included. Pull to refresh is off while a query
     * stands, since a reload clears it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Typing before the first showServers has no rows to filter.
        if (adapter == null) {
            return;
        }
        // Both the query and the names are lower-cased with the default locale before matching.
        String text = searchEditText.getText().toString().toLowerCase();
        // adapter.servers is the list on screen and also servers here, so clear() and add() change
        // what handleServerClick indexes.
        ArrayList<ServersModel> shown = adapter.servers;
        shown.clear();
        int position = 0;
        // serversCopy is the source for every query, so rows dropped by one query come back on the
        // next.
        for (Object row : adapter.serversCopy) {
            ServersModel server = (ServersModel) row;
            if (text.isEmpty()) {
                // Ad rows get no number, so an empty query renumbers 1 to n over the servers only.
                if (!server.isNativeAd()) {
                    server.setPosition(++position);
                }
                shown.add(server);
            } else if (server.getServerName() != null && server.getServerName().toLowerCase().contains(text)) {
                // For example, a query "hd" that matches servers 2 and 5 shows them numbered 1 and
                // 2.
                server.setPosition(++position);
                shown.add(server);
            }
        }
        // The list changed in place, so the whole adapter is refreshed.
        adapter.notifyDataSetChanged();
        isRefreshEnabled = text.isEmpty();
        swipeRefresh.setEnabled(isRefreshEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment unregisters only in onDestroy, so this check stops a second register, which
        // EventBus rejects, when onStart runs again after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // From here on, settings and details events apply to the activity again.
        isActive = true;
        // The keyboard is hidden only when no query stands, so a search in progress keeps its
        // focus.
        if (searchEditText != null && searchEditText.getText().toString().isEmpty()) {
            searchEditText.clearFocus();
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events still arrive while stopped because the fragment stays registered, but they no
        // longer touch the activity's settings or details.
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each of these steps runs once, matching the one-time set-up in onViewCreated.
        EventBus.getDefault().unregister(this);
        if (valueListener != null) {
            // valueListener is set only after serversReference exists, so the reference is
            // non-null here.
            serversReference.removeEventListener(valueListener);
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /** A changed servers database version reloads the list after DelayGenerator's delay. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeAppSettings(AppSettingsEvent event) {
        // A null rootView means the view was never built, and loadServers needs it.
        if (AppUtils.checkInitialized(mainActivity) && rootView != null) {
            // An exact float comparison: any version other than the stored one triggers a reload,
            // with 1.0 assumed when none is stored.
            if (AppSettings.settings.getServersDatabaseVersion() != AppUtils.prefs.getFloat("serversDbVersion", 1.0f)) {
                // Posted to the main looper. The delayed call always reloads the list, never the
                // IP.
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadServers(false), DelayGenerator.instance.nextDelay());
            }
            if (isActive) {
                mainActivity.applySettings(AppSettings.settings);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeAppDetails(AppDetailsEvent event) {
        if (isActive && mainActivity != null) {
            mainActivity.showAppDetails(event.appDetails);
        }
        // adRequest exists only once the view has been set up. New details can change the ad
        // flags, so ads are requested again.
        if (rootView != null && adRequest != null) {
            loadAds();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press; nothing is consumed here.
        return false;
    }
}
