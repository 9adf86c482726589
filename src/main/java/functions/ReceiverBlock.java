/*
 * Both arguments are untyped Objects, so an implementation must cast them itself.
 */
package functions;

/**
 * A block of two arguments: the receiver it runs on and the coroutine it completes.
 */
public interface ReceiverBlock {
    Object invoke(Object receiver, Object coroutine);
}
