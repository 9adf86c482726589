// Stand-in for the named marker symbol (kotlinx.coroutines' Symbol, shrunk into
// com.google.android.gms.common.internal.t_2 in the first commit): a unique object with a name,
// compared by reference.
package com.google.android.gms.common.internal;

public final class t_2 {
    private final String symbol;

    public t_2(String symbol, int unused) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
