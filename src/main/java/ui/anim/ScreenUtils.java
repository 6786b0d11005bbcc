/*
 * Converts dp to pixels using the app context's display density, rounding to the nearest pixel.
 */
package ui.anim;

import android.content.Context;

import com.valtevex.aimanager.Apoo00on;

public class ScreenUtils {
    public static float density = 1f;
    public static int dip2px(float dipValue) {
        Context context = Apoo00on.getAppContext();
        density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 10 dp at density 2.75 gives 27.5 +
        // 0.5, so 28 px.
        return (int) (dipValue * density + 0.5f);
    }
}
