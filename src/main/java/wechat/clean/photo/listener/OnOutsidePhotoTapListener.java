/*
 * Single-method callback interface that receives an ImageView through onOutsidePhotoTap.
 */
package wechat.clean.photo.listener;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
