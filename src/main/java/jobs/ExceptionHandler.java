package jobs;

import contexts.Element;

/**
 * The context element stored under ContextKeys.EXCEPTION_HANDLER.
 */
public interface ExceptionHandler extends Element {
}
