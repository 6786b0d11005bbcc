/*
 * Static helpers that start Glide image loads into ImageViews and turn drawables into bitmaps.
 * Most display methods first reject a null ImageView, then return without loading when
 * AppConfig2.shouldUseThumb is false, then build a Glide request chain. Several pick between two
 * request styles by NetworkUtils2.isWifi(): on Wi‑Fi a bitmap request decoded as ARGB_8888,
 * otherwise a drawable request with a cross-fade. Bitmap helpers either block on a Glide future or
 * draw a Drawable onto a new Canvas, and displayWithResScale reports the decoded size through
 * ResLoadCallback without binding to a view.
 */
package app.files.util;

import app.garbage.scan.AppConfig2;
import app.garbage.scan.BlurTransformation;
import app.garbage.scan.NetworkUtils2;
import app.garbage.scan.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.valtevex.aimanager.R;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Glide加载图片封装类
 */
public class GlideImageLoader {

    /**
     * 普通加载
     */
    public static void display(Context context, ImageView imageView, String url) {
        // The null check comes before the flag check, so a null view throws even when thumbnails
        // are turned off.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        // When the flag is false the method returns before any request, so the view keeps whatever
        // it showed before, not even the placeholder.
        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        // On Wi‑Fi, asBitmap decodes a static bitmap (an animated GIF yields its first frame) at
        // full 32-bit color. Otherwise a drawable request is used so the cross-fade transition can
        // run and animated images stay animated.
        if (NetworkUtils2.isWifi()) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_image_loading)
                            .error(R.drawable.ic_empty_picture)
                            .centerCrop())
                    .into(imageView);
        }
    }

    /**
     * Same Wi‑Fi and cross-fade split as the String overload, but the source is a local file
     * handed straight to Glide.
     */
    public static void display(Context context, ImageView imageView, File file) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        if (NetworkUtils2.isWifi()) {
            Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_image_loading)
                            .error(R.drawable.ic_empty_picture)
                            .centerCrop())
                    .into(imageView);
        }
    }

    /**
     * Resource-id overload with the same split; in the non-Wi‑Fi branch the options are chained
     * directly instead of through apply, which gives the same placeholder, error and crop.
     */
    public static void display(Context context, ImageView imageView, int resId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        if (NetworkUtils2.isWifi()) {
            Glide.with(context)
                    .asBitmap()
                    .load(resId)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(resId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_empty_picture)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * Unlike the overloads above, no disk cache strategy or crop is set here, so Glide's default
     * caching applies and the scaling follows the ImageView's own scaleType, because
     * into(ImageView) picks a transform from it when none is given.
     */
    public static void display(Context context, ImageView imageView, String url, int placeImg, int errorImg) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        if (NetworkUtils2.isWifi()) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(placeImg)
                    .error(errorImg)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(placeImg)
                            .error(errorImg))
                    .into(imageView);
        }
    }

    /**
     * Both branches add thumbnail(0.5f), so a half-size copy of the same URL is requested
     * alongside the full one and shown first if it arrives earlier.
     */
    public static void displayRoundThumbnail(Context context, ImageView imageView, String url, int placeImg, int errorImg) {

        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        if (NetworkUtils2.isWifi()) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(placeImg)
                    .centerCrop()
                    .error(errorImg)
                    .thumbnail(0.5f)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeImg)
                    .centerCrop()
                    .error(errorImg)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(0.5f)
                    .into(imageView);
        }

        Glide.with(context)
                .load(url)
                .placeholder(placeImg)
                .centerCrop()
                .error(errorImg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * Same request chains as the rounded variant's Wi‑Fi and non-Wi‑Fi branches, built once per
     * call. thumbnail(0.5f) means a target of 400x300 first receives a 200x150 preview.
     */
    public static void displayThumbnail(Context context, ImageView imageView, String url, int placeImg, int errorImg) {

        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        if (NetworkUtils2.isWifi()) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(placeImg)
                    .centerCrop()
                    .error(errorImg)
                    .thumbnail(0.5f)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeImg)
                    .centerCrop()
                    .error(errorImg)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(0.5f)
                    .into(imageView);
        }
    }

    /**
     * 圆角处理
     */
    public static void displayRound(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (!AppConfig2.shouldUseThumb) {
            return;
        }
        // RESOURCE caches only the decoded and transformed result on disk, so a later call with
        // the same URL and corner argument can skip both download and rounding. The fixed argument
        // 5 matches calling the four-argument overload with roundPixel 5.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 5))
                .into(imageView);
    }

    /**
     * No disk cache strategy is set for packaged drawables, so Glide's default applies. centerCrop
     * runs before the rounding transform in the chain.
     */
    public static void displayRound(Context context, ImageView imageView, @DrawableRes int id, int roundPixel) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (!AppConfig2.shouldUseThumb) {
            return;
        }
        Glide.with(context)
                .load(id)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, roundPixel))
                .into(imageView);
    }


    public static void displayRound(Context context, ImageView imageView, String url, int roundPixel) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (!AppConfig2.shouldUseThumb) {
            return;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, roundPixel))
                .into(imageView);
    }

    /**
     * 展示大图
     */
    public static void displayBigPhoto(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (!AppConfig2.shouldUseThumb) {
            return;
        }
        // No crop transform is set, so the whole image is scaled according to the ImageView's
        // scaleType. ALL keeps both the source data and the decoded result on disk.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .into(imageView);
    }

    /**
     * 加载小图
     */
    public static void displaySmallPhoto(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (!AppConfig2.shouldUseThumb) {
            return;
        }
        // Identical to displayBigPhoto apart from thumbnail(0.5f), which requests a half-size copy
        // to show while the full one loads.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * 展示GIF图片
     */
    public static void displayGif(Context context, ImageView imageView, String url, int placeImg, int errorImg) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        // No asBitmap call, so Glide may decode an animated GIF into an animating drawable.
        // fitCenter keeps the whole frame inside the view rather than cropping it.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeImg)
                .error(errorImg)
                .fitCenter()
                .into(imageView);

    }

    /**
     * 展示模糊图
     */
    public static void displayBlurPhoto(Context context, ImageView imageView, String url, int placeImg, int errorImg) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (!AppConfig2.shouldUseThumb) {
            return;
        }
        // The blur is supplied as a bitmap transform through RequestOptions, and that options
        // object is merged into the request by apply. The placeImg and errorImg arguments are not
        // read. The fixed loading and empty drawables are used instead.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context))
                        .placeholder(R.drawable.ic_image_loading)
                        .error(R.drawable.ic_empty_picture)
                        .centerCrop())
                .into(imageView);
    }


    /**
     * 专辑,相册等的缩略图，不需要动画的
     */
    public static void displayAlbumFileNoAnim(ImageView imageView, String uri, Context context, int width, int height, int defaultResId) {
        // These album loaders do no null check on imageView. RGB_565 uses 2 bytes per pixel
        // instead of 4, so a 200x200 override needs 80,000 bytes rather than 160,000. override
        // fixes the decode size regardless of the view's layout size. dontAnimate removes any
        // transition and also stops animated images from playing.
        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(defaultResId)
                .error(defaultResId)
                .centerCrop()
                .override(width, height)
                .into(imageView);
    }

    /**
     * Same chain as the String overload, with a fixed default drawable used for both the
     * placeholder and the error state.
     */
    public static void displayAlbumFileNoAnim(ImageView imageView, File uri, Context context, int width, int height) {
        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.clean_wxclean_default)
                .error(R.drawable.clean_wxclean_default)
                .centerCrop()
                .override(width, height)
                .into(imageView);
    }


    /**
     * 专辑,相册等的缩略图，不需要动画,自定义默认图
     */
    public static void displayAlbumFileNoAnim(ImageView imageView, File uri, int placeHolder, int errorImage, Context context, int width, int height) {
        // DiskCacheStrategy.NONE writes nothing to disk, so each load decodes the file again
        // unless the memory cache still holds it.
        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(placeHolder)
                .error(errorImage)
                .centerCrop()
                .override(width, height)
                .into(imageView);
    }


    /**
     * Both the memory cache and the disk cache are bypassed, so every call decodes the full file
     * again. fitCenter shows the whole photo instead of cropping it.
     */
    public static void displayAlbumBigPhoto(ImageView imageView, File uri, int placeHolder, int errorImage, Context context) {
        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(placeHolder)
                .error(errorImage)
                .fitCenter()
                .into(imageView);
    }


    /**
     * This method has no flag check and no null check. Any exception raised while the request is
     * built, such as Glide rejecting a destroyed activity context, is swallowed and the view is
     * left unchanged.
     */
    public static void displayImageWithNoDefalutPicId(ImageView imageView, String path, Context context) {
        try {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Like the method above, but a placeholder is shown while loading. With no error drawable set,
     * a failed load leaves Glide's default failure handling in place.
     */
    public static void displayImage(ImageView imageView, String path, int defResId, Context context) {
        try {
            Glide.with(context)
                    .load(path)
                    .placeholder(defResId)
                    .into(imageView);
        } catch (Exception e) {
        }

    }

    /**
     * This overload throws for a null view but ignores the thumbnail flag. The given drawable is
     * passed only as the placeholder.
     */
    public static void displayImage(Context context, ImageView imageView, Drawable drawable) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView is null");
        }
        Glide.with(context)
                .load("")
                .placeholder(drawable)
                .into(imageView);
    }

    /**
     * 加载BitMap
     */
    public static Bitmap getBitMapByUrl(String url, Context context) {
        // An empty or null URL returns null before Glide is touched.
        if (TextUtils.isEmpty(url))
            return null;
        try {
            // into(120, 120) returns a FutureTarget for a 120x120 center-cropped bitmap. get()
            // blocks the calling thread until the load ends, and any failure or interruption falls
            // into the catch and yields null.
            Future<Bitmap> future = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .into(120, 120);
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Loads a packaged drawable and hands it to the sized converter below. The result is always
     * exactly width by height.
     */
    public static Bitmap loadDrawableToBitmap(Context context, @DrawableRes int id, int width, int height) {
        Drawable drawable = context.getResources().getDrawable(id);
        return drawableToBitmap(drawable, width, height);
    }

    /**
     * Drawable转换为Bitmap，使用指定的宽高
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // For a BitmapDrawable the backing bitmap is scaled with filtering to the requested size
        // without keeping its aspect ratio, so 100x50 asked as 200x200 comes out stretched. If
        // scaling throws, the original bitmap is returned at its own size.
        if (drawable instanceof BitmapDrawable) {
            try {

                //取 drawable 的长宽
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();

                Matrix matrix = new Matrix();
                matrix.postScale((float) width / (float) w, (float) height / (float) h);
                Bitmap bitmap = drawableToBitmap(drawable);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                return new BitmapDrawable(null, bitmap).getBitmap();
            } catch (Exception e) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

        }
        //取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // The intrinsic size is not used for the bitmap. A ColorDrawable reporting -1 still works
        // here because only the requested width and height are used.
        int h = drawable.getIntrinsicHeight();

        //取 drawable 的颜色格式
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        //建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        //建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // The bounds come from the requested size, matching the bitmap created above.
        drawable.setBounds(0, 0, width, height);

        //把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A BitmapDrawable returns its own backing bitmap. Any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        //创建对应的bitmap
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        //创建对应的bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // The bounds have to match the canvas or the drawable draws at its previous bounds. A
        // drawable with no intrinsic size (-1) makes createBitmap above throw
        // IllegalArgumentException, because width and height must be positive.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        //把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }


    public static void displayWithResScale(Context context, ImageView imageView,
                                           String path, int defResId, int errorResId, ResLoadCallback callback) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        if (!AppConfig2.shouldUseThumb) {
            return;
        }

        // These options are merged in after the listener is attached. Order doesn't matter because
        // Glide reads the whole builder when the request starts.
        RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defResId)
                .error(errorResId);

        // preload() decodes into Glide's caches without binding to imageView. The view is only
        // checked for null, and the caller gets the size through callback and decides what to do
        // with it.
        Glide.with(context)
                .load(path)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide carry on with its own failure handling. The
                    // callback is not called on failure, so a caller waiting for a size gets no
                    // signal.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A BitmapDrawable reports its bitmap's size; any other drawable type,
                        // such as an animated GIF, reports its intrinsic size.
                        int resWidth;
                        int resHeight;
                        if (resource instanceof BitmapDrawable) {
                            Bitmap resImage = ((BitmapDrawable) resource).getBitmap();
                            resWidth = resImage.getWidth();
                            resHeight = resImage.getHeight();
                        } else {
                            resWidth = resource.getIntrinsicWidth();
                            resHeight = resource.getIntrinsicHeight();
                        }
                        // callback is dereferenced unchecked, so passing null crashes here once a
                        // load succeeds. Returning false afterwards leaves the resource to Glide's
                        // normal handling.
                        callback.onResLoad(resWidth, resHeight);
                        return false;
                    }
                })
                .apply(options)
                .preload();
    }

    /**
     * Throws when either view is null. No request is started by this method.
     */
    public static void displayWithBlurBg(Context context, ImageView imageView,
                                         ImageView bgImageView, String path, int defResId, int errorResId) {
        if (imageView == null || bgImageView == null) {
            throw new IllegalArgumentException("argument error");
        }


    }

    /**
     * Receives the pixel size of the decoded resource from displayWithResScale, called on the
     * Glide callback after a successful preload.
     */
    public interface ResLoadCallback {
        void onResLoad(int resWidth, int resHeight);
    }
}
