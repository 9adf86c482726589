/*
 * A process-wide singleton that schedules timeouts as delayed messages on a main-looper Handler,
 * each message carrying its record as obj. When a timeout fires for a record still held in either
 * slot, cancelRecord tells that bar to dismiss. The bar's own hide step then clears currentRecord
 * and calls showNextInQueue. The public fields and methods take no lock themselves, so callers
 * must hold lock around them.
 */
package snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.material.snackbar.Snackbar;

/**
 * Keeps at most one bar on screen (currentRecord) and one waiting (nextRecord), and dismisses the
 * current one when its timeout runs out. Callers change the two slots under lock.
 * Durations as in Snackbar: -2 stays until replaced, -1 is short (1.5 s), 0 is long (2.75 s),
 * and a positive value is milliseconds.
 */
public final class MessageBarManager {
    private static final int MSG_TIMEOUT = 0;
    private static MessageBarManager instance;

    public final Object lock = new Object();
    /**
     * The handler callback takes the singleton and its lock itself, because delayed messages
     * arrive on the main thread outside any caller's lock.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what != MSG_TIMEOUT) {
            return false;
        }
        MessageBarManager manager = MessageBarManager.getInstance();
        MessageBarRecord record = (MessageBarRecord) message.obj;
        synchronized (manager.lock) {
            // A record that has since left both slots is ignored, so a late timeout does nothing.
            if (record == manager.currentRecord || record == manager.nextRecord) {
                manager.cancelRecord(record, Snackbar.Callback.DISMISS_EVENT_TIMEOUT);
            }
        }
        return true;
    });
    public MessageBarRecord currentRecord;
    public MessageBarRecord nextRecord;

    private MessageBarManager() {}

    public static synchronized MessageBarManager getInstance() {
        if (instance == null) {
            instance = new MessageBarManager();
        }
        return instance;
    }

    /** Whether callback belongs to the bar on screen. */
    public boolean isCurrent(MessageBarCallback callback) {
        // The comparison is by identity with the callback the record still references; once that
        // callback has been collected, get() returns null and nothing matches.
        return currentRecord != null && callback != null && currentRecord.callback.get() == callback;
    }

    /** (Re)starts record's timeout; a bar of duration -2 has none. */
    public void scheduleTimeout(MessageBarRecord record) {
        if (record == null || record.duration == Snackbar.LENGTH_INDEFINITE) {
            return;
        }
        // Example: a duration of 4000 waits 4000 ms, -1 waits 1500, and 0 or any other
        // non-positive value except -2 waits 2750.
        int ms = record.duration > 0 ? record.duration : record.duration == Snackbar.LENGTH_SHORT ? 1500 : 2750;
        // The record is the message's obj, so removing by record drops a pending timeout for the
        // same record and leaves at most one per record.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), ms);
    }

    /**
     * Tells record's bar to go (event 2 timeout, 4 replaced by the next one). False when that bar
     * no longer exists, so there is nothing to wait for.
     */
    public boolean cancelRecord(MessageBarRecord record, int event) {
        MessageBarCallback callback = record.callback.get();
        if (callback == null) {
            return false;
        }
        // The pending timeout is removed first, so it cannot fire after this dismissal.
        handler.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    /** Moves the waiting bar to the screen. */
    public void showNextInQueue() {
        if (nextRecord == null) {
            return;
        }
        currentRecord = nextRecord;
        nextRecord = null;
        MessageBarCallback callback = currentRecord.callback.get();
        if (callback != null) {
            callback.show();
        } else {
            currentRecord = null;
        }
    }
}
