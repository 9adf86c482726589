/*
 * A Runnable that reloads the leagues of the fragment it holds. It only stores delay and kind, and
 * run ignores both, so whoever posts it applies the delay.
 */
package app.runtime;

import com.garrotra.livesoccer.footballtv.fragments.LeaguesFragment;

/**
 * Posted by LeaguesFragment, after delay, when the leagues database version has changed: it
 * loads the leagues again. kind 2 is the one kind posted.
 */
public final class DelayedScheduleRunnable implements Runnable {
	public final LeaguesFragment fragment;
	public final long delay;
	public final int kind;

	public DelayedScheduleRunnable(LeaguesFragment fragment, long delay, int kind) {
		this.fragment = fragment;
		this.delay = delay;
		this.kind = kind;
	}

	@Override
	public void run() {
		fragment.loadLeagues();
	}
}
