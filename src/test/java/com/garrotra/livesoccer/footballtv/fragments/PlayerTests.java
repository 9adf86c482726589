/*
 * Static helpers for player tests. start() keeps MainActivity on the splash's database error by
 * naming a path with no file, so nothing replaces the player a test opens, and stop() removes that
 * property again. open() hands a VideoPlayerFragment the same arguments the servers screen uses,
 * and until() and playing() advance the main looper while ExoPlayer's own threads run. wav(),
 * adts() and PLAYLIST build small media bodies for a test server to return.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.media3.common.Player;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okio.Buffer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the player the way the servers screen does, and drives ExoPlayer's clock. */
final class PlayerTests {
    private PlayerTests() {}

    /**
     * MainActivity with the splash held at its database error (the stand-in reads a file that is
     * not there), so nothing replaces the player the test opens. stop() lifts that.
     */
    static ActivityController<MainActivity> start() {
        System.setProperty("firebase.database.file", "/nonexistent/player-tests.json");
        AppUtils.prefsEditor.clear().commit();
        // Cleared so no media source from an earlier test is carried into this one.
        VideoPlayerFragment.mediaSource = null;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void stop() {
        System.clearProperty("firebase.database.file");
    }

    /** The arguments ServersFragment.openPlayer puts; headersJson null means "isHeader" off. */
    static VideoPlayerFragment open(MainActivity activity, String url, String headersJson) {
        Bundle args = new Bundle();
        args.putString("urlStreaming", url);
        // The header flag follows headersJson being non-null; the string itself is put even when
        // null.
        args.putBoolean("isHeader", headersJson != null);
        args.putString("headersList", headersJson);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        activity.openFragment(fragment);
        // 50 ms of looper time lets the fragment transaction and the work it posts run before the
        // test inspects the fragment.
        idleFor(50);
        return fragment;
    }

    /** Loops idleFor(10 ms) + sleep(5) until done, at most 20 s of wall clock. */
    static boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            // A timeout returns false instead of failing, so each caller decides how to react.
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test at once.
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** Until the player has loaded its media (READY, or ENDED after playing it) or failed. */
    static boolean playing(VideoPlayerFragment f) {
        // The wait's result is not used; the state read afterwards decides.
        until(() -> f.player != null && (f.player.getPlaybackState() >= Player.STATE_READY || f.player.getPlayerError() != null));
        // In media3 only READY and ENDED are at or above STATE_READY, so a clip that already ended
        // counts; an error or a timeout gives false.
        return f.player.getPlaybackState() >= Player.STATE_READY;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean panelShown(VideoPlayerFragment f) {
        // True only when the no-data panel is visible and the player view is not.
        return shown(f.rootView, R.id.no_data_internet_layout) && !shown(f.rootView, R.id.exo_player_view);
    }

    /** Views with the given id under root (message bars: R.id.snackbar_text). */
    static int count(View root, int id) {
        // Counts root itself and every descendant; two message bars shown give 2.
        int n = root.getId() == id ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), id);
        }
        return n;
    }

    /** Half a second of 8 kHz 16-bit mono silence as a WAV file. */
    static Buffer wav() {
        int data = 8000;
        // 44 header bytes plus 8000 data bytes, little-endian as RIFF needs; ByteBuffer.allocate
        // zero-fills, so the samples are silence, and the RIFF size is the file length minus 8, 36
        // + 8000.
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        return new Buffer().write(b.array());
    }

    /** One second of ADTS frames (AAC LC, 44.1 kHz, stereo) for an HLS segment. */
    static Buffer adts() {
        Buffer out = new Buffer();
        // Each frame is the 7 header bytes followed by 16 zero bytes, so 43 frames make 989 bytes;
        // len is written into the header.
        int len = 7 + 16;
        for (int i = 0; i < 43; i++) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x80 | (len >> 11)),
                    (byte) (len >> 3), (byte) (((len & 7) << 5) | 0x1F), (byte) 0xFC});
            out.write(new byte[16]);
        }
        return out;
    }

    /**
     * One 1.0 s segment named seg0.aac and an end tag, so the stream is finite and playback can
     * reach ENDED.
     */
    static final String PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n"
            + "#EXTINF:1.0,\nseg0.aac\n#EXT-X-ENDLIST\n";
}
