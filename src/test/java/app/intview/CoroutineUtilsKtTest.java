/*
 * Unit tests for CoroutineUtilsKt's progression helpers, its channel factory and
 * startUndispatched, driven with plain ints, BufferedChannel classes and ScopeCoroutine. The tests
 * check exact values, exact channel classes, identical instances and exact exception messages. So
 * any change to the helpers' arithmetic, their channel choice or their completion handling shows
 * up here.
 */
package app.intview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import channels.ChannelDefaults;
import channels.BufferedChannel;
import channels.ConflatedBufferedChannel;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import jobs.CompletedWithError;
import jobs.ResultHolder;
import jobs.SafeResult;
import ranges.IntProgression;
import ranges.IntRange;
import scopes.ScopeCoroutine;
import org.junit.Test;

public class CoroutineUtilsKtTest {

    @Test
    public void progressionLastElementStopsAtOrBeforeEnd() {
        // From 0 to 10 by 3 the elements are 0, 3, 6 and 9; the next, 12, passes 10, so the last
        // is 9. From -10 the elements run -10, -7, and so on up to 8.
        assertEquals(9, CoroutineUtilsKt.getProgressionLastElement(0, 10, 3));
        assertEquals(8, CoroutineUtilsKt.getProgressionLastElement(-10, 10, 3));
        // With a negative step from 10 toward 0, the elements are 10, 7, 4 and 1; the next, -2,
        // passes 0.
        assertEquals(1, CoroutineUtilsKt.getProgressionLastElement(10, 0, -3));
        // Down from 10 by 3 toward -10 the elements end at -5 and -8, since -11 passes -10. In the
        // full-span case below, Integer.MIN_VALUE is even, so every element is even and the last
        // one under the odd MAX_VALUE is MAX_VALUE - 1.
        assertEquals(-8, CoroutineUtilsKt.getProgressionLastElement(10, -10, -3));
        // the remainders are taken apart, so the full int span does not overflow
        assertEquals(Integer.MAX_VALUE - 1, CoroutineUtilsKt.getProgressionLastElement(Integer.MIN_VALUE, Integer.MAX_VALUE, 2));
        // empty in the step's direction: end as given
        assertEquals(0, CoroutineUtilsKt.getProgressionLastElement(10, 0, 3));
        // The range 0 to 10 with step -3 is empty as well, so 10 comes back unchanged.
        assertEquals(10, CoroutineUtilsKt.getProgressionLastElement(0, 10, -3));
        // A zero step has no last element and is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> CoroutineUtilsKt.getProgressionLastElement(0, 10, 0));
    }

    @Test
    public void untilAndStepBy() {
        // until excludes its end: 2 until 6 gives the range 2..5.
        IntRange range = CoroutineUtilsKt.until(2, 6);
        assertEquals(2, range.first);
        assertEquals(5, range.last);
        // No int lies below MIN_VALUE, so until returns the shared EMPTY instance itself, which
        // assertSame checks.
        assertSame(IntRange.EMPTY, CoroutineUtilsKt.until(0, Integer.MIN_VALUE));
        assertTrue(IntRange.EMPTY.first > IntRange.EMPTY.last);

        // stepBy keeps first and last here, because 2 by 3 reaches exactly 5.
        IntProgression stepped = CoroutineUtilsKt.stepBy(range, 3);
        assertEquals(2, stepped.first);
        assertEquals(5, stepped.last);
        assertEquals(3, stepped.step);
        // Only positive steps are accepted; zero fails with the exact message checked below.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> CoroutineUtilsKt.stepBy(range, 0));
        assertEquals("Step must be positive, was: 0.", e.getMessage());
    }

    private static void assertChannel(BufferedChannel channel, Class<?> type, int capacity, int overflow) {
        // assertSame on the class demands an exact match, so a subclass fails the check; overflow
        // is compared only for ConflatedBufferedChannel.
        assertSame(type, channel.getClass());
        assertEquals(capacity, channel.capacity);
        if (channel instanceof ConflatedBufferedChannel) {
            assertEquals(overflow, ((ConflatedBufferedChannel) channel).onBufferOverflow);
        }
    }

