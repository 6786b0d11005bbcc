/*
 * Blurs a bitmap with RenderScript's blur intrinsic after rescaling it to a requested size,
 * through one lazily created shared instance. Each call builds its own RenderScript context,
 * script and allocations and destroys them before returning, so no RenderScript state is kept
 * between calls.
 */
package app.garbage.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {
    private static BlurHelper instance;

    private BlurHelper() {
    }

    /**
     * Double-checked lock: the class-level synchronized block runs only while no instance exists
     * yet.
     */
    public static BlurHelper instance() {
        if (instance == null) {
            synchronized (BlurHelper.class) {
                if (instance == null) {
                    instance = new BlurHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param image          需要放大模糊的bitmap
     * @param blurRadius     模糊半径
     * @param outWidthPixel  放大后的bitmap的宽
     * @param outHeightPixel 放大后的bitmap的高
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Context context, Bitmap image, float blurRadius,
                             int outWidthPixel, int outHeightPixel) {
        // Scaling comes before blurring, so the radius is measured in output pixels; false turns
        // off bilinear filtering.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, outWidthPixel, outHeightPixel, false);
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, the ARGB_8888 layout.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // On older versions the radius argument is ignored and the intrinsic keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            theIntrinsic.setRadius(blurRadius);
        }
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations are destroyed first, then the script, then the context that owns them.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
