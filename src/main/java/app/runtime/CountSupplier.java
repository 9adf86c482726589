/*
 * Singleton Supplier returning zzqe.zzaa() cast to int, so get yields a boxed Integer.
 */
package app.runtime;

import com.google.android.gms.internal.measurement.zzqe;

public final class CountSupplier implements Supplier {
	public static final CountSupplier INSTANCE = new CountSupplier();

	@Override
	public final Object get() {
		return (int) zzqe.zzaa();
	}
}
