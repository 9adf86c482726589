/*
 * A failure-only image listener for one bound row. Success does nothing, and on error it puts the
 * adapter's stored random drawable for the captured position into bgImage.
 */
package app.schedule.adapters;

import imageload.ImageLoadListener;

/**
 * Image listener for league row backgrounds. LeaguesAdapter passes mode 0 for the sponsor image
 * and 1 for the league background; both fall back to the row's random placeholder.
 */
public final class LeagueImageTarget implements ImageLoadListener {
    public final int mode;
    public final LeaguesAdapter adapter;
    public final LeagueViewHolder holder;
    public final int position;

    public LeagueImageTarget(LeaguesAdapter adapter, LeagueViewHolder holder, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onResourceReady(Object result) {
        // Glide sets the drawable on the row itself.
    }

    // Falls back to the row's random placeholder image, picked by the position captured at bind
    // time.
    @Override
    public boolean onLoadFailed() {
        // Uses the position captured at bind time; if randomImages has fewer entries than that,
        // get throws IndexOutOfBoundsException.
        holder.bgImage.setImageResource((Integer) adapter.randomImages.get(position));
        // Returns true, which reports the failure as handled here, unlike GlideRequestListener,
        // which returns false.
        return true;
    }
}
