/*
 * Callback receiving a scale factor and the focus point's x and y.
 */
package wechat.clean.photo.listener;

public interface OnScaleChangeListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
