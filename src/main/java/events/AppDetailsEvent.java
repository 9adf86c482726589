/*
 * Carries the loaded details to subscribers in one final field that the constructor sets once.
 */
package events;

import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;

/** Posted on the EventBus when the app details have been (re)loaded. */
public final class AppDetailsEvent {
    public final AppDetailsModel appDetails;

    public AppDetailsEvent(AppDetailsModel appDetails) {
        this.appDetails = appDetails;
    }
}
