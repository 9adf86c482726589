package progress;

/**
 * Marks a callback that follows the progress of a task; it declares no calls of its own.
 */
public interface ProgressListener {
}
