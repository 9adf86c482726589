/*
 * Adds a stored overflow policy to BufferedChannel's capacity and callback; the constructor passes
 * those two up and checks none of the values.
 */
package channels;

/**
 * A buffered channel that also keeps what to do when the buffer is full (onBufferOverflow: 1
 * suspends, which is the default, 2 drops the oldest element, 3 the latest).
 */
public class ConflatedBufferedChannel extends BufferedChannel {
    public final int onBufferOverflow;

    public ConflatedBufferedChannel(int capacity, int onBufferOverflow, Object onUndeliveredElement) {
        super(capacity, onUndeliveredElement);
        this.onBufferOverflow = onBufferOverflow;
    }
}
