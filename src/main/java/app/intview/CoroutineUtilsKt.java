/*
 * Static helpers for a coroutine runtime: building channels from capacity and overflow settings,
 * converting durations, checking segment markers, routing exceptions to a context handler or the
 * global uncaught path, and running a block at once before completing its coroutine. It also holds
 * integer progression and range arithmetic, fixed lookup tables from 1-based ordinals to codes,
 * and shared sentinel Symbols and job-state objects. startUndispatched links the pieces: it
 * invokes the block, hands the outcome to makeCompletingOnce, tests it against
 * COMPLETING_WAITING_CHILDREN, and rethrows failures through sneakyThrow or unwraps results
 * through unwrapCompleted.
 */
package app.intview;

import channels.ChannelDefaults;
import channels.BufferedChannel;
import channels.ConflatedBufferedChannel;

import intrinsics.SegmentMarkers;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;

import contexts.CoroutineContext;
import contexts.Element;
import contexts.EmptyCoroutineContext;
import contexts.Key;

import duration.DurationUnit;

import functions.ReceiverBlock;

import handlers.ContextExceptionHandler;

import java.io.Serializable;

import jobs.CompletedWithError;
import jobs.EmptyJobState;
import jobs.ExceptionHandler;
import jobs.ResultHolder;
import jobs.SafeResult;

import keys.ContextKeys;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.internal.Symbol;

import ranges.IntProgression;
import ranges.IntRange;

import scopes.ScopeCoroutine;
import scopes.Segment;

import settings.AppSettings;

import tokens.IntToken;

public abstract class CoroutineUtilsKt {

    public static final Symbol NO_DECISION = new Symbol("NO_DECISION");

    public static final IntToken FIRST_TOKEN = new IntToken(12);

    public static final IntToken SECOND_TOKEN = new IntToken(15);

    /**
     * Sentinels are matched by reference: startUndispatched tests COMPLETING_WAITING_CHILDREN with
     * !=, so only this exact object counts, never another Symbol with the same name.
     */
    public static final Symbol COMPLETING_ALREADY = new Symbol("COMPLETING_ALREADY");
    public static final Symbol COMPLETING_WAITING_CHILDREN = new Symbol("COMPLETING_WAITING_CHILDREN");
    public static final Symbol COMPLETING_RETRY = new Symbol("COMPLETING_RETRY");
    public static final Symbol TOO_LATE_TO_CANCEL = new Symbol("TOO_LATE_TO_CANCEL");
    public static final Symbol SEALED = new Symbol("SEALED");

    public static final EmptyJobState INACTIVE_STATE = new EmptyJobState(false);
    public static final EmptyJobState ACTIVE_STATE = new EmptyJobState(true);

    public static String firstString;

    public static String secondString;

    public static AppDetailsModel appDetails;

    // Clamps the value to the range -(2^62 - 1) .. 2^62 - 1.
    public static final long clampMagnitude(long value) {
        // The bounds are symmetric, so negating a clamped result stays in range; e.g.
        // 5000000000000000000 gives 4611686018427387903, and its negative gives
        // -4611686018427387903.
        if (value < -4611686018427387903L) {
            return -4611686018427387903L;
        }
        return value > 4611686018427387903L ? 4611686018427387903L : value;
    }

    // Bits of defaultsMask select the default capacity (1) and the default overflow mode (2).
    public static BufferedChannel createChannel(int capacity, int onBufferOverflow, int defaultsMask) {
        // Default bits override the passed values: mask 3 turns (10, 5) into (0, 1), which then
        // yields BufferedChannel(0).
        if ((defaultsMask & 1) != 0) {
            capacity = 0;
        }
        if ((defaultsMask & 2) != 0) {
            onBufferOverflow = 1;
        }
        // After defaults, capacity -2 with overflow mode 1 uses ChannelDefaults.capacity, and with
        // any other mode a one-slot ConflatedBufferedChannel. Capacity -1 requires mode 1 and
        // becomes ConflatedBufferedChannel(1, 2). Capacity 0 with mode 1 gives
        // BufferedChannel(0), and with any other mode a one-slot buffer. Other capacities keep
        // their size, and Integer.MAX_VALUE always gives a BufferedChannel.
        if (capacity == -2) {
            if (onBufferOverflow == 1) {
                return new BufferedChannel(ChannelDefaults.capacity, null);
            }
            return new ConflatedBufferedChannel(1, onBufferOverflow, null);
        } else if (capacity == -1) {
            if (onBufferOverflow != 1) {
                // Example: createChannel(-1, 3, 0) fails here, while createChannel(-1, 3, 2)
                // forces mode 1 and succeeds.
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            }
            return new ConflatedBufferedChannel(1, 2, null);
        }
        if (capacity == 0) {
            if (onBufferOverflow == 1) {
                return new BufferedChannel(0, null);
            }
            return new ConflatedBufferedChannel(1, onBufferOverflow, null);
        } else if (capacity != Integer.MAX_VALUE) {
            // Example: capacity 8 with mode 1 gives BufferedChannel(8), and with mode 3 gives
            // ConflatedBufferedChannel(8, 3). Capacities below -2 are not rejected and reach these
            // constructors unchanged.
            if (onBufferOverflow != 1) {
                return new ConflatedBufferedChannel(capacity, onBufferOverflow, null);
            }
            return new BufferedChannel(capacity, null);
        }
        return new BufferedChannel(Integer.MAX_VALUE, null);
    }

