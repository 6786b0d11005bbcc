/*
 * Draws a card-style FrameLayout with rounded corners and a shadow by handing its drawing and size
 * rules to one static CardViewImpl, which the static block picks once per process from the SDK
 * level. Each view gives that shared impl access to its own state through the anonymous
 * CardViewDelegate. The delegate stores the background drawable, reports the compat-padding and
 * corner-overlap flags, and writes back shadow padding and minimum sizes. Every constructor reads
 * styled attributes in initAttributes, which ends with cardViewImpl.initialize; field order makes
 * sure the delegate exists by then. The public padding setters do nothing, and real padding goes
 * through applyPadding, which the delegate calls with the shadow inset plus the content padding.
 */
package com.valtevex.aimanager.assist.customview;

import clean.card.dialog.CardBackgroundBase;
import clean.card.dialog.CardViewDelegate;
import app.clean.core.ui.card.CardViewImpl;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import clean.card.dialog.RoundRectInit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valtevex.aimanager.R;

/**
 * 阴影效果卡片，自定义
 */
public class ShadowCardView extends FrameLayout {
    
    /**
     * Extra inner spacing from attributes or setContentPadding; the delegate adds it to the shadow
     * inset whenever it sets padding.
     */
    private final Rect contentPadding = new Rect();
    
    /**
     * Last shadow inset per side reported through the delegate's setShadowPadding, kept so
     * getShadowBounds can return it.
     */
    private final Rect shadowBounds = new Rect();
    
    /**
     * Bridge that lets the shared static impl read and change this one view; the impl is handed
     * this delegate on each call instead of the view.
     */
    private final CardViewDelegate delegate = new CardViewDelegate() {
        
        // Holds the drawable the impl installed, so getCardBackground can return it.
        private Drawable cardBackground;
        
        @Override
        public Drawable getCardBackground() {
            return cardBackground;
        }
        
        @Override
        public View getCardView() {
            return ShadowCardView.this;
        }
        
        @Override
        public boolean getPreventCornerOverlap() {
            return ShadowCardView.this.getPreventCornerOverlap();
        }
        
        @Override
        public boolean getUseCompatPadding() {
            return ShadowCardView.this.getUseCompatPadding();
        }
        
        @Override
        public void setCardBackground(Drawable drawable) {
            this.cardBackground = drawable;
            // Also installs the drawable as the view's background, so the impl's drawable is what
            // gets drawn.
            ShadowCardView.this.setBackgroundDrawable(drawable);
        }
        
        @Override
        public void setMinWidthHeightInternal(int width, int height) {
            // Only raises a minimum above the stored minWidth field. This path goes through
            // applyMinimumWidth and the private super-call rather than the overridden
            // setMinimumWidth, so the stored field itself is not updated here.
            if (width > ShadowCardView.getMinWidth(ShadowCardView.this)) {
                ShadowCardView.applyMinimumWidth(ShadowCardView.this, width);
            }
            if (height > ShadowCardView.getMinHeight(ShadowCardView.this)) {
                ShadowCardView.applyMinimumHeight(ShadowCardView.this, height);
            }
        }
        
        @Override
        public void setShadowPadding(int left, int top, int right, int bottom) {
            // Records the inset, then sets the real padding to inset plus content padding on each
            // side; e.g. shadow left 4 and content left 8 give a padding left of 12.
            ShadowCardView.getShadowBounds(ShadowCardView.this).set(left, top, right, bottom);
            ShadowCardView.applyPadding(ShadowCardView.this,
                    left + ShadowCardView.getContentPadding(ShadowCardView.this).left,
                    top + ShadowCardView.getContentPadding(ShadowCardView.this).top,
                    right + ShadowCardView.getContentPadding(ShadowCardView.this).right,
                    bottom + ShadowCardView.getContentPadding(ShadowCardView.this).bottom);
        }
    };
    
    private boolean useCompatPadding;
    
    private boolean preventCornerOverlap;
    
    private int minWidth;
    
    private int minHeight;
    
    /**
     * Single theme attribute, read in initAttributes only when no card background color is given.
     */
    private static final int[] THEME_COLOR_ATTRS = new int[] {android.R.attr.colorBackground};
    
    /**
     * Color from the yzCardCenterbackground attribute, 0 when absent; passed to the impl
     * separately from the main card color.
     */
    private int backgroundColor;
    
    /**
     * Spot shadow color from the attributes, 0 when absent, handed to the impl at initialization.
     */
    private int shadowColor;
    
    /**
     * Shared by every instance in the process, so each call passes this view's delegate to say
     * which card it concerns.
     */
    private static CardViewImpl cardViewImpl;
    
