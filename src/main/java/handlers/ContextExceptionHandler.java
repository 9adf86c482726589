/*
 * As an ExceptionHandler it is a context element stored under ContextKeys.EXCEPTION_HANDLER, and
 * it receives the failing context with the exception.
 */
package handlers;

import contexts.CoroutineContext;
import jobs.ExceptionHandler;

/**
 * The exception handler a context carries: it is given each uncaught exception of that context.
 */
public interface ContextExceptionHandler extends ExceptionHandler {
    void handleException(CoroutineContext context, Throwable exception);
}
