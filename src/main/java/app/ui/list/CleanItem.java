/*
 * Fixed entries for the cleaning menu, each holding a name, title, detail text, colour and
 * drawable resource. initTimeInfo builds the entries with one theme colour read from AppConfig,
 * falling back to AppConfig2.themeColorValue. getColor, getTitle and getResource expose the
 * entries to the list decorations through ItemInfo.
 */
package app.ui.list;

import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;

import android.graphics.Color;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;

public class CleanItem implements ItemInfo{
    private String detail;
    private String title;
    private String name;
    private int res;
    private int color;

    public CleanItem(String name,String title, String detail,int color, int res) {
        this.name = name;
        this.title = title;
        this.detail = detail;
        this.color = color;
        this.res = res;
    }

    public static List<CleanItem> initTimeInfo() {
        List<CleanItem> items = new ArrayList<>();

        // The value goes through Color.parseColor, which throws IllegalArgumentException for text
        // it cannot parse, so it must hold a colour string such as #RRGGBB.
        String themeColor = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);

        // Every entry has an empty title, so DotTitleDecoration.drawDivider draws no title text
        // for them.
        items.add(new CleanItem("超大文件.手动清", "", "清理大文件释放更多空间", Color.parseColor(themeColor), R.drawable.ic_3));
        items.add(new CleanItem("最近文件.手动清", "", "快速清理最近30天不需要文件", Color.parseColor(themeColor), R.drawable.ic_10));
        items.add(new CleanItem("视频音频.手动清", "", "清理视频和音频", Color.parseColor(themeColor),R.drawable.ic_7));
        items.add(new CleanItem("相册图片.手动清", "", "截图，相似图片，图库等", Color.parseColor(themeColor),R.drawable.ic_8));
        // With featureFlagD set the list has five entries instead of six.
        if (!AppConfig2.featureFlagD) {
            items.add(new CleanItem("软件管理.手动清", "", "批量卸载占用大空间的软件", Color.parseColor(themeColor),R.drawable.ic_2));
        }
        items.add(new CleanItem("文件管理.手动清", "", "清理无用文件", Color.parseColor(themeColor),R.drawable.ic_9));

        return items;
    }

    @Override
    public int getColor() {
        return color;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    /**
     * Returns the same value as getRes.
     */
    @Override
    public int getResource() {
        return res;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