    static {
        // SDK 17 and above use RoundRectInit, and older versions use CardBackgroundBase;
        // initStatic runs once for whichever one was chosen.
        if (Build.VERSION.SDK_INT >= 17) {
            cardViewImpl = new RoundRectInit();
        } else {
            cardViewImpl = new CardBackgroundBase();
        }
        cardViewImpl.initStatic();
    }

    public ShadowCardView(Context context) {
        super(context);
        // All constructors defer to initAttributes after super, so getContext and getResources are
        // usable there.
        initAttributes(context, null, 0);
    }
    
    /**
     * These static accessors let the delegate reach private state and the private super-calls,
     * skipping the overridden setPadding and setMinimum setters.
     */
    public static Rect getShadowBounds(ShadowCardView view) {
        return view.shadowBounds;
    }
    
    public static Rect getContentPadding(ShadowCardView view) {
        return view.contentPadding;
    }
    
    public static void applyPadding(ShadowCardView view, int left, int top, int right, int bottom) {
        view.setPaddingInternal(left, top, right, bottom);
    }
    
    public static int getMinWidth(ShadowCardView view) {
        return view.minWidth;
    }
    
    public static int getMinHeight(ShadowCardView view) {
        return view.minHeight;
    }
    
    public static void applyMinimumWidth(ShadowCardView view, int minWidth) {
        view.setMinimumWidthInternal(minWidth);
    }
    
    public static void applyMinimumHeight(ShadowCardView view, int minHeight) {
        view.setMinimumHeightInternal(minHeight);
    }
    
