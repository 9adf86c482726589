/*
 * Image-load callback for schedule rows; when loading fails it puts the row's random placeholder
 * from the adapter into the match background.
 */
package app.schedule.adapters;

import imageload.ImageLoadListener;

public final class ScheduleImageTarget implements ImageLoadListener {
    /**
     * 0 for a sponsor image and 1 for a league background, as passed by SchedulesAdapter; both
     * modes use the same fallback.
     */
    public final int mode;
    public final SchedulesAdapter adapter;
    public final ScheduleViewHolder holder;
    /**
     * Position at bind time, used as the index into adapter.randomImages.
     */
    public final int position;

    public ScheduleImageTarget(SchedulesAdapter adapter, ScheduleViewHolder holder, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onResourceReady(Object result) {
    }

    // Falls back to the row's random placeholder image
    @Override
    public boolean onLoadFailed() {
        switch(this.mode){
            case 0:
                holder.matchBackground.setImageResource((Integer) adapter.randomImages.get(position));
                return true;
            default:
                holder.matchBackground.setImageResource((Integer) adapter.randomImages.get(position));
                return true;


        }
    }
}
