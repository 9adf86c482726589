package app.runtime;

import com.google.android.gms.internal.measurement.zzqe;

import java.util.List;

/**
 * Singleton supplier whose get() returns the library value cast to int.
 */
public final class CountSupplier implements Supplier {
	public static final CountSupplier INSTANCE = new CountSupplier();

	@Override
	public final Object get() {
		List list = Constants.DEFAULT_VALUES;
		return (int) zzqe.zzaa();
	}
}
