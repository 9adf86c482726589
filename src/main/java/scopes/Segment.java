package scopes;

/**
 * A segment of a channel's buffer, the value CoroutineUtilsKt.requireSegment hands back.
 */
public class Segment {
}
