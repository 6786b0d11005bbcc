/*
 * Lists the app's tool names as buttons in a two-column staggered grid and narrows the list as the
 * user types. onCreate splits a comma-separated string into one map per name under the key "name",
 * hands that list to SearchAdapter, and forwards every text change in edittext1 to the adapter's
 * filter. The filter builds a matching sublist and publishes it by swapping filteredData, which
 * getItemCount and onBindViewHolder read. A button tap checks storage permission through the
 * adapter's PermissionHelper before passing the tool name to three ItemStatsReporter calls.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import com.gyf.immersionbar.ImmersionBar;
import app.tools.ItemStatsReporter;
import app.home.HomeFragment2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.edittext1)
    public EditText edittext1;

    /**
     * Scratch slot that is reassigned to a fresh map for each name in onCreate; data_listmap keeps
     * those maps and serves as the adapter's unfiltered list.
     */
    private HashMap<String, Object> data = new HashMap<>();
    private final ArrayList<HashMap<String, Object>> data_listmap = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .init();
        toolbar.setTitle(getString(R.string.搜索));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Caches up to 9999 detached item views, far more than the list holds, so buttons scrolled
        // out of view are reused without being rebound.
        rv.setItemViewCacheSize(9999);
        // Holds ten comma-separated entries, one of them taken from HomeFragment2.extraToolName; a
        // comma inside that name would split it into extra entries.
        String text = "时间屏幕,LED手机字幕,指南针,简易画板,刻度尺,水平仪," + HomeFragment2.extraToolName + ",图片水印,九宫格切图,纯色图制作";
        String[] strArray = text.split(",");
        // 遍历字符串数组，向列表添加数据
        for (String s : strArray) {
            data = new HashMap<>();
            data.put("name", s);
            data_listmap.add(data);
        }
        // Starts an automatic transition on root so that the layout changes that follow animate
        // instead of jumping.
        TransitionManager.beginDelayedTransition(root, new AutoTransition());
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SearchAdapter adapter = new SearchAdapter(SearchActivity.this, data_listmap);
        rv.setAdapter(adapter);
        rv.getAdapter().notifyDataSetChanged();
        // 添加文本监听器
        edittext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本发生变化时，通知 Adapter 进行过滤
                TransitionManager.beginDelayedTransition(root, new AutoTransition());
                // getFilter returns a new Filter on every call, so each keystroke runs its own
                // pass over the full current text instead of refining the previous result.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 不需要处理
            }
        });
    }

    /**
     * Holds two lists: listData, the fixed full list, and filteredData, which starts as the same
     * list and is replaced by each published filter result. Item positions always refer to
     * filteredData.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements Filterable {

        public Context context;
        public ArrayList<HashMap<String, Object>> listData;
        public ArrayList<HashMap<String, Object>> filteredData;
        public LayoutInflater layoutInflater;
        /**
         * Replaced by a new helper on every onCreateViewHolder call, so clicks and onDenied
         * consult the most recently created helper.
         */
        private PermissionHelper mTarget28Helper;

        public SearchAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
            this.filteredData = listData;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return filteredData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int pos) {
            // The cast works because onCreate stores each name as a String.
            holder.button.setText((CharSequence) filteredData.get(pos).get("name"));
            // Without storage permission, the tap shows the permission dialog and a toast and
            // stops there. Otherwise the name at the bound position goes to the three reporter
            // calls.
            holder.button.setOnClickListener(v -> {
                if (mTarget28Helper != null) {
                    if (!mTarget28Helper.hasStoragePermission()) {
                        mTarget28Helper.showHomePagePermissionDialog();
                        Toast.makeText(context, "需要给于存储权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                ItemStatsReporter.item_1(SearchActivity.this, String.valueOf(filteredData.get(pos).get("name")));
                ItemStatsReporter.item_2(SearchActivity.this, String.valueOf(filteredData.get(pos).get("name")));
                ItemStatsReporter.item_3(SearchActivity.this, String.valueOf(filteredData.get(pos).get("name")));
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.item_button, null);
            mTarget28Helper = new PermissionHelper(context);
            // onGranted only confirms with a toast. onDenied checks the permission again through
            // getPermissionHelper and warns only if it is still missing. goSetting and
            // onAuthAgreement do nothing.
            mTarget28Helper.setPermissionListener(new PermissionHelper.PermissionListener() {
                @Override
                public void onGranted() {
                    Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDenied() {
                    if (!getPermissionHelper(SearchAdapter.this).hasStoragePermission()) {
                        Toast.makeText(context, "需要给于存储权限", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void goSetting() {

                }

                @Override
                public void onAuthAgreement() {

                }
            });
            return new ViewHolder(itemView);
        }

        public static PermissionHelper getPermissionHelper(SearchAdapter adapter) {
            return adapter.mTarget28Helper;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public MaterialButton button;

            public ViewHolder(View view) {
                super(view);
                // button stays null if item_button has no button1 view, and the cast throws if
                // that view is not a MaterialButton.
                button = (MaterialButton) view.findViewById(R.id.button1);
            }
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public Filter.FilterResults performFiltering(CharSequence constraint) {
                    // Matching is a case-insensitive substring search over every name in listData,
                    // never over the current filtered list. For example, typing 图 keeps 图片水印,
                    // 九宫格切图 and 纯色图制作 among the fixed names.
                    String filterString = constraint.toString();
                    // 根据过滤条件过滤列表数据
                    ArrayList<HashMap<String, Object>> resultList;
                    // An empty query returns listData itself rather than a copy, so clearing the
                    // box restores the original full list object.
                    if (filterString.isEmpty()) {
                        resultList = listData;
                    } else {
                        ArrayList<HashMap<String, Object>> filteredList = new ArrayList<>();
                        for (int i = 0; i < listData.size(); i++) {
                            String name = String.valueOf(listData.get(i).get("name"));
                            if (name.toLowerCase().contains(filterString.toLowerCase())) {
                                filteredList.add(listData.get(i));
                            }
                        }
                        resultList = filteredList;
                    }
                    FilterResults results = new FilterResults();
                    results.values = resultList;
                    return results;
                }

                @Override
                public void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // 更新 RecyclerView 数据
                    filteredData = (ArrayList<HashMap<String, Object>>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

}
