/*
 * A deferred update that depends on type: 0 records the current screen on the owner's measurement,
 * 1 forwards a property to an EventSink, and every other value logs a screen_view change through a
 * ScreenTracker. The untyped fields are cast inside each branch, so callers must pass the types
 * that branch expects.
 */
package app.runtime;

import android.os.Bundle;

public final class SwitchRunnable implements Runnable {
	public final int type;
	public final Object owner;
	public final Object stringArg;
	public final Object valueArg;
	public final Object extra;
	public final long timestamp;

	public SwitchRunnable(Object owner, Object stringArg, Object valueArg, Object extra, long timestamp, int type) {
		this.type = type;
		this.owner = owner;
		this.stringArg = stringArg;
		this.valueArg = valueArg;
		this.extra = extra;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		Object extra = this.extra;
		int type = this.type;
		Object owner = this.owner;
		Object valueArg = this.valueArg;
		Object stringArg = this.stringArg;
		switch (type) {
			case 0:
				String screenClass = (String) stringArg;
				if (screenClass == null) {
					// With no screen class, the name is taken only when none is set yet or it
					// equals the current one, and the stored ScreenInfo is cleared; a different
					// existing name is kept.
					AppMeasurement appMeasurement = ((ServiceHolder) owner).measurement;
					String screenName = (String) valueArg;
					appMeasurement.getExecutor().assertRunning();
					String currentName = appMeasurement.currentScreenName;
					if (currentName == null || currentName.equals(screenName)) {
						appMeasurement.currentScreenName = screenName;
						appMeasurement.currentScreenInfo = null;
					}
				} else {
					// With a class, the name and a new ScreenInfo built from extra, the class and
					// the timestamp replace the current screen every time.
					ScreenInfo screenInfo = new ScreenInfo((String) extra, screenClass, this.timestamp);
					AppMeasurement appMeasurement = ((ServiceHolder) owner).measurement;
					String screenName = (String) valueArg;
					appMeasurement.getExecutor().assertRunning();
					appMeasurement.currentScreenName = screenName;
					appMeasurement.currentScreenInfo = screenInfo;
				}
				break;
			case 1:
				((EventSink) owner).setProperty((String) stringArg, (String) valueArg, extra, this.timestamp);
				break;
			default:
				ScreenTracker screenTracker = (ScreenTracker) owner;
				Bundle bundle = (Bundle) stringArg;
				ScreenInfo current = (ScreenInfo) valueArg;
				ScreenInfo previous = (ScreenInfo) extra;
				// screen_name and screen_class are removed from the caller's Bundle in place,
				// before it becomes the screen_view params; a null Bundle is passed through as
				// null.
				if (bundle != null) {
					bundle.remove("screen_name");
					bundle.remove("screen_class");
				}
				screenTracker.logScreenChange(current, previous, this.timestamp, true, screenTracker.getEventBuilder().buildEventParams("screen_view", bundle, null, false));
				break;
		}
	}
}
