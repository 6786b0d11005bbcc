/*
 * Shows the small tools as a four-column grid on a SoreButton page and opens the tapped tool's
 * activity. NAMES and TOOLS are parallel arrays: a tap at grid index i starts TOOLS[i], so both
 * must keep the same order and length.
 */
package com.valtevex.aimanager.manager.mainmanager.lib.sortbuttonsample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.lib.sortbuttonlib.SoreButton;
import com.valtevex.aimanager.manager.mytoolmanager.ClockActivity;
import com.valtevex.aimanager.manager.mytoolmanager.CompassActivity;
import com.valtevex.aimanager.manager.mytoolmanager.DrawActivity;
import com.valtevex.aimanager.manager.mytoolmanager.LedActivity;
import com.valtevex.aimanager.manager.mytoolmanager.PictureNineActivity;
import com.valtevex.aimanager.manager.mytoolmanager.PictureWaterActivity;
import com.valtevex.aimanager.manager.mytoolmanager.RulerActivity;
import com.valtevex.aimanager.manager.mytoolmanager.ScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.clean.adapter.ButtonAdapter;
import app.tools.model.ToolItem;
import app.ui.grid.ViewBinder;

/** Index of all small tools, laid out by SoreButton; a tap opens the tool. */
public class IndexActivity extends AppCompatActivity implements ViewBinder {
    /**
     * Grid labels in the same order as TOOLS.
     */
    private static final String[] NAMES = {"屏幕坏点检测", "LED手机字幕", "时间屏幕", "简易画板", "图片水印", "九宫格切图", "指南针", "尺子"};
    private static final Class<?>[] TOOLS = {ScreenActivity.class, LedActivity.class, ClockActivity.class, DrawActivity.class,
            PictureWaterActivity.class, PictureNineActivity.class, CompassActivity.class, RulerActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoreButton sortButton = new SoreButton(this);
        setContentView(sortButton);
        // One page layout is given, so setView builds that single page.
        sortButton.setViewControl(this).setView(Arrays.asList(R.layout.viewpager_page)).init();
    }

    /**
     * Builds every tool item from its name only and ignores position. With eight names and four
     * columns, the grid has two rows.
     */
    @Override
    public void setView(View layout, int position) {
        List<ToolItem> items = new ArrayList<>();
        for (String name : NAMES) {
            ToolItem item = new ToolItem();
            item.setName(name);
            items.add(item);
        }
        GridView gridView = layout.findViewById(R.id.gridView);
        gridView.setNumColumns(4);
        gridView.setAdapter(new ButtonAdapter(this, items));
        // The adapter position is used directly as an index into TOOLS, which holds because the
        // adapter gets exactly one item per name, in order.
        gridView.setOnItemClickListener((parent, view, index, id) -> startActivity(new Intent(this, TOOLS[index])));
        layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
    }
}
