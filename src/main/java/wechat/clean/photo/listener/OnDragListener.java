/*
 * Callback interface receiving a drag as float dx and dy deltas.
 */
package wechat.clean.photo.listener;

public interface OnDragListener {
    void onDrag(float dx, float dy);
}
