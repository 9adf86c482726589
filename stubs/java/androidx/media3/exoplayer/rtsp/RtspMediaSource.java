// Stand-in for media3's RtspMediaSource (media3-exoplayer-rtsp is not served): its Factory builds
// a source that never prepares. Preparation fails with an IOException saying so, which the player
// reports through onPlayerError (ERROR_CODE_IO_UNSPECIFIED), so the app's error path runs.
package androidx.media3.exoplayer.rtsp;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.upstream.Allocator;

import java.io.IOException;

@UnstableApi
public final class RtspMediaSource extends BaseMediaSource {
    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        // no timeline is ever given: the player asks maybeThrowSourceInfoRefreshError instead
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        throw new IOException("RTSP playback is not available in this build (media3-exoplayer-rtsp"
                + " stand-in): " + (mediaItem.localConfiguration == null ? "" : mediaItem.localConfiguration.uri));
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new IllegalStateException("RtspMediaSource stand-in has no periods");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
    }

    @UnstableApi
    public static final class Factory {
        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            return this;
        }

        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }
}
