/*
 * Lists background entries read from the bundled "list.json" and stores the color of the tapped
 * entry. onViewCreated opens two SharedPreferences files, reads and parses the JSON, and hands its
 * "data" array to BackgroundAdapter as a list of maps. Each row shows the entry's "title" and
 * loads its "url" with Glide. A tap writes that entry's "color" into the "背景色" preferences through
 * getColorPrefs, which works because ColorPrefs is assigned before the adapter is created.
 */
package ui.theme;

import app.device.utils.ScreenUtils;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevex.aimanager.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class BackgroundFragment extends Fragment {
    private RecyclerView rv;
    private SmartRefreshLayout srl;
    private SharedPreferences ColorPrefs;
    private SharedPreferences Prefs;
private HashMap<String,Object> map=new HashMap<>();
    /**
     * The inner adapter uses this static accessor to reach the fragment's color preferences; it
     * returns null until onViewCreated has run.
     */
    public static SharedPreferences getColorPrefs(BackgroundFragment activity) {
        return activity.ColorPrefs;
    }


    public BackgroundFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of this fragment.
     */
    public static BackgroundFragment newInstance() {
        BackgroundFragment fragment = new BackgroundFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bj1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);
        // A cache this large keeps rows that scroll off screen instead of recycling them, so
        // returning rows are usually shown without rebinding.
        rv.setItemViewCacheSize(9999);
        srl = view.findViewById(R.id.srl);
        Prefs= requireContext().getSharedPreferences("背景图",Context.MODE_PRIVATE);
        ColorPrefs= requireContext().getSharedPreferences("背景色",Context.MODE_PRIVATE);
        String jsonVal = null;
        // A failed read logs the error and returns before any adapter is set, leaving the list
        // empty.
        try {
            jsonVal = FileUtils.getJson(FileSizeUtils.getContext(),"list.json");
            srl.finishRefresh(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Any parse or adapter failure below is silently dropped, again leaving the list without
        // an adapter.
        try {
            Gson jh = new Gson();
            HashMap<String,Object> un= jh.fromJson(jsonVal
                    , new TypeToken<HashMap<String,Object>>(){}.getType());
            // The "data" value comes back as a plain Object, so it is written back to JSON and
            // parsed again to get a typed list of maps.
            ArrayList<HashMap<String,Object>> l= new Gson().fromJson(new Gson().toJson(un.get("data")),new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
            // Animates the layout change inside the refresh layout that setting the adapter
            // causes.
            TransitionManager.beginDelayedTransition(srl, new AutoTransition());
            rv.setAdapter(new BackgroundAdapter(l));
            rv.getAdapter().notifyDataSetChanged();
        }catch (Exception e){
        }

    }
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
        public ArrayList<HashMap<String,Object>> Manga=new ArrayList<>();
        public BackgroundAdapter(ArrayList<HashMap<String,Object>> arr){
            Manga = arr;
        }

        @Override
        public BackgroundHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
            LayoutInflater _inflater = (LayoutInflater)_viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent drops the layout's own size attributes, so explicit
            // params are set next.
            View _v = _inflater.inflate(R.layout.item_bj, null);
            // Each row fills the width, and its height is half of the screen width minus
            // ScreenUtils.dp2px(20); for example, a 1080 px screen with 60 px from dp2px gives
            // (1080 - 60) / 2 = 510 px.
            RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(getContext(),20)) / 2));
            _v.setLayoutParams(_lp);
            return new BackgroundHolder(_v);
        }

        @Override
        public void onBindViewHolder(BackgroundHolder _holder, int _position) {
            final int _fPosition = _position;
            View _view = _holder.itemView;

            final MaterialCardView cardview1 = (MaterialCardView) _view
                    .findViewById(R.id.cardview1);
            final TextView txt1 = (TextView) _view.findViewById(R.id.txt1);
            final ImageView tp1 = (ImageView) _view.findViewById(R.id.tp1);
            txt1.setText((CharSequence) Manga.get((int)_position).get("title"));
            // The 0.10 thumbnail shows a tenth-size image first while the full image loads, and
            // IMMEDIATE priority asks Glide to start this request ahead of lower-priority ones.
            Glide.with(getContext())
                    .load(Manga.get((int)_position).get("url"))
                    .thumbnail(0.10f)
                    .fitCenter()
                    .priority(com.bumptech.glide.Priority.IMMEDIATE)
                    .into(tp1);

            // _fPosition is the position at bind time, so the tap saves the entry that was bound
            // to this row.
            cardview1.setOnClickListener(view -> {
                saveColor(_fPosition,view);
            });
        }
        private void saveColor(int _fPosition,View v){
            try{
                // The value is stored as text via String.valueOf; any exception, including a null
                // ColorPrefs, is dropped and nothing is saved.
                getColorPrefs(BackgroundFragment.this).edit().putString("背景色",String.valueOf(Manga.get((int)_fPosition).get("color"))).apply();

            }catch (Exception e){

            }
        }


        @Override
        public int getItemCount() {
            return Manga.size();
        }

        public class BackgroundHolder extends RecyclerView.ViewHolder {
            public BackgroundHolder(View v) {
                super(v);
            }
        }
    }
}
