package app.runtime;

import com.google.android.gms.internal.measurement.zzql;

import java.util.List;

/**
 * Singleton supplier whose get() returns the library value unchanged.
 */
public final class ConfigSupplier implements Supplier {
	public static final ConfigSupplier INSTANCE = new ConfigSupplier();

	@Override
	public final Object get() {
		List list = Constants.DEFAULT_VALUES;
		return zzql.zzc();
	}
}
