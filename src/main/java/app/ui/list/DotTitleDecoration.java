/*
 * Section decoration that draws an icon with a white ring over it and draws each item's title
 * centred in its divider area, using that item's own colour.
 */
package app.ui.list;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class DotTitleDecoration extends SectionItemDecoration {

    public DotTitleDecoration(SectionDecoration.Config2 config) {
        super(config);
    }

    @Override
    public void drawIconLabel(Canvas c, int left, int right, int top, Drawable drawable, int position) {
        super.drawIconLabel(c, left, right, top, drawable, position);

        if (drawable != null) {
            int h = drawable.getIntrinsicHeight();
            int w = drawable.getIntrinsicWidth();
            int hh = h / 2;
            int wh = w / 2;
            // Centres the drawable on the point (left, right) using half its intrinsic size; for
            // example, a 40x40 drawable extends 20 px each way.
            drawable.setBounds(left - wh, right - hh, left + wh, right + hh);
            drawable.draw(c);

            // 使drawable覆盖建议（类似原点环形效果，需开始STROKE）
            layerPaint.setStyle(Paint.Style.STROKE);
            layerPaint.setColor(Color.parseColor("#ffffff"));
            layerPaint.setStrokeWidth(DimenUtils.dip2px(2));
            c.drawCircle(left, right, wh - DimenUtils.dip2px(3), layerPaint);
        }
    }

    @Override
    public void drawDivider(Canvas c, int left, int top, int right, int bottom, int position) {
        ItemInfo item = items.get(position);

        String title = item.getTitle();

        if (TextUtils.isEmpty(title)) {
            return;
        }

        Rect rect = new Rect();

        textPaint.setColor(item.getColor());
        textPaint.getTextBounds(title, 0, title.length(), rect);


        // Centres the text box: with left 0, right 200 and a 60 px wide title, x is 100 - 30 = 70,
        // and y adds half the text height to the vertical midpoint to place the baseline.
        int x = (left + right) / 2 - rect.width() / 2;
        int y = (bottom + top) / 2 + rect.height() / 2;

        c.drawText(title, x, y, textPaint);
    }

}
