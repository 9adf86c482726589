/*
 * Image callback for team logos that takes no action on success or failure and returns false from
 * onLoadFailed.
 */
package app.schedule.adapters;

import imageload.ImageLoadListener;

public final class TeamImageTarget implements ImageLoadListener {
    public final int mode;

    public TeamImageTarget( int mode) {
        this.mode = mode;
    }

    @Override
    public void onResourceReady(Object result) {
    }

    @Override
    public boolean onLoadFailed(){
        return false;
    }
}
