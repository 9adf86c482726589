/*
 * Singleton Supplier returning zzqe.zzz() cast to int, so get yields a boxed Integer.
 */
package app.runtime;

import com.google.android.gms.internal.measurement.zzqe;

public final class IntValueSupplier implements Supplier {
	public static final IntValueSupplier INSTANCE = new IntValueSupplier();

	@Override
	public final Object get() {
		return (int) zzqe.zzz();
	}
}
