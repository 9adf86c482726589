/*
 * CLOSED is a unique Object instance, so no other value is identical to it.
 */
package intrinsics;

/**
 * CLOSED marks a slot that holds no segment; it is compared by reference.
 */
public final class SegmentMarkers {
    public static final Object CLOSED = new Object();

    private SegmentMarkers() {
    }
}
