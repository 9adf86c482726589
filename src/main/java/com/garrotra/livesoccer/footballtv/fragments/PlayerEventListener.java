/*
 * Reacts to media3 player events for the video player fragment. Only onPlaybackStateChanged and
 * onPlayerError do work. The first drives the fragment's progressBar, shows a connection hint
 * through the MessageBar queue on every tenth buffering across all instances, and calls
 * logRendererTypes. The second recovers from a stream that fell behind the live window, or hands
 * HTTP failures to checkInternetAndPlay. The listener keeps no state of its own and reads the
 * fragment's fields directly, so progressBar, activity and player must be set whenever the player
 * delivers events.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.garrotra.livesoccer.footballtv.R;

import compat.TimeoutHelper;
import snackbar.MessageBar;
import snackbar.MessageBarCallback;
import snackbar.MessageBarManager;
import snackbar.MessageBarRecord;

import java.util.List;

public final class PlayerEventListener implements Player.Listener {
    /**
     * Set once in the constructor; every acting callback reaches the fragment's views, activity
     * and player through it.
     */
    public final VideoPlayerFragment fragment;

    public PlayerEventListener(VideoPlayerFragment videoPlayerFragment) {
        this.fragment = videoPlayerFragment;
    }

    /**
     * Forwards to the interface default, as does every override here other than
     * onPlaybackStateChanged and onPlayerError.
     */
    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    /**
     * A deprecated callback kept next to onIsLoadingChanged. Like the other deprecated overrides
     * here (onPlayerStateChanged, the one-argument onPositionDiscontinuity and the List form of
     * onCues), it only forwards.
     */
    @Override
    public final void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Idle and buffering show the
        // spinner; ready and ended hide it.
        if (state != Player.STATE_IDLE) {
            if (state != Player.STATE_BUFFERING) {
                if (state != Player.STATE_READY) {
                    // A state value outside the four constants leaves the spinner as it was, but
                    // logRendererTypes still runs below.
                    if (state == Player.STATE_ENDED) {
                        this.fragment.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    this.fragment.progressBar.setVisibility(View.GONE);
                }
            } else {
                // Buffering also counts toward the connection hint.
                this.fragment.progressBar.setVisibility(View.VISIBLE);
                // bufferingCount is a static count of buffering entries shared by all fragment
                // instances. Pre-increment puts the connection hint on the 10th, 20th, 30th
                // buffering, and so on.
                if (++VideoPlayerFragment.bufferingCount % 10 == 0) {
                    // The search starts at the window's content view. If there is none, it is
                    // null, the loop exits after one pass and the exception below is thrown.
                    View findViewById = this.fragment.activity.findViewById(android.R.id.content);
                    // Walk up to a CoordinatorLayout or the content frame, else keep the outermost FrameLayout
                    ViewGroup viewGroup = null;
                    // When the content view is itself a FrameLayout with the content id, the first
                    // pass stops there.
                    do {
                        if (findViewById instanceof CoordinatorLayout) {
                            viewGroup = (ViewGroup) findViewById;
                            break;
                        }
                        if (findViewById instanceof FrameLayout) {
                            if (findViewById.getId() == android.R.id.content) {
                                viewGroup = (ViewGroup) findViewById;
                                break;
                            }
                            viewGroup = (ViewGroup) findViewById;
                        }
                        if (findViewById != null) {
                            ViewParent parent = findViewById.getParent();
                            // Stepping ends once a parent is not a View, as with the root of the
                            // view hierarchy.
                            findViewById = parent instanceof View ? (View) parent : null;
                        }
                    } while (findViewById != null);
                    if (viewGroup == null) {
                        // Thrown inside the player callback, so it propagates to the code
                        // dispatching player events.
                        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                    }
                    Context context = viewGroup.getContext();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Indexes 0 and 1 are the two attributes of MessageBar.STYLE_ATTRS; -1 marks
                    // an attribute the theme does not resolve.
                    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(MessageBar.STYLE_ATTRS);
                    int resourceId = obtainStyledAttributes.getResourceId(0, -1);
                    int resourceId2 = obtainStyledAttributes.getResourceId(1, -1);
                    obtainStyledAttributes.recycle();
                    // Both attributes must resolve to pick the material layout; if either is
                    // missing, the design layout is used.
                    boolean useMaterialLayout = (resourceId == -1 || resourceId2 == -1) ? false : true;
                    int layoutId = R.layout.design_layout_snackbar_include;
                    if (useMaterialLayout) {
                        layoutId = R.layout.mtrl_layout_snackbar_include;
                    }
                    // Inflated against viewGroup for layout params but not attached. The same
                    // instance goes into both layout arguments of MessageBar.
                    SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) inflater.inflate(layoutId, viewGroup, false);
                    // The casts that follow rely on the bar's view having the inflated
                    // SnackbarContentLayout as its first child.
                    MessageBar messageBar = new MessageBar(context, viewGroup, snackbarContentLayout, snackbarContentLayout);
                    ((SnackbarContentLayout) messageBar.view.getChildAt(0)).getMessageView().setText("You need a good internet connection to avoid buffering.");
                    // Only LENGTH_INDEFINITE skips the timeout computation below, so LENGTH_LONG
                    // still gets a timeout.
                    messageBar.duration = Snackbar.LENGTH_LONG;
                    // The message text turns white and may wrap to three lines; the action text
                    // gets the same white.
                    TextView textView = (TextView) messageBar.view.findViewById(R.id.snackbar_text);
                    textView.setTextColor(ContextCompat.getColor(this.fragment.activity, R.color.white));
                    textView.setMaxLines(3);
                    int color = ContextCompat.getColor(this.fragment.activity, R.color.white);
                    ((SnackbarContentLayout) messageBar.view.getChildAt(0)).getActionView().setTextColor(color);
                    // From here the bar is queued directly on the shared MessageBarManager
                    // instance.
                    MessageBarManager manager = MessageBarManager.getInstance();
                    int duration = messageBar.duration;
                    // Starting from LENGTH_INDEFINITE means an indefinite duration passes through
                    // unchanged.
                    int timeout = Snackbar.LENGTH_INDEFINITE;
                    if (duration != Snackbar.LENGTH_INDEFINITE) {
                        // From Android 10 (Q) on, TimeoutHelper derives the timeout from the bar's
                        // accessibilityManager and the duration. On older versions the LENGTH_LONG
                        // constant itself becomes the record's timeout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            timeout = TimeoutHelper.getRecommendedTimeout(messageBar.accessibilityManager, duration);
                        } else {
                            timeout = duration;
                        }
                    }
                    MessageBarCallback callback = messageBar.managerCallback;
                    // Update the bar if it is already shown or queued, otherwise queue it
                    synchronized (manager.lock) {
                        if (manager.isCurrent(callback)) {
                            MessageBarRecord currentRecord = manager.currentRecord;
                            currentRecord.duration = timeout;
                            // Pending handler messages for the current record are dropped before
                            // rescheduling, so it carries one timeout with the new duration.
                            manager.handler.removeCallbacksAndMessages(currentRecord);
                            manager.scheduleTimeout(manager.currentRecord);
                        } else {
                            MessageBarRecord nextRecord = manager.nextRecord;
                            // The manager has a single next slot. The same callback already queued
                            // only gets its duration refreshed; any other queued record is
                            // replaced by a new one for this bar.
                            if (nextRecord != null && callback != null && nextRecord.callback.get() == callback) {
                                manager.nextRecord.duration = timeout;
                            } else {
                                manager.nextRecord = new MessageBarRecord(timeout, callback);
                            }
                            MessageBarRecord currentRecord = manager.currentRecord;
                            // With no current bar, or when cancelRecord for DISMISS_EVENT_CONSECUTIVE
                            // returns false, the current slot is cleared and the queued record shown
                            // right away.
                            if (currentRecord == null || !manager.cancelRecord(currentRecord, Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE)) {
                                manager.currentRecord = null;
                                manager.showNextInQueue();
                            }
                        }
                    }
                }
            }
        } else {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
        }
        // Runs after every state change, whichever branch was taken.
        this.fragment.logRendererTypes();
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        // Playback fell behind the live
        // window. With a media source, seeking to the default position and preparing again
        // resumes; otherwise the player is rebuilt.
        if (playbackException.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // mediaSource is a static field of VideoPlayerFragment, so this sees the value from
            // whichever instance last assigned it.
            if (VideoPlayerFragment.mediaSource != null) {
                this.fragment.player.seekToDefaultPosition();
                this.fragment.player.prepare();
            } else {
                VideoPlayerFragment videoPlayerFragment = this.fragment;
                videoPlayerFragment.releasePlayer();
                videoPlayerFragment.initializePlayer();
            }
        } else if ((playbackException instanceof ExoPlaybackException) && (playbackException.getCause() instanceof HttpDataSource.HttpDataSourceException)) {
            VideoPlayerFragment.checkInternetAndPlay(this.fragment);
        } else if ((playbackException instanceof ExoPlaybackException) && (playbackException.getCause() instanceof HttpDataSource.InvalidResponseCodeException)) {
            VideoPlayerFragment.checkInternetAndPlay(this.fragment);
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
        Player.Listener.super.onPlayerErrorChanged(playbackException);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public final void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}
