package jobs;

/**
 * A job state that SafeResult can carry.
 */
public interface ResultHolder {
}
