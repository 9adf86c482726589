/*
 * Singleton Supplier that hands back the result of zzql.zzc() each time get is called.
 */
package app.runtime;

import com.google.android.gms.internal.measurement.zzql;

public final class ConfigSupplier implements Supplier {
	public static final ConfigSupplier INSTANCE = new ConfigSupplier();

	@Override
	public final Object get() {
		return zzql.zzc();
	}
}
