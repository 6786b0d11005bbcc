/*
 * Callback handed both MotionEvents and the x/y velocities; returns a boolean.
 */
package wechat.clean.photo.listener;

import android.view.MotionEvent;

public interface OnFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
