/*
 * Holds the fixed default buffer size, 64, given to channels that ask for the default capacity.
 */
package channels;

/**
 * The buffer size a channel gets when it asks for the default capacity.
 */
public final class ChannelDefaults {
    public static final int capacity = 64;

    private ChannelDefaults() {
    }
}
