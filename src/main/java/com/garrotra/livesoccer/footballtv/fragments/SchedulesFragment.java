/*
 * Shows the schedule list for one league of one sport, chosen by the fragment arguments, with
 * search, pull-to-refresh, countdowns to upcoming matches and several ad formats. onViewCreated
 * sets up views and ads once and calls loadData, which either attaches a ScheduleValueListener to
 * a Firebase path or makes a Retrofit call whose callbacks end in showSchedules or showError.
 * showSchedules builds displayList, inserts native-ad placeholder rows when enabled, gives it to a
 * new SchedulesAdapter and starts a CountDownTimer for each future match. afterTextChanged filters
 * the adapter's rows in place and restarts the countdowns. EventBus events, registered in onStart,
 * can schedule a delayed reload or forward app details to MainActivity.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.schedule.ModelSchedules;
import com.garrotra.livesoccer.footballtv.model.schedule.ScheduleModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.garrotra.livesoccer.footballtv.other.BackPressListener;
import com.garrotra.livesoccer.footballtv.other.ItemInfo;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import app.schedule.adapters.GlideRequestListener;
import app.schedule.adapters.ScheduleItemListener;
import app.schedule.adapters.SchedulesAdapter;
import events.AppDetailsEvent;
import events.AppSettingsEvent;
import app.intview.CoroutineUtilsKt;
import network.ApiClient;
import crypto.CryptoUtils;
import settings.AppSettings;
import timing.DelayGenerator;
import utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the TextWatcher for the search box and the click listener for the rating and share
 * icons.
 */
@UnstableApi
public class SchedulesFragment extends Fragment implements TextWatcher, View.OnClickListener, ScheduleItemListener, BackPressListener {

    /**
     * leagueId and sportsId are read from the arguments in onCreate and select the data: they form
     * the Firebase path and the sport_id and league_id API parameters.
     */
    public int leagueId;
    public String leagueName;
    public TextView titleTextView;

    public MainActivity mainActivity;
    public DatabaseReference scheduleReference;

    public SchedulesAdapter adapter;
    public View rootView;
    /**
     * Set once in onViewCreated. While it is non-null, onCreateView returns it and onViewCreated
     * returns early, so views, ads and listeners are set up only once for each fragment instance.
     */
    public View savedView;
    public EditText searchEditText;
    public RecyclerView recyclerView;
    public LinearLayout listLayout;

