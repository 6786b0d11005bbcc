/*
 * Converts dp to pixels and returns fixed badge sizes in dp, whatever context is passed.
 */
package ui.badge;

import android.content.Context;

/** Pixel unit and badge sizes (in dp) for BadgeView2. */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width of the rounded-rectangle badge used for two-digit counts. */
    public static int getRectWidthDp(Context context) {
        return 24;
    }

    /** Diameter of the round badge used for one-digit counts. */
    public static int getCircleDp(Context context) {
        return 16;
    }

    /** Diameter of the plain dot shown without a count. */
    public static int getNoneDp(Context context) {
        return 8;
    }
}
