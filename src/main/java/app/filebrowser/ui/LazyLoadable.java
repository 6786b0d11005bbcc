/*
 * Callback that receives an item position when the preview dialog closes.
 */
package app.filebrowser.ui;

/** Told when the preview dialog closes so the list can refresh. */
public interface LazyLoadable {
    void dismiss(int position);
}
