package channels;

/**
 * Holds the one factory object channels are made through; CoroutineUtilsKt.createChannel
 * requires it to be present before it builds a default-capacity channel.
 */
public final class ChannelHolder {
    public static final ChannelHolder factory = new ChannelHolder();

    private ChannelHolder() {
    }
}
