/*
 * Draws a count badge onto a host View's canvas without being a View itself: the host passes its
 * canvas to draw and sets the anchor x. Sizes come from DisplayUtils and depend on the count
 * range. Counts above 99 are clamped to 99, and a count of zero or less shows a plain dot. Setters
 * change state and invalidate the host, so the next draw shows the change.
 */
package ui.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valtevex.aimanager.R;

/**
 * 角标绘制
 * 
 */
public class BadgeView2 {

	private Context context;
	// 绘制的View
	private View hostView;
	// 角标背景画笔
	private Paint backgroundPaint;
	// 角标文字画笔
	private Paint textPaint;
	// 角标颜色
	public int badgeColor = Color.parseColor("#FD3737");
	// 角标矩形
	private RectF badgeRect;
	// 角标x坐标
	private int anchorX;
	// 角标y坐标
	private int anchorY;
	// 从View右侧Margin
	private int paddingRight;
	// 从View上方Margin
	private int paddingTop;
	/**
	 * Badge size in pixels, recomputed by updateBadge whenever the count changes.
	 */
	private int badgeWidth;
	private int badgeHeight;
	private int count;
	// 是否显示角标
	public boolean shown;
	/**
	 * Pixels per dp, which scales the dp sizes DisplayUtils returns.
	 */
	private int unitPx;
	/**
	 * Half of badgeWidth, used only by the circle form.
	 */
	private int radius;

	public BadgeView2(View view, Context context) {
		this.hostView = view;
		this.context = context;
		initPaints();
	}

	public BadgeView2(View view, Context context, AttributeSet attributeSet) {
		this.hostView = view;
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
				R.styleable.BadgeView);
		// Attributes are read by raw index: 0 color, 1 count, 2 shown, 3 right offset, 4 top
		// offset.
		paddingTop = typedArray.getDimensionPixelOffset(4, 0);
		paddingRight = typedArray.getDimensionPixelOffset(3, 0);
		count = typedArray.getInteger(1, 0);
		shown = typedArray.getBoolean(2, false);
		// The color is read before initPaints, so the background paint picks it up.
		badgeColor = typedArray.getColor(0, badgeColor);
		// 当数量>0的时候显示角标
		if (count > 0) {
			shown = true;
		}
		// Paints are created after the count is read, because updateBadge sizes the badge from it.
		initPaints();
		typedArray.recycle();
	}

	/**
	 * 画笔初始化
	 */
	private void initPaints() {
		unitPx = DisplayUtils.dip2px(context, 1.0f);
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(badgeColor);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(true);
		updateBadge();
	}

	private void updateBadge() {
		// Clamping changes the stored count, so the drawn text never exceeds two digits.
		if (count > 99) {
			count = 99;
		}
		if (count >= 10) {
			// 数量大于等于10则显示长矩形的角标宽度
			badgeWidth = unitPx * DisplayUtils.getRectWidthDp(context);
			badgeHeight = unitPx * DisplayUtils.getCircleDp(context);
		} else if (count > 0) {
			// 数量小于10则显示圆形角标的大小
			badgeWidth = unitPx * DisplayUtils.getCircleDp(context);
			badgeHeight = unitPx * DisplayUtils.getCircleDp(context);
		} else {
			// 小于等于0 则显示无数字的小红点
			badgeHeight = badgeWidth = unitPx * DisplayUtils.getNoneDp(context);
		}
		radius = (int) (badgeWidth / 2);
		// 设置字体大小，这里的字体占角标的80%
		textPaint.setTextSize(badgeHeight * 0.8f);
		// Requests a redraw so the new size takes effect.
		hostView.invalidate();

	}

	/**
	 * 绘制
	 */
	public void draw(Canvas canvas) {
		if (!shown)
			return;
		// Counts below 10, including the plain dot, use a circle whose right edge sits
		// paddingRight left of anchorX: for anchorX 100, width 16 and paddingRight 4, the center
		// is at 88.
		if (count < 10) {
			canvas.drawCircle(anchorX - badgeWidth / 2 - paddingRight,
					badgeHeight / 2 + paddingTop, radius, backgroundPaint);
		} else {
			badgeRect = new RectF(
					anchorX - badgeWidth - paddingRight, paddingTop,
					anchorX - paddingRight, paddingTop + badgeHeight);
			// Corner radii are 60 percent of the width.
			canvas.drawRoundRect(badgeRect, (int) (badgeWidth * 0.6),
					(int) (badgeWidth * 0.6), backgroundPaint);
		}
		// 绘制文字
		if (count > 0) {
			Paint.FontMetricsInt fontMetricsInt = textPaint
					.getFontMetricsInt();
			// Centers the text vertically, given that top is negative: for height 20, top -15 and
			// bottom 4, the result is 31/2, or 15.
			int baseline = (badgeHeight + 0 - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
			// The text x matches the circle center, and center alignment places the digits there.
			canvas.drawText("" + count, anchorX - badgeWidth / 2
					- paddingRight, baseline + paddingTop, textPaint);
		}

	}

	/**
	 * Does not invalidate; the new anchor shows on the next draw.
	 */
	public void setAnchor(int anchorX, int anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public BadgeView2 setColor(int color) {
		backgroundPaint.setColor(color);
		hostView.invalidate();
		return this;
	}

	/**
	 * Resizes the badge and invalidates through updateBadge.
	 */
	public BadgeView2 setCount(int count) {
		this.count = count;
		updateBadge();
		return this;
	}

	/**
	 * draw uses this value directly as a pixel offset.
	 */
	public BadgeView2 setPaddingRight(int dp) {
		this.paddingRight = dp;
		hostView.invalidate();
		return this;
	}

	public BadgeView2 setPaddingTop(int dp) {

		this.paddingTop = dp;
		hostView.invalidate();
		return this;
	}

	/**
	 * Only draw checks this flag, so hiding the badge keeps its count and size.
	 */
	public BadgeView2 setShown(boolean isShown) {
		this.shown = isShown;
		hostView.invalidate();
		return this;
	}

}
