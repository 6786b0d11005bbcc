/*
 * Shows a two-column grid of buttons, one for each name in the comma-separated "功能" intent extra,
 * under a toolbar titled from the "标题" extra. onCreate builds the list of single-key maps and
 * hands that same list to ToolAdapter. The adapter's filter swaps the list it shows but leaves the
 * full list alone. A button click goes through the adapter's permission check. When storage
 * permission is held, or no helper exists yet, the click passes the tool's name to
 * ItemStatsReporter.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import androidx.transition.TransitionManager;

import app.tools.ItemStatsReporter;
import com.gyf.immersionbar.ImmersionBar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ToolsActivity extends AppCompatActivity {
    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Scratch map that onCreate replaces for every entry, so each list entry is a separate map
     * whose only key is "name".
     */
    private HashMap<String, Object> tempItem = new HashMap<>();
    /**
     * Full tool list. The adapter's constructor takes this same object, not a copy, as both
     * allItems and items.
     */
    private final ArrayList<HashMap<String, Object>> items = new ArrayList<>();

    /**
     * Binds each map's "name" to a MaterialButton and filters by name; allItems stays fixed while
     * items points to whichever list was last published.
     */
    public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> implements Filterable {
        public Context context;
        /** All tools, before filtering. */
        public ArrayList<HashMap<String, Object>> allItems;
        /** Tools currently shown. */
        public ArrayList<HashMap<String, Object>> items;
        public LayoutInflater inflater;
        /**
         * Null until the first view holder is created, then replaced on every onCreateViewHolder
         * call, so clicks consult the most recently created helper.
         */
        private PermissionHelper permissionHelper;

        public ToolAdapter(Context context, ArrayList<HashMap<String, Object>> arrayList) {
            this.context = context;
            this.allItems = arrayList;
            this.items = arrayList;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Gate for every click: with no helper the item starts at once; with one, a missing
         * storage permission shows the helper's dialog plus a toast and the click is not retried
         * later.
         */
        private void mTarget28Helper_central_reason(int position, View view) {
            if (this.permissionHelper != null) {
                if (!this.permissionHelper.hasStoragePermission()) {
                    this.permissionHelper.showHomePagePermissionDialog();
                    Toast.makeText(this.context, "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    startAppActivityBasedPosition(position);
                }
            } else {
                startAppActivityBasedPosition(position);
            }
        }

        /**
         * Reads the name at position from the currently shown list, so after filtering the
         * position counts in filtered order, then passes that one name to the ten reporter calls
         * in sequence.
         */
        private void startAppActivityBasedPosition(int position) {
            String valueOf = String.valueOf(this.items.get(position).get("name"));
            ItemStatsReporter.item_1(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_2(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_3(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_4(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_5(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_6(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_7(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_8(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_9(ToolsActivity.this, valueOf);
            ItemStatsReporter.item_10(ToolsActivity.this, valueOf);
        }

        public Filter getFilter() {
            return new Filter() {
                @Override
                public Filter.FilterResults performFiltering(CharSequence charSequence) {
                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    String charSequence2 = charSequence.toString();
                    ArrayList resultItems;
                    // An empty query returns the unfiltered list object itself rather than a copy.
                    if (charSequence2.isEmpty()) {
                        resultItems = ToolAdapter.this.allItems;
                    } else {
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < ToolAdapter.this.allItems.size(); i++) {
                            // Each name is lowercased before the containment test while the query
                            // is used as typed, e.g. query "pdf" keeps "PDF Tools" because "pdf
                            // tools" contains it.
                            if (String.valueOf(ToolAdapter.this.allItems.get(i).get("name")).toLowerCase().contains(charSequence2)) {
                                arrayList.add(ToolAdapter.this.allItems.get(i));
                            }
                        }
                        resultItems = arrayList;
                    }
                    filterResults.values = resultItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                    // Only the shown list is swapped; allItems keeps every entry, so clearing the
                    // query restores them all.
                    ToolAdapter.this.items = (ArrayList) filterResults.values;
                    ToolAdapter.this.notifyDataSetChanged();
                }
            };
        }

        public int getItemCount() {
            return this.items.size();
        }

        public void onBindViewHolder(ToolViewHolder toolViewHolder, int i) {
            toolViewHolder.button.setText((CharSequence) this.items.get(i).get("name"));
            // The listener captures the bind-time index i, which the click path then uses to read
            // items.
            toolViewHolder.button.setOnClickListener(view -> mTarget28Helper_central_reason(i, view));
        }

        public class ToolViewHolder extends RecyclerView.ViewHolder {
            public MaterialButton button;

            public ToolViewHolder(View view) {
                super(view);
                this.button = (MaterialButton) view.findViewById(R.id.button1);
            }
        }

        public ToolViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the item layout's root layout params are not applied
            // against the RecyclerView.
            View inflate = View.inflate(this.context, R.layout.item_button, null);
            this.permissionHelper = new PermissionHelper(this.context);
            this.permissionHelper.setPermissionListener(new PermissionHelper.PermissionListener() {
                public void goSetting() {
                }

                public void onAuthAgreement() {
                }

                // Shows the toast again only if permission is still absent after the denial.
                public void onDenied() {
                    if (!ToolAdapter.this.permissionHelper.hasStoragePermission()) {
                        Toast.makeText(ToolAdapter.this.context, "需要给于存储权限", Toast.LENGTH_SHORT).show();
                    }
                }

                public void onGranted() {
                    Toast.makeText(ToolAdapter.this.context, "授权成功", Toast.LENGTH_SHORT).show();
                }
            });
            return new ToolViewHolder(inflate);
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tools);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor).navigationBarColor(R.color.backgroundColor).init();
        this.toolbar.setTitle(getIntent().getStringExtra("标题"));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ToolsActivity.this.onNavigationClick(view);
            }
        });
        // Keeps up to 9999 off-screen item views instead of recycling them, so any shorter list
        // keeps every button bound.
        this.rv.setItemViewCacheSize(9999);
        // Each comma-separated piece becomes one entry: "A,B" gives two buttons, and "A,,B" gives
        // three with an empty middle name. The extra must be present for split to run.
        for (String str : getIntent().getStringExtra("功能").split(",")) {
            this.tempItem = new HashMap<>();
            this.tempItem.put("name", str);
            this.items.add(this.tempItem);
        }
        // Animates the layout changes that follow inside root, such as the grid appearing.
        TransitionManager.beginDelayedTransition(this.root, new AutoTransition());
        // Two spans laid out vertically (orientation 1).
        this.rv.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        ToolAdapter toolAdapter = new ToolAdapter(this, this.items);
        this.rv.setAdapter(toolAdapter);
        this.rv.getAdapter().notifyDataSetChanged();
    }
}
