/*
 * Image-load callback for server rows; when loading fails it sets the row's logo to its random
 * placeholder from ServersAdapter.
 */
package app.schedule.adapters;

import imageload.ImageLoadListener;

public final class ServerImageTarget implements ImageLoadListener {
    /**
     * Both modes fall back to the same placeholder; the value only selects the switch case.
     */
    public final int mode;
    public final ServersAdapter adapter;
    public final ServerViewHolder holder;
    /**
     * Position at bind time, used as the index into adapter.randomImages.
     */
    public final int position;

    public ServerImageTarget( ServersAdapter adapter, ServerViewHolder holder, int position, int mode) {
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
                holder.logo.setImageResource((Integer) adapter.randomImages.get(position));
                return true;
            default:
                holder.logo.setImageResource((Integer) adapter.randomImages.get(position));
                return true;
        }
    }
}
