/*
 * Shows the user's saved collection as a two-column staggered grid of buttons, read as a JSON list
 * of maps from the "collect" SharedPreferences entry each time the fragment resumes. initView
 * looks up the views, opens the preferences file into the static prefs field and wires three entry
 * points to CollectActivity. onResume depends on initView having run first, because it reads prefs
 * and the views. An empty list shows the empty view and hides the grid and the floating button;
 * otherwise a fresh MySelfAdapter is attached. The adapter can filter by each item's "name", and a
 * tap checks storage permission before passing that name to ten ItemStatsReporter calls.
 */
package app.home;

import app.home.main.LazyFragment;
import com.google.gson.reflect.TypeToken;
import app.common.json.JsonHelper;
import app.tools.ItemStatsReporter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valtevex.aimanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.valtevex.aimanager.manager.mytoolmanager.CollectActivity;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeCollectFragment extends LazyFragment {

    public static HomeCollectFragment newInstance() {
        return new HomeCollectFragment();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Static, so every instance shares one reference; it is reassigned each time initView runs and
     * read by onResume.
     */
    public static SharedPreferences prefs;

    private ViewGroup rootView;

    private RecyclerView recyclerView;

    private LinearLayout emptyView;

    private TextView addText;

    /**
     * 快速打开添加收藏页面
     */
    private void openCollectFromAddText(View v) {
        this.startActivity(new Intent(getContext(), CollectActivity.class));
    }

    /**
     * 快速打开添加收藏页面
     */
    private void openCollectFromFab(View v) {
        this.startActivity(new Intent(getContext(), CollectActivity.class));
    }

    /**
     * 快速打开添加收藏页面
     */
    private void openCollectFromAddCard(View v) {
        this.startActivity(new Intent(getContext(), CollectActivity.class));
    }

    private MaterialCardView bannerCard;

    private MaterialCardView addCard;

    private ExtendedFloatingActionButton fab;

    @Override
    public void initView() {
        addCard = (MaterialCardView) obtainView(R.id.add);

        addText = (TextView) obtainView(com.valtevex.aimanager.R.id.add_text);

        rootView =
            (ViewGroup) obtainView(com.valtevex.aimanager.R.id.root);

        recyclerView =
            (RecyclerView) obtainView(com.valtevex.aimanager.R.id.rv);

        emptyView =
            (LinearLayout) obtainView(com.valtevex.aimanager.R.id.no);

        fab = (ExtendedFloatingActionButton) obtainView(com.valtevex.aimanager.R.id.fab);

        bannerCard =
            (MaterialCardView) obtainView(com.valtevex.aimanager.R.id.banner);
        // onResume later reads the key "collect" from this same "collect" file, opened in private
        // mode.
        prefs = getContext().getSharedPreferences("collect", Context.MODE_PRIVATE);

        // All three listeners start the same CollectActivity. When the user comes back, onResume
        // rebuilds the list, so anything added there appears without further calls.
        addCard.setOnClickListener(v -> openCollectFromAddCard(v));

        addText.setOnClickListener(v -> openCollectFromAddText(v));

        fab.setOnClickListener(v -> openCollectFromFab(v));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ArrayList<HashMap<String, Object>> arrayList;
            JsonHelper gson = new JsonHelper();
            TypeToken<ArrayList<HashMap<String, Object>>> type = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            };
            // A missing key passes null to the parser. If parsing fails, or size() is called on a
            // null result, the exception is swallowed by the empty catch below and the views keep
            // their current visibility.
            arrayList = (ArrayList<HashMap<String, Object>>) gson.fromJson(prefs.getString("collect", null), type.getType());
            if (arrayList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);

                recyclerView.setVisibility(View.GONE);

                fab.setVisibility(View.GONE);
            } else {

                // A new adapter is built on every resume so the grid matches the stored list,
                // which means any filter applied to the previous adapter is dropped.
                MySelfAdapter mAdapter = new MySelfAdapter(getContext(), arrayList);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(mAdapter);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public int getContentViewId() {
        return com.valtevex.aimanager.R.layout.fragment_home1_free;
    }

    @Override
    public void initData() {

    }

    /**
     * Holds allItems as the full list and filteredItems as the rows on screen. Both start as the
     * same list object, and filtering swaps filteredItems for a new list instead of changing
     * allItems.
     */
    public class MySelfAdapter extends RecyclerView.Adapter<MySelfAdapter.ViewHolder> implements Filterable {

        public LayoutInflater inflater;
        public Context context;
        public ArrayList<HashMap<String, Object>> allItems;
        public ArrayList<HashMap<String, Object>> filteredItems;

        public MySelfAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
            super();

            this.context = context;
            this.allItems = items;
            this.filteredItems = items;
            this.inflater = LayoutInflater.from(context);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public MaterialButton mbtn;

            public ViewHolder(View v) {
                super(v);

                mbtn = (MaterialButton) v.findViewById(com.valtevex.aimanager.R.id.button1);
            }
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence query) {

                    // Matching ignores case because the query and each name are lowercased with
                    // the default locale. For example, the query "Pa" becomes "pa" and matches the
                    // name "Paint Tool", which becomes "paint tool".
                    String queryString = query.toString().toLowerCase();

                    // Initialize a new ArrayList to hold filtered items
                    ArrayList<HashMap<String, Object>> filtered = new ArrayList<>();

                    // An empty query hands back allItems itself, so clearing the search restores
                    // the full list.
                    if (queryString.isEmpty()) {
                        // If the search query is empty, show all items
                        filtered = allItems;
                    } else {
                        // Otherwise, add items that contain the search query to the filtered list
                        for (int i = 0; i < allItems.size(); i++) {
                            // String.valueOf turns a missing or null name into the text "null". A
                            // query such as "nul" therefore also matches items that have no name.
                            if (String.valueOf(allItems.get(i).get("name")).toLowerCase().contains(queryString)) {
                                filtered.add(allItems.get(i));
                            }
                        }

                    }

                    // Create a FilterResults object with the filtered items
                    FilterResults results = new FilterResults();
                    results.values = filtered;

                    return results;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // Replacing filteredItems and then notifying makes getItemCount and
                    // onBindViewHolder read the filtered list.
                    filteredItems = (ArrayList<HashMap<String, Object>>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            return this.filteredItems.size();
        }

        @Override
        public void onBindViewHolder(MySelfAdapter.ViewHolder holder, int position) {

            // The name is cast straight to CharSequence. A stored name that is not text throws
            // ClassCastException here, while the click path uses String.valueOf instead.
            holder.mbtn.setText((CharSequence) (filteredItems.get(position).get("name")));


            holder.mbtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.valtevex.aimanager.R.color.backgroundColor)));
            holder.mbtn.setStrokeWidth(0);
            // The lambda keeps the position from bind time and looks it up in filteredItems when
            // tapped. notifyDataSetChanged after filtering rebinds the rows, so the stored
            // positions stay in line with the visible list.
            holder.mbtn.setOnClickListener(v -> onItemClicked(position, v));
        }

        /**
         * There is a single field for the whole adapter, overwritten by every onCreateViewHolder
         * call, so taps use the helper of the most recently created holder. It stays null until
         * the first holder exists.
         */
        private PermissionHelper mTarget28Helper;

        private void onItemClicked(int position, View view) {
            // When no helper has been created yet, the permission check is skipped and reporting
            // runs directly.
            if (mTarget28Helper != null) {
                String hasStoragePermission = "tab3 Home33Fragment mTarget28Helper.hasStoragePermission()==" + mTarget28Helper.hasStoragePermission();

                // Without storage permission the tap only shows the dialog and a toast, then
                // returns without reporting, so the user must tap again after granting.
                if (!mTarget28Helper.hasStoragePermission()) {
                    mTarget28Helper.showHomePagePermissionDialog();
                    Toast.makeText(this.context, "需要给于存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Each of the ten reporter calls gets the same name text. The first eight pass
            // getContext(), which is null once the fragment is detached.
            ItemStatsReporter.item_1(HomeCollectFragment.this.getContext(), String.valueOf(filteredItems.get(position).get("name")));
            ItemStatsReporter.item_2(HomeCollectFragment.this.getContext(), String.valueOf(filteredItems.get(position).get("name")));
            ItemStatsReporter.item_3(HomeCollectFragment.this.getContext(), String.valueOf(filteredItems.get(position).get("name")));
            ItemStatsReporter.item_4(HomeCollectFragment.this.getContext(), String.valueOf(filteredItems.get(position).get("name")));
            ItemStatsReporter.item_5(HomeCollectFragment.this.getContext(), String.valueOf(filteredItems.get(position).get("name")));
            ItemStatsReporter.item_6(HomeCollectFragment.this.getContext(), String.valueOf(filteredItems.get(position).get("name")));
            ItemStatsReporter.item_7(HomeCollectFragment.this.getContext(), String.valueOf(filteredItems.get(position).get("name")));
            ItemStatsReporter.item_8(HomeCollectFragment.this.getContext(), String.valueOf(filteredItems.get(position).get("name")));
            // requireContext() throws IllegalStateException when the fragment is not attached,
            // unlike the getContext() calls above.
            ItemStatsReporter.item_9(HomeCollectFragment.this.requireContext(), String.valueOf(filteredItems.get(position).get("name")));
            ItemStatsReporter.item_10(HomeCollectFragment.this.requireContext(), String.valueOf(filteredItems.get(position).get("name")));
        }

        @Override
        public MySelfAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;

            // The item is inflated with a null parent, so the layout_ attributes on the item's
            // root are not applied against the RecyclerView.
            v = View.inflate(this.context, com.valtevex.aimanager.R.layout.item_button, null);
            // A new helper with its own listener is made for each holder. Granting permission
            // shows a success toast, and denial shows a reminder only if permission is still
            // missing.
            this.mTarget28Helper = new PermissionHelper(this.context);
            this.mTarget28Helper.setPermissionListener(new PermissionHelper.PermissionListener() {
                @Override
                public void onGranted() {
                    Toast.makeText(MySelfAdapter.this.context, "授权成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDenied() {
                    if (!mTarget28Helper.hasStoragePermission()) {
                        Toast.makeText(MySelfAdapter.this.context, "需要给于存储权限", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAuthAgreement() {

                }

                @Override
                public void goSetting() {

                }
            });
            return new ViewHolder(v);
        }

    }
}
