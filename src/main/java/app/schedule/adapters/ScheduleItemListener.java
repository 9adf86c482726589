package app.schedule.adapters;

/**
 * What SchedulesAdapter keeps as its listener: the schedules screen (SchedulesFragment), which
 * ScheduleClickListener casts it to.
 */
public interface ScheduleItemListener {
}
