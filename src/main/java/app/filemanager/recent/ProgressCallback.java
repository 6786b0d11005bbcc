/*
 * Delivers an int progress value to a listener; no range is enforced here.
 */
package app.filemanager.recent;

public interface ProgressCallback {
    void notify(int progress);
}
