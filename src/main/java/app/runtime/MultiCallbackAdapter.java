/*
 * One adapter class stands in for many unrelated callback interfaces. target holds the object each
 * callback acts on, and kind picks the branch where several roles share a method. Depending on how
 * it was built, target is a SplashFragment, a fragment resumed after an ad, a CountDownLatch
 * released by task success, failure or signal, a Session driven by the foreground check and
 * session tick, an InsetsHolder, a reflective Constructor or Field, or a Provider. Each method
 * casts target to the type it expects, so calling a method that does not match how the instance
 * was built throws ClassCastException.
 */
package app.runtime;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import analytics.Analytics;
import com.google.android.gms.internal.measurement.zzqr;
import com.google.android.gms.internal.measurement.zzss;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.gson.internal.ObjectConstructor;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.fragments.LeaguesFragment;
import com.garrotra.livesoccer.footballtv.fragments.SchedulesFragment;
import com.garrotra.livesoccer.footballtv.fragments.SplashFragment;
import com.garrotra.livesoccer.footballtv.fragments.VideoPlayerFragment;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import crypto.CryptoUtils;
import events.EventListener;
import insets.InsetsHolder;
import progress.ProgressListener;
import provider.Provider;
import reflect.ReflectionHelper;
import settings.AppSettings;
import signing.SigningKeyHelper;
import tasks.FailureListener;
import tasks.SignalListener;
import tasks.SuccessListener;
import value.WrappedValue;
import value.Wrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class MultiCallbackAdapter implements SuccessListener, FailureListener, SignalListener, ProgressListener, OnApplyWindowInsetsListener, Provider, ObjectConstructor, AdDisplayListener, EventListener {
	/**
	 * kind is read by adHidden, adNotDisplayed, checkForeground and toString; the no-arg
	 * constructor sets 1, the Field one 8, and the toggle-group one 2.
	 */
	public int kind;
	public final Object target;

	public MultiCallbackAdapter(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * On failure, value is shown as the splash error. On success with text, line breaks are
	 * stripped, the encrypted value is committed under liveUserIpAddress, a stream token may be
	 * stored, and the minimum version is checked. A null or empty success does nothing at all.
	 */
	@Override
	public final void onResult(String value, boolean failed) {
		if (!failed) {
			if (value != null && !value.isEmpty()) {
				// Removes every \n and \r, so a body ending in "\r\n" is stored without it.
				String ip = value.replace("\n", "").replace("\r", "");
				SplashFragment fragment = (SplashFragment) this.target;
				String ciphertext = CryptoUtils.encrypt(ip, AppUtils.getCacheKey());
				AppUtils.prefsEditor.putString("liveUserIpAddress", ciphertext);
				AppUtils.prefsEditor.commit();
				if (AppUtils.checkInitialized(fragment.activity)) {
					// Token source in priority order: the app signing key, then the two local auth
					// keys each passed through CryptoUtils.encrypt with its matching IV getter,
					// else the two server auth keys from settings.
					if (AppSettings.settings.getIsAppSigningKeyUsed()) {
						String signingKey = SigningKeyHelper.getSigningKey(fragment.activity);
						// A missing signing key only logs an event; no token is stored, and
						// startup still goes on to the version check.
						if (signingKey == null || signingKey.isEmpty()) {
							Analytics.logEvent("APP_SIGNING_KEY_NOT_FOUND", fragment.activity.getString(R.string.app_signing_key_not_found));
						} else {
							AppUtils.storeSignedToken(AppSettings.settings.getStreamKey(),
									SigningKeyHelper.getSigningKey(fragment.activity));
							Analytics.logEvent("APP_SIGNING_KEY_FOUND", fragment.activity.getString(R.string.app_signing_key_found));
						}
					} else if (AppSettings.settings.getIsServerLocalAuthKeyUsed()) {
						AppUtils.storeSignedTokenWithParams(AppSettings.settings.getStreamKey(),
								CryptoUtils.encrypt(AppUtils.getLocalAuthKey1(), AppUtils.getLocalAuthIv1()),
								CryptoUtils.encrypt(AppUtils.getLocalAuthKey2(), AppUtils.getLocalAuthIv2()));
					} else {
						AppUtils.storeSignedTokenWithParams(AppSettings.settings.getStreamKey(),
								AppSettings.settings.getServerAuthKey1(), AppSettings.settings.getServerAuthKey2());
					}
				}
				// Reached whether or not checkInitialized passed, so the version check does not
				// depend on token setup.
				fragment.checkMinimumVersion();
				return;
			}
			return;
		}
		((SplashFragment) this.target).showErrorMessage(value);
	}

	@Override
	public final void adClicked(Ad ad) {
	}

	@Override
	public final void adDisplayed(Ad ad) {
	}

	/**
	 * Runs after an ad closes and continues what the ad interrupted: kind 11 goes on with the
	 * league click, 12 opens the schedule item, and any other kind increments the player's ad
	 * count and records the shown ad.
	 */
	@Override
	public final void adHidden(Ad ad) {
		switch (this.kind) {
			case 11:
				((LeaguesFragment) this.target).onLeagueClicked();
				return;
			case 12:
				((SchedulesFragment) this.target).openScheduleItem();
				return;
			default:
				VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment) this.target;
				videoPlayerFragment.adsShownCount++;
				VideoPlayerFragment.recordAdShown(videoPlayerFragment);
				return;
		}
	}

	/**
	 * When the ad could not be shown, kinds 11 and 12 still navigate, so that step does not depend
	 * on the ad; other kinds do nothing and count nothing.
	 */
	@Override
	public final void adNotDisplayed(Ad ad) {
		switch (this.kind) {
			case 11:
				((LeaguesFragment) this.target).onLeagueClicked();
				return;
			case 12:
				((SchedulesFragment) this.target).openScheduleItem();
				return;
			default:
				return;
		}
	}

	/**
	 * With the no-arg constructor's latch count of 1, any single signal, onSuccess or onFailure
	 * call is enough to free the wait in checkForeground.
	 */
	@Override
	public final void signal() {
		((CountDownLatch) this.target).countDown();
	}

	/**
	 * Builds an instance through the no-arg Constructor held in target. Every failure becomes a
	 * RuntimeException, and for InvocationTargetException the constructor's own exception becomes
	 * the cause.
	 */
	@Override
	public final Object construct() {
		Object targetConstructor = this.target;
		try {
			return ((Constructor) targetConstructor).newInstance();
		} catch (InstantiationException e2) {
			throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString((Constructor) targetConstructor) + "' with no args", e2);
		} catch (InvocationTargetException e3) {
			throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString((Constructor) targetConstructor) + "' with no args", e3.getCause());
		} catch (IllegalAccessException e4) {
			throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e4);
		}
	}

	/**
	 * Latch of count 1 with kind 1, so checkForeground takes its default branch and blocks until
	 * one countDown.
	 */
	public MultiCallbackAdapter() {
		this.kind = 1;
		this.target = new CountDownLatch(1);
	}

	/**
	 * kind 8 makes toString print the field; a null field is rejected here instead of failing
	 * later.
	 */
	public MultiCallbackAdapter(Field field) {
		this.kind = 8;
		Objects.requireNonNull(field);
		this.target = field;
	}

	/**
	 * kind 2 has no case in any switch here, so it always takes the default branches.
	 */
	public MultiCallbackAdapter(MaterialButtonToggleGroup materialButtonToggleGroup) {
		this(materialButtonToggleGroup, 2);
	}

	/**
	 * Throws any Throwable, checked or not, without declaring it, through an unchecked generic
	 * cast; the RuntimeException return type lets callers write throw rethrow(th).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
		throw (T) x;
	}

	/**
	 * With kind 0, an expired session sets the pending flag and starts at once if the process is
	 * in the foreground; otherwise the flag waits for onSessionTick. Any other kind waits on the
	 * latch, and an InterruptedException escapes unchecked through rethrow.
	 */
	public final void checkForeground() {
		try {
			int kind = this.kind;
			Object target = this.target;
			switch (kind) {
				case 0:
					Session session = (Session) target;
					session.assertInitialized();
					SessionPrefs prefs = session.getPrefs();
					if (prefs.isSessionExpired(System.currentTimeMillis())) {
						session.getPrefs().sessionStarted.set(true);
						// getMyMemoryState fills in the info for this process; only
						// IMPORTANCE_FOREGROUND starts a session here.
						ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
						ActivityManager.getMyMemoryState(runningAppProcessInfo);
						if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							session.getLogger().info.log("Detected application was in foreground");
							startSession(System.currentTimeMillis(), false);
						}
						return;
					}
					break;
				default:
					((CountDownLatch) target).await();
					return;
			}
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	/**
	 * Must run off the main thread. An expired session sets the pending flag, and timers are reset
	 * too if zzss.zzb() and the session-state flag allow it. lastActivity is then written, and a
	 * pending flag set now or by an earlier call starts the session.
	 */
	public final void onSessionTick(long currentTimeMillis, boolean withAib) {
		Object target = this.target;
		((Session) target).assertInitialized();
		((Session) target).assertNotOnMainThread();
		if (((Session) target).getPrefs().isSessionExpired(currentTimeMillis)) {
			((Session) target).getPrefs().sessionStarted.set(true);
			if (zzss.zzb() && ((Session) target).getConfig().isFlagEnabled(null, Constants.SESSION_STATE_FLAG)) {
				((Session) target).getSessionTracker().resetTimers();
			}
		}
		((Session) target).getPrefs().lastActivity.set(currentTimeMillis);
		if (((Session) target).getPrefs().sessionStarted.get()) {
			startSession(currentTimeMillis, withAib);
		}
	}

	/**
	 * Returns early unless storage is enabled. The session id is the time in whole seconds (5999
	 * ms gives 5). It is set as the _sid property, saved in prefs and sent with the _s event, and
	 * the pending flag is cleared so later ticks do not start it again.
	 */
	public final void startSession(long currentTimeMillis, boolean withAib) {
		Object target = this.target;
		((Session) target).assertInitialized();
		if (!((StorageFlags) ((Session) target).storage).isEnabled()) {
			return;
		}
		((Session) target).getPrefs().lastActivity.set(currentTimeMillis);
		long realtime = SystemClock.elapsedRealtime();
		Logger logger = ((Session) target).getLogger();
		Long elapsed = realtime;
		logger.info.log("Session started, time", elapsed);
		Long sessionSeconds = currentTimeMillis / 1000;
		((Session) target).getMeasurement().setProperty("auto", "_sid", sessionSeconds, currentTimeMillis);
		SessionPrefs prefs = ((Session) target).getPrefs();
		long sessionIdValue = sessionSeconds;
		prefs.sessionId.set(sessionIdValue);
		((Session) target).getPrefs().sessionStarted.set(false);
		Bundle bundle = new Bundle();
		bundle.putLong("_sid", sessionSeconds);
		// _aib=1 is added only when both the config flag and withAib are true; checkForeground
		// always passes false.
		if (((Session) target).getConfig().isFlagEnabled(null, Constants.AUTO_AIB_FLAG) && withAib) {
			bundle.putLong("_aib", 1);
		}
		((Session) target).getMeasurement().logEvent("auto", "_s", bundle, currentTimeMillis);
		// A second event, _ssr, carries the stored referrer as _ffr, but only when zzqr.zzb() and
		// the referrer flag are on and the referrer is non-empty.
		if (zzqr.zzb() && ((Session) target).getConfig().isFlagEnabled(null, Constants.SESSION_REFERRER_FLAG)) {
			String str = ((Session) target).getPrefs().referrer.get();
			if (!TextUtils.isEmpty(str)) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("_ffr", str);
				((Session) target).getMeasurement().logEvent("auto", "_ssr", bundle2, currentTimeMillis);
			}
		}
	}

	/**
	 * Copies the bottom, left and right system insets into the holder and reapplies them; the top
	 * inset is not read. The insets are returned unconsumed.
	 */
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
		Object obj = this.target;
		((InsetsHolder) obj).bottomInset = windowInsetsCompat.getSystemWindowInsetBottom();
		((InsetsHolder) obj).leftInset = windowInsetsCompat.getSystemWindowInsetLeft();
		((InsetsHolder) obj).rightInset = windowInsetsCompat.getSystemWindowInsetRight();
		((InsetsHolder) obj).applyInsets();
		return windowInsetsCompat;
	}

	@Override
	public final void onFailure(Exception exc) {
		((CountDownLatch) this.target).countDown();
	}

	@Override
	public final void onSuccess(Object obj) {
		((CountDownLatch) this.target).countDown();
	}

	/**
	 * kind 8 instances describe their Field; all others use Object's default string.
	 */
	@Override
	public final String toString() {
		switch (this.kind) {
			case 8:
				return ((Field) this.target).toString();
			default:
				return super.toString();
		}
	}

	/**
	 * Wraps whatever the target Provider creates; the cast fails if that is not a WrappedValue.
	 */
	@Override
	public final Object createWrapper() {
		Object value = ((Provider) this.target).createWrapper();
		return new Wrapper((WrappedValue) value);
	}
}
