/*
 * Draws one expanding, fading ring centred in the view, driven by the background loop in run().
 * Every 25 ms run() grows radius by radiusStep and alpha by 6, then posts an invalidate so onDraw
 * repaints at opacity 255 - alpha. Once radius passes maxRadius, it drops back to smallRadius at
 * full opacity. Nothing is drawn until onSizeChanged sets maxRadius, and the loop runs until
 * justStopAnim(true) sets stopped.
 */
package com.valtevex.aimanager.manager.videomanager;

import app.device.utils.ScreenUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.valtevex.aimanager.Apoo00on;

public class CleanRingView extends View implements Runnable {
    private Paint paint;
    private boolean stopped = false;
    private int radius = 50;
    private int maxRadius = 0;
    private int smallRadius = 0;
    /**
     * Amount subtracted from 255 when drawing, so 0 is fully opaque and 255 is invisible.
     */
    private int alpha = 0;
    /**
     * Keeps the ring inside the view: maxRadius is half the width minus this.
     */
    private float inset = 5;
    /**
     * Pixels added to radius per tick; never below 2.
     */
    private int radiusStep = 0;
    private int ringColor; //圆环颜色

    public CleanRingView(Context context) {
        super(context, null);
        initPaint();
    }

    public CleanRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        stopped = false;
        ringColor = 0xFF32BD7B; //圆环颜色
        this.paint = new Paint();
        this.paint.setColor(ringColor);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        int ringUintWidth = ScreenUtils.dip2px(Apoo00on.getInstance(), 1);
        // Worked values for the ScreenUtils.dip2px result: 3 gives 1 then 0.8, cast to 0, clamped
        // to 2; 6 gives 3 then 2.4, cast to 2; 8 gives 4 then 3.2, cast to 3. Any result below 8
        // ends as 2.
        if (ringUintWidth >= 3) {
            ringUintWidth = ringUintWidth / 2;
        } else if (ringUintWidth == 2) {
            ringUintWidth = ringUintWidth - 1;
        }
        radiusStep = (int) (ringUintWidth * 0.8);
        if (radiusStep <= 2) {
            radiusStep = 2;
        }
    }

    /**
     * 标记停止画圆
     *
     * @param stopped
     */
    public void justStopAnim(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (maxRadius > 0) {
            this.paint.setAlpha(255 - alpha);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    private int centerX = 0;
    private int centerY = 0;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;

        // Width alone sets the limit, e.g. w = 400 gives centerX 200 and maxRadius 195.
        maxRadius = centerX - (int) inset; //圆最大半径

        // Example: w = 400 gives a 4 px stroke; views narrower than 100 px fall back to 2.
        int strokeWidth = w / 100;
        if(strokeWidth > 0){
        	this.paint.setStrokeWidth(strokeWidth);
        }else{
        	this.paint.setStrokeWidth(2f);
        }
    }

    @Override
    public void run() {
    	while (true) {
    		if (this.stopped) {
                break;
            }
            // The check comes before the increment, so the last drawn radius can exceed maxRadius
            // by less than one step, e.g. 194 + 2 = 196 when the limit is 195.
            if (radius <= maxRadius) {
                radius += radiusStep;
                alpha += 6;
                this.postInvalidate();
            } else {
                radius = smallRadius;
                alpha = 0;
            }
            // Snaps near-transparent rings to fully invisible, so 255 - alpha never goes negative.
            if (alpha > 245) {
                alpha = 255;
            }
            SystemClock.sleep(25);
        }
    }

    public void setSmallR(int r) {
        // Also moves the current radius, so the next cycle starts from here.
        this.smallRadius = r;
        this.radius = r;
    }

    private int startRadius = 0;

    public void setSmallR2(int r) {
        // Copies whatever smallRadius holds now, so setSmallR has to be called first.
        this.startRadius = smallRadius;
        this.bigRadius = r;
    }

    private int bigRadius = 50;
}
