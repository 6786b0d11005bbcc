/*
 * Shows a dropdown list of names in a popup, with one name marked as current, and reports the
 * tapped position and each dismissal to a ClassifyListener. initView builds everything: it
 * inflates the list, sizes it from screen density, attaches a NameListAdapter and makes a key
 * press, an item tap or a touch on the content close the popup. The listener is looked up when an
 * event fires, so it can be set after construction. changeSeleteItem moves the mark on the
 * existing adapter.
 */
package app.appmanager.model;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.valtevex.aimanager.R;

import java.util.List;

import app.adapter.NameListAdapter;

public class ClassifyPopupWindow extends PopupWindow {

    private NameListAdapter adapter;

    private ClassifyListener popupListener;

    public ClassifyPopupWindow(Activity context, List<String> items, String curName, View parent) {
        super(context);
        initView(context, items, curName);
    }

    /**
     * When the fragment is non-null and added, dismiss() runs here during construction, before
     * this class ever shows the popup.
     */
    public ClassifyPopupWindow(Activity activity, Fragment fragment, List<String> items, String curName, View parent) {
        super(activity);
        initView(activity, items, curName);
        if (fragment != null && fragment.isAdded()) {
            this.dismiss();
        }
    }

    private void initView(final Activity context, List<String> items, String curName) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.appmanager_popup_window_classify_1, null);
        ListView classifyListView = (ListView) contentView.findViewById(R.id.appmanager_layout_classify_1);
        // Any key event on the list closes the popup and is consumed.
        classifyListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                ClassifyPopupWindow.this.dismiss();
                return true;
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Rows are 48 dp tall and the list is 135 dp wide, converted with density; at density 2.0
        // that gives 96 px rows and a 270 px width.
        float itemHeight = 48 * density;
        int itemWidth = (int) (135 * density);
        context.getWindowManager().getDefaultDisplay().getWidth();
        int height = 0;
        // Height allows at most five rows, with the row height truncated to whole pixels first. At
        // density 2.0, 8 names give 480 px, 3 give 288 px and an empty list gives 0.
        if (items.size() > 5) {
            height = (int) itemHeight * 5;
        } else {
            height = (int) itemHeight * items.size();
        }
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView);
        classifyListView.setBackgroundColor(Color.WHITE);
        // The cast requires the list's parent in the layout to be a LinearLayout. These pixel
        // sizes set the list's size inside the popup's WRAP_CONTENT bounds.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) classifyListView.getLayoutParams();
        params.height = height;
        params.width = itemWidth;
        classifyListView.setLayoutParams(params);
        adapter = new NameListAdapter(context, items, curName, itemHeight);
        classifyListView.setAdapter(adapter);
        classifyListView.setPressed(true);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the tapped position, an index into items, is reported.
                ClassifyPopupWindow.this.dismiss();
                if (getPopupListener(ClassifyPopupWindow.this) != null) {
                    getPopupListener(ClassifyPopupWindow.this).onItemClickListener(position);
                }
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs for each dismissal, whether it comes from a key, an item tap, a
                // content touch or an outside touch.
                if (getPopupListener(ClassifyPopupWindow.this) != null) {
                    getPopupListener(ClassifyPopupWindow.this).onPopupWindowDismissListener();
                }
            }
        });
        this.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event that reaches the content view closes the popup and is consumed.
                ClassifyPopupWindow.this.setFocusable(false);
                ClassifyPopupWindow.this.dismiss();
                return true;
            }
        });
    }

    public void changeSeleteItem(String select) {
        if (adapter != null) {
            // The adapter always exists after construction, so this remarks the current name and
            // redraws the rows.
            adapter.changeSeleteName(select);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnPopupWindowClickListener(ClassifyListener phoneClickListener) {
        this.popupListener = phoneClickListener;
    }

    /**
     * Returns null until setOnPopupWindowClickListener has been called.
     */
    public static ClassifyListener getPopupListener(ClassifyPopupWindow popupWindow) {
        return popupWindow.popupListener;
    }

    public interface ClassifyListener {
        public void onItemClickListener(int position);

        public void onPopupWindowDismissListener();
    }
}
