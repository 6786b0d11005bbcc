/*
 * Callback with a single method, onUnlock, which takes no arguments.
 */
package app.clean.callback;

public interface UnlockListener {
    public void onUnlock();
}
