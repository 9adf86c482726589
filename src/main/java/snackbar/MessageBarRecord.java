/*
 * Pairs a timeout duration with a weakly held callback; get() returns null once the bar is gone,
 * and the manager checks for that.
 */
package snackbar;

import java.lang.ref.WeakReference;

/** A bar shown or queued by MessageBarManager: its timeout and its callback (held weakly). */
public final class MessageBarRecord {
    public final WeakReference<MessageBarCallback> callback;
    public int duration;

    public MessageBarRecord(int duration, MessageBarCallback callback) {
        this.callback = new WeakReference<>(callback);
        this.duration = duration;
    }
}
