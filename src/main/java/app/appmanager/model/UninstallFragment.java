/*
 * Shows a checklist of the device's user-installed apps with their install sizes, and uninstalls
 * the checked ones one after another through the system uninstall screen. initData starts three
 * background tasks: one reads the installed apps, one reads per-app cache garbage and one reads
 * running-app garbage. Each task reports back through UninstallHandler, so all list changes and
 * view updates happen in handleUiMessage on the handler's thread. The flags cacheLoaded,
 * runningLoaded and garbageLoaded record which results have arrived, and the sort popup and
 * select-all stay blocked until they are set. EventBus package events and onResume keep the rows
 * in step with apps installed or removed while the screen exists.
 */
package app.appmanager.model;

import app.home.main.BaseToolFragment;
import app.core.TaskExecutor;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.AppCacheManager;
import app.garbage.scan.FileSizeUtils;
import app.device.utils.ToastUtils;
import ui.dialog.TwoButtonDialog;
import app.toolkit.AuthStatus;
import app.adapter.UninstallAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.GarbageInfoItem;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click listener for the header and bottom controls, and as the adapter's listener
 * for per-row check changes (unInstall) and header checkbox syncing (changeHeadSelect).
 */
public class UninstallFragment extends BaseToolFragment implements
        View.OnClickListener, UninstallAdapter.UninstallListener {

    /**
     * Backing list shared with the adapter, which is built on this same instance in initData. It
     * is changed only from handler or main-thread code.
     */
    private List<AppApkInfo> appList = new ArrayList<AppApkInfo>();
    /**
     * Set in initData and cleared in onDestroy. The uninstall loop exits once this is false, so it
     * does not keep running after the fragment is destroyed.
     */
    private boolean alive = false;
    private TextView bottomButtonText;
    public Button quickCleanButton;
    public UninstallAdapter adapter;
    /**
     * Cleared by onPause and onStop and set again by onResume. While false, the uninstall loop
     * keeps cycling without launching anything, so the next uninstall screen is started only while
     * this fragment is in the foreground.
     */
    private boolean resumed = true;
    private ListView listView;
    private RelativeLayout bottomButtonLayout, noInfoLayout;
    private TwoButtonDialog dialog;
    /**
     * Number of checked rows, recomputed only by refreshCheckedSummary. quickClean and the
     * uninstall loop both read it, so it must be refreshed after every check change.
     */
    private int checkedCount = 0;
    private boolean refreshing = false;
    private int pendingCount = 0;
    private CheckBox selectAllCheckBox;// 全选按钮
    /**
     * Reset to false in initData and quickClean.
     */
    private boolean confirmPending = false;
    private int selectedIndex = 0;
    public int version = 1;

    private boolean contentViewReady;
    private boolean hasLoadedOnce;
    /**
     * Work queue for the uninstall loop. quickClean fills it with every row, the loop picks the
     * first one still checked, and it removes each row after handling it.
     */
    private List<AppApkInfo> selectedList = new ArrayList<AppApkInfo>();

    /**
     * Created in initView, so initView must run before loadData or any background task posts a
     * message.
     */
    public UninstallHandler handler;

    /**
     * Static so that it holds no implicit reference to the fragment. The fragment is reached only
     * through a WeakReference, so messages that arrive after the fragment has been collected are
     * dropped.
     */
    public static class UninstallHandler extends Handler {

        public WeakReference<UninstallFragment> fragmentRef;

        /**
         * Private, so only the enclosing fragment can create the handler.
         */
        private UninstallHandler(UninstallFragment activity) {
            this.fragmentRef = new WeakReference<UninstallFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Reads the weak reference twice. The null check guards against the fragment having
            // been collected before the message is handled.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleUiMessage(msg);
            }

        }
    }

    /****** 排序使用 *******/
    public ClassifyPopupWindow sortPopup;
    private TextView selectConditionText;
    private ImageView selectArrowImage;
    /**
     * Label of the sort option currently chosen. It always holds one of the three strings in
     * options, and it is compared by text in the popup's item handler.
     */
    private String current_sort;
    private LinearLayout selectAllLayout;
    /**
     * Message codes for handleUiMessage. They must stay distinct from each other because that
     * method's switch matches on them.
     */
    private final int cacheDoneMsg = 5;
    private List<SecondLevelGarbageInfo> garbage;
    private List<GarbageInfoItem> running;
    private final int runningDoneMsg = 6;
    private final int timeoutMsg = 7;
    private ArrayList<String> options = new ArrayList<String>();
    public boolean cacheLoaded = false;
    public boolean runningLoaded = false;
    public boolean garbageLoaded = false;
    private final int zeroMsg = 0;
    private final int oneMsg = 1;
    private final int emptyMsg = 2;
    private final int addPackageMsg = 10;
    private final int userAppsDoneMsg = 11;
    /**
     * Created in loadData and shared by the cache task and the running-garbage task.
     */
    private AppCacheManager appManager;


    @Override
    public int getContentViewId() {
        contentViewReady = true;
        return R.layout.appmanager_fragment_uninstall_main_1;
    }

    @Override
    public void initView() {
        // The handler is created before any view lookup, so messages from loadData always find it
        // in place.
        handler = new UninstallHandler(this);
        listView = (ListView) obtainView(R.id.list);
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        quickCleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        quickCleanButton.setEnabled(false);
        quickCleanButton.setOnClickListener(this);
        bottomButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        selectConditionText = (TextView) obtainView(R.id.appmanager_select_condition_textview_1);
        selectAllLayout = (LinearLayout) obtainView(R.id.filemanager_layout_uninstall_appmanager_1);
        selectAllCheckBox = (CheckBox) obtainView(R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        selectArrowImage = (ImageView) obtainView(R.id.appmanager_select_image_1);

        selectArrowImage.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        selectConditionText.setOnClickListener(this);
        bottomButtonText.setText("选择卸载的软件");
        noInfoLayout = (RelativeLayout) obtainView(R.id.appmanager_uninstall_noinfo_1);

        // The three sort labels are app size, running state and storage usage. onItemClickListener
        // maps them, by their text, to changeSortList types 0, 1 and 2.
        options.clear();
        options.add("应用大小");
        options.add("运行状态");
        options.add("存储占用");
        selectConditionText.setText(options.get(0));
        current_sort = options.get(0);

        // Registration is paired with the unregister call in onDestroy. It is what makes
        // onEventMainThread receive package events.
        EventBus.getDefault().register(this);
    }

    /**
     * Rows are empty and the sort flags are false when this runs. The adapter is attached before
     * loadData so that rows posted by the loader are shown as they arrive.
     */
    @Override
    public void initData() {
        confirmPending = false;
        alive = true;
        resumed = true;
        adapter = new UninstallAdapter(getActivity(), appList, this);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Queues every row, not only the checked ones. The uninstall loop then skips rows
            // whose checked flag is off.
            case R.id.appmanager_quick_clean_1:
                if (appList != null && selectedList != null) {
                    selectedList.clear();
                    selectedList.addAll(appList);
                }
                quickClean();
                break;

            case R.id.appmanager_select_condition_textview_1:
            case R.id.appmanager_select_image_1:

                // Sorting is allowed only after all three loads have reported. The popup is
                // created once and then toggled between shown and dismissed, with the arrow icon
                // flipped to match.
                if (cacheLoaded && runningLoaded && garbageLoaded) {
                    showSortPopup();
                    if (!sortPopup.isShowing()) {
                        backgroundAlpha(getActivity(), 1f);
                        selectArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_up_1));
                        sortPopup.showAsDropDown(selectConditionText);

                    } else {
                        selectArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                        sortPopup.dismiss();
                    }
                } else {
                    ToastUtils.show(getActivity().getString(R.string.appmanager_getting_data_please_wait_1), 1000);
                }
                break;

            // Clicking the header row forwards to the checkbox. performClick toggles the box and
            // then calls onClick again with the checkbox id.
            case R.id.filemanager_layout_uninstall_appmanager_1:

                selectAllCheckBox.performClick();
                break;

            // By the time the click listener runs, the checkbox has already toggled, so
            // isChecked() is the new state. That state is pushed to the adapter and to every row
            // with a non-empty package name.
            case R.id.filemanager_layout_uninstall_appmanager_checkbox_1:

                if (cacheLoaded) {
                    adapter.selectAll(selectAllCheckBox.isChecked());
                    if (appList != null) {
                        for (int i = 0; i < appList.size(); i++) {
                            if (appList.get(i) != null) {
                                if (!TextUtils.isEmpty(appList.get(i).getPackName())) {
                                    appList.get(i).setChecked(selectAllCheckBox.isChecked());
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshCheckedSummary();
                } else {
                    // Until the user-app list has been merged (cacheLoaded), a click is undone and
                    // the user is asked to wait.
                    selectAllCheckBox.setChecked(false);
                    ToastUtils.show(getActivity().getString(R.string.appmanager_getting_data_please_wait_1), 1000);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Resets the loop counters, and starts uninstalling only when at least one row is checked.
     * Otherwise it shows a toast asking the user to choose apps.
     */
    private void quickClean() {

        pendingCount = 0;
        selectedIndex = 0;
        version = 1;
        if (appList != null && checkedCount > 0) {
            confirmPending = false;
            uninstallCheckedApps();
        } else {
            Toast.makeText(getActivity(), getString(R.string.appmanager_choose_needs_uninstall_1), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts three independent tasks whose completion order is not fixed. For this reason both
     * userAppsDoneMsg and cacheDoneMsg merge the garbage sizes into the rows, whichever of them
     * arrives last.
     */
    private void loadData() {

        TaskExecutor.executeNormalTask("-AppMangerUninstallFragment01MainManager-loadData-280--",
                new Runnable() {
                    @Override
                    public void run() {
                        getUserApp(getActivity());
                    }
                });

        // Created on the calling thread, before the two tasks that use it are queued.
        appManager = new AppCacheManager(getActivity());

        TaskExecutor.executeNormalTask("-AppMangerUninstallFragment01MainManager-loadData-287--",
                new Runnable() {
                    @Override
                    public void run() {
                        // The timeout is posted when the cache task starts and is never removed.
                        // It is still delivered 15000 ms later even if the cache load finished
                        // first.
                        handler.sendEmptyMessageDelayed(timeoutMsg, 15000);
                        garbage = appManager.getAppCache(-1);
                        handler.sendEmptyMessage(cacheDoneMsg);
                    }
                });

        // 运行中缓存
        TaskExecutor.executeNormalTask("-AppMangerUninstallFragment01MainManager-loadData-295--",
                new Runnable() {
                    @Override
                    public void run() {
                        // The result is read on the handler thread only after runningDoneMsg,
                        // which is sent right after this assignment.
                        running = appManager.getRunningGarbage(-1, false);
                        handler.sendEmptyMessage(runningDoneMsg);
                    }
                });

    }

    /**
     * Adapter callback for a single row toggle. It updates every row whose package name matches,
     * then recounts the checked rows and size.
     */
    @Override
    public void unInstall(String packagename, boolean checked) {

        if (appList != null) {
            for (int j = 0; j < appList.size(); j++) {
                if (appList.get(j) != null) {
                    if (!TextUtils.isEmpty(appList.get(j).getPackName())) {
                        if (appList.get(j).getPackName().equals(packagename)) {
                            appList.get(j).setChecked(checked);
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        refreshCheckedSummary();

    }

    /**
     * Sorts by size, then moves the rows flagged with isSystemApp to the front in their existing
     * order. It walks backwards and inserts at index 0. Example: [A(flag), B, C(flag)] becomes [A,
     * C, B]. Removal steps m back so the row that shifts into slot m is not skipped.
     */
    private void moveSystemAppsToTop(List<AppApkInfo> list) {

        sortBySize(list);
        List<AppApkInfo> system_app_list = new ArrayList<>();
        if (appList != null) {
            for (int m = 0; m < appList.size(); m++) {
                if (appList.get(m) != null && appList.get(m).isSystemApp()) {
                    system_app_list.add(appList.get(m));
                    appList.remove(m);
                    m--;
                }
            }
            if (system_app_list.size() > 0) {
                for (int p = system_app_list.size() - 1; p >= 0; p--) {
                    appList.add(0, system_app_list.get(p));
                }
                system_app_list.clear();
            }
        }

    }

    /**
     * Sorts in descending order of getSize. Example: sizes 5, 20 and 10 become 20, 10, 5. Equal
     * sizes compare as 0. Any exception from the sort is swallowed, and the list keeps whatever
     * order it reached.
     */
    private void sortBySize(List<AppApkInfo> list) {

        try {
            Collections.sort(list, new Comparator<AppApkInfo>() {
                public int compare(AppApkInfo a, AppApkInfo b) {
                    int ret = 0;
                    float usera = a.getSize();
                    float userb = b.getSize();
                    if (usera < userb) {

                        ret = 1;
                    } else if (usera == userb) {
                        ret = 0;
                    } else {
                        ret = -1;
                    }
                    return ret;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Background loop that uninstalls the checked rows of selectedList one at a time. Any
     * exception inside an iteration is swallowed, and the loop tries again.
     */
    private void uninstallCheckedApps() {

        TaskExecutor.executeNormalTask("-AppMangerUninstallFragment01MainManager-startScreenListener-551--",
                new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                // The loop ends when the fragment is destroyed, when selectedList
                                // is null or when nothing is counted as checked. It also ends when
                                // no row left in selectedList is checked (k == -1).
                                if (alive && selectedList != null && checkedCount != 0) {
                                    if (resumed) {

                                        // k is the index of the first checked row still queued.
                                        int k = -1;
                                        for (int i = 0; i < selectedList.size(); i++) {

                                            if (selectedList.get(i).isChecked()) {
                                                k = i;
                                                break;
                                            }
                                        }
                                        if (k == -1) {
                                            break;
                                        }
                                        if (selectedList.get(k).isChecked()) {
                                            // A row whose package is no longer installed is just
                                            // dropped from the queue, without showing any screen.
                                            if (FileSizeUtils.hasInstalled(getActivity(), selectedList.get(k).getPackName())) {
                                                // If more than 5 minutes (300000 ms) have passed
                                                // since the last uninstall screen, the
                                                // "<package>_uninstalled" preference for this
                                                // package is cleared first.
                                                if (System.currentTimeMillis()
                                                        > AppPreferences.getInstance()
                                                        .getLong("clean_uninstall_dialog_time", 0) + (60 * 1000 * 5)) {

                                                    if (!TextUtils.isEmpty(AppPreferences.getInstance()
                                                            .getString(selectedList.get(k).getPackName() + "_uninstalled", null))) {

                                                        AppPreferences.getInstance()
                                                                .putString(selectedList.get(k).getPackName()
                                                                        + "_uninstalled", null);
                                                    }
                                                }
                                                // Stores the package name under
                                                // "<package>_uninstalled" when that key is empty.
                                                // The launch time is then saved under
                                                // clean_uninstall_dialog_time for the next 5-minute
                                                // check.
                                                if (TextUtils.isEmpty(AppPreferences.getInstance()
                                                        .getString(selectedList.get(k).getPackName()
                                                                + "_uninstalled", null))) {

                                                    AppPreferences.getInstance()
                                                            .putString(selectedList.get(k).getPackName() + "_uninstalled",
                                                                    selectedList.get(k).getPackName());
                                                }

                                                AppPreferences.getInstance()
                                                        .putLong("clean_uninstall_dialog_time", System.currentTimeMillis());
                                                // Opens the system uninstall screen for the package
                                                // via ACTION_DELETE with a package: URI. NEW_TASK is
                                                // needed here because the call runs off the main
                                                // thread, outside the activity's own flow.
                                                Uri packageUri = Uri.parse("package:" + selectedList.get(k).getPackName());
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_DELETE);
                                                intent.setData(packageUri);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                startActivity(intent);
                                                // The row is taken off the queue as soon as its
                                                // screen is launched, whether or not the user
                                                // confirms. A confirmed removal then comes back
                                                // through onEventMainThread.
                                                selectedList.remove(k);

                                            } else {
                                                selectedList.remove(k);
                                            }
                                        }
                                    }
                                } else {
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    /**
     * Type 0 sorts by size, type 1 puts flagged rows first and type 2 sorts by garbage size. Any
     * other value only refreshes the adapter.
     */
    public void changeSortList(int type) {

        switch (type) {
            case 0:
                sortBySize(appList);
                break;
            case 1:
                moveSystemAppsToTop(appList);
                break;
            case 2:
                sortByGarbage(appList);
                break;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts in descending order of getDownCount, the garbage size merged from the cache results.
     * After a timeout this value may be -1, so those rows sort last.
     */
    private void sortByGarbage(List<AppApkInfo> list) {

        try {
            Collections.sort(list, new Comparator<AppApkInfo>() {
                public int compare(AppApkInfo a, AppApkInfo b) {
                    int ret = 0;
                    float usera = a.getDownCount();
                    float userb = b.getDownCount();
                    if (usera < userb) {
                        ret = 1;
                    } else if (usera == userb) {
                        ret = 0;
                    } else {
                        ret = -1;
                    }
                    return ret;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Clearing alive first makes a running uninstall loop exit on its next check.
     */
    @Override
    public void onDestroy() {
        alive = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showSortPopup() {
        // Builds the popup at most once, after all three loads are done. Later calls return
        // without doing anything because sortPopup is already set.
        if (cacheLoaded && runningLoaded && garbageLoaded && sortPopup == null) {
            sortPopup = new ClassifyPopupWindow(getActivity(), options, current_sort, selectConditionText);
            sortPopup.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener() {

                @Override
                public void onPopupWindowDismissListener() {
                    selectArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                    backgroundAlpha(getActivity(), 1f);
                }


                // Maps the chosen label back to a sort type by comparing its text. The strings
                // here must match the ones added to options in initView.
                @Override
                public void onItemClickListener(int position) {

                    Toast.makeText(getActivity(), options.get(position), Toast.LENGTH_SHORT).show();
                    selectArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.appmanager_wxclean_down_1));
                    current_sort = options.get(position);
                    selectConditionText.setText(current_sort);
                    sortPopup.changeSeleteItem(current_sort);
                    if (current_sort.equals("应用大小")) {
                        changeSortList(0);
                    } else if (current_sort.equals("运行状态")) {
                        changeSortList(1);
                    } else if (current_sort.equals("存储占用")) {
                        changeSortList(2);
                    }
                }

            });
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Adapter callback that keeps the header checkbox in step with the rows. setChecked does not
     * trigger the checkbox's OnClickListener, so it cannot loop back into select-all.
     */
    @Override
    public void changeHeadSelect(boolean isSelect) {

        selectAllCheckBox.setChecked(isSelect);
    }

    /**
     * EventBus calls this on the main thread for each PackageOperationResult. Installs add a row,
     * removals drop the matching row, and other results are ignored.
     */
    public void onEventMainThread(PackageOperationResult event) {

        switch (event.result) {
            case installed:
                addPackage(event.getPackageName());
                break;
            case removed:

                // Lowers pendingCount by two and increases version for each removal event.
                pendingCount -= 2;
                version++;
                // Stops at the first row whose package name matches. Once the adapter's list
                // becomes empty, emptyMsg switches the view to the no-data layout.
                if (adapter != null && appList != null && appList.size() > 0) {
                    for (int z = 0; z < appList.size(); z++) {
                        if (appList.get(z).getPackName().equals(event.getPackageName())) {
                            adapter.removeItem(appList.get(z));
                            if (adapter.getList() != null && adapter.getList().size() == 0) {
                                Message msg = Message.obtain();
                                msg.what = emptyMsg;
                                handler.sendMessage(msg);
                            }
                            break;
                        }

                    }
                }
                refreshCheckedSummary();
                break;

            default:

                break;

        }
    }

    /**
     * Called from onResume to drop rows whose apps were uninstalled while the screen was away, for
     * example from the system uninstall screen.
     */
    private void removeMissingApps() {

        if (adapter != null && appList != null && appList.size() > 0) {
            // Stepping z back after removeItem revisits slot z. This relies on removeItem taking
            // the row out of appList, the list the adapter was built on.
            for (int z = 0; z < appList.size(); z++) {
                if (!FileSizeUtils.isAppInstalled(getActivity(), appList.get(z).getPackName())) {
                    adapter.removeItem(appList.get(z));
                    z--;
                }
            }
            if (appList.size() == 0) {
                Message msg = Message.obtain();
                msg.what = emptyMsg;
                handler.sendMessage(msg);
            }
            refreshCheckedSummary();
        }
    }

    /**
     * Returns at once for an empty name or an app that is not installed. Otherwise it reads the
     * label and APK size in the background and posts the row as addPackageMsg.
     */
    private void addPackage(final String packname) {

        if (TextUtils.isEmpty(packname)) {
            return;
        } else {
            boolean installed = FileSizeUtils.isAppInstalled(Apoo00on.getInstance(), packname);
            if (!installed) {
                return;
            }
        }
        TaskExecutor.executeNormalTask("-AppMangerUninstallFragment01MainManager-addPackage",
                new Runnable() {

                    @Override
                    public void run() {
                        ApplicationInfo info = null;
                        AppApkInfo apk = null;
                        try {
                            // If the package vanishes before this lookup, the exception is
                            // swallowed and no row is added.
                            info = Apoo00on.getPm().getApplicationInfo(packname, PackageManager.GET_META_DATA);
                            apk = new AppApkInfo();
                            CharSequence sequence = info.loadLabel(Apoo00on.getPm());
                            try {
                                apk.setAppName(String.valueOf(sequence == null ? packname : sequence));

                                apk.setPackName(packname);
                                // The size is the byte length of the app's publicSourceDir file,
                                // the same measure getUserApp uses.
                                apk.setSize(new File(info.publicSourceDir).length());
                                Message msg = handler.obtainMessage();
                                msg.what = addPackageMsg;
                                msg.obj = apk;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                            }

                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * Recounts the checked rows and sums, for each one, its size plus its garbage amount. Example:
     * 10485760 + 2048 gives 10487808 bytes, which is formatted after the button text.
     */
    private void refreshCheckedSummary() {
        checkedCount = 0;
        long checkedSize = 0;
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i) != null) {
                    if (appList.get(i).isChecked()) {
                        checkedCount++;
                        checkedSize += (long) appList.get(i).getSize() + (appList.get(i).getDownCount());
                    }
                }
            }
        }

        // The bottom button is enabled only when at least one row is checked.
        if (checkedCount == 0) {
            quickCleanButton.setEnabled(false);
            bottomButtonText.setText(getString(R.string.appmanager_onekey_uninstall_none_1));
        } else {
            quickCleanButton.setEnabled(true);
            bottomButtonText.setText(getString(R.string.appmanager_onekey_uninstall_none_1)
                    + FileSizeUtils.formetFileSize(checkedSize, false));

        }
    }

    /**
     * Every list and view change from the loaders happens here, on the handler's thread.
     */
    private void handleUiMessage(Message msg) {
        // A null activity means the fragment is detached. Views and getString could not be used,
        // so the message is dropped.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case zeroMsg:
                break;
            // Each new row triggers a full re-sort by size, so rows appear in size order while
            // loading.
            case addPackageMsg:
                appList.add((AppApkInfo) msg.obj);
                sortBySize(appList);
                adapter.notifyDataSetChanged();
                break;
            // The loader sends this after all of its addPackageMsg messages, from the same thread,
            // so every row is already in appList. It merges garbage sizes and the running flags,
            // then unblocks select-all.
            case userAppsDoneMsg:
                if (appList != null && appList.size() > 0) {
                    if (garbage != null && garbage.size() > 0) {
                        for (int m = 0; m < appList.size(); m++) {
                            for (int n = 0; n < garbage.size(); n++) {
                                // Unlike cacheDoneMsg, this branch copies the garbage size even
                                // when it is zero or negative.
                                if (appList.get(m).getPackName().equals(garbage.get(n).getPackageName())) {
                                    appList.get(m).setDownCount(garbage.get(n).getGarbageSize());
                                }
                            }
                        }
                    }
                    if (running != null && running.size() > 0) {
                        for (int m = 0; m < appList.size(); m++) {
                            for (int n = 0; n < running.size(); n++) {
                                // Matching uses contains, so a running entry such as
                                // "com.example.app:remote" also flags the row "com.example.app".
                                if (running.get(n).getAppPackageName().contains(appList.get(m).getPackName())) {
                                    appList.get(m).setSystemApp(true);
                                }
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // cacheLoaded stays false when the list is empty. In that case the empty
                    // layout is shown instead.
                    cacheLoaded = true;

                } else {
                    // No user apps were found, so the no-data layout is shown.
                    handler.sendEmptyMessage(emptyMsg);
                }
                break;
            // runningLoaded is set even when no rows exist yet. If the rows come later,
            // userAppsDoneMsg applies the flags then.
            case runningDoneMsg:
                runningLoaded = true;
                if (appList != null && appList.size() > 0) {
                    if (running != null && running.size() > 0) {
                        for (int m = 0; m < appList.size(); m++) {
                            for (int n = 0; n < running.size(); n++) {
                                if (running.get(n).getAppPackageName().contains(appList.get(m).getPackName())) {
                                    appList.get(m).setSystemApp(true);
                                }
                            }
                        }
                    }

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }


                break;

            // garbageLoaded is set at once. A row's garbage size is overwritten only when it is
            // positive.
            case cacheDoneMsg:
                garbageLoaded = true;
                if (appList != null && appList.size() > 0) {
                    if (garbage != null && garbage.size() > 0) {
                        for (int m = 0; m < appList.size(); m++) {
                            for (int n = 0; n < garbage.size(); n++) {
                                if (appList.get(m).getPackName().equals(garbage.get(n).getPackageName())) {
                                    if (garbage.get(n).getGarbageSize() > 0) {
                                        appList.get(m).setDownCount(garbage.get(n).getGarbageSize());
                                    }
                                }
                            }
                        }
                    } else {
                        // With no cache results at all, every row gets its content set to "false".
                        for (int k = 0; k < appList.size(); k++) {
                            appList.get(k).setContent("false");
                        }
                    }


                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;
            // Marks garbage loading done after 15 seconds. Any row whose garbage size is still
            // zero or below gets -1 so that it can be told apart.
            case timeoutMsg:
                garbageLoaded = true;
                if (appList != null && appList.size() > 0) {
                    for (int m = 0; m < appList.size(); m++) {
                        if (appList.get(m) != null) {
                            if (appList.get(m).getDownCount() <= 0) {
                                appList.get(m).setDownCount(-1);
                            }
                        }
                    }

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;

            // Hides the bottom bar and the list, and shows the no-data layout.
            case emptyMsg:
                bottomButtonLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                noInfoLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Runs on a background thread. If the user agreement check fails, it returns without posting
     * anything, so cacheLoaded stays false and the list stays empty.
     */
    public void getUserApp(Context context) {

        if (!AuthStatus.isAuthUserAgreement()) {
            return;
        }
        if (!AuthStatus.isAuthUserAgreement()) {
            return;
        }

        try {

            // Any failure while listing the apps skips the whole load, including the
            // userAppsDoneMsg at the end.
            List<ApplicationInfo> infos = Apoo00on.getPm().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

            for (int j = 0; j < infos.size(); j++) {

                ApplicationInfo info = infos.get(j);
                // Keeps only apps without FLAG_SYSTEM, and leaves out this app's own package.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (!info.packageName.equals(context.getPackageName())) {
                        try {
                            AppApkInfo apk = new AppApkInfo();
                            try {
                                CharSequence sequence = info.loadLabel(Apoo00on.getPm());
                                apk.setAppName(String.valueOf(sequence == null ? info.packageName : sequence));
                                apk.setPackName(info.packageName);
                                apk.setSize(new File(info.publicSourceDir).length());
                                // Each row is handed to the handler rather than added here, so
                                // appList is only changed on the handler's thread.
                                Message msg = handler.obtainMessage();
                                msg.what = addPackageMsg;
                                msg.obj = apk;
                                handler.sendMessage(msg);

                            } catch (Exception e) {

                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Sent last, after every addPackageMsg from this thread, which is what the merge step
            // in handleUiMessage relies on.
            handler.sendEmptyMessage(userAppsDoneMsg);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        // Runs after each return to the screen, such as coming back from a system uninstall
        // screen, so removed apps disappear and the totals are recounted.
        removeMissingApps();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        // Pauses the uninstall loop while the fragment is stopped.
        resumed = false;
        super.onStop();
    }

    /**
     * Pausing also sets resumed to false. This is typically what holds the loop while the system
     * uninstall screen is in front.
     */
    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
