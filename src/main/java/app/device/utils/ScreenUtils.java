/*
 * Converts dp and sp values to pixels from the display density, and reads screen size and status
 * bar height from the given context's resources. The overloads without a context use
 * Apoo00on.getAppContext(), and dp2px is a plain alias of dip2px.
 */
package app.device.utils;

import android.content.Context;
import android.content.res.Resources;

import com.valtevex.aimanager.Apoo00on;

/** Screen size and dp/sp to pixel conversions. */
public class ScreenUtils {

    public static int dip2px(float dpValue) {
        return dip2px(Apoo00on.getAppContext(), dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5, plus 0.5 is 28.0, cast to 28.
        return (int) (dip2pxf(context, dpValue) + 0.5f);
    }

    public static float dip2pxf(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int sp2px(float spValue) {
        float scale = Apoo00on.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimen by name at runtime and returns 0 when no such resource id
        // exists.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
