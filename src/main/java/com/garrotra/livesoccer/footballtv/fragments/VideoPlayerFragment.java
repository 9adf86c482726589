/*
 * Hosts a streaming video player that plays one URL, with optional custom HTTP headers, and shows
 * banner and timed interstitial ads around it. The URL and headers come from the fragment
 * arguments in onCreate; the views, the ad state and the saved playback position are set up once
 * in onViewCreated; initializePlayer then builds an ExoPlayer and a media source chosen by the
 * URL's inferred type. The lifecycle callbacks create and release the player at SDK-dependent
 * points, saving its position so it can resume. The ad interval state (shown-ad counter,
 * last-shown date, watch time) is kept in AppUtils.prefs, and EventBus app-detail events can
 * restart or cancel the ad countdown.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.model.appdetail.AdmobAds;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.appdetail.SponsorAds;
import com.garrotra.livesoccer.footballtv.model.servers.Headers;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import app.schedule.adapters.GlideRequestListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import settings.AppSettings;
import events.AppDetailsEvent;
import listeners.ProgressTouchListener;

@UnstableApi
public class VideoPlayerFragment extends Fragment implements View.OnClickListener {
    public PlayerView playerView;
    public String streamingUrl;
    public ProgressBar progressBar;
    /**
     * Static, so the last built source is shared by every instance and reused by
     * checkInternetAndPlay without rebuilding it.
     */
    public static BaseMediaSource mediaSource;

    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;

    /**
     * Static flag set in initializePlayer and reused by checkInternetAndPlay to decide whether
     * setMediaSource should reset the position.
     */
    public static boolean hasSavedPosition;

    /**
     * Saved to and restored from the instance-state bundle; initializePlayer starts playback from
     * playWhenReady, not from this field.
     */
    public boolean savedPlayWhenReady;
    public int windowIndex;
    public long position;

    public boolean playWhenReady;
    /**
     * Static counter reset to 0 each time the fragment's views are first set up.
     */
    public static int bufferingCount;
    /**
     * cachedView keeps the first view so re-creating the view reuses it and skips setup; rootView
     * is the view the setup searches.
     */
    public View rootView, cachedView;
    public FullscreenDialog fullscreenDialog;
    public FrameLayout fullscreenButton;
    public AppCompatImageView fullscreenIcon;
    public boolean isFullscreen = false;
    public MainActivity activity;
    public List<Headers> headers;
    public boolean useHeaders;
    public String headersJson;
    public AdView adView;
    public LinearLayout bannerLayout;
    public ImageView bannerImage;
    public AdIntervalTimer adCountDownTimer;
    /**
     * adsIntervalTime is in minutes and watchTime in seconds, both loaded from prefs by
     * startAdCountdown.
     */
    public long adsIntervalTime, watchTime;
    public boolean isAdTimerStarted = false;
    public String adUnitId;
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    public StartAppAd startAppAd;
    /**
     * Number of interval ads shown today, compared with the "adsIntervalCount" pref to cap
     * interval ads per day.
     */
    public int adsShownCount = 1;
    /**
     * True between view setup or onResume and onPause or onDestroy.
     */
    public boolean isActive;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument keys must match the ones used when the fragment is created; with no arguments
        // the URL stays null and initializePlayer builds no source.
        if (getArguments() != null) {
            useHeaders = getArguments().getBoolean("isHeader");
            headersJson = getArguments().getString("headersList");
            streamingUrl = getArguments().getString("urlStreaming");
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning the cached view keeps the player view and ad views attached to it instead of
        // inflating a fresh, unconfigured layout.
        if (cachedView != null) {
            return cachedView;
        }

        rootView = inflater.inflate(R.layout.video_player_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup below runs only once per fragment instance; later view creations end here.
        if (cachedView != null) {
            return;
        }

        cachedView = view;

        activity = (MainActivity) getActivity();

        bufferingCount = 0;

        //Gson
        Gson gson = new Gson();
        Type type = new HeadersListToken().getType();
        // Turns the headers JSON argument into the header list used by initializePlayer when
        // useHeaders is set.
        headers = (List<Headers>) gson.fromJson(headersJson, TypeToken.get(type));

        playerView = rootView.findViewById(R.id.exo_player_view);
        bannerLayout = rootView.findViewById(R.id.layout_banner_top);
        bannerImage = rootView.findViewById(R.id.imageView_banner_top);

        rootView.findViewById(R.id.exo_progress).setOnTouchListener(new ProgressTouchListener(this, 1));
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Create an ad request.
        adRequest = new AdRequest.Builder().build();

        // Create a banner ad.
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);

        startAppAd = new StartAppAd(activity);

        // Admob banner unit id comes from entry 4 of the Admob list when the list has at least
        // five entries, else a fixed fallback id.
        if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 4) {
            adView.setAdUnitId(((AdmobAds) AppUtils.getAdmobAdsList().get(4)).getAdUId());
        } else {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        }
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // With no stored date the default is today, so the stored counter is read.
        String lastShownDate = AppUtils.prefs.getString("lastShownIntervalAdDate", todayDate);

        String todayDateCurrent = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Counter carries over only within the same day, e.g. stored date yesterday resets it to
        // 1, same day reads "shownAdsCounter" (default 1).
        if (todayDateCurrent.equals(lastShownDate)) {
            adsShownCount = AppUtils.prefs.getInt("shownAdsCounter", 1);
        } else {
            adsShownCount = 1;
        }

        // Interval ads start only when enabled and today's count is within the limit, e.g. count 3
        // with the default limit 2 starts nothing.
        if (AppUtils.prefs.getBoolean("isAdsInterval",false) && adsShownCount <= AppUtils.prefs.getInt("adsIntervalCount",2)){
            loadAds();
            startAdCountdown();
        }

        // Banner choice order: sponsor image (entry 5, needs at least six entries and its show
        // flag), then Admob, then StartApp.
        if (AppUtils.prefs.getBoolean("isBannerPlayer",false)) {
            if (AppUtils.prefs.getBoolean("isSponsorAds", false)
                    && AppUtils.getSponsorAdsList() != null
                    && AppUtils.getSponsorAdsList().size() > 5 && ((SponsorAds) AppUtils.getSponsorAdsList().get(5)).getIsAdShow()) {
                bannerImage.setVisibility(View.VISIBLE);

                Glide.with(activity)
                        .load(AppUtils.getSponsorAdsList().get(5).getAdUrlImage())
                        .listener(new GlideRequestListener(this, 4)).into(bannerImage);

                bannerImage.setOnClickListener(new PlayerSponsorClickListener(this));
            } else {
                bannerImage.setVisibility(View.GONE);
                if (AppUtils.isAdmobAdsShow()) {
                    showBannerAd();
                } else if (AppUtils.isStartAppAdsShow()) {
                    addStartAppBanner(bannerLayout);
                }
            }
        }

        // Fresh start plays from the beginning of the first item; otherwise the values written by
        // onSaveInstanceState are restored under the same keys.
        if (savedInstanceState == null) {
            savedPlayWhenReady = true;
            windowIndex = 0;
            position = 0L;
        } else {
            savedPlayWhenReady = savedInstanceState.getBoolean("play_when_ready");
            windowIndex = savedInstanceState.getInt("window");
            position = savedInstanceState.getLong("position");
        }
        // Always true here, so the first player starts playing as soon as it is ready.
        playWhenReady = true;

        progressBar = rootView.findViewById(R.id.progress_bar);

        fullscreenDialog = new FullscreenDialog(this, activity);

        fullscreenIcon = rootView.findViewById(R.id.exo_fullscreen_icon);

        fullscreenButton = rootView.findViewById(R.id.exo_fullscreen_button);
        fullscreenButton.setOnClickListener(new OrientationToggleListener(this));
        isActive = true;
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Moves the single player view between the fragment layout and the fullscreen dialog; it
        // must be removed from its current parent first, since a view can have only one parent.
        // Other orientation values change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                ((ViewGroup) playerView.getParent()).removeView(playerView);
                fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.exo_icon_fullscreen_exit));
                isFullscreen = true;
                // Showing a dialog on a finishing activity is avoided by this check.
                if (null != fullscreenDialog && !activity.isFinishing())
                    fullscreenDialog.show();

                FrameLayout.LayoutParams landscapeParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                landscapeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                landscapeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(landscapeParams);

                // Banner ads are hidden in landscape and shown again in portrait.
                bannerLayout.setVisibility(View.GONE);

                break;
            case Configuration.ORIENTATION_PORTRAIT:
                ((ViewGroup) playerView.getParent()).removeView(playerView);
                FrameLayout layout = rootView.findViewById(R.id.root);
                layout.addView(playerView);
                isFullscreen = false;
                if (null != fullscreenDialog && !activity.isFinishing())
                    fullscreenDialog.dismiss();
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.exo_icon_fullscreen_enter));

                FrameLayout.LayoutParams portraitParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                portraitParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                portraitParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(portraitParams);

                bannerLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Builds a new player each call, so callers release any old one first (checkInternetAndPlay
     * does); then builds the HTTP factory, the media source and prepares playback.
     */
    public final void initializePlayer() {

        if (playerView != null) {
            playerView.requestFocus();
        }

        trackSelector = new DefaultTrackSelector(this.activity);
        player = new ExoPlayer.Builder(activity)
                .setTrackSelector(trackSelector)
                .build();

        // The player is attached to the view before a source is set so the view shows buffering
        // and errors from the start.
        if (null != player) {
            DefaultTrackSelector.Parameters trackSelectionParameters = new DefaultTrackSelector.Parameters.Builder(this.activity).build();
            player.setTrackSelectionParameters(trackSelectionParameters);

            player.addListener(new PlayerEventListener(this));
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(playWhenReady);
            playerView.setPlayer(player);
        }
        playerView.setPlayer(player);

        DefaultHttpDataSource.Factory dataSourceFactory =
                new DefaultHttpDataSource.Factory();

        // The user agent is read from a throwaway WebView, which is destroyed right away; if
        // creation fails the agent stays empty and no agent is set.
        String defaultUserAgent = "";
        try {
            WebView webView = new WebView(activity);
            defaultUserAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        } catch (Exception e) {
            // Only failures whose message contains "webview" are shown to the user; others are
            // silent.
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                Toast.makeText(activity, e.getMessage() + "", Toast.LENGTH_LONG).show();
            }
        }

        // With custom headers, only pairs whose name and value are both non-empty are sent, plus
        // the plain WebView agent; without them the agent gets the app's first auth key appended
        // in parentheses, e.g. "<agent> (<key>)".
        if (useHeaders) {
            // Set the headers for the request
            HashMap<String, String> requestHeaders = new HashMap<>();
            for (int i = 0; i < headers.size(); i++) {
                if (!headers.get(i).getName().isEmpty() && !headers.get(i).getValue().isEmpty()) {
                    requestHeaders.put(headers.get(i).getName(), headers.get(i).getValue());
                }
            }
            dataSourceFactory.setDefaultRequestProperties(requestHeaders);
            if (null != defaultUserAgent && !defaultUserAgent.isEmpty()) {
                dataSourceFactory.setUserAgent(defaultUserAgent);
            }
        } else {
            if (defaultUserAgent != null && !defaultUserAgent.isEmpty() && AppSettings.settings != null)
                dataSourceFactory.setUserAgent(defaultUserAgent + " " + "(" + AppSettings.settings.getAppAuthKey1() + ")");
        }

        if (streamingUrl != null) {
            // Type comes from the URL's extension or scheme, e.g. a ".m3u8" path selects HLS and
            // ".mpd" selects DASH.
            int type = Util.inferContentType(Uri.parse(streamingUrl));
            switch (type) {
                case C.TYPE_DASH:
                    MediaItem preIrdetoMediaItem = new MediaItem.Builder()
                            .setUri(Uri.parse(streamingUrl))
                            .setMimeType(MimeTypes.APPLICATION_MPD)
                            .build();
                    // Builds a DASH source over the shared HTTP factory with an explicit MPD MIME
                    // type.
                    mediaSource = new DashMediaSource.Factory(dataSourceFactory
                    ).createMediaSource(preIrdetoMediaItem);

                    break;
                // URLs with no recognised streaming format are played as progressive files.
                case C.TYPE_OTHER:
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setUri(Uri.parse(streamingUrl)).build();

                    ProgressiveMediaSource contentMediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                    mediaSource = contentMediaSource;
                    break;
                case C.TYPE_HLS:
                    MediaItem mediaItem2 = new MediaItem.Builder()
                            .setUri(Uri.parse(streamingUrl))
                            .setMimeType(MimeTypes.APPLICATION_M3U8)
                            .build();

                    HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);

                    HlsMediaSource mediaSource2 = hlsMediaSourceFactory
                            .createMediaSource(mediaItem2);

                    mediaSource = mediaSource2;
                    break;
                case C.TYPE_SS:
                    MediaItem mediaItem3 = new MediaItem.Builder()
                            .setUri(Uri.parse(streamingUrl))
                            .setMimeType(MimeTypes.APPLICATION_SS)
                            .build();

                    SsMediaSource.Factory ssMediaSourceFactory = new SsMediaSource.Factory(dataSourceFactory);
                    SsMediaSource mediaSource3 = ssMediaSourceFactory.createMediaSource(mediaItem3);

                    mediaSource = mediaSource3;
                    break;
                // RTSP uses its own factory, so the custom headers and user agent above are not
                // applied, and RTP is forced over TCP. A type matching no case leaves mediaSource
                // at its previous static value.
                case C.TYPE_RTSP:
                    MediaItem mediaItem4 = new MediaItem.Builder()
                            .setUri(Uri.parse(streamingUrl))
                            .setMimeType(MimeTypes.APPLICATION_RTSP)
                            .build();

                    RtspMediaSource mediaSource4 = new RtspMediaSource.Factory()
                            .setForceUseRtpTcp(true)
                            .createMediaSource(mediaItem4);

                    mediaSource = mediaSource4;
                    break;
            }

            // Seeks before setting the source and passes resetPosition as false so the seek
            // survives; with the initial values this seeks to item 0 at 0 ms.
            hasSavedPosition = windowIndex != C.INDEX_UNSET;
            if (hasSavedPosition) {
                player.seekTo(windowIndex, position);
            }
            player.setMediaSource(mediaSource, !hasSavedPosition);
            player.prepare();

            // Walks the mapped renderers, which are only available once tracks have been selected.
            logRendererTypes();
        }
    }

    /**
     * Requests a new Admob interstitial only while none is held, using entry 9 of the Admob list
     * (needs ten entries) or a fallback id; StartApp is loaded only if it has no ad ready.
     */
    public final void loadAds(){
        if (interstitialAd == null) {
            if (AppUtils.isAdmobAdsShow()) {
                if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 9) {
                    adUnitId = ((AdmobAds) AppUtils.getAdmobAdsList().get(9)).getAdUId();
                } else {
                    adUnitId = "ca-app-pub-3940256099942544/1033173712";
                }

                // Load the new interstitial ad
                InterstitialAd.load(
                        activity,
                        adUnitId,
                        adRequest,
                        new InterstitialAdLoadListener(this, 3)

                );
            }
        }

        // Load the new startapp ad
        if (startAppAd != null && !startAppAd.isReady() && AppUtils.isStartAppAdsShow()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        }

    }

    /**
     * The listener is set after loadAd and the view added last; the same AdView is added each
     * call.
     */
    public final void showBannerAd() {
        adView.setVisibility(View.VISIBLE);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        adView.setAdListener(new PlayerAdListener(this));

        bannerLayout.addView(adView);
    }

    /**
     * Adds a StartApp banner sized to its own content into the given layout.
     */
    public final void addStartAppBanner(LinearLayout bannerLayout) {
        Banner startAppBanner = new Banner(activity);
        bannerLayout.addView(startAppBanner,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Live player values win; when the player is already released the values captured by
        // releasePlayer are saved instead.
        if (player != null) {
            position = player.getCurrentPosition();
            windowIndex = player.getCurrentMediaItemIndex();
            savedPlayWhenReady = player.getPlayWhenReady();
        }
        outState.putBoolean("play_when_ready", savedPlayWhenReady);
        outState.putInt("window", windowIndex);
        outState.putLong("position", position);
        super.onSaveInstanceState(outState);

        if (startAppAd != null) {
            startAppAd.onSaveInstanceState(outState);
        }
    }

    /**
     * Captures position, item index and play state before release so the next initializePlayer or
     * instance save can resume from them.
     */
    public final void releasePlayer() {
        if (player != null) {
            if (player != null) {
                position = player.getCurrentPosition();
                windowIndex = player.getCurrentMediaItemIndex();
                savedPlayWhenReady = player.getPlayWhenReady();
            }
            // Copied so a rebuilt player keeps the same playing or paused state.
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
            playerView.setPlayer(null);
        }
    }

    public final void logRendererTypes() {
        // Needs both the player and its track selector, which releasePlayer clears together.
        if (player == null) return;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            final TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
            if (trackGroupArray.length != 0) {
                player.getRendererType(i);
            }
        }
    }

    @Override
    public final void onStart() {
        // From API 24 the player lives from onStart to onStop; on older APIs it lives from
        // onResume to onPause, as their windows can be visible without resuming.
        super.onStart();
        // The check avoids registering twice when the fragment restarts; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hides the status bar and dims system bars; the immersive sticky flag lets them reappear
        // briefly on swipe.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        isActive = true;
        // Also rebuilds the player if it was released while the fragment stayed resumed.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isActive = false;
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the ad timer and banner, then persists the accumulated watch time so the next
        // countdown continues from it.
        EventBus.getDefault().unregister(this);
        isActive = false;
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
        AppUtils.prefsEditor.putLong("watchTime", watchTime);
        // commit writes synchronously, so the value is stored before the fragment goes away.
        AppUtils.prefsEditor.commit();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // StartApp restores its own state from the same bundle it wrote in onSaveInstanceState.
        if (savedInstanceState != null) {
            if (startAppAd != null) {
                startAppAd.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    /**
     * Retry path: with network it reuses the static source if one exists, otherwise rebuilds the
     * player; without network it hides the player and shows the retry message. The retry listener
     * is attached in both cases.
     */
    public static void checkInternetAndPlay(VideoPlayerFragment fragment) {
        if (AppUtils.isNetworkConnected(fragment.activity.getApplicationContext())) {
            fragment.rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.GONE);

            fragment.playerView.setVisibility(View.VISIBLE);

            if (null != mediaSource) {
                // Same resetPosition rule as initializePlayer, using the last computed
                // hasSavedPosition.
                fragment.player.setMediaSource(mediaSource, !hasSavedPosition);
                fragment.player.prepare();
            } else {
                fragment.releasePlayer();
                fragment.initializePlayer();
            }

        } else {
            fragment.playerView.setVisibility(View.GONE);

            fragment.rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.VISIBLE);
            fragment.rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.retry).setVisibility(View.VISIBLE);
            ((TextView) fragment.rootView.findViewById(R.id.notification_text)).setText(fragment.activity.getString(R.string.please_check_connection_retry));
            fragment.rootView.findViewById(R.id.notification_text).setVisibility(View.VISIBLE);
        }
        fragment.rootView.findViewById(R.id.retry).setOnClickListener(new PlayerRetryClickListener(fragment));
    }

    /**
     * Runs on the main thread because it touches the timer and ads: interval disabled cancels a
     * running timer; enabled and not running starts one if today's limit allows; running with a
     * changed interval time saves watch time and restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeAppDetails(AppDetailsEvent appDetailsEvent) {
        AppDetailsModel appDetailsModel = appDetailsEvent.appDetails;

        if (!appDetailsModel.getIsAdsInterval()) {
            if (isAdTimerStarted && adCountDownTimer != null) {
                adCountDownTimer.cancel();
                isAdTimerStarted = false;
            }
        } else if (!isAdTimerStarted && adsShownCount <= AppUtils.prefs.getInt("adsIntervalCount",2)) {
            if (adCountDownTimer != null) {
                adCountDownTimer.cancel();
            }
            loadAds();
            startAdCountdown();
        } else if (isAdTimerStarted && adsShownCount <= AppUtils.prefs.getInt("adsIntervalCount",2) && appDetailsModel.getAdsIntervalTime() != adsIntervalTime) {
            if (adCountDownTimer != null) {
                adCountDownTimer.cancel();
            }

            // Saving watch time first lets the restarted countdown subtract time already watched.
            AppUtils.prefsEditor.putLong("watchTime", watchTime);
            AppUtils.prefsEditor.commit();
            loadAds();
            startAdCountdown();
        }
    }

    /**
     * Time left = interval minutes × 60 − watched seconds, converted to ms, e.g. 3 min and 45 s
     * watched gives 180 − 45 = 135 s, so 135000 ms; 200 s watched gives the 5000 ms minimum.
     */
    public final void startAdCountdown() {
        isAdTimerStarted = true;
        adsIntervalTime = AppUtils.prefs.getInt("adsIntervalTime",3);
        watchTime = AppUtils.prefs.getLong("watchTime", 0);
        long totalTime = adsIntervalTime * 60L;
        // Remaining watch time until the next interval ad, at least 5 seconds
        long millisInFuture = (totalTime - watchTime);
        if (millisInFuture > 0) {
            millisInFuture = millisInFuture * 1000;
        } else {
            millisInFuture = 5 * 1000;
        }
        // The timer also receives the full interval in seconds (totalTime) alongside the remaining
        // milliseconds.
        adCountDownTimer = new AdIntervalTimer(this, millisInFuture, totalTime);

        adCountDownTimer.start();
    }

    /**
     * Stores the fragment's current count and today's date so onViewCreated can tell whether the
     * count belongs to today; the count itself is not incremented here.
     */
    public static void recordAdShown(VideoPlayerFragment fragment) {
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        AppUtils.prefsEditor.putInt("shownAdsCounter", fragment.adsShownCount);
        AppUtils.prefsEditor.commit();
        AppUtils.prefsEditor.putString("lastShownIntervalAdDate", todayDate);
        AppUtils.prefsEditor.commit();
    }
}