    public ImageView ratingImageView, shareImageView, bannerImageView;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    public int sportsId;
    /**
     * The Firebase listener currently attached; loadData replaces it and onDestroy removes it.
     */
    public ScheduleValueListener valueListener;
    public StartAppAd startAppAd;
    /**
     * Read by openScheduleItem together with selectedIndex; neither field is assigned by the
     * methods of this class.
     */
    public ArrayList scheduleList;
    public int selectedIndex;
    public InputMethodManager inputMethodManager;
    public AdRequest adRequest;
    public String adUnitId;
    /**
     * True from onResume until onStop, and true from the start so the first onViewCreated applies
     * settings. It gates the calls into MainActivity.applySettings and showAppDetails.
     */
    public boolean isActive = true;
    public AppDetailsModel appDetails = null;
    /**
     * Set to true by the retry button before it reloads.
     */
    public boolean isRefreshEnabled = true;
    public boolean isScrolling = false;
    /**
     * The rows given to the adapter: schedules plus native-ad placeholders. startCountdowns uses
     * indexes into this list as row positions.
     */
    public ArrayList displayList;
    /**
     * Timers started by startCountdowns. They are cancelled and cleared before each restart and
     * cancelled in onDestroy, because a CountDownTimer keeps ticking until it is cancelled.
     */
    public final ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the league name stays null and both ids stay 0.
        if (getArguments() != null) {
            leagueName = getArguments().getString("leagueName");
            leagueId = getArguments().getInt("leagueId");
            sportsId = getArguments().getInt("sportsId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the kept view keeps the existing adapter, ads and listeners instead of
        // inflating and building them again.
        if (savedView != null) {
            return savedView;
        }
        rootView = inflater.inflate(R.layout.schedules_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedView != null) {
            // View has already been created, so reuse the saved view
            return;
        }
        // Stored before any setup, so every later onCreateView returns this view.
        savedView = view;


        mainActivity = (MainActivity) getActivity();

        // If this check fails, all the setup below is skipped, including loadData and the refresh
        // listener, and every view field stays null.
        if (AppUtils.checkInitialized(mainActivity)) {
        // App details are taken from the locally saved copy or from the in-memory copy, depending
        // on the setting.
        if (AppSettings.settings.getIsAppDetailsDatabaseSave()) {
            appDetails = AppUtils.getAppDetails();

        } else {
            appDetails = CoroutineUtilsKt.appDetails;
        }

        ratingImageView = rootView.findViewById(R.id.imageViewRating);
        shareImageView = rootView.findViewById(R.id.imageViewShare);
        listLayout = rootView.findViewById(R.id.layout_listView);
        recyclerView = rootView.findViewById(R.id.recyclerView_schedules);
        bannerImageView = rootView.findViewById(R.id.imageView_banner_bottom);
        titleTextView = rootView.findViewById(R.id.textView_title);
        searchEditText = rootView.findViewById(R.id.editText_search_schedules);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isScrolling) {

                    int totalItemCount = linearLayoutManager.getItemCount();
                    int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Preloads ads once the last fully visible row is within the last five
                    // positions. For example, with 20 rows, positions 15 to 19 trigger it. An
                    // empty list also matches, because the position -1 equals 0 - 1. loadAds
                    // starts nothing while an interstitial is held or a StartApp ad is ready.
                    if (totalItemCount - 1 == lastVisibleItem || totalItemCount - 2 == lastVisibleItem || totalItemCount - 3 == lastVisibleItem || totalItemCount - 4 == lastVisibleItem || totalItemCount - 5 == lastVisibleItem) {
                        loadAds();
                    }
                }
            }

        });

        titleTextView.setText(leagueName);

        ratingImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);

        adRequest = new AdRequest.Builder().build();

        bannerAdView = new AdView(mainActivity);
        bannerAdView.setAdSize(AdSize.BANNER);
        // Entry 2 of the AdMob list holds the banner unit. With fewer than three entries, a fixed
        // unit id is used.
        if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 2) {
            bannerAdView.setAdUnitId(AppUtils.getAdmobAdsList().get(2).getAdUId());/*Banner*/
        } else {
            bannerAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");/*Banner*/
        }

        // Created before loadAds so the StartApp branch there has an ad object to load.
        startAppAd = new StartAppAd(mainActivity);

        loadAds();

        SharedPreferences prefs = AppUtils.prefs;
        // The sponsor banner is used only when the preference is on, the sponsor list has at least
        // four entries and entry 3 is flagged to show. Otherwise an AdMob banner is used, or else
        // a StartApp banner, or no banner at all.
        if (prefs.getBoolean("isSponsorAds",false) && AppUtils.getSponsorAdsList() != null && AppUtils.getSponsorAdsList().size() > 3 && AppUtils.getSponsorAdsList().get(3).getIsAdShow()) {
            bannerImageView.setVisibility(View.VISIBLE);
            Glide.with(mainActivity)
                    .load(AppUtils.getSponsorAdsList().get(3).getAdUrlImage())
                    .listener(new GlideRequestListener(this, 2)).into(bannerImageView);
            bannerImageView.setOnClickListener(v -> {
                try {
                    // The sponsor list is read again at click time, so its size is checked again.
                    if (AppUtils.getSponsorAdsList() != null && AppUtils.getSponsorAdsList().size() > 3) {
                        // Play Store links and other links both open with ACTION_VIEW; only the
                        // toast shown when no app can handle the link differs.
                        if (AppUtils.getSponsorAdsList().get(3).getClickAdToGo().startsWith("https://play.google.com")) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getSponsorAdsList().get(3).getClickAdToGo())));
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(mainActivity, " You don't have playstore application to open this app.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            try {
                                String url = AppUtils.getSponsorAdsList().get(3).getClickAdToGo();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(mainActivity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } else {
            bannerImageView.setVisibility(View.GONE);
            if (AppUtils.isAdmobAdsShow()) {
                showBannerAd();
            } else if (AppUtils.isStartAppAdsShow()) {
                addStartAppBanner((LinearLayout) rootView.findViewById(R.id.layout_banner_bottom));
            }
        }

        // The Firebase instance name is resolved at runtime from table entry 2225 with the cache
        // key.
        String firebaseName = CryptoUtils.decrypt(CoroutineUtilsKt.getStringForCode(2225), AppUtils.getCacheKey());
        FirebaseDatabase database = FirebaseDatabase.getInstance(firebaseName);

        // The path is the schedule root name followed by sportsId, a slash and leagueId. For
        // example, sport 1 and league 39 give the root name plus "1/39".
        scheduleReference = database.getReference(mainActivity.getString(R.string.firebase_db_name_schedule) + sportsId + "/" + leagueId);


        loadData();


        // Settings and app details are applied here on first creation. If AppUtils is not
        // initialized or details are missing, the app is restarted.
        if (isActive) {
            mainActivity.applySettings(AppSettings.settings);
            if (AppUtils.initialized && appDetails != null) {
                mainActivity.showAppDetails(appDetails);
            } else {
                AppUtils.restartApp(mainActivity);
            }
        }

        // A pull-to-refresh reruns the whole load. The Retrofit callbacks turn the spinner off.
        refreshLayout.setOnRefreshListener(this::loadData);
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // StartApp state is restored only when a saved bundle exists; it pairs with
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            if (startAppAd != null) {
                startAppAd.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        // Pairs with the register call in onStart. onStop does not unregister, so events still
        // arrive while the fragment is stopped, and isActive limits what they do there.
        EventBus.getDefault().unregister(this);
        // Detaches the Firebase listener so updates stop arriving after the fragment is destroyed.
        if (valueListener != null) {
            scheduleReference.removeEventListener(valueListener);
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    public void loadData() {
        // With no network, the code goes straight to the error panel, and the retry button is
        // still wired below.
        if (AppUtils.isNetworkConnected(mainActivity.getApplicationContext())) {


            // The loading state reuses the no-data panel: the list is hidden and a spinner and
            // message are shown until showSchedules or showError replaces them.
            listLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.notification_text)).setText("Loading\n Please wait...");
            rootView.findViewById(R.id.notification_text).setVisibility(View.VISIBLE);

            // Clearing the text fires afterTextChanged. If an adapter already exists, that resets
            // the filter and restarts the countdowns for the current rows before new data arrives.
            searchEditText.setText("");
            searchEditText.clearFocus();
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }

            if (AppUtils.checkInitialized(mainActivity)) {

                // The setting chooses the data source: Firebase when access is enabled, otherwise
                // the REST API.
                if (AppSettings.settings.getIsFirebaseDatabaseAccess()) {
                    // A value listener fires again on each later change under scheduleReference,
                    // so the list updates without another loadData call; a reload replaces the
                    // previous listener, so only one delivers.
                    if (valueListener != null) {
                        scheduleReference.removeEventListener(valueListener);
                    }
                    valueListener = new ScheduleValueListener(this);
                    scheduleReference.addValueEventListener(valueListener);
                } else {

                    // The token, package name, user IP address and version code are sent as
                    // headers for each request; a new token is read on each load.
                    String apiToken = AppUtils.getApiCallToken();

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("PackageId", mainActivity.getPackageName());
                    headers.put("IpAddress", AppUtils.getLiveUserIpAddress());
                    headers.put("Authorization", apiToken);
                    headers.put("VersionCode", String.valueOf(MainActivity.VERSION_CODE));

                    HashMap<String, String> params = new HashMap<>();
                    params.put("sport_id", String.valueOf(sportsId));
                    params.put("league_id", String.valueOf(leagueId));
                    // Only the live type is requested for this league.
                    params.put("type", "live");

                    Call<ModelSchedules> schedulesCall = ApiClient.getInstance().service.getSchedules(headers, params);
                    schedulesCall.enqueue(new Callback<ModelSchedules>() {
                        @Override
                        public void onResponse(@NonNull Call<ModelSchedules> call, @NonNull Response<ModelSchedules> response) {
                            // The spinner is stopped on every response, whether or not it
                            // succeeded.
                            refreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                ModelSchedules schedules = response.body();
                                // A null body, a null list or an empty list all show the
                                // not-available message instead of an empty list.
                                if (schedules != null && schedules.getSchedules() != null && schedules.getSchedules().size() > 0) {
                                    showSchedules(schedules.getSchedules());
                                } else {
                                    showError(mainActivity.getString(R.string.schedules_not_available));
                                }
                            } else {
                                // An unsuccessful reply shows its error, as on the leagues screen.
                                showError(SplashFragment.httpErrorMessage(mainActivity, response.code()));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ModelSchedules> call, @NonNull Throwable t) {
                            refreshLayout.setRefreshing(false);
                            // A failed transport, such as a timeout or no connection, shows the
                            // retry message.
                            showError(mainActivity.getString(R.string.please_check_connection_retry));
                        }
                    });
                }

            }
        } else {
            showError(mainActivity.getString(R.string.please_check_connection_retry));
        }
        // Set on every load, replacing the previous click listener; retry sets isRefreshEnabled
        // before reloading.
        rootView.findViewById(R.id.retry).setOnClickListener(v -> {
            isRefreshEnabled = true;
            loadData();
        });
    }


    public void openScheduleItem() {
        // A sponsor-ad row opens its click URL in the same way as the sponsor banner. Any other
        // case opens ServersFragment with the selected schedule's name and id as arguments.
        if (scheduleList != null && scheduleList.size() > 0 && scheduleList.get(selectedIndex) != null && ((ScheduleModel) scheduleList.get(selectedIndex)).getIsSponsorAd()) {

            if (((ScheduleModel) scheduleList.get(selectedIndex)).getSponsorAdClickUrl().startsWith("https://play.google.com")) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((ScheduleModel) scheduleList.get(selectedIndex)).getSponsorAdClickUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(mainActivity, " You don't have playstore application to open this app.", Toast.LENGTH_LONG).show();
                }

            } else {
                try {
                    String url = ((ScheduleModel) scheduleList.get(selectedIndex)).getSponsorAdClickUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(mainActivity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Bundle bundle = new Bundle();
            Fragment serversFragment = new ServersFragment();
            bundle.putString("scheduleName", ((ScheduleModel) scheduleList.get(selectedIndex)).getScheduleName());
            bundle.putInt("scheduleId", ((ScheduleModel) scheduleList.get(selectedIndex)).getScheduleId());
            serversFragment.setArguments(bundle);
            mainActivity.openFragment(serversFragment);
        }
    }




    /**
     * A new AdMob interstitial load starts only while interstitialAd is null. The held ad is
     * cleared to null when it is shown, dismissed or fails to load, and that lets a later call
     * load again.
     */
    public void loadAds() {

        if (interstitialAd == null && AppUtils.isAdmobAdsShow()) {
            // Entry 7 of the AdMob list is the interstitial unit. With fewer than eight entries, a
            // fixed unit id is used.
            if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 7) {
                adUnitId = AppUtils.getAdmobAdsList().get(7).getAdUId();/*Interstitial*/
            } else {
                adUnitId = "ca-app-pub-3940256099942544/1033173712";/*Interstitial*/
            }
            InterstitialAd.load(mainActivity, adUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    interstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            interstitialAd = null;
                        }
                    });
        }

        // StartApp loads only when no ad is already ready, so repeated calls from the scroll
        // listener do not reload it.
        if (startAppAd != null && !startAppAd.isReady() && AppUtils.isStartAppAdsShow()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        }
    }


    /**
     * Numbers real rows 1 to n and, when AdMob is on and entry 11 exists and is flagged, inserts
     * native-ad placeholders that get no number. One schedule gives S1, Ad. Two give S1, S2, Ad.
     * Three give S1, S2, Ad, S3. From four upward, an ad follows index 1 and each index that is a
     * multiple of 4 from 4 on. For example, ten give S1, S2, Ad, S3, S4, S5, Ad, S6, S7, S8, S9,
     * Ad, S10.
     */
    public void showSchedules(List schedules) {
        displayList = new ArrayList<>();
        // A null list still shows the list layout, with no rows.
        if (schedules != null) {
            if (AppUtils.isAdmobAdsShow() && (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 11 && AppUtils.getAdmobAdsList().get(11).getIsAdShow())) {
                for (int i = 0; i < schedules.size(); i++) {
                    int listSize = schedules.size();
                    switch (listSize) {
                        case 1:
                            ((ScheduleModel) schedules.get(i)).setPosition((i + 1));
                            displayList.add((ScheduleModel) schedules.get(i));
                            ScheduleModel scheduleModel = new ScheduleModel();
                            scheduleModel.setNativeAd(true);
                            displayList.add(scheduleModel);
                            break;
                        case 2:
                            ((ScheduleModel) schedules.get(i)).setPosition((i + 1));
                            displayList.add((ScheduleModel) schedules.get(i));
                            if (i == 1) {
                                ScheduleModel scheduleModelItem = new ScheduleModel();
                                scheduleModelItem.setNativeAd(true);
                                displayList.add(scheduleModelItem);
                            }
                            break;
                        case 3:
                            ((ScheduleModel) schedules.get(i)).setPosition((i + 1));
                            displayList.add((ScheduleModel) schedules.get(i));
                            if (i == 1) {
                                ScheduleModel scheduleModelItem = new ScheduleModel();
                                scheduleModelItem.setNativeAd(true);
                                displayList.add(scheduleModelItem);
                            }
                            break;
                        default:
                            ((ScheduleModel) schedules.get(i)).setPosition((i + 1));
                            displayList.add((ScheduleModel) schedules.get(i));
                            if (i == 1) {
                                ScheduleModel scheduleModelItem = new ScheduleModel();
                                scheduleModelItem.setNativeAd(true);
                                displayList.add(scheduleModelItem);
                            } else if (i > 3 && i % 4 == 0) {
                                ScheduleModel scheduleModelItem = new ScheduleModel();
                                scheduleModelItem.setNativeAd(true);
                                displayList.add(scheduleModelItem);
                            }
                            break;
                    }
                }
            } else {
                for (int i = 0; i < schedules.size(); i++) {
                    ((ScheduleModel) schedules.get(i)).setPosition((i + 1));
                    displayList.add((ScheduleModel) schedules.get(i));
                }
            }
        }


        // The list replaces the loading or error panel.
        listLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.GONE);

        // A new adapter is built on every load. afterTextChanged filters through this adapter's
        // lists, so searching always works on the latest load.
        adapter = new SchedulesAdapter(mainActivity.getApplicationContext(), displayList, this);
        recyclerView.setAdapter(adapter);

        // The countdowns are restarted against the new rows so that their indexes match
        // displayList.
        startCountdowns(adapter);


    }

    /**
     * Cancels all previous timers, then handles each real row. It parses the start time as
     * "yyyy-MM-dd HH:mm:ss" in the time zone from DateUtils and subtracts the current time. For
     * example, a start of 20:00:00 when the time is 19:30:00 gives 1,800,000 ms, and an
     * UpcomingCountdownTimer is started for that row index.
     */
    public void startCountdowns(SchedulesAdapter adapter) {

        if (!countDownTimers.isEmpty()) {
            for (CountDownTimer timer : countDownTimers) {
                timer.cancel();
            }
            countDownTimers.clear();
        }

        // Native-ad rows have no start time and are skipped.
        for (int i = 0; i < displayList.size(); i++) {
            if (!((ScheduleModel) displayList.get(i)).isNativeAd()) {
                String startTime = ((ScheduleModel) (displayList.get(i))).getStartTime().toString();

                long difference = 0L;
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    simpleDateFormat.setTimeZone(DateUtils.INSTANCE.getTimeZone());
                    Date startDate = simpleDateFormat.parse(startTime);
                    long time = System.currentTimeMillis();
                    if (startDate != null) difference = startDate.getTime() - time;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A difference of zero or less, or a parse failure that leaves it at 0, counts as
                // already started. The row's remaining time and upcoming flag are then cleared,
                // and only that row is redrawn with an ItemInfo payload.
                if (difference > 0) {
                    CountDownTimer timer = new UpcomingCountdownTimer(this, difference, i, adapter);
                    countDownTimers.add(timer);
                    timer.start();
                } else if (i < displayList.size()) {
                    // Already started: clear the countdown for this item
                    ((ScheduleModel) (displayList.get(i))).setRemainingTime("");
                    ((ScheduleModel) (displayList.get(i))).setUpcoming(false);
                    adapter.notifyItemChanged(i, new ItemInfo(i, "", false));
                }
            }
        }
    }

    /**
     * Loads an AdMob banner into the bottom layout. BannerAdListener receives the load result
     * together with that layout.
     */
    public void showBannerAd() {
        bannerAdView.setVisibility(View.VISIBLE);
        LinearLayout bottomLayout = rootView.findViewById(R.id.layout_banner_bottom);
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new BannerAdListener(this, bottomLayout, 1));
        bottomLayout.addView(bannerAdView);
    }

    /**
     * Hides the list and spinner and shows the message and retry button. A null message keeps the
     * text already there, for example the loading text set by loadData.
     */
    public void showError(String error) {
        listLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        rootView.findViewById(R.id.notification_text).setVisibility(View.VISIBLE);

        if (error != null) {
            ((TextView) rootView.findViewById(R.id.notification_text)).setText(error);
        }

        rootView.findViewById(R.id.retry).setVisibility(View.VISIBLE);
    }


    /**
     * Adds a StartApp banner sized to its content to the given layout.
     */
    public void addStartAppBanner(LinearLayout banner) {
        // Create a new Banner View
        Banner startappBanner = new Banner(mainActivity);

        // Define the Layout parameters for the banner
        LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        banner.addView(startappBanner, bannerParameters);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Rebuilds the adapter's visible rows in place from its full copy. Empty text restores every
     * row and numbers only the real ones, 1, 2, 3 and so on. Otherwise only rows whose name
     * contains the text, ignoring case, are kept and numbered in order. For example, "city" keeps
     * "Team City v United" as row 1. Rows with a null name never match.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (adapter != null) {
            String text = searchEditText.getText().toString();
            ArrayList filteredList = adapter.schedules;
            filteredList.clear();
            ArrayList allSchedules = adapter.schedulesCopy;
            if (text.length() == 0) {
                // Renumber all schedules, skipping native ad rows
                int position = 0;
                for (ScheduleModel model : (ArrayList<ScheduleModel>) allSchedules) {
                    if (!model.isNativeAd()) {
                        position++;
                        model.setPosition(position);
                    }
                }
                filteredList.addAll(allSchedules);
            } else {
                int position = 0;
                for (ScheduleModel model : (ArrayList<ScheduleModel>) allSchedules) {
                    if (model.getScheduleName() != null
                            && model.getScheduleName().toLowerCase().contains(text.toLowerCase())) {
                        position++;
                        model.setPosition(position);
                        filteredList.add(model);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Pull-to-refresh is disabled while a search is active, because loadData empties the
            // search box.
            if (text.length() > 0) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }
            // Countdowns are restarted after every filter change.
            startCountdowns(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are not constants in this build, so they are compared rather than switched on.
        int id = v.getId();
        // Tries the market scheme first, then the Play Store web page, and shows a toast only if
        // neither can be opened.
        if (id == R.id.imageViewRating) {
                final String appPackageName = mainActivity.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe2) {
                        Toast.makeText(mainActivity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                    }
                }
        } else if (id == R.id.imageViewShare) {
                // Shares the app text followed by the Play Store page for this package, through a
                // chooser.
                String shareBody = mainActivity.getString(R.string.sharing_text);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + "\n" + " Using: https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share link!"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets StartApp save its state; it is restored in onViewStateRestored.
        if (startAppAd != null) {
            startAppAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment returns, and EventBus rejects a second registration
        // of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeAppSettings(AppSettingsEvent event) {
        if (AppUtils.checkInitialized(mainActivity)) {
            // Reloads when the settings' schedule database version differs from the stored one,
            // which defaults to 1.0. The stored value is not updated here, so each event that
            // still differs schedules another reload.
            if (AppSettings.settings.getSchedulesDatabaseVersion() != AppUtils.prefs.getFloat("schedulesDbVersion", 1.0f)) {
                long delay = DelayGenerator.instance.nextDelay();
                // The reload runs on the main thread after a delay taken from DelayGenerator
                // instead of at once.
                new Handler(Looper.getMainLooper()).postDelayed(this::loadData, delay);
            }
            if (isActive) mainActivity.applySettings(AppSettings.settings);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeAppDetails(AppDetailsEvent event) {
        // App details reach the activity only while the fragment is active, but ads are preloaded
        // for every event.
        if (isActive) {
            mainActivity.showAppDetails(event.appDetails);
        }
        loadAds();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Turning this off stops EventBus handlers from updating MainActivity while the fragment
        // is stopped.
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Nothing is bound when checkInitialized failed in onViewCreated.
        if (searchEditText == null) {
            return;
        }
        // If the search box has text, focus and the keyboard are restored. Otherwise focus is
        // cleared and the keyboard is hidden. A null inputMethodManager also takes the first
        // branch, so the else branch can use it.
        if (searchEditText.getText() == null || searchEditText.getText().toString().isEmpty() || inputMethodManager == null) {
            searchEditText.clearFocus();
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        } else {
            searchEditText.requestFocus();
            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Back presses are never handled here; false is always returned.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
