package app.runtime;

import android.os.Bundle;

/**
 * One runnable for three posted tasks, chosen by type. Type 0 updates the current screen, type 1
 * sets a property, and any other type logs a screen_view.
 */
public final class SwitchRunnable implements Runnable {
	public final int type;
	public final Object owner;
	public final Object stringArg;
	public final Object valueArg;
	public final Object extra;
	public final long timestamp;

	public SwitchRunnable(Object obj, Object obj2, Object obj3, Object obj4, long timestamp, int i) {
		this.type = i;
		this.owner = obj;
		this.stringArg = obj2;
		this.valueArg = obj3;
		this.extra = obj4;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		Object object = this.extra;
		int type = this.type;
		Object owner = this.owner;
		Object valueArg = this.valueArg;
		Object stringArg = this.stringArg;
		switch (type) {
			case 0:
				String str = (String) stringArg;
				if (str == null) {
					AppMeasurement appMeasurement = ((ServiceHolder) owner).measurement;
					String str2 = (String) valueArg;
					appMeasurement.getExecutor().assertRunning();
					String str3 = appMeasurement.currentScreenName;
					// With no screen class, the name is adopted only when none is set or it
					// already matches, and the stored screen info is cleared.
					if (str3 == null || str3.equals(str2)) {
						appMeasurement.currentScreenName = str2;
						appMeasurement.currentScreenInfo = null;
					}
				} else {
					ScreenInfo screenInfo = new ScreenInfo((String) object, str, this.timestamp);
					AppMeasurement appMeasurement2 = ((ServiceHolder) owner).measurement;
					String str4 = (String) valueArg;
					appMeasurement2.getExecutor().assertRunning();
					String str5 = appMeasurement2.currentScreenName;
					if (str5 != null) {
						str5.equals(str4);
					}
					// With a class given, the name and a new ScreenInfo always replace the current
					// ones.
					appMeasurement2.currentScreenName = str4;
					appMeasurement2.currentScreenInfo = screenInfo;
				}
				break;
			case 1:
				((EventSink) owner).setProperty((String) stringArg, (String) valueArg, object, this.timestamp);
				break;
			default:
				ScreenTracker screenTracker = (ScreenTracker) owner;
				Bundle bundle = (Bundle) stringArg;
				ScreenInfo screenInfo2 = (ScreenInfo) valueArg;
				ScreenInfo screenInfo3 = (ScreenInfo) object;
				long j = this.timestamp;
				// The caller's bundle is changed in place before the params are built.
				if (bundle != null) {
					bundle.remove("screen_name");
					bundle.remove("screen_class");
				}
				screenTracker.logScreenChange(screenInfo2, screenInfo3, j, true, screenTracker.getEventBuilder().buildEventParams("screen_view", bundle, null, false));
				break;
		}
	}
}
