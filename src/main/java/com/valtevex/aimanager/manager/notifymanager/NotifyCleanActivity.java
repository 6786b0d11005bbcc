/*
 * Shows the shared list of notification groups and their messages. The user can clear all of it,
 * clear or whitelist one app's group through a popup, open notification settings, or reorder rows
 * by dragging. initViewAndData binds views and reads intent extras and preferences, then
 * setupRecyclerView wires the adapter to the shared list and registers with EventBus. After a
 * removal the code calls notifyDataSetChanged and then updateCleanCount, which sets the counter,
 * the button state and the empty view from notifyCount. EventBus events and the weak-referenced
 * handler bring changes made elsewhere back onto the screen.
 */
package com.valtevex.aimanager.manager.notifymanager;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.appmanager.model.UncheckedListManager;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.NetworkUtils2;
import ui.dialog.DensityUtils;
import app.ui.notify.NotifyType;
import app.ui.notify.OnStartDragListener;
import app.ui.notify.DragItemTouchCallback;
import app.ui.notify.OnItemDeleteListener;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.NotifyManagerAdapter;
import com.valtevex.aimanager.wxapi.Noooo0o0o0oce;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Screen that lists the notifications held in the static Noooo0o0o0oce.notifyItems and
 * notifyCount. Every change made here alters that shared state directly.
 */
public class NotifyCleanActivity extends BaseActivity implements View.OnClickListener ,OnItemDeleteListener, OnStartDragListener {

    private TextView cleanCountText;
    private RecyclerView notifyRecyclerView;
    private NotifyManagerAdapter notifyAdapter;
    private View emptyView;
    private RelativeLayout bottomBar;
    private TextView emptyText;
    private TextView notBindText;
    private Button cleanButton;
    private ItemTouchHelper itemTouchHelper;
    private TextView appTitleText;
    private ViewStub settingNoticeStub;
    private RelativeLayout settingLayout;
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Created in initViewAndData with Handler's no-argument constructor, so its messages run on
     * the looper of the thread that calls that method; onEvent posts refresh requests through it.
     */
    public ActivityHandler activityHandler;
    /**
     * Both strings are overwritten in initViewAndData by getStringExtra, which returns null when
     * the extra is absent, so they can be null after that.
     */
    public String cleanComeFrom = "";
    public String cleanContent = "";
    private final int value=0x00000000;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getContentViewId() {
        // Sets the status bar color as a side effect before it returns the layout id.
        setStatusBarColor(R.color.mainmanager_theme_mainmanager_white_0_0);
        return R.layout.notifymanager_clean_2;
    }

    @Override
    public void initViewAndData() {
        activityHandler = new ActivityHandler(this);
        if(getIntent()!= null){
            cleanComeFrom = getIntent().getStringExtra("clean_comefrom");
            cleanContent = getIntent().getStringExtra("clean_content");
        }




        // The literal is the receiver of equals, so a null extra fails the test instead of
        // throwing.
        if("clean_comefrom_notify".equals(cleanComeFrom)){
            if("notifyNotOpen".equals(cleanContent)){
                AppPreferences.getInstance().getBoolean("clean_first_click_clean_buttom"+Apoo00on.versionName,true);
            }
        }


        cleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        appTitleText = (TextView) obtainView(R.id.appmanager_button_text_1);
        notifyRecyclerView =(RecyclerView) obtainView(R.id.notifymanger_layoutid_clean_notify_2);
        emptyText = (TextView) obtainView(R.id.appmanager_layout_all_uninstall_text_empty_1);
        notBindText = (TextView) obtainView(R.id.notifymanger_layoutid_clean_not_bind_2);

        emptyText .setText(getString(R.string.notifymanager_no_can_clean_notify_2));
        bottomBar = (RelativeLayout)obtainView(R.id.appmanager_buttom_button_1);
        emptyView = obtainView(R.id.appmanager_big_empty_1);
        cleanCountText = (TextView) obtainView(R.id.notifymanger_layoutid_clean_big_num_2);
        settingLayout = (RelativeLayout) obtainView(R.id.mainmanger_layoutid_mine_setting2_0);
        RelativeLayout backBtnLayout = (RelativeLayout) obtainView(R.id.filemanager_layout_allfie_back_1);
        settingNoticeStub = (ViewStub) obtainView(R.id.notifymanger_layoutid_clean_notify_top_view_2);
        // Defaults to true, so the settings notice appears on every visit until the settings row
        // is tapped, which stores false.
        boolean showSettingNotice = AppPreferences.getInstance().getBoolean("clean_notify_show_setting_notice",true);
        if(showSettingNotice){
            // The stub is inflated only here, and the TextView is looked up on the activity
            // afterwards because it belongs to the inflated layout.
            settingNoticeStub.inflate();
            TextView topView = (TextView)findViewById(R.id.mainmanger_layoutid_topmarket_pop_textview_0);
            topView.setText(getString(R.string.notifymanager_switch_setting_2));
        }
        backBtnLayout.setOnClickListener(this );
        settingLayout.setOnClickListener(this);
        appTitleText.setText(getString(R.string.notifymanager_one_key_clear_2));

        cleanButton.setOnClickListener(this);
        // Runs before the adapter exists and needs only the count views and the shared count.
        updateCleanCount();
        Noooo0o0o0oce instance = Noooo0o0o0oce.instance;
        // The not-bound notice shows when the instance is null or reports its service as not
        // bound; onEvent checks this again later.
        if(instance!=null&&instance.getServiceIsBound()){
            notBindText.setVisibility(View.GONE);
        }else
            notBindText.setVisibility(View.VISIBLE);



        // Creates the adapter and registers with EventBus, so events are delivered only after this
        // call.
        setupRecyclerView();
        int i=Noooo0o0o0oce.notifyCount;
    }