    public static final long convertDurationUnit(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        AppSettings.checkNotNullParameter(sourceUnit, "sourceUnit");
        AppSettings.checkNotNullParameter(targetUnit, "targetUnit");
        // Both units are checked for null first, so a null unit fails before any conversion; the
        // result is the value expressed in targetUnit, computed by the target's timeUnit.
        return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit);
    }

    public static final Segment requireSegment(Object obj) {
        // The SegmentMarkers.CLOSED marker is matched by reference. Any other object is cast, so a
        // value of another type fails with ClassCastException.
        if (obj != SegmentMarkers.CLOSED) {
            return (Segment) obj;
        }
        throw new IllegalStateException("Does not contain segment");
    }

    public static final void handleCoroutineException(CoroutineContext coroutineContext, Throwable exception) {
        try {
            // A handler found under EXCEPTION_HANDLER takes sole ownership of the exception, and
            // the method returns without reaching the global uncaught path.
            ExceptionHandler handler = (ExceptionHandler) coroutineContext.get(ContextKeys.EXCEPTION_HANDLER);
            if (handler != null) {
                ((ContextExceptionHandler) handler).handleException(coroutineContext, exception);
                return;
            }
        } catch (Throwable handlerError) {
            // If the handler rethrew the very same exception it goes on unwrapped; otherwise the
            // handler's failure becomes the cause of a new RuntimeException carrying the original
            // as suppressed, so neither is lost.
            if (exception != handlerError) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                CoroutineHelpers.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            AppSettings.handleUncaughtException(coroutineContext, exception);
            return;
        }
        // Reached only when the context has no handler.
        AppSettings.handleUncaughtException(coroutineContext, exception);
    }

    // Returns the stored string for a code, or an empty string for unknown codes.
    public static String getStringForCode(int code) {
        // Nine codes are tested by the nested ifs and six more by the switch; any other code, such
        // as 4945, reaches the default branch.
        if (code != 2225) {
            if (code != 2571) {
                if (code != 2585) {
                    if (code != 2968) {
                        if (code != 3198) {
                            if (code != 3223) {
                                if (code != 3487) {
                                    if (code != 3506) {
                                        if (code != 4590) {
                                            switch (code) {
                                                case 4911:
                                                    return "BxMihvlbK0BihQNJyOFISwK17Ef1xBax8FxJUuKFRmufT5LqGL";
                                                case 4943:
                                                    return "SzITLLPNTwdtf3AKiONZednKe9SYgufaUlgwqphRK5Ss51NczM";
                                                case 4944:
                                                    return "C7NUtjlbh5iJVHj14hwIdlxhweDIes7EDwpdQWT2opmohOqMh3";
                                                case 4955:
                                                    return "RRmaXY9bv49al6E3wHqtbAleJ25cd6RonVrWkHLqPQnaZqQazK";
                                                case 4967:
                                                    return "VnsHXzc2wWoMJGYhvW3Z9PIvojGjfClmhgTpIdgOrwKdpTXR8O";
                                                case 4981:
                                                    return "L7Tbkxo3yexGj0xa2vCd4GXpc2ZJVfVkvinKzCyduND1C4pjYg";
                                                default:
                                                    return "";
                                            }
                                        }
                                        return "tXazdf2RvgE7nk4SoNgp8UnutlLnB79eCVpcam0HFeZsbAbWjM";
                                    }
                                    return "OeUt44XSunJWY66TL8Pzk0PpPaD8X88iXeZerjAPBDbHbis5pnwBmYs3iadUBJOhfkllvnCVqbBxbxVOILmIjU==";
                                }
                                return "ehhc4TuPHHV1xLQukrMH8sJCjW4YnEmoQk1QTIkJ1hcJ1PTZE4Thi1rnbYqcBNa6DWzJxvmvCUhWcd77DS0kTT==";
                            }
                            return "LPC5cBZMzw3WeyYRtx6e4I7bLicXviLeNPhXqRRPScuTmaQYc7adAjgDCvumL9TaAhYzv2xkqf2dBA56PnDLxG==";
                        }
                        return "2SAjUHY4AUrqy4RpMHm6Rw6VDVA3w7riMS4Q0R6k1qUfz6AzEn";
                    }
                    return "7u7URATTSCX7r3p7VKGhYJaf2NCFtT6QG05lyFBhXMBPMb3Zg0lvj3OLwdxX4EnYR6KuNxtk";
                }
                return "77VuC2vYPG8ZmM69iwDyVw==";
            }
            return "CG3dyMK8hWky7naj7lhDXHI4ebxG9EGvY58K1nsmbEO6iWBk05ieMoS1X7acVZFVN7NgEV3b1OdLlXTnXJg9pA==";
        }
        return "MXB2Bkzm8xe9jQ6TVsdZv3NM9lOo2Gx08uY10DzRLlvmtZ1DJber2hnoYtCJVxnj1FxFiMvNlAjVBrtaw0Pw8h==";
    }

    // Reads the caller's location from the stack; the results are not used.
    public static void captureCallSite() {
        // Element 0 is this method and element 1 its direct caller, so index 2 is the frame that
        // called that caller; from logValue it is logValue's caller.
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[2];
    }

    public static final int getProgressionLastElement(int start, int end, int step) {
        // Returns the last value reached by stepping from start without passing end. Example:
        // start 1, end 10, step 3 gives 10 (1, 4, 7, 10), while start 0 gives 9. Empty spans
        // (start >= end for a positive step) return end unchanged.
        if (step > 0) {
            if (start < end) {
                // Java's % keeps the sign of the dividend, so negative remainders are moved into 0
                // .. step-1; e.g. -7 % 3 is -1, which becomes 2.
                int endMod = end % step;
                if (endMod < 0) {
                    endMod += step;
                }
                int startMod = start % step;
                if (startMod < 0) {
                    startMod += step;
                }
                int difference = (int) ((endMod - startMod) % step);
                if (difference < 0) {
                    difference += step;
                }
                // Trace for start 0, end 10, step 3: endMod 1, startMod 0, difference 1, so end
                // drops to 9.
                end -= difference;
            }
        } else if (step < 0) {
            if (start > end) {
                // Mirror case with the step made positive. Example: start 10, end 0, step -3 gives
                // startMod 1, endMod 0, difference 1, so end rises to 1 (10, 7, 4, 1).
                int negatedStep = -step;
                int startMod = start % negatedStep;
                if (startMod < 0) {
                    startMod += negatedStep;
                }
                int endMod = end % negatedStep;
                if (endMod < 0) {
                    endMod += negatedStep;
                }
                int difference = (int) ((startMod - endMod) % negatedStep);
                if (difference < 0) {
                    difference += negatedStep;
                }
                end += difference;
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return end;
    }

    public static void logValue(Serializable value) {
        captureCallSite();
        captureCallSite();
    }

    public static final Object startUndispatched(ScopeCoroutine coroutine, ScopeCoroutine receiver, ReceiverBlock block) {
        Object result;
        try {
            // The arity check is inside the try, so its failure is also captured as a
            // CompletedWithError rather than escaping directly.
            CoroutineHelpers.checkArity(2, block);
            // The block receives the receiver first and the coroutine second, and runs
            // synchronously in this call.
            result = block.invoke(receiver, coroutine);
        } catch (Throwable th) {
            result = new CompletedWithError(false, th);
        }
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The && short-circuits, so makeCompletingOnce runs only when the block did not suspend. A
        // suspended block, or a completion that must wait for children, both return
        // COROUTINE_SUSPENDED to the caller.
        if (result != suspended && (result = coroutine.makeCompletingOnce(result)) != COMPLETING_WAITING_CHILDREN) {
            if (result instanceof CompletedWithError) {
                // sneakyThrow rethrows the stored cause itself, unwrapped, even when it is a
                // checked exception.
                throw sneakyThrow(((CompletedWithError) result).cause);
            }
            return unwrapCompleted(result);
        }
        return suspended;
    }

    public static final Object unwrapCompleted(Object obj) {
        // Only a SafeResult with a non-null holder is replaced by that holder; a SafeResult with a
        // null holder and every other object come back unchanged.
        if (obj instanceof SafeResult) {
            ResultHolder holder = ((SafeResult) obj).holder;
            if (holder != null) {
                return holder;
            }
        }
        return obj;
    }

    public static Element getElement(Element element, Key key) {
        AppSettings.checkNotNullParameter(key, "key");
        // A single element behaves as a one-entry context: it returns itself when its key equals
        // the requested key, and null otherwise.
        return !AppSettings.areEqual(element.getKey(), key) ? null : element;
    }

    // The following four methods map a 1-based ordinal to a code; 0 is rejected.
    public static int codeForOrdinal(int ordinal) {
        // throw null raises NullPointerException for ordinal 0. Ordinals 1 to 20 each map to a
        // value, e.g. 1 gives 10 and 19 gives 1; negative ordinals or ordinals above 20 reach the
        // default branch.
        if (ordinal == 0) {
            throw null;
        }
        switch (ordinal - 1) {
            case 0:
                return 10;
            case 1:
            case 4:
            case 8:
                return 5;
            case 2:
                return 4;
            case 3:
            case 5:
            case 16:
                return 6;
            case 6:
                return 12;
            case 7:
            case 12:
                return 7;
            case 9:
                return 11;
            case 10:
                return 14;
            case 11:
                return 17;
            case 13:
                return 19;
            case 14:
            case 19:
                return 20;
            case 15:
                return 9;
            case 17:
                return 3;
            case 18:
                return 1;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static int rankForOrdinal(int ordinal) {
        if (ordinal == 0) {
            throw null;
        }
        // Several ordinals share a result, e.g. ordinals 3 and 11 both give 15.
        switch (ordinal - 1) {
            case 0:
                return 9;
            case 1:
                return 3;
            case 2:
            case 10:
                return 15;
            case 3:
            case 7:
            case 17:
                return 8;
            case 4:
            case 15:
                return 6;
            case 5:
            case 9:
                return 11;
            case 6:
                return 10;
            case 8:
            case 18:
                return 19;
            case 11:
                return 20;
            case 12:
                return 7;
            case 13:
                return 16;
            case 14:
                return 14;
            case 16:
                return 17;
            case 19:
                return 13;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static int slotForOrdinal(int ordinal) {
        if (ordinal == 0) {
            throw null;
        }
        // Example: ordinal 5 selects case 4 and gives 21.
        switch (ordinal - 1) {
            case 0:
                return 10;
            case 1:
            case 5:
                return 19;
            case 2:
            case 8:
            case 18:
                return 20;
            case 3:
                return 5;
            case 4:
                return 21;
            case 6:
            case 12:
                return 16;
            case 7:
                return 18;
            case 9:
                return 14;
            case 10:
            case 13:
                return 11;
            case 11:
                return 6;
            case 14:
                return 4;
            case 15:
                return 9;
            case 16:
                return 8;
            case 17:
                return 15;
            case 19:
                return 17;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static int indexForOrdinal(int ordinal) {
        if (ordinal == 0) {
            throw null;
        }
        // Example: ordinals 1, 2 and 14 all give 11.
        switch (ordinal - 1) {
            case 0:
            case 1:
            case 13:
                return 11;
            case 2:
                return 17;
            case 3:
            case 15:
            case 17:
                return 8;
            case 4:
            case 16:
                return 15;
            case 5:
                return 14;
            case 6:
                return 19;
            case 7:
            case 12:
                return 6;
            case 8:
            case 19:
                return 9;
            case 9:
            case 11:
                return 12;
            case 10:
                return 7;
            case 14:
                return 5;
            case 18:
                return 13;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static int hashLong(long value) {
        // >>> binds tighter than ^, so the high 32 bits are folded into the low ones, matching
        // Long.hashCode; e.g. (1L << 32) | 5 gives 5 ^ 1 = 4.
        return (int) (value ^ value >>> 32);
    }

    public static final boolean isMissingSegment(Object obj) {
        // The same reference test that requireSegment uses, so checking this first avoids its
        // IllegalStateException.
        return obj == SegmentMarkers.CLOSED;
    }

    public static CoroutineContext minusKey(Element element, Key key) {
        AppSettings.checkNotNullParameter(key, "key");
        // The counterpart of getElement: removing the element's own key leaves
        // EmptyCoroutineContext.INSTANCE, and any other key leaves the element as it is.
        return AppSettings.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    public static final IntProgression stepBy(IntRange range, int step) {
        AppSettings.checkNotNullParameter(range, "<this>");
        boolean isPositive = step > 0;
        Integer boxedStep = step;
        AppSettings.checkNotNullParameter(boxedStep, "step");
        if (!isPositive) {
            throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + ".");
        }
        // The new step keeps the range's direction: a range whose step is 0 or less gets the
        // negated step. Example: 1..10 with step 1 and stepBy 3 gives IntProgression(1, 10, 3).
        int newStep = range.step <= 0 ? -step : step;
        return new IntProgression(range.first, range.last, newStep);
    }

    public static final IntRange until(int start, int end) {
        // end is exclusive, so until(0, 5) is 0..4; Integer.MIN_VALUE is the only end that passes
        // this test, and for it end - 1 would wrap to Integer.MAX_VALUE.
        if (end <= Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        }
        return new IntRange(start, end - 1);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the thrown object passes unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), which the
        // compiler accepts as ending the path.
        throw (T) thrown;
    }
}
