/*
 * DragItemTouchCallback calls onItemMove per drag step and onItemDismiss after a swipe.
 */
package app.ui.notify;

/** Receives row moves and swipe dismissals from DragItemTouchCallback. */
public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
