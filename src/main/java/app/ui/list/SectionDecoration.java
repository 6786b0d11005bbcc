/*
 * Base RecyclerView decoration that draws section dividers, group backgrounds and labels from a
 * list of ItemInfo entries. Builder collects settings into a Config2, and build creates a chosen
 * subclass by reflection through that subclass's Config2 constructor. The constructor copies the
 * config, runs the sizes through DimenUtils and prepares the paints. onDraw then calls the
 * subclass's three draw steps in a fixed order. The item list is held by reference, so replace,
 * remove and addItems act on the same list that the decoration reads.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/*
 * 通过装饰器实现title与内容相结合
 */
public abstract class SectionDecoration extends RecyclerView.ItemDecoration{
    /**
     * Flags are single bits OR-ed together into flags; for example, FLAG_DOT | FLAG_DOT_LEFT gives
     * 0x0003, and each check tests its own bit with &.
     */
    public static final int FLAG_DOT = 0x0001; // 圆点样式
    public static final int FLAG_DOT_LEFT = 0x0002; // 圆点绘制在Title左侧
    public static final int FLAG_DOT_RIGHT = 0x0004; // 圆点绘制在Title右侧

    public static final int FLAG_TITLE = 0x0008; // 标题样式
    public static final int FLAG_TITLE_LEFT = 0x0010; // 标题内容绘制在Left
    public static final int FLAG_TITLE_CENTER = 0x0020; // 标题内容绘制在Center
    public static final int FLAG_TITLE_RIGHT = 0x0040; //标题内容绘制在Right

    public static final int FLAG_SAME_TITLE_HIDE = 0x0100; //相同标题不重复绘制

    public static final int FLAG_GROUP_BOTTOM = 0x2000;//元素组下方
    public static final int FLAG_LINE_TOP = 0x1000;//元素上方
    public int flags;

    public Paint groupPaint;
    public Paint textPaint;
    public Paint linePaint;

    public int titleTextSize;
    public int groupColor;
    public int titleColor;
    public int dividerColor;
    public int lineWidth;
    public Paint layerPaint;//特殊图层绘制


    public int leftPadding;//绘制item左侧距离

    public int dotLeft, dotRight;

    public Context context;
    public List<? extends ItemInfo> items;

    public SectionDecoration(Config2 config) {
        this.context = config.context;
        this.items = config.items;
        this.flags = config.flags;
        this.titleColor = config.titleColor;
        // FLAG_DOT_LEFT is tested first, so if both dot sides are set, only dotLeft gets a size
        // and dotRight stays 0.
        if ((flags & FLAG_DOT_LEFT) != 0) {
            dotLeft = DimenUtils.dip2px(config.dotSize);
        } else if ((flags & FLAG_DOT_RIGHT) != 0) {
            dotRight = DimenUtils.dip2px(config.dotSize);
        }
        this.titleTextSize = DimenUtils.sp2px(context, config.titleTextSize);
        this.dividerColor = config.dividerColor;
        this.groupColor = config.groupColor;
        leftPadding = DimenUtils.dip2px(config.leftPadding);
        this.lineWidth = DimenUtils.dip2px(config.lineWidth);
        // Runs last because the paints read the colour and size fields set above.
        initPaints();
    }

    private void initPaints() {

        groupPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        groupPaint.setColor(groupColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(titleColor);

        linePaint = new Paint();
        linePaint.setColor(dividerColor);

        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * 绘制组
     */
    public abstract void drawGroupBackgrounds(Canvas c, RecyclerView parent);

    /**
     * 绘制线
     */
    public abstract void drawDividers(Canvas c, RecyclerView parent);

    /**
     * 绘制组Label
     */
    public abstract void drawLabels(Canvas c, RecyclerView parent);

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The layer type is set on every draw, before the empty check, so it applies even when
        // there are no children to draw.
        parent.setLayerType(View.LAYER_TYPE_SOFTWARE, layerPaint);
        if (parent.getChildCount() == 0) {
            return;
        }

        // Order matters: later steps paint over earlier ones, so labels end up above backgrounds
        // and backgrounds above dividers.
        drawDividers(c, parent);//线
        drawGroupBackgrounds(c, parent);//背景
        drawLabels(c, parent);//绘制文字
    }

    public void replace(List<? extends ItemInfo> items) {
        // Keeps the caller's list itself, so later changes to that list show up in the next draw
        // without calling this again.
        this.items = items;
    }

    public void remove() {
        // Clears the list in place, which also empties the caller's list when it came in through
        // the Builder or replace.
        this.items.clear();
    }

    public void addItems(List additionalItems) {
        this.items.addAll(additionalItems);
    }
    /**
     * Plain settings holder whose defaults apply to anything the Builder does not set;
     * dividerColor defaults to 0, which is fully transparent as a colour int.
     */
    public static class Config2 {
        public Context context;
        public List<? extends ItemInfo> items = new ArrayList<>();
        public int flags = 0;//设置样式
        public int titleColor = Color.parseColor("#4e5864"); // 字体颜色
        public int titleTextSize = 20; // sp
        public int dotSize = 40; // dp

        public int groupColor = Color.parseColor("#8d9ca9");
        public int leftPadding = 30; // dp
        public int dividerColor;//线颜色
        public int lineWidth = 1;//线宽
    }

    public static class Builder {

        private Config2 config;

        public Builder(Context context) {
            this(context, new ArrayList<>());
        }

        public Builder(Context context, List<? extends ItemInfo> items) {
            config = new Config2();
            config.context = context;
            config.items = items;
        }

        /**
         * 设置圆点
         */
        public Builder setDot(int flag) {
            config.flags |= flag;
            return this;
        }

        /**
         * 设置线
         */
        public Builder setLine(int flag, int padding, int color) {
            return setLine(flag, padding, color, 1);
        }

        /**
         * Stores color as groupColor and padding as leftPadding, and ORs flag into the existing
         * flags.
         */
        public Builder setLine(int flag, int padding, int color, int lineWidth) {
            config.flags |= flag;
            config.leftPadding = padding;
            config.groupColor = color;
            config.lineWidth = lineWidth;
            return this;
        }

        /**
         * 相同的标题不重复（默认会重复）
         */
        public Builder setSameTitleHide() {
            config.flags |= FLAG_SAME_TITLE_HIDE;
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(int color, int textSize, int dividerColor) {
            config.titleColor = color;
            config.titleTextSize = textSize;
            config.dividerColor = dividerColor;
            // Only this three-argument form sets FLAG_TITLE; the two-argument form changes only
            // the colour and size.
            config.flags |= FLAG_TITLE;
            return this;
        }

        public Builder setTitle(int color, int textSize) {
            config.titleColor = color;
            config.titleTextSize = textSize;
            return this;
        }

        public Builder setTitleStyle(int flag, int dotSize) {
            config.flags |= flag;
            config.dotSize = dotSize;
            return this;
        }

        /**
         * clazz needs a public constructor that takes Config2, since getConstructor finds only
         * public ones; on any reflection failure the stack trace is printed and null is returned.
         */
        public SectionDecoration build(Class<? extends SectionDecoration> clazz) {
            SectionDecoration itemDecoration = null;
            try {
                Constructor<? extends SectionDecoration> object = clazz.getConstructor(Config2.class);
                itemDecoration = object.newInstance(config);
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return itemDecoration;
        }
    }
}
