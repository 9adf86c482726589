/*
 * Callers store the latest left, right and bottom insets in the public fields, then call
 * applyInsets. The fields start at zero.
 */
package insets;

import android.view.View;

/**
 * Keeps the latest system window insets of a view and applies them as its padding.
 */
public class InsetsHolder {
    public final View view;
    public int leftInset;
    public int rightInset;
    public int bottomInset;

    public InsetsHolder(View view) {
        this.view = view;
    }

    /**
     * The top padding stays as it is.
     */
    public void applyInsets() {
        // Each call replaces the padding on the three sides, so any padding the view had there is
        // lost.
        view.setPadding(leftInset, view.getPaddingTop(), rightInset, bottomInset);
    }
}
