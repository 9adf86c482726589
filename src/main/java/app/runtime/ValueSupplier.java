/*
 * Singleton Supplier whose get returns zzqe.zzx() as an Object on every call.
 */
package app.runtime;

import com.google.android.gms.internal.measurement.zzqe;

public final class ValueSupplier implements Supplier {
	public static final ValueSupplier INSTANCE = new ValueSupplier();

	@Override
	public final Object get() {
		return zzqe.zzx();
	}
}
