/*
 * Single-method callback interface that receives a RectF through onMatrixChanged.
 */
package wechat.clean.photo.listener;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
