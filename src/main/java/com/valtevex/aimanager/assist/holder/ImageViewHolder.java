/*
 * Wraps the BaseViewHolder setters of an adapter row so that each one returns ImageViewHolder,
 * which keeps chained calls typed to this class, and adds image-loading shortcuts. Each method
 * resolves a view by id through getView, casts it to the widget type the setter needs, applies one
 * change and returns this. The image URL and file setters pass the resolved ImageView to
 * GlideImageLoader, along with the context and any sizing or blur arguments. Only
 * setImageResource, setVisible, setTextColor and setImageBitmap check for a missing view. The rest
 * cast and call directly, so the id must exist in the row and match the expected type.
 */
package com.valtevex.aimanager.assist.holder;

import app.files.util.GlideImageLoader;
import com.chad.library.adapter.base.BaseViewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;

import java.io.File;

public class ImageViewHolder extends BaseViewHolder {
    public ImageViewHolder(View itemView) {
        super(itemView);
    }

    public ImageViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * The color is looked up in the application-wide resources from Apoo00on.getAppContext(), not
     * through the view's own context.
     */
    public ImageViewHolder setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(Apoo00on.getAppContext().getResources().getColor(colorRes));
        return this;
    }

    @Override
    public ImageViewHolder setImageResource(int viewId, int resId) {
        // A null view is skipped, so this setter has no effect for rows whose layout lacks the id.
        ImageView view = (ImageView) getView(viewId);
        if (view != null)
            view.setImageResource(resId);
        return this;
    }

    public ImageViewHolder setImageUrl(Context context, int viewId, String imgUrl) {
        // The loader shortcuts below differ only in which GlideImageLoader method they call and
        // which extra arguments they pass. In each one the view is cast to ImageView before it is
        // handed over.
        GlideImageLoader.display(context, (ImageView) getView(viewId), imgUrl);
        return this;
    }

    public ImageViewHolder setImageRoundUrl(Context context, int viewId, String imgUrl) {
        GlideImageLoader.displayRound(context, (ImageView) getView(viewId), imgUrl);
        return this;
    }

    public ImageViewHolder setBigImageUrl(Context context, int viewId, String imgUrl) {
        GlideImageLoader.displayBigPhoto(context, (ImageView) getView(viewId), imgUrl);

        return this;
    }

    public ImageViewHolder setSmallImageUrl(Context context, int viewId, String imgPath) {
        GlideImageLoader.displaySmallPhoto(context, (ImageView) getView(viewId), imgPath);
        return this;
    }

    public ImageViewHolder setImageFile(Context context, int viewId, File file) {
        GlideImageLoader.display(context, (ImageView) getView(viewId), file);
        return this;
    }

    /**
     * width and height are passed through unchanged to GlideImageLoader.display.
     */
    public ImageViewHolder setImageUrl(Context context, int viewId, String imgUrl, int width, int height) {
        GlideImageLoader.display(context, (ImageView) getView(viewId), imgUrl, width, height);
        return this;
    }

    public ImageViewHolder setImageUrlWithBlur(Context context, int viewId, String imgUrl, int radius, int scale) {
        GlideImageLoader.displayBlurPhoto(context, (ImageView) getView(viewId), imgUrl, radius, scale);
        return this;
    }

    public ImageViewHolder setImageUrlWithBlurBg(Context context, int viewId, int backgroundId, String imgUrl, int radius, int scale) {
        // Two views are resolved here. viewId receives the image and backgroundId is the
        // background view, and both go to a single loader call.
        GlideImageLoader.displayWithBlurBg(context, (ImageView) getView(viewId), (ImageView) getView(backgroundId), imgUrl, radius, scale);
        return this;
    }

    public ImageViewHolder setImageUrlWithResScale(Context context, int viewId, String imgUrl, int widthScale, int heightScale, GlideImageLoader.ResLoadCallback resLoadCallback) {
        // resLoadCallback is only passed through to GlideImageLoader; this holder neither stores
        // it nor calls it.
        GlideImageLoader.displayWithResScale(context, (ImageView) getView(viewId), imgUrl, widthScale, heightScale, resLoadCallback);
        return this;
    }

    /**
     * Apply the typeface to the given viewIds, and enable subpixel rendering.
     */
    @Override
    public ImageViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = (TextView) getView(viewId);
            view.setTypeface(typeface);
            // OR-ing the flag keeps any existing paint flags, such as underline or strike-through,
            // while adding subpixel text rendering.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    @Override
    public ImageViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar)getView(viewId)).setProgress(progress);
        return this;
    }

    @Override
    public ImageViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = (ProgressBar) getView(viewId);
        // max is set before progress because ProgressBar clamps progress to its current max. For
        // example, with an old max of 100, setting progress 150 first would store 100, and raising
        // the max to 200 afterwards would not restore 150.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    @Override
    public ImageViewHolder setMax(int viewId, int max) {
        ((ProgressBar)getView(viewId)).setMax(max);
        return this;
    }

    @Override
    public ImageViewHolder setRating(int viewId, float rating) {
        ((RatingBar)getView(viewId)).setRating(rating);
        return this;
    }

    @Override
    public ImageViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = (RatingBar) getView(viewId);
        // The same order as in the ProgressBar overload applies: the new max is in place before
        // the rating is set against it.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    @Override
    public ImageViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    @Override
    public ImageViewHolder setTag(int viewId, int key, Object tag) {
        // View.setTag(int, Object) requires key to be an application resource id and throws
        // IllegalArgumentException otherwise.
        getView(viewId).setTag(key, tag);
        return this;
    }

    @Override
    public ImageViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable)getView(viewId)).setChecked(checked);
        return this;
    }

    @SuppressLint("NewApi")
    @Override
    public ImageViewHolder setAlpha(int viewId, float value) {
        // On API 11 and later, the alpha is set on the view directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            // Before API 11, a zero-duration AlphaAnimation from value to value with fillAfter
            // keeps the view drawn at that opacity after the animation ends. The view's own alpha
            // property is left unchanged.
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    @Override
    public ImageViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            // GONE is used rather than INVISIBLE, so a hidden view also gives up its space in the
            // layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    public ImageViewHolder linkify(int viewId) {
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // current text into links. Text set later is not linked, so call this after setText.
        Linkify.addLinks((TextView) getView(viewId), Linkify.ALL);
        return this;
    }

    /**
     * Sets the drawable of an ImageView.
     *
     */
    @Override
    public ImageViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    /**
     * Sets the background color of a view.
     *
     */
    @Override
    public ImageViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Sets the background resource of a view.
     *
     */
    @Override
    public ImageViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }
    /**
     * Sets the text color for a TextView
     */
    @Override
    public ImageViewHolder setTextColor(int viewId, int textColor) {
        TextView view = (TextView) getView(viewId);
        // Unlike setTextColorRes, textColor here is an already resolved color value, not a
        // resource id.
        if (view != null)
            view.setTextColor(textColor);
        return this;
    }
    /**
     * Sets the bitmap of an ImageView.
     */
    @Override
    public ImageViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) getView(viewId);
        if (view != null)
            view.setImageBitmap(bitmap);
        return this;
    }
    /**
     * Sets the on click listener of the view.
     */
    @Override
    public ImageViewHolder setOnClickListener(int viewId,
                                              View.OnClickListener listener) {
        // Each listener setter replaces any listener of the same kind previously set on that view.
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the on touch listener of the view.
     */
    @Override
    public ImageViewHolder setOnTouchListener(int viewId,
                                              View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * Sets the on long click listener of the view.
     */
    @Override
    public ImageViewHolder setOnLongClickListener(int viewId,
                                                  View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
