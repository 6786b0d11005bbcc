package wechat.clean.widget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * <p>A {@link Drawable} with multiple layers.</p>
 *
 * <p>按下或获得焦点时颜色变深</p>
 *
 */
public class PressedLayerDrawable extends LayerDrawable {
  /**
   * Scales HSV brightness, so a value of 1.0 becomes 0.7.
   */
  private static final float DARKEN_FACTOR = 70.0f / 100;

  private final int baseColor;

  /**
   * A LayerDrawable with the same tint color across all layers.
   *
   * @param layers array of Drawable layers.
   * @param tint base tint color, darkened when pressed or focused.
   */
  public PressedLayerDrawable(Drawable[] layers, int tint) {
    super(layers);
    baseColor = tint;
  }

  /**
   * 根据因子，颜色变 变深。
   */
  private static int darken(int color) {
    float[] hsv = new float[3];
    // HSVToColor returns an opaque color, so the tint's alpha is lost when darkened.
    Color.colorToHSV(color, hsv);
    hsv[2] *= DARKEN_FACTOR;
    return Color.HSVToColor(hsv);
  }

  /**
   * <p>按下或获得焦点时，设置 不同的颜色</p>
   * @param stateSet 状态集合
   */
  @Override
  public boolean onStateChange(int[] stateSet) {
    boolean state = false;
    // Either pressed or focused is enough to darken.
    for (int s : stateSet) {
      if (s == android.R.attr.state_pressed
        || s == android.R.attr.state_focused) {
        state = true;
        break;
      }
    }
    if (state) {
      // SRC_ATOP tints only the opaque pixels of every layer.
      super.setColorFilter(darken(baseColor), PorterDuff.Mode.SRC_ATOP);
    } else {
      super.setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);
    }

    // The filter is set on every call, whatever super returns.
    return super.onStateChange(stateSet);
  }

  @Override
  public boolean isStateful() {
    return true;
  }
}
