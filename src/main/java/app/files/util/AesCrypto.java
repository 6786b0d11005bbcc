/*
 * Blurs a bitmap with RenderScript's blur intrinsic and writes the result back into that same
 * bitmap, which is also returned. The one method creates a RenderScript context, an input and an
 * output allocation and the script, runs the blur, and releases whatever was created in a finally
 * block.
 */
package app.files.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class AesCrypto {

    /**
     * Blurs the bitmap in place with RenderScript and returns it.
     * @param context
     * @param image
     * @return
     */
    @TargetApi(18)
    public static Bitmap blur(Context context, Bitmap image, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output takes the input's type, so both have the bitmap's size and format and
            // copyTo can fill the original.
            output = Allocation.createTyped(rs, input.getType());
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            // The caller's bitmap is overwritten; no new bitmap is made.
            output.copyTo(image);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }

        return image;
    }
}
