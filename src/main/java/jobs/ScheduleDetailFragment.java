package jobs;

/**
 * The state of a job without children or handlers, active or not.
 */
public final class ScheduleDetailFragment {
    public final boolean isActive;

    public ScheduleDetailFragment(boolean isActive) {
        this.isActive = isActive;
    }
}
