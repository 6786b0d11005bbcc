/*
 * Adding 0.5 before truncation rounds to nearest, e.g. 10 dp at density 2.75 gives 28 px; sp uses
 * scaledDensity, which includes the font scale.
 */
package app.ui.list;

import android.content.Context;
import android.content.res.Resources;

/** dp and sp to pixel conversion. */
public class DimenUtils {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
