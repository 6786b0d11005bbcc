/*
 * Loads images into views, either from a URL through Glide or from a local drawable resource. The
 * URL loaders share one chain: bind to the context, load, turn off animation, then optionally set
 * a disk cache strategy, a placeholder or an error drawable before targeting the view. Most of
 * them skip the load when AppConfig2.imageLoadEnabled is false. The resource setters fetch the
 * drawable from the context's resources and place it on an ImageView or as a RelativeLayout
 * background.
 */
package app.garbage.scan;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class ImageLoaderHelper {
    public static void displayImage(ImageView imaV, String url, int resource,
            Context context) {
        // Any exception thrown while building the request is caught and dropped, so the caller
        // gets no failure signal.
        try {
            // When AppConfig2.imageLoadEnabled is false nothing is loaded and the view keeps its
            // current content.
            if (AppConfig2.imageLoadEnabled) {
                // Glide.with(context) ties the request to that context's lifecycle, and resource
                // shows as the placeholder until the image arrives. RESOURCE keeps the decoded
                // result on disk rather than the fetched bytes.
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(
                                com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .placeholder(resource)
                        .into(imaV);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * This one ignores AppConfig2.imageLoadEnabled and sets no disk cache strategy, so it always
     * attempts the load.
     */
    public static void displayImageAD2(ImageView imaV, String url, int resource,
            Context context) {
        try {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .placeholder(resource)
                    .into(imaV);
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the same chain as displayImage, step for step.
     */
    public static void displayImageNoAnim(ImageView imaV, String url, int resource,
            Context context) {
        try {
            if (AppConfig2.imageLoadEnabled) {
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(
                                com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .placeholder(resource)
                        .into(imaV);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets no placeholder, so the view keeps what it held before until the image arrives.
     */
    public static void displayImageWithNoDefalutPicId(final ImageView img, final String url,
            Context context) {
        try {
            if (AppConfig2.imageLoadEnabled) {
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(
                                com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .into(img);
            }

        } catch (Exception ex) {
        }
    }

    public static void displayImageWithNoDefalutPicIdWithFail(final ImageView img, final String url, Context context) {

        try {
            if (AppConfig2.imageLoadEnabled) {
                // DATA caches the fetched source bytes on disk, and the error drawable replaces
                // the image when the load fails. No placeholder is set.
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(
                                com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                        .error(R.drawable.videomanager_is_not_big_3)
                        .into(img);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Catches any exception from the resource lookup, such as one for an unknown resId, and leaves
     * the view unchanged.
     */
    public static void setLocalResource(Context context, ImageView imageView, int resId) {
        try {
            setSoftDrawable(context, imageView, resId, false);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike setLocalResource, this lets an exception from the lookup reach the caller.
     */
    public static void setSoftDrawable(Context context, ImageView imageView, int resId) {
        setSoftDrawable(context, imageView, resId, false);
    }

    public static void setLocalResource(Context context, RelativeLayout layout, int resId) {
        try {
            setSoftDrawable(context, layout, resId, false);
        } catch (Exception e) {

        }
    }

    public static void setSoftDrawable(Context context, ImageView imageView, int resId, boolean isRef) {
        // Replaces any image the view holds. An unknown resId makes getDrawable throw.
        imageView.setImageDrawable(context.getResources().getDrawable(resId));
    }

    public static void setSoftDrawable(Context context, RelativeLayout layout, int resId, boolean isRef) {
        layout.setBackgroundDrawable(context.getResources().getDrawable(resId));
    }

    public static void preloadImage(String url, Context context) {
    }



    /**
     * A callback pair that reports a load's outcome for a TextView.
     */
    public interface LoadCallback {
        public void onLoadSuccess(TextView v);

        public void onLoadFail(TextView v);
    }

}
