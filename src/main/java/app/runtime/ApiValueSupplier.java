package app.runtime;

import com.google.android.gms.internal.measurement.zzqe;

import java.util.List;

/**
 * Singleton supplier whose get() returns the library value unchanged.
 */
public final class ApiValueSupplier implements Supplier {
	public static final ApiValueSupplier INSTANCE = new ApiValueSupplier();

	@Override
	public final Object get() {
		List list = Constants.DEFAULT_VALUES;
		return zzqe.zzap();
	}
}
