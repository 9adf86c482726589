/*
 * Singleton Supplier whose get returns the result of zzqe.zzap() as a plain Object on every call.
 */
package app.runtime;

import com.google.android.gms.internal.measurement.zzqe;

public final class ApiValueSupplier implements Supplier {
	public static final ApiValueSupplier INSTANCE = new ApiValueSupplier();

	@Override
	public final Object get() {
		return zzqe.zzap();
	}
}
