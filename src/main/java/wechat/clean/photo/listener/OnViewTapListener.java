/*
 * Callback receiving the tapped View plus float x and y.
 */
package wechat.clean.photo.listener;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
