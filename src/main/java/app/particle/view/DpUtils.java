/*
 * Multiplies dp by the display density, so 10 dp at density 2.5 is 25 px.
 */
package app.particle.view;

import android.content.Context;

/** dp to px conversion that keeps fractions. */
public class DpUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