    // Padding is driven by the content padding plus the shadow, so outside calls are ignored
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        
    }
    
    /**
     * The only route to the real padding, used through applyPadding.
     */
    private void setPaddingInternal(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
    
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        
    }
    
    private void setMinimumWidthInternal(int minWidth) {
        super.setMinimumWidth(minWidth);
    }
    
    private void setMinimumHeightInternal(int minHeight) {
        super.setMinimumHeight(minHeight);
    }
    
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values fall back to the YzCardView style when neither the XML nor defStyleAttr supplies
        // them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YzCardView, defStyleAttr, R.style.YzCardView);
        int backgroundColor;
        // An explicit card color wins; otherwise a light or dark card color is chosen from how
        // bright the theme's colorBackground is.
        if (a.hasValue(R.styleable.YzCardView_yzCardBackgroundColor)) {
            backgroundColor = a.getColor(R.styleable.YzCardView_yzCardBackgroundColor, 0);
        } else {
            int[] attrs1 = THEME_COLOR_ATTRS;
            TypedArray aa = getContext().obtainStyledAttributes(attrs1);
            int backgroundColor2 = aa.getColor(0, 0);
            aa.recycle();
            float[] hsv = new float[3];
            Color.colorToHSV(backgroundColor2, hsv);
            // An HSV value above 0.5 counts as light; e.g. white has a value of 1.0 and gets the
            // light card color, while black has 0 and gets the dark one.
            if (hsv[2] > 0.5F) {
                backgroundColor = getResources().getColor(R.color.yz_cardview_light_background);
            } else {
                backgroundColor = getResources().getColor(R.color.yz_cardview_dark_background);
            }
        }
        this.backgroundColor = a.getColor(
                R.styleable.YzCardView_yzCardCenterbackground, 0);
        this.shadowColor = a.getColor(
                R.styleable.YzCardView_yzCardSpotShadowColor, 0);
        float radius = a.getDimension(R.styleable.YzCardView_yzCardCornerRadius, 0);
        float elevation = a.getDimension(R.styleable.YzCardView_yzCardElevation, 0);
        float maxElevation = a.getDimension(R.styleable.YzCardView_yzCardMaxElevation, 0);
        this.useCompatPadding = a.getBoolean(R.styleable.YzCardView_yzCardUseCompatPadding, false);
        
        // The defaults differ: compat padding is off and corner-overlap prevention is on.
        this.preventCornerOverlap = a.getBoolean(R.styleable.YzCardView_yzCardPreventCornerOverlap, true);
        
        // The general padding is the default for each side; e.g. a padding of 8 with only a left
        // padding of 2 gives left 2 and 8 for top, right and bottom.
        int defaultPadding = a.getDimensionPixelSize(R.styleable.YzCardView_yzContentPadding, 0);
        this.contentPadding.left = a.getDimensionPixelSize(R.styleable.YzCardView_yzContentPaddingLeft, defaultPadding);
        this.contentPadding.top = a.getDimensionPixelSize(R.styleable.YzCardView_yzContentPaddingTop, defaultPadding);
        this.contentPadding.right = a.getDimensionPixelSize(R.styleable.YzCardView_yzContentPaddingRight, defaultPadding);
        this.contentPadding.bottom = a.getDimensionPixelSize(R.styleable.YzCardView_yzContentPaddingBottom, defaultPadding);
        
        // Keeps maxElevation at least equal to elevation: an elevation of 6 with a maximum of 4
        // becomes a maximum of 6.
        if (elevation > maxElevation) {
            maxElevation = elevation;
        }
        
        this.minWidth = a.getDimensionPixelSize(R.styleable.YzCardView_yzCardMinWidth, 0);
        this.minHeight = a.getDimensionPixelSize(R.styleable.YzCardView_yzCardMinHeight, 0);
        // Recycled before initialize, since every needed value has already been copied into locals
        // or fields.
        a.recycle();
        // The local backgroundColor (card color) and the field backgroundColor (center color) are
        // two different values passed together.
        cardViewImpl.initialize(this.delegate, context, backgroundColor, radius, elevation, maxElevation, this.backgroundColor, this.shadowColor);
    }
    
    /**
     * Elevation, max elevation and radius are read back from the impl using this view's delegate
     * rather than kept in fields here.
     */
    public float getCardElevation() {
        return cardViewImpl.getElevation(this.delegate);
    }
    
    public int getContentPaddingBottom() {
        return this.contentPadding.bottom;
    }
    
    public int getContentPaddingLeft() {
        return this.contentPadding.left;
    }
    
    public int getContentPaddingRight() {
        return this.contentPadding.right;
    }
    
    public int getContentPaddingTop() {
        return this.contentPadding.top;
    }
    
    public float getMaxCardElevation() {
        return cardViewImpl.getMaxElevation(this.delegate);
    }
    
    public boolean getPreventCornerOverlap() {
        return this.preventCornerOverlap;
    }
    
    public float getRadius() {
        return cardViewImpl.getRadius(this.delegate);
    }
    
    public boolean getUseCompatPadding() {
        return this.useCompatPadding;
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the impl is a DeleteConfirmDialog, the specs go to super unchanged; otherwise each
        // dimension may be raised to the impl's minimum.
        if (!(cardViewImpl instanceof DeleteConfirmDialog)) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int measuredWidth;
            // Only the two compared modes are adjusted, and any other mode passes through. The
            // fractional minimum is rounded up, so a minimum of 20.3 against a spec size of 15
            // gives 21 with the same mode.
            if ((widthMode == Integer.MIN_VALUE) || (widthMode == 1073741824)) {
                measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                int minWidth = (int) Math.ceil(cardViewImpl.getMinWidth(this.delegate));
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.max(minWidth, measuredWidth),
                        widthMode);
            }
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int measuredHeight;
            if ((heightMode == Integer.MIN_VALUE) || (heightMode == 1073741824)) {
                measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                int minHeight = (int) Math.ceil(cardViewImpl.getMinHeight(this.delegate));
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.max(minHeight, measuredHeight),
                        heightMode);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    public void setCardBackgroundColor(int color) {
        cardViewImpl.setBackgroundColor(this.delegate, color);
    }
    
    public void setCardElevation(float elevation) {
        cardViewImpl.setElevation(this.delegate, elevation);
    }
    
    public void setContentPadding(int left, int top, int right, int bottom) {
        // The values are stored before the impl is asked to update, so any padding the delegate
        // sets afterwards already includes them.
        this.contentPadding.set(left, top, right, bottom);
        cardViewImpl.updatePadding(this.delegate);
    }
    
    public void setMaxCardElevation(float maxElevation) {
        cardViewImpl.setMaxElevation(this.delegate, maxElevation);
    }
    
    @Override
    public void setMinimumHeight(int minHeight) {
        // The public setter keeps the stored field in step with the real minimum, unlike the
        // delegate's internal path.
        this.minHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }
    
    @Override
    public void setMinimumWidth(int minWidth) {
        this.minWidth = minWidth;
        super.setMinimumWidth(minWidth);
    }
    
    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        // The impl is notified only on a real change; repeating the same value does nothing.
        if (preventCornerOverlap != this.preventCornerOverlap) {
            this.preventCornerOverlap = preventCornerOverlap;
            cardViewImpl.onPreventCornerOverlapChanged(this.delegate);
        }
    }
    
    public void setRadius(float radius) {
        cardViewImpl.setRadius(this.delegate, radius);
    }
    
    public void setUseCompatPadding(boolean useCompatPadding) {
        // As with corner overlap, the impl hears only about actual changes.
        if (this.useCompatPadding != useCompatPadding) {
            this.useCompatPadding = useCompatPadding;
            cardViewImpl.onCompatPaddingChanged(this.delegate);
        }
    }
    
    public ShadowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }
    
    public ShadowCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }
}
