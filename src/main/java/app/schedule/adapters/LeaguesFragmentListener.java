package app.schedule.adapters;

/**
 * What LeaguesAdapter keeps as its listener: the leagues screen (LeaguesFragment), which
 * LeagueClickListener casts it to.
 */
public interface LeaguesFragmentListener {
}
