/*
 * Success does nothing here; all the work happens on failure, where kind alone decides what
 * fragment type target is and which banner view is hidden. Hiding uses GONE, so a failed banner
 * also stops taking layout space.
 */
package app.schedule.adapters;

import android.view.View;

import com.garrotra.livesoccer.footballtv.fragments.LeaguesFragment;
import com.garrotra.livesoccer.footballtv.fragments.SchedulesFragment;
import com.garrotra.livesoccer.footballtv.fragments.VideoPlayerFragment;

import imageload.ImageLoadListener;

/**
 * Glide listener for single images. Kind 0 is a league icon (target LeaguesAdapter); kinds 1, 2
 * and 4 are the sponsor banner images of LeaguesFragment, SchedulesFragment and
 * VideoPlayerFragment, which are hidden when their image fails.
 */
public final class GlideRequestListener implements ImageLoadListener {
    public final Object target;
    public final int kind;

    public GlideRequestListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Object result) {
        // Glide sets the drawable on the view itself.
    }

    @Override
    public boolean onLoadFailed() {
        // Each case casts target to its fragment type, so a kind paired with the wrong target
        // throws ClassCastException. Kind 3 and any unknown kind fall to default and change
        // nothing.
        switch (kind) {
            case 1:
                ((LeaguesFragment) target).bannerImageView.setVisibility(View.GONE);
                break;
            case 2:
                ((SchedulesFragment) target).bannerImageView.setVisibility(View.GONE);
                break;
            case 4:
                ((VideoPlayerFragment) target).bannerImage.setVisibility(View.GONE);
                break;
            default:
                // A league icon that fails leaves its view empty.
                break;
        }
        // Returns false for every kind, unlike LeagueImageTarget's true, so the failure is
        // reported as not handled here.
        return false;
    }
}
