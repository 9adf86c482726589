/*
 * Immutable value pairing an item's index with its countdown text and enabled flag; every field is
 * public and final.
 */
package com.garrotra.livesoccer.footballtv.other;

public final class ItemInfo {
    public final String countdownText;
    public final boolean enabled;
    public final int index;

    public ItemInfo(int index, String countdownText, boolean enabled) {
        this.countdownText = countdownText;
        this.enabled = enabled;
        this.index = index;
    }
}
