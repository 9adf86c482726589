/*
 * A callback pair through which MessageBarManager makes a bar show itself or dismiss itself.
 */
package snackbar;

/** How MessageBarManager tells a bar to show itself or to go (event: why, as in Snackbar). */
public interface MessageBarCallback {
    void show();

    void dismiss(int event);
}
