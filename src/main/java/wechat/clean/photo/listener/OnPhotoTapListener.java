/*
 * Callback receiving the tapped ImageView plus float x and y.
 */
package wechat.clean.photo.listener;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
