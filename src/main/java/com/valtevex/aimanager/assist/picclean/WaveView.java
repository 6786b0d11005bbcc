/*
 * Paints a sine-wave fill, like a liquid level, inside a circle or a square. buildShader, run from
 * onSizeChanged and setWaveColor, renders one period of the wave across the view width into a
 * bitmap, filling below the curve with frontColor, and wraps it in a BitmapShader. onDraw maps the
 * ratio fields onto a Matrix, scaling against the default ratios and translating by the shift and
 * water level, and paints the shape with that shader, with an optional border from setBorder. The
 * amplitude, water level and shift setters only trigger a redraw; the bitmap is rebuilt only when
 * the size or colours change.
 */
package com.valtevex.aimanager.assist.picclean;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.valtevex.aimanager.R;

public class WaveView extends View {

    private float amplitudeRatio = DEFAULT_AMPLITUDE_RATIO; // 振幅上限比值，默认：1/20
    /**
     * 波浪长度比值，默认：1
     */
    private float waveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;
    private float waterLevelRatio = DEFAULT_WATER_LEVEL_RATIO; // 液面上限比值，默认：1/2
    private float waveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO; // 波浪偏移比值，默认：0
    private int frontColor = DEFAULT_FRONT_COLOR;
    private int backColor = DEFAULT_BACK_COLOR;
    private ShapeType shapeType = DEFAULT_SHAPE_TYPE;

    private Paint wavePaint;//波浪图片画笔
    private Paint borderPaint;//边框画笔

    /**
     * Defaults to false when built from code, and to true when built from XML without the
     * attribute. onDraw paints nothing while it is false.
     */
    private boolean showWave;

    /**
     * Null until buildShader succeeds; onDraw draws nothing while it is null.
     */
    private BitmapShader shader;

    private double omega;
    private float amplitude;
    private float baseY;//波浪平衡位置的Y坐标
    private float waveWidth;
    private Matrix matrix;//矩阵，用于渲染中移动

    /**
     * Reads no attributes, so the ratios stay at their defaults and showWave stays false until
     * setShowWave(true) is called.
     */
    public WaveView(Context context){
        super(context);
        initPaint();
    }

