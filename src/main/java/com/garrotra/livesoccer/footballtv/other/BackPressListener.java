/*
 * Single-method callback for a back press; its boolean result is returned to whoever invokes it.
 */
package com.garrotra.livesoccer.footballtv.other;

public interface BackPressListener {
    boolean onBackPressed();
}
