/*
 * A plain descriptor: it stores the capacity and the undelivered-element callback but holds no
 * elements and enforces neither value.
 */
package channels;

/**
 * A channel as createChannel describes it: its buffer capacity (0 for a rendezvous channel,
 * Integer.MAX_VALUE for an unlimited one) and the callback for elements that are not delivered.
 */
public class BufferedChannel {
    public final int capacity;
    public final Object onUndeliveredElement;

    public BufferedChannel(int capacity, Object onUndeliveredElement) {
        this.capacity = capacity;
        this.onUndeliveredElement = onUndeliveredElement;
    }
}
