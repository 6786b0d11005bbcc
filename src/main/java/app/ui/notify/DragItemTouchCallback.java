/*
 * Allows vertical drags and horizontal swipes on every row. Each drag step reports source and
 * target adapter positions, and the listener must move the item in its data and adapter. A
 * finished swipe reports the position to remove.
 */
package app.ui.notify;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Touch callback that forwards drags and horizontal swipes to an OnItemMoveListener. */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {
    private final OnItemMoveListener listener;

    public DragItemTouchCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted, so the listener has to
        // actually move the item.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
