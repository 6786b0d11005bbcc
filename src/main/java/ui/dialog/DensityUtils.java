/*
 * Converts dp and sp sizes to pixels from the display metrics; dp2px adds 0.5, so 10 dp at density
 * 2.0 gives 20.5.
 */
package ui.dialog;

import android.content.res.Resources;

public class DensityUtils {
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp){
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }
}
