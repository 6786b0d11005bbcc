/*
 * Single-method callback, usable as a lambda, for a row click.
 */
package app.ui.notify;

/** Callback that receives the position of a clicked item. */
public interface OnItemClickListener {
    void click(int position);
}
