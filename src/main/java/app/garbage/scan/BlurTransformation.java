/*
 * Adapts BlurHelper as a Glide bitmap transformation, blurring each loaded image at Glide's target
 * width and height. The bitmap pool is not used, so every result is a newly created bitmap.
 */
package app.garbage.scan;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int
            outWidth, int outHeight) {
        // A radius of 20 lies within the up-to-25 range the blur intrinsic accepts.
        return BlurHelper.instance().blurBitmap(context, toTransform, 20f, outWidth,
                outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
