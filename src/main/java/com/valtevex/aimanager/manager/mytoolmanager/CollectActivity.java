/*
 * Lets the user choose which tools are marked as favourites and stores the choice in the "collect"
 * preferences file. onCreate builds a fixed list of tool names and pre-checks each name found in
 * the stored JSON. It shows the list as checkboxes in a two-column staggered grid. checkStates is
 * shared by the activity and its adapter: checkbox changes and the select-all and clear-all menu
 * items write into it. The floating button turns it into a JSON list of name maps, saves it and
 * closes the screen.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import androidx.transition.TransitionManager;

import com.gyf.immersionbar.ImmersionBar;
import app.home.HomeFragment2;
import app.common.json.JsonHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能收藏
 */
public class CollectActivity extends AppCompatActivity {

    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.fab)
    public ExtendedFloatingActionButton fab;

    /**
     * Scratch map that is reassigned for each list entry in onCreate. After the loop it refers to
     * the last entry.
     */
    private HashMap<String, Object> itemMap = new HashMap<>();
    /**
     * Each entry is a map holding one "name" key. The adapter receives this same list object.
     */
    private final ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    //收藏的配置文件
    private SharedPreferences prefs;
    /**
     * Keys run 0 to n-1 and are inserted in order, so index equals key. That is why
     * valueAt(position) can be used as a lookup by position throughout.
     */
    private SparseArray<Boolean> checkStates;

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Walks every item in list order and keeps only the checked ones. Each kept item becomes a map
     * with a single "name" string, so three checked tools produce a JSON array of three such
     * objects. apply() writes the preferences asynchronously, and finish() returns to the previous
     * screen.
     */
    private void saveSelection(View view) {
        ArrayList<HashMap<String, String>> mItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checkStates.valueAt(i)) {
                HashMap<String, String> map = new HashMap<>();
                String checkStates_item_name = "checkStates name" + items.get(i).get("name");
                map.put("name", String.valueOf(items.get(i).get("name")));
                mItems.add(map);
            }
        }

        JsonHelper jsonHelper = new JsonHelper();
        prefs.edit()
                .putString("collect", jsonHelper.toJson(mItems))
                .apply();

        finish();
    }

    @Override
    @SuppressLint("UseSparseArrays")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .init();

        toolbar.setTitle(getString(R.string.功能收藏));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        //初始化
        prefs = getSharedPreferences("collect", Context.MODE_PRIVATE);

        // A cache this large keeps every row of the short list bound in memory, so scrolling does
        // not rebind rows.
        rv.setItemViewCacheSize(9999);

        // Names are joined with commas and split back apart. A comma inside any name, including
        // the value of HomeFragment2.toolName, would split it into extra list entries.
        String s = "时间屏幕" +
                "," +
                "LED手机字幕" +
                "," +
                "指南针" +
                "," +
                "简易画板" +
                "," +
                "刻度尺" +
                "," +
                "水平仪" +
                "," +
                HomeFragment2.toolName +
                "," +
                "图片水印" +
                "," +
                "九宫格切图" +
                "," +
                "纯色图制作";
        String[] strings = s.split(",");
        checkStates = new SparseArray<>();
        int i = 0;
        for (String string : strings) {
            itemMap = new HashMap<>();
            itemMap.put("name", string);
            items.add(itemMap);
            // A name counts as saved if it appears anywhere in the stored JSON text. With nothing
            // stored, the default "[]" matches no name, so every box starts unchecked.
            if (prefs.getString("collect", "[]").contains(string)) {
                checkStates.put(i++, true);
            } else {
                checkStates.put(i++, false);
            }

        }
        // Animates the layout changes made next inside root, such as the grid being filled.
        TransitionManager.beginDelayedTransition(root, new AutoTransition());

        // Two columns, laid out vertically.
        rv.setLayoutManager((new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)));
        CollectAdapter adapter = new CollectAdapter(CollectActivity.this, items);
        rv.setAdapter(adapter);
        rv.getAdapter().notifyDataSetChanged();

        //监听fab点击
        fab.setOnClickListener(this::saveSelection);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_collect, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are identified by comparing their titles against string resources. Each
        // matching branch sets every state and then rebinds all rows, so the checkboxes show the
        // new values.
        if (item.getTitle().equals(getString(R.string.全部选择))) {
            for (int i = 0; i < checkStates.size(); i++) {
                checkStates.setValueAt(i, true);
            }
            rv.getAdapter().notifyDataSetChanged();
        }
        if (item.getTitle().equals(getString(R.string.取消全选))) {
            for (int i = 0; i < checkStates.size(); i++) {
                checkStates.setValueAt(i, false);
            }
            rv.getAdapter().notifyDataSetChanged();
        }
        // The superclass result is returned even when a title matched.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each item's name to a checkbox and keeps the checkbox and the outer checkStates in
     * step in both directions.
     */
    public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ItemViewHolder> {
        public Context context;
        public ArrayList<HashMap<String, Object>> items;
        public LayoutInflater inflater;

        public CollectAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CollectAdapter.ItemViewHolder holder, final int position) {
            // The check state is set before the new listener is attached.
            holder.checkBox.setText((CharSequence) items.get(position).get("name"));
            holder.checkBox.setChecked(checkStates.valueAt(position));
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                    onCheckChanged(position, buttonView, isChecked));
        }

        @NonNull
        @Override
        public CollectAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates each row with no parent view.
            View inflate = View.inflate(context, R.layout.item_collect, null);
            return new ItemViewHolder(inflate);
        }

        /**
         * Writes by index, which matches the key because of how checkStates is filled in onCreate.
         */
        private void onCheckChanged(int buttonID, CompoundButton buttonView, boolean isChecked) {
            CollectActivity.this.checkStates.setValueAt(buttonID, isChecked);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public AppCompatCheckBox checkBox;

            public ItemViewHolder(View inflate) {
                super(inflate);
                checkBox = inflate.findViewById(R.id.checkbox);
            }
        }
    }
}