    /**
     * Both the back key and the back button end here.
     */
    public void goBack() {
        finish();
    }



    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showPopupMenu(View v, final int position) {

        // The menu view is inflated once and reused, while a new PopupWindow wraps it on each
        // call.
        if(popupView ==null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            popupView = inflater.inflate(R.layout.notifymanager_popupwindow_list_2, null);
        }
        popupWindow = new PopupWindow(this);
        //设置popupWindow描述的view
        popupWindow.setContentView(popupView);
        //设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置外部可点击
        popupWindow.setOutsideTouchable(true);

        // Together with setOutsideTouchable and setFocusable, the background drawable lets the
        // window close on an outside touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);


        int[] location = new int[2];
        int popupViewWidth;
        int popupViewHeight;
        int ancLocation[] = new int[2];
        int anchorViewHeight = v.getHeight();
        boolean isUp = false;

        v.getLocationOnScreen(ancLocation);
        int phoneHeight = Apoo00on.getMetrics().heightPixels;
        int phoneWidth = Apoo00on.getMetrics().widthPixels;

        // The measured sizes stay 0 until the view has been measured, for example before its first
        // show, so the height falls back to 93dp.
        int menuHeight = popupView.getMeasuredHeight();
        int menuWidth = popupView.getMeasuredWidth();
        int top = 93;
        if(menuHeight > 0){
            popupViewHeight = menuHeight;
        }else
            popupViewHeight = (int) DensityUtils.dp2px(getResources(), top);
        // The space below the anchor is the screen height minus the anchor's top, its height and a
        // 60dp margin; if that is less than the menu height the menu opens above. Example: screen
        // 1920px, anchor top 1700, height 100, 60dp at density 3 = 180px gives -60, so isUp is
        // true.
        if((phoneHeight - ancLocation[1] - anchorViewHeight - (int) DensityUtils.dp2px(getResources(), 60)) < popupViewHeight){
            isUp = true;
        }else
            isUp = false;

        // The menu is aligned to the right edge of the screen: x is the screen width minus the
        // menu width.
        popupViewWidth = menuWidth;
        LinearLayout popupViewLayoutup = (LinearLayout) popupView.findViewById(R.id.notifymanger_layoutid_popupwindow_pop_2);
        if(isUp){
            if(popupViewLayoutup!=null)
                popupViewLayoutup.setBackgroundResource(R.drawable.notifymanager_list_pop_up_2);
            location[0] = phoneWidth - popupViewWidth;
            // Above the anchor, the menu's bottom meets the anchor's top; below it, the menu's top
            // meets the anchor's bottom.
            location[1] = ancLocation[1]  - popupViewHeight ;
        }else{
            if(popupViewLayoutup!=null)
                popupViewLayoutup.setBackgroundResource(R.drawable.notifymanager_list_pop_2);
            location[0] = phoneWidth - popupViewWidth;
            location[1] = ancLocation[1] + anchorViewHeight;
        }

        // Moves the menu 5 pixels left of the right-aligned position.
        location[0] = location[0]-5;
        popupWindow.showAtLocation(v, Gravity.START | Gravity.TOP, location[0], location[1]);
        TextView deleteTextView = (TextView)popupView.findViewById(R.id.filemanager_layoutid_file_searcher_delete_7_notify);
        TextView whiteListTextView = (TextView) popupView.findViewById(R.id.notifymanger_layoutid_popupwindow_whitelist_2);

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Only a group header changes the list; for any other row only the count refresh
                // below runs.
                if(Noooo0o0o0oce.notifyItems.get(position) instanceof NotifyAppItem){
                    NotifyAppItem tItem = (NotifyAppItem)Noooo0o0o0oce.notifyItems.get(position);
                    if(tItem!=null&&tItem.getSubItems()!= null){
                        // size is read before any removal. Example: a header at 2 with 3 messages
                        // removes index 3 three times and lowers notifyCount by 3, then removes
                        // the header at 2, which does not change the count.
                        int size = tItem.getSubItems().size();
                        for (int i = 0; i < size; i++) {
                            try {
                                //子项紧跟在分组之后，逐个删除 position+1 处的子项
                                Noooo0o0o0oce.notifyCount--;
                                Noooo0o0o0oce.notifyItems.remove(position+1);
                            } catch (Exception e) {
                            }
                        }
                        // Empties the group's own sub-item list as well, once the flat-list
                        // entries are gone.
                        tItem.getSubItems().clear();
                    }
                    Noooo0o0o0oce.notifyItems.remove(position);
                    notifyAdapter.notifyDataSetChanged();
                }
                // Runs on every tap, header or not, so the counter and the empty view follow
                // notifyCount.
                refreshCleanCount(NotifyCleanActivity.this);
            }
        });
        whiteListTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this group's package name with false to UncheckedListManager, then
                // removes the group with the same steps as delete.
                UncheckedListManager.getInstance().addOrDeleteNotify(((NotifyAppItem)Noooo0o0o0oce.notifyItems.get(position)).getPackageName(), false);
                popupWindow.dismiss();
                if(Noooo0o0o0oce.notifyItems.get(position) instanceof NotifyAppItem){
                    NotifyAppItem tItem = (NotifyAppItem)Noooo0o0o0oce.notifyItems.get(position);
                    if(tItem!=null&&tItem.getSubItems()!= null){
                        int size = tItem.getSubItems().size();
                        for (int i = 0; i < size; i++) {
                            try {
                                //子项紧跟在分组之后，逐个删除 position+1 处的子项
                                Noooo0o0o0oce.notifyCount--;
                                Noooo0o0o0oce.notifyItems.remove(position+1);
                            } catch (Exception e) {
                            }
                        }
                        tItem.getSubItems().clear();
                    }
                    Noooo0o0o0oce.notifyItems.remove(position);
                    notifyAdapter.notifyDataSetChanged();
                }
                refreshCleanCount(NotifyCleanActivity.this);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Handles the back button, the one-key clean button and the settings row by view id.
        switch (v.getId()){
            case R.id.filemanager_layout_allfie_back_1:
                finish();
                break;
            case R.id.appmanager_quick_clean_1:
                // The first-clean flag is keyed by version name, so each new version starts with
                // it set again.
                boolean is1stClean = AppPreferences.getInstance().getBoolean("mainmanager_notify_clean_0_main_onkey_clean"+Apoo00on.versionName,true);
                if(is1stClean){
                    AppPreferences.getInstance().putBoolean("mainmanager_notify_clean_0_main_onkey_clean"+Apoo00on.versionName,false);
                }
                // Every branch empties the list and sets the count to zero; they differ only in
                // whether the screen closes or redraws with the empty view.
                if(NetworkUtils2.hasNetWork()){
                    boolean isCleanFinishNewsSwitch = AppPreferences.getInstance().getBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey,false);
                    // With network and this switch on, the list and the count are cleared and the
                    // screen closes.
                    if(isCleanFinishNewsSwitch){
                        Noooo0o0o0oce.notifyItems.clear();
                        Noooo0o0o0oce.notifyCount = 0;
                        finish();
                    }else{
                        Noooo0o0o0oce.notifyItems.clear();
                        Noooo0o0o0oce.notifyCount = 0;
                        notifyAdapter.notifyDataSetChanged();
                        updateCleanCount();
                    }
                }else{
                    Noooo0o0o0oce.notifyItems.clear();
                    Noooo0o0o0oce.notifyCount = 0;
                    notifyAdapter.notifyDataSetChanged();
                    updateCleanCount();
                }
                break;
            case R.id.mainmanger_layoutid_mine_setting2_0:
                // Stores false so the notice stays hidden on later visits. ViewStub passes
                // setVisibility on to its inflated view, so this hides the notice whether or not
                // it was inflated.
                AppPreferences.getInstance().putBoolean("clean_notify_show_setting_notice",false);
                settingNoticeStub.setVisibility(View.GONE);
                Intent notifySetting = new Intent(NotifyCleanActivity.this,NotifySettingActivity.class);
                notifySetting.putExtra("clean_content",true);
                startActivityForResult(notifySetting,0x000003E9);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        String id = String.valueOf(menuInfo.id);
        int num = item.getItemId();

        return super.onContextItemSelected(item);
    }



    /**
     * Sets all count-dependent views from notifyCount alone. A positive count shows the number,
     * enables the button, shows the bottom bar and hides the empty view; zero or less shows "0"
     * and does the reverse.
     */
    private void updateCleanCount() {
        int count = Noooo0o0o0oce.notifyCount;
        if(count >0){
            cleanCountText.setText(String.valueOf(count));
            cleanButton.setEnabled(true);
            bottomBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            cleanCountText.setText("0");
            cleanButton.setEnabled(false);
            bottomBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A static entry point that the popup's anonymous listeners use to refresh through the
     * enclosing activity.
     */
    public static void refreshCleanCount(NotifyCleanActivity _instance) {
        _instance.updateCleanCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in setupRecyclerView.
        EventBus.getDefault().unregister(this);
    }



    /**
     * EventBus calls this by its name. Type 1 asks for a refresh through the handler and hides the
     * not-bound notice, type 2 checks again whether the service is bound, and any other type is
     * ignored.
     */
    public void onEvent(NotifyType notifyEvent){
        switch (notifyEvent.type) {
            case 1:
                // Message 0 is the only one handleNotifyMessage acts on: it reads the count again
                // and redraws the list.
                activityHandler.sendEmptyMessage(0);
                notBindText.setVisibility(View.GONE);
                break;
            case 2:
                Noooo0o0o0oce instance = Noooo0o0o0oce.instance;
                if(instance!=null&&instance.getServiceIsBound()){
                    notBindText.setVisibility(View.GONE);
                }else
                    notBindText.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep a finished
     * activity alive; once the activity is collected, messages are dropped.
     */
    public static class ActivityHandler extends Handler{

        public WeakReference<NotifyCleanActivity> activityRef;

        private ActivityHandler(NotifyCleanActivity activity) {
            activityRef = new WeakReference(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if(activityRef!=null&&activityRef.get()!=null)
                NotifyCleanActivity.dispatchMessage(activityRef.get(),msg);
        }
    }

    /**
     * Any message other than 0 does nothing, and the adapter is checked for null before it is
     * redrawn.
     */
    private void handleNotifyMessage(Message msg) {
        switch (msg.what) {
            case 0:
                updateCleanCount();
                if(notifyAdapter!=null)
                    notifyAdapter.notifyDataSetChanged();
                break;
        }
    }

    public static void dispatchMessage(NotifyCleanActivity _super, Message msg) {
        _super.handleNotifyMessage(msg);
    }


    /**
     * The adapter gets the shared notifyItems list, so changes made to that list appear after
     * notifyDataSetChanged.
     */
    private void setupRecyclerView( ) {
        // The first-visit flag is keyed by version name and is cleared on the first entry.
        boolean isFirst = AppPreferences.getInstance().getBoolean("clean_first_notify_clean_main_in"+Apoo00on.versionName,true);
        if(isFirst){
            AppPreferences.getInstance().putBoolean("clean_first_notify_clean_main_in"+Apoo00on.versionName,false);
        }
        notifyAdapter = new NotifyManagerAdapter(this,
                Noooo0o0o0oce.notifyItems,
                this);
        notifyRecyclerView.setAdapter(notifyAdapter);
        notifyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only a tap on a header's more button opens the popup, passing the adapter position of
        // that row.
        notifyAdapter.setOnItemChildClickListener(
                (BaseQuickAdapter adapter, View view, int position) -> {
                    int id = view.getId();
                    if (id == R.id.notifymanger_layoutid_head_more_2) {
                        showPopupMenu(view, position);
                    }
                }
        );

        // Dragging is handled by DragItemTouchCallback, and onStartDrag below relies on the helper
        // created here.
        DragItemTouchCallback callback = new DragItemTouchCallback(notifyAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(notifyRecyclerView);

        // Registration happens here, and onDestroy's unregister is its counterpart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void delete(int position) {
         updateCleanCount();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Needs setupRecyclerView to have created itemTouchHelper first.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and always finishes through goBack; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack ();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