    @Test
    public void createChannelPicksCapacityAndOverflow() {
        // both defaults: a rendezvous channel, whatever was passed
        assertChannel(CoroutineUtilsKt.createChannel(7, 3, 3), BufferedChannel.class, 0, 0);
        // Capacity 0 with overflow 3 does not give a BufferedChannel: it comes back as a one-slot
        // ConflatedBufferedChannel that keeps overflow 3.
        assertChannel(CoroutineUtilsKt.createChannel(0, 3, 0), ConflatedBufferedChannel.class, 1, 3);
        // Capacity -2 maps to ChannelDefaults.capacity for overflow 1, but to a one-slot conflated
        // channel for overflow 2.
        assertChannel(CoroutineUtilsKt.createChannel(-2, 1, 0), BufferedChannel.class, ChannelDefaults.capacity, 0);
        assertChannel(CoroutineUtilsKt.createChannel(-2, 2, 0), ConflatedBufferedChannel.class, 1, 2);
        // conflated: one slot that drops the oldest
        assertChannel(CoroutineUtilsKt.createChannel(-1, 0, 2), ConflatedBufferedChannel.class, 1, 2);
        // A positive capacity is kept as given, and only the overflow value decides between the
        // two classes.
        assertChannel(CoroutineUtilsKt.createChannel(5, 1, 0), BufferedChannel.class, 5, 0);
        assertChannel(CoroutineUtilsKt.createChannel(5, 2, 0), ConflatedBufferedChannel.class, 5, 2);
        // Integer.MAX_VALUE gives a BufferedChannel even with overflow 3.
        assertChannel(CoroutineUtilsKt.createChannel(Integer.MAX_VALUE, 3, 0), BufferedChannel.class, Integer.MAX_VALUE, 0);

        // Capacity -1 combined with overflow 3 is rejected with the exact message below.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> CoroutineUtilsKt.createChannel(-1, 3, 0));
        assertEquals("CONFLATED capacity cannot be used with non-default onBufferOverflow", e.getMessage());
    }

    @Test
    public void startUndispatchedCompletesWithTheBlocksResult() {
        ScopeCoroutine coroutine = new ScopeCoroutine();
        ScopeCoroutine receiver = new ScopeCoroutine();
        // The block receives receiver first and the coroutine second, and its return value both
        // comes back to the caller and becomes coroutine.state.
        assertEquals("done", CoroutineUtilsKt.startUndispatched(coroutine, receiver, (r, c) -> {
            assertSame(receiver, r);
            assertSame(coroutine, c);
            return "done";
        }));
        assertEquals("done", coroutine.state);

        ResultHolder holder = new ResultHolder() { };
        // A SafeResult returned by the block is unwrapped: the caller gets the ResultHolder
        // inside, not the SafeResult itself.
        assertSame(holder, CoroutineUtilsKt.startUndispatched(new ScopeCoroutine(), receiver, (r, c) -> new SafeResult(holder)));

        ScopeCoroutine suspended = new ScopeCoroutine();
        // COROUTINE_SUSPENDED passes straight through, and the coroutine is left uncompleted.
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED,
                CoroutineUtilsKt.startUndispatched(suspended, receiver, (r, c) -> CoroutineSingletons.COROUTINE_SUSPENDED));
        assertFalse(suspended.completed);

        // When makeCompletingOnce answers COMPLETING_WAITING_CHILDREN, startUndispatched reports
        // suspension even though the block returned a value.
        ScopeCoroutine waiting = new ScopeCoroutine() {
            @Override
            public Object makeCompletingOnce(Object proposedState) {
                return CoroutineUtilsKt.COMPLETING_WAITING_CHILDREN;
            }
        };
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, CoroutineUtilsKt.startUndispatched(waiting, receiver, (r, c) -> "done"));
    }

    @Test
    public void startUndispatchedRethrowsWhatTheBlockThrew() {
        ScopeCoroutine coroutine = new ScopeCoroutine();
        IllegalStateException boom = new IllegalStateException("boom");
        // A throwing block still completes the coroutine, with a CompletedWithError that holds the
        // same exception, and that exception is rethrown unchanged rather than wrapped.
        IllegalStateException thrown = assertThrows(IllegalStateException.class,
                () -> CoroutineUtilsKt.startUndispatched(coroutine, new ScopeCoroutine(), (r, c) -> {
                    throw boom;
                }));
        assertSame(boom, thrown);
        assertSame(boom, ((CompletedWithError) coroutine.state).cause);
    }
}
