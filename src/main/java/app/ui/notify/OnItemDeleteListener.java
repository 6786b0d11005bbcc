/*
 * Single-method callback, usable as a lambda, reporting a row deletion.
 */
package app.ui.notify;

/** Callback that receives the position of a deleted item. */
public interface OnItemDeleteListener {
    void delete(int position);
}
