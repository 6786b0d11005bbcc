/*
 * Lists the theme colors from the bundled "color.json" and applies the one the user taps.
 * onViewCreated reads and parses the JSON the same way as the background list and gives its "data"
 * array to ColorAdapter. Each card is painted with its entry's color, and the check image is shown
 * only on the entry that matches the saved theme color. A tap goes through applyColor, which saves
 * and broadcasts the choice, moves the check image and shows a confirmation banner. selectImg
 * carries the currently marked image between binding and taps.
 */
package ui.theme;

import data.message.Message2;
import app.device.utils.ScreenUtils;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppConfig;
import app.main.common.clean.garbage.scan.FileUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevex.aimanager.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorFragment extends Fragment {
    private RecyclerView rv;
    private SmartRefreshLayout srl;
    /**
     * Holds the adapter position of the last bound row whose color matched the saved theme, or -1
     * if no such row has been bound.
     */
    private int position = -1;
    /**
     * Holds the check image that is currently visible; it is set while binding the matching row
     * and replaced on each tap.
     */
    private ImageView selectImg;
    private HashMap<String,Object> map=new HashMap<>();

    public ColorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of this fragment.
     */
    public static ColorFragment newInstance() {
        ColorFragment fragment = new ColorFragment();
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
        rv.setItemViewCacheSize(9999);
        srl = view.findViewById(R.id.srl);
        String jsonVal = null;
        // If the file cannot be read, the method returns with no adapter, so the page stays empty.
        try {
            jsonVal = FileUtils.getJson(FileSizeUtils.getContext(),"color.json");
            srl.finishRefresh(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Gson jh = new Gson();
            HashMap<String,Object> un= jh.fromJson(jsonVal
                    , new TypeToken<HashMap<String,Object>>(){}.getType());
            // Round-trips the untyped "data" value through JSON to obtain a typed list of maps;
            // any failure here is silently dropped.
            ArrayList<HashMap<String,Object>> l= new Gson().fromJson(new Gson().toJson(un.get("data")),new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
            TransitionManager.beginDelayedTransition(srl, new AutoTransition());
            rv.setAdapter(new ColorAdapter(l));
            rv.getAdapter().notifyDataSetChanged();
        }catch (Exception e){
        }

    }
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        public ArrayList<HashMap<String,Object>> Manga=new ArrayList<>();
        public ColorAdapter(ArrayList<HashMap<String,Object>> arr){
            Manga = arr;
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
            LayoutInflater _inflater = (LayoutInflater)_viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View _v = _inflater.inflate(R.layout.item_bjs, null);
            // Rows fill the width and are half of the screen width minus ScreenUtils.dp2px(20)
            // tall, the same as in the background list.
            RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(getContext(),20)) / 2));
            _v.setLayoutParams(_lp);
            return new ColorHolder(_v);
        }

        @Override
        public void onBindViewHolder(ColorHolder _holder, int _position) {
            final int _fPosition = _position;
            View _view = _holder.itemView;

            final MaterialCardView cardview1 = (MaterialCardView) _view
                    .findViewById(R.id.cardview1);
            final TextView txt1 = (TextView) _view.findViewById(R.id.txt1);
            final ImageView tp1 = (ImageView) _view.findViewById(R.id.tp1);
            // The saved color, or AppConfig2.themeColorValue before any choice. The comparison
            // ignores case, so "#FF0000" matches "#ff0000".
            String color =AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
            // applyColor writes the saved value before anything else, so rows bound after a tap
            // mark the new choice. When two entries share the color, the last one bound becomes
            // position and selectImg.
            if (String.valueOf(Manga.get((int)_position).get("color")).toLowerCase().equals(color.toLowerCase())){
                tp1.setVisibility(View.VISIBLE);
                position = _fPosition;
                selectImg = tp1;
            }else {
                tp1.setVisibility(View.GONE);
            }
            txt1.setText((CharSequence) Manga.get((int)_position).get("title"));
            // Color.parseColor throws on text it cannot parse, and nothing here catches it, so
            // each entry's "color" must be a value it accepts, such as "#RRGGBB".
            cardview1.setCardBackgroundColor(ColorStateList.valueOf( Color.parseColor(String.valueOf(Manga.get((int)_position).get("color")))));
            cardview1.setOnClickListener(view -> {
                applyColor(_fPosition, tp1, view);
            });
        }
        /**
         * Saves the color and title through AppConfig and posts each as a Message2 on the default
         * EventBus.
         */
        private void applyColor(int _fPosition, ImageView tp1, View v){
            try{
                // Both values are written as text via String.valueOf. The color key is the one
                // onBindViewHolder reads back to place the check image.
                AppConfig.getInstance().setString("update_evenbus_main_theme_save",String.valueOf(Manga.get((int)_fPosition).get("color")));
                org.greenrobot.eventbus.EventBus.getDefault().post(new Message2("update_evenbus_main_theme",String.valueOf(Manga.get((int)_fPosition).get("color"))));

                org.greenrobot.eventbus.EventBus.getDefault().post(new Message2("update_evenbus_main_theme_title",String.valueOf(Manga.get((int)_fPosition).get("title"))));
                AppConfig.getInstance().setString("update_evenbus_main_theme_title_save",String.valueOf(Manga.get((int)_fPosition).get("title")));


                // Move the selection mark from the previous item to this one
                tp1.setVisibility(View.VISIBLE);
                // Tapping the already-marked row leaves selectImg unchanged; otherwise the old
                // mark, if any, is hidden before the reference moves.
                if (!tp1.equals(selectImg)){
                    if (selectImg != null) {
                        selectImg.setVisibility(View.GONE);
                    }
                    selectImg = tp1;
                }
                // The banner uses the chosen color as its background. If anything here throws, the
                // exception is caught after the choice has already been saved, posted and marked,
                // so only the banner is skipped.
                Alerter.create(getActivity())
                        .setTitle("设置成功")
                        .setText("背景色设置成功")
                        .setBackgroundColorInt(Color.parseColor(String.valueOf(Manga.get((int)_fPosition).get("color"))))

                        .show();
            }catch (Exception e){

            }
        }

        @Override
        public int getItemCount() {
            return Manga.size();
        }

        public class ColorHolder extends RecyclerView.ViewHolder {
            public ColorHolder(View v) {
                super(v);
            }
        }
    }
}