    public WaveView(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttrs(attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * The bitmap always uses the default amplitude and water level; onDraw applies the actual
     * ratios through the matrix. For example, a height of 200 gives an amplitude of 10 and a baseY
     * of 100, so the curve runs between 90 and 110.
     */
    private void buildShader() {
        // 注意shader不要重复创建，而且在ondraw内也不能有复杂操作，否则会导致重复创建bitmap从而leak或ondraw绘制卡顿，
        // 出不来效果
        // sin（w*x+b）+h
        // 将周期定为view总宽度
        omega = 2 * Math.PI / getWidth();
        amplitude = getHeight() * DEFAULT_AMPLITUDE_RATIO;
        // 用于确定波浪最终的高度
        // 用于确定平衡位置的Y坐标
        baseY = getHeight() * DEFAULT_WATER_LEVEL_RATIO;
        // 得到完整波浪长度
        waveWidth = (getWidth());

        Bitmap bitmap = null;
        try {
            // A zero width or height makes createBitmap throw; the catch below then leaves the
            // shader unchanged.
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStrokeWidth(2);
            paint.setAntiAlias(true);
            // 将波浪的范围扩大一个像素，避免积分游走
            int endX = getWidth() + 1;
            int endY = getHeight() + 1;

            float[] waveY = new float[endX];

            paint.setColor(frontColor);
            // Each column gets a vertical line from the curve down past the bottom edge, which
            // fills the area under the wave.
            for (int beginX = 0; beginX < endX; beginX++) {
                double wx = beginX * omega;
                float beginY = (float) (baseY + amplitude * Math
                        .sin(wx));
                canvas.drawLine(beginX, beginY, beginX, endY, paint);

                waveY[beginX] = beginY;
            }

            // REPEAT lets a horizontal shift wrap seamlessly, because one period spans the bitmap
            // width. CLAMP extends the top and bottom rows, so after a vertical translate the area
            // above stays empty and the area below stays filled.
            shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                    Shader.TileMode.CLAMP);
            wavePaint.setShader(shader);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPaint() {
        // 绘图所用的矩阵
        matrix = new Matrix();
        // 初始化画笔
        wavePaint = new Paint();

        // 设置抗锯齿
        wavePaint.setAntiAlias(true);
    }

    private void initAttrs(AttributeSet attrs){
        initPaint();

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.WaveView_Pic, 0, 0);

        amplitudeRatio = typedArray.getFloat(R.styleable.WaveView_Pic_amplitude_ratio, DEFAULT_AMPLITUDE_RATIO);
        waterLevelRatio = typedArray.getFloat(R.styleable.WaveView_Pic_water_level_ratio, DEFAULT_WATER_LEVEL_RATIO);
        waveLengthRatio = typedArray.getFloat(R.styleable.WaveView_Pic_wave_length_ratio, DEFAULT_WAVE_LENGTH_RATIO);
        waveShiftRatio = typedArray.getFloat(R.styleable.WaveView_Pic_wave_shift_ratio, DEFAULT_WAVE_SHIFT_RATIO);

        backColor = typedArray.getColor(R.styleable.WaveView_Pic_back_color,
                DEFAULT_BACK_COLOR);
        frontColor = typedArray.getColor(R.styleable.WaveView_Pic_front_color,
                DEFAULT_FRONT_COLOR);

        shapeType = typedArray.getInt(R.styleable.WaveView_Pic_shape_type, 0) == 0
                ? ShapeType.CIRCLE : ShapeType.SQUARE;

        showWave = typedArray.getBoolean(R.styleable.WaveView_Pic_show_wave, true);

        // 在结束与TypedArray交互之后调用
        typedArray.recycle();
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public boolean isShowWave() {
        return showWave;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Returns without drawing; the shader is re-attached on the next draw once the wave is
        // shown again.
        if (!showWave || shader == null) {
            wavePaint.setShader(null);
            return;
        }

        if (wavePaint.getShader() == null) {
            wavePaint.setShader(shader);
        }

        // 控制波形
        float shiftY = -(waterLevelRatio - DEFAULT_WATER_LEVEL_RATIO) * getHeight();
        float sX = waveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO;
        float sY = amplitudeRatio / DEFAULT_AMPLITUDE_RATIO;
        // Pivoting at baseY keeps the rest line fixed while the amplitude scales; a ratio of 0.1
        // gives sY = 2, which doubles the wave height.
        matrix.setScale(sX, sY, 0, baseY);
        matrix.postTranslate(waveShiftRatio * getWidth(), shiftY);
        // 应用到shader内
        shader.setLocalMatrix(matrix);

        // Zero when setBorder was never called, so the shape then fills the whole view.
        float borderWidth = borderPaint == null ? 0 : borderPaint.getStrokeWidth();
        switch (shapeType) {
            case CIRCLE:

                if (borderWidth > 0)
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - borderWidth) / 2f - 1f,
                            borderPaint);
                float radius = getWidth() / 2f - borderWidth;
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, wavePaint);

                break;
            case SQUARE:

                if (borderWidth > 0) {
                    // Half the stroke width, so a stroke centred on the rectangle lies inside the
                    // view.
                    float offset = borderWidth / 2f;
                    canvas.drawRect(offset, offset, getWidth() - offset - 0.5f, getHeight() - offset - 0.5f, borderPaint);
                }
                canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, wavePaint);
                break;
        }
    }

    @Override
    public void onSizeChanged(int w,int h,int oldw,int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        buildShader();
    }

    public void setAmplitudeRatio(float newValue) {
        if (this.amplitudeRatio != newValue) {
            this.amplitudeRatio = newValue;
            invalidate();
        }
    }

    /**
     * Creates the border paint on the first call; a width of 0 makes onDraw skip the border.
     */
    public void setBorder(int width, int color) {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setShowWave(final boolean showWave) {
        this.showWave = showWave;
    }

    public void setWaterLevelRatio(float newValue) {
        if (this.waterLevelRatio != newValue) {

            this.waterLevelRatio = newValue;

            invalidate();
        }
    }

    /**
     * Rebuilds only after layout; before that, onSizeChanged will build the bitmap with the new
     * colours.
     */
    public void setWaveColor(int frontColor, int backColor) {
        this.frontColor = frontColor;
        this.backColor = backColor;
        if(getWidth() >0 && getHeight() >0){
            shader = null;
            buildShader();
            invalidate();
        }
    }

    public void setWaveLengthRatio(float newValue) {
        this.waveLengthRatio = newValue;
    }

    public void setWaveShiftRatio(float newValue) {
        if (this.waveShiftRatio != newValue) {
            this.waveShiftRatio = newValue;
            invalidate();
        }
    }

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    /**
     * buildShader bakes these defaults into the bitmap, and onDraw divides by the amplitude and
     * wave-length defaults to get scale factors, so those two must stay nonzero.
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;

    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;

    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;

    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;

    public static final int DEFAULT_FRONT_COLOR = Color.parseColor("#28FFFFFF");

    public static final int DEFAULT_BACK_COLOR = Color.parseColor("#3CFFFFFF");

    public static final ShapeType DEFAULT_SHAPE_TYPE = ShapeType.SQUARE;

}
