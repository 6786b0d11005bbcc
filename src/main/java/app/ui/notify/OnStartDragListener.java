/*
 * Single-method callback carrying the ViewHolder whose drag should start.
 */
package app.ui.notify;

import androidx.recyclerview.widget.RecyclerView;

/** Asks the host to start dragging a row. */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
