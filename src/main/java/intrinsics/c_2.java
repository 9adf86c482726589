package intrinsics;

/**
 * d marks a slot that holds no segment; it is compared by reference.
 */
public final class c_2 {
    public static final Object d = new Object();

    private c_2() {
    }
}
