/*
 * Finds APK files in the shared media index, sorts them into installed, not installed and
 * unreadable packages, and lists them under sticky, collapsible headers so that the checked ones
 * can be deleted. initView must run before initData, because it builds the views, the
 * GarbageHandler and the package receiver. initData either reuses a list passed in through
 * setUnUsedPackageList or scans with getAllApkOnDisk on a background task; both paths post
 * messages that processMessage handles on the handler's thread, where garbageList and the bottom
 * bar are updated. Checked items are deleted either directly or, for secondary-card paths, through
 * a document tree URI that the user grants once and that is stored in preferences.
 */
package app.appmanager.model;

import app.home.main.BaseToolFragment;
import app.garbage.scan.DocumentFileDeleter;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.StringUtils2;
import app.core.TaskExecutor;
import app.report.Analytics;
import app.adapter.UnusedAppAdapter;
import ui.dialog.TwoButtonDialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.GarbageInfoItem;
import com.valtevex.aimanager.manager.appmanager.GarbageType;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The clean button and the dialog callback sure() both count the checked items and call
 * deleteOnSdCardOrOnPhone; the adapter reports selection changes back through
 * changeNeedCleanGarbageSize.
 */
public class UnusedPackageFragment extends BaseToolFragment implements View.OnClickListener
        , UnusedAppAdapter.ChildListEventListener, TwoButtonDialog.TwoButtonListener {


    /**
     * The sticky-header list; header clicks expand or collapse a section. It is hidden by
     * MSG_EMPTY.
     */
    private ExpandableStickyListHeadersListView listView;

    private RelativeLayout allCleanLayout;

    private RelativeLayout emptyLayout;

    private CheckBox allCheckBox;

    private Button cleanButton;


    /**
     * Built over garbageList in initData. Each add or remove on garbageList is followed by
     * notifyDataSetChanged or a section-index update.
     */
    private UnusedAppAdapter adapter;

    /**
     * Read in initData from the activity intent's "clean_comefrom" extra, when extras exist.
     */
    private String cleanFrom;

    private TextView bottomText;
    /**
     * Message codes understood by processMessage. MSG_EMPTY can also be sent from inside
     * processMessage and from the delete paths.
     */
    private final int MSG_EMPTY = 2;
    private final int MSG_ADD_ITEM = 10;
    private final int MSG_SCAN_DONE = 11;
    private final int MSG_INIT_DONE = 12;
    /**
     * Items shown in the list. It is filled by MSG_ADD_ITEM on the handler thread, or by addAll on
     * the background task just before MSG_INIT_DONE. Items are removed only after a successful or
     * attempted delete.
     */
    private List<GarbageInfoItem> garbageList = new ArrayList<GarbageInfoItem>();

    /**
     * Created in initView. It binds to the looper of the thread that calls initView, so the
     * background scan can post results back to that thread.
     */
    public GarbageHandler handler;
    private PackageChangeReceiver packageReceiver;
    /**
     * Shown just before the document-tree picker opens and closed in onActivityResult, whatever
     * the result.
     */
    private FloatingToast loadingDialog;
    private TwoButtonDialog.TwoButtonListener dialogCallback;


    /**
     * Built lazily on the first secondary-card delete that has no stored tree URI, then reused;
     * the isShowing check keeps it from being shown twice.
     */
    private TwoButtonDialog confirmDialog;

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep it alive;
     * messages that arrive after it is collected are dropped.
     */
    public static class GarbageHandler extends Handler {
        private GarbageHandler(UnusedPackageFragment activity) {
            fragmentRef = new WeakReference<UnusedPackageFragment>(activity);
        }

        public WeakReference<UnusedPackageFragment> fragmentRef;

        @Override
        public void handleMessage(Message msg) {
            if (null != fragmentRef && fragmentRef.get() != null) {
                fragmentRef.get().processMessage(msg);
            }
        }
    }

    /**
     * Returns early when the fragment is detached, because getResources and the views would not be
     * usable then.
     */
    private void processMessage(Message msg) {
        if (!isAdded())
            return;
        switch (msg.what) {

            // Used by the disk scan. Each item is appended and its section index is computed on
            // its own. selectedSize already includes the sizes that the scan added for pre-checked
            // items, so the bottom text shows the running total.
            case MSG_ADD_ITEM:
                garbageList.add((GarbageInfoItem) msg.obj);
                adapter.setSectionIndicesOneByOne((GarbageInfoItem) msg.obj);
                adapter.notifyDataSetChanged();
                if (selectedSize > 0) {
                    cleanButton.setEnabled(true);
                    bottomText.setText(getResources().getString(
                            R.string.appmanager_delete_1)
                            + FileSizeUtils.formetFileSize(selectedSize, false));
                } else {
                    cleanButton.setEnabled(false);
                    bottomText.setText(getResources().getString(
                            R.string.appmanager_delete_1));
                }

                break;

            // Used when initData took a preset list. garbageList was filled in one addAll, so
            // section indices are computed once for the whole list.
            case MSG_INIT_DONE:
                if (garbageList.size() == 0) {
                    handler.sendEmptyMessage(MSG_EMPTY);
                } else {
                    adapter.setSectionIndicesOnece();
                    adapter.notifyDataSetChanged();

                }
                if (selectedSize > 0) {
                    cleanButton.setEnabled(true);
                    bottomText.setText(getResources().getString(
                            R.string.appmanager_delete_1)
                            + FileSizeUtils.formetFileSize(selectedSize, false));
                } else {
                    cleanButton.setEnabled(false);
                    bottomText.setText(getResources().getString(
                            R.string.appmanager_delete_1));

                }
                break;
            // Items have already been added one by one, so only the empty case is handled here.
            case MSG_SCAN_DONE:
                if (garbageList.size() == 0) {
                    handler.sendEmptyMessage(MSG_EMPTY);
                }
                break;

            // Hides the list and the bottom bar and shows the empty layout. Nothing in the shown
            // code shows the list again.
            case MSG_EMPTY:
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                obtainView(R.id.appmanager_buttom_button_1).setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 注册包的移除和安装的监听
     */
    private void registerPackageReceiver() {
        packageReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        getActivity().registerReceiver(this.packageReceiver, filter);

    }


    /**
     * Orders items from largest to smallest: compare(5, 9) returns 1, so the item of size 9 comes
     * before the one of size 5. Any exception from the sort is swallowed and the list is left as
     * it is.
     */
    private void sortBySizeDescending(List<GarbageInfoItem> list) {
        try {
            Collections.sort(list, new Comparator<GarbageInfoItem>() {
                @Override
                public int compare(GarbageInfoItem element1, GarbageInfoItem element2) {
                    final long count1 = element1.getTotalSize();
                    final long count2 = element2.getTotalSize();
                    if (count1 < count2) {
                        return 1;
                    } else if (count1 == count2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Inner class with access to adapter. It only reacts while registered, from initView until
     * onDestroy.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Strips the 8-character "package:" prefix, so "package:com.example.app" becomes
            // "com.example.app".
            String packageName = intent.getDataString().substring(8);
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                // Acts only when the installed package is the one the user last clicked in the
                // adapter. The matching item is looked up by that click's path and handed back to
                // the adapter to update.
                if (!StringUtils2.isEmpty(adapter.getCurrentClickPkg()) && packageName.equals(adapter.getCurrentClickPkg())) {

                    if (!StringUtils2.isEmpty(adapter.getCurrentClickPath())) {
                        GarbageInfoItem item = adapter.getCurrentHasInstalledInfo(adapter.getCurrentClickPath());
                        if (item != null && adapter != null) {
                            adapter.cleanHasInstalled(item);
                        }
                    }
                }
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }



    /**
     * Optional preset list from setUnUsedPackageList. When it is non-empty, initData prunes it and
     * uses it instead of scanning the disk.
     */
    private List<GarbageInfoItem> unusedPackageList;


    /**
     * Called by the adapter on selection changes and by the delete paths after each removal. It
     * copies the reported size into selectedSize, enables the clean button only for a non-zero
     * size, and mirrors the all-checked state onto the select-all box.
     */
    @Override
    public void changeNeedCleanGarbageSize(SelectionState selectionState) {


        selectedSize = selectionState.getSeleteSize();


        if (selectionState.getSeleteSize() != 0) {
            cleanButton.setEnabled(true);
            bottomText.setText(getResources().getString(
                    R.string.appmanager_delete_1)
                    + FileSizeUtils.formetFileSize(selectionState.getSeleteSize(), false));
            allCheckBox.setChecked(selectionState.isAllCheck());
        } else {
            cleanButton.setEnabled(false);
            allCheckBox.setChecked(selectionState.isAllCheck());
            bottomText.setText(getResources().getString(
                    R.string.appmanager_delete_1));
        }
    }

    /**
     * Total bytes of checked items. The scan and initData add to it from the background task;
     * changeNeedCleanGarbageSize overwrites it. The clean button refuses to act while it is 0.
     */
    private long selectedSize;
    /**
     * 删除所有选中的文件
     */
    public void deleteOnSdCardOrOnPhone(int chooseCount, long chooseSize) {
        for (int i = 0; i < garbageList.size(); i++) {
            GarbageInfoItem infoItem = garbageList.get(i);
            if (null == infoItem) {
                continue;
            }
            if (null == infoItem.getGarbageCatalog()) {
                continue;
            }
            if (infoItem.isAllchecked()) {
                if (!new File(infoItem.getGarbageCatalog())
                        .exists()) {
                    continue;
                }
                long garbageSize = garbageList.get(i)
                        .getTotalSize();

                // Paths containing "sdcard1" are taken to be on removable storage. That storage
                // needs the tree URI granted in onActivityResult, rather than plain File access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && infoItem.getGarbageCatalog().contains("sdcard1")) {
                    // Stored by onActivityResult after the user picks a folder; it stays empty
                    // until the first grant.
                    String treeUri = AppPreferences
                            .getInstance().getString("clean_sd_uri");
                    if (!TextUtils.isEmpty(treeUri)) {
                        Uri folderUri = Uri.parse(treeUri);

                        if (DocumentFileDeleter.deleteFiles(
                                new File(infoItem.getGarbageCatalog()),
                                folderUri, getActivity())) {
                            // Removes by index and steps i back, so the element that shifts into
                            // slot i is not skipped. Removing index 2 of 5 sets i to 1, and the
                            // loop's increment returns to index 2.
                            garbageList.remove(i);
                            i--;

                            adapter.notifyDataSetChanged();
                            changeNeedCleanGarbageSize(new SelectionState());

                            if (garbageList.size() == 0) {
                                handler.sendEmptyMessage(MSG_EMPTY);
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT)
                                    .show();
                        }


                    } else {
                        // No stored grant yet: a dialog is shown whose confirm button opens the
                        // system folder picker. The loop continues with the other items while the
                        // dialog waits.
                        if (null == confirmDialog) {
                            confirmDialog = new TwoButtonDialog(getActivity(),
                                    new TwoButtonDialog.TwoButtonListener() {

                                        @Override
                                        public void sure() {
                                            // The loading toast covers the gap until the picker
                                            // result arrives; onActivityResult closes it.
                                            loadingDialog = new FloatingToast();
                                            loadingDialog.show();
                                            try {
                                                Intent intent = new Intent(
                                                        Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                // Extra that asks the picker to show internal and SD
                                                // storage roots.
                                                intent.putExtra("android.content.extra.SHOW_ADVANCED",
                                                        true);
                                                // onActivityResult handles this result without
                                                // checking the request code.
                                                startActivityForResult(intent, 1);
                                            } catch (Exception e) {
                                            }
                                            confirmDialog.dismiss();
                                        }

                                        @Override
                                        public void cancel() {
                                            Toast.makeText(getActivity(), getString(R.string.appmanager_delete_false_1),
                                                    Toast.LENGTH_SHORT)
                                                    .show();

                                        }
                                    });
                            confirmDialog
                                    .setDialogTitle(getString(R.string.appmanager_delete_false_1));
                            confirmDialog.setDialogContent(getString(R.string.appmanager_sd_delete_content_1));
                            confirmDialog.setBtnSureText(getString(R.string.appmanager_go_open_1));
                            confirmDialog
                                    .setCanceledOnTouchOutside(true);
                        }
                        if (null != confirmDialog
                                && !confirmDialog.isShowing()) {
                            confirmDialog.show();
                        }

                    }
                } else {
                    // Local path: the item is removed from the list and the selection recalculated
                    // whether or not File.delete returned true.
                    new File(infoItem.getGarbageCatalog()).delete();
                    /**
                     * 每次清理将已经清理的大文件和选中状态清空
                     */
                    garbageList.remove(infoItem);
                    // Steps the index back, as in the tree-delete branch, because remove shifted
                    // the later items down.
                    i--;

                    adapter.notifyDataSetChanged();
                    changeNeedCleanGarbageSize(new SelectionState());

                    if (garbageList.size() == 0) {
                        handler.sendEmptyMessage(MSG_EMPTY);
                    }
                }


            }
        }
    }


    /**
     * Runs on the background task started by initData. It queries the external files table for
     * rows whose MIME type matches the apk extension; when that yields no rows it queries again
     * with DATA LIKE "%.apk%". Installed and unreadable packages are posted as soon as they are
     * found. Uninstalled ones are held back and posted after the loop, so they arrive last.
     */
    public void getAllApkOnDisk() {
        try {

            final String[] columns = new String[]{
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE};
            final String mineType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension("apk");
            String selection = MediaStore.Files.FileColumns.MIME_TYPE + "= ?";
            String[] selectionArgs = {mineType};
            Cursor cursor = Apoo00on.getInstance()
                    .getContentResolver()
                    .query(Uri.parse("content://media/external/file"),
                            columns, selection, selectionArgs, null);
            if (cursor != null) {
                //未安装的
                List uninstalledInfo = new ArrayList();

                // moveToFirst returning false means the MIME query found nothing. Some media
                // indexes store APKs without that MIME type, so the path pattern is tried instead.
                if (!cursor.moveToFirst()) {
                    String selection1 = MediaStore.Files.FileColumns.DATA
                            + " like ?";
                    String apkLike = "%.apk%";
                    String[] selectionArgs1 = {apkLike};
                    cursor = Apoo00on.getInstance()
                            .getContentResolver()
                            .query(Uri.parse("content://media/external/file"),
                                    columns, selection1, selectionArgs1, null);

                }
                if (cursor != null) {

                    if (cursor.moveToFirst()) {
                        do {
                            final String path = cursor
                                    .getString(0);
                            final long size = cursor
                                    .getLong(1);


                            if (new File(path).exists()) {
                                // Zero-size rows are skipped; in a do-while, continue jumps to the
                                // moveToNext condition, so the cursor still advances.
                                if (size == 0) {
                                    continue;
                                }
                                GarbageInfoItem garbageInfo = new GarbageInfoItem();

                                garbageInfo.setTotalSize(size);
                                garbageInfo.setGarbageCatalog(path);


                                // Only files under primary external storage are kept (or under the
                                // app files directory when there is no SD card), plus any path
                                // containing "sdcard0" or "sdcard1".
                                if (path.contains(FileSizeUtils.haveSDCard() ? Environment
                                        .getExternalStorageDirectory().getAbsolutePath()
                                        : Apoo00on.getInstance().getFilesDir()
                                        .getAbsolutePath()) || path.contains("sdcard0") || path.contains("sdcard1")) {

                                    // Parses the archive itself. A null result means it could not
                                    // be read as a package, which leads to the damaged-file branch
                                    // below.
                                    PackageInfo info = Apoo00on.getPm()
                                            .getPackageArchiveInfo(path,
                                                    PackageManager.GET_ACTIVITIES);
                                    if (info != null) {
                                        ApplicationInfo appInfo = info.applicationInfo;
                                        /**
                                         * 必须加这两句，不然获取不到安装包的资源
                                         */
                                        appInfo.sourceDir = path;
                                        appInfo.publicSourceDir = path;
                                        garbageInfo.setAppPackageName(info.packageName);
                                        garbageInfo.setVerionName(info.versionName);
                                        garbageInfo.setVerionCode(info.versionCode);
                                        // The label is read from the archive's ApplicationInfo,
                                        // which relies on sourceDir and publicSourceDir being set
                                        // above.
                                        garbageInfo.setAppGarbageName(Apoo00on.getPm().getApplicationLabel(info.applicationInfo).toString());


                                        // An APK whose package is already installed is marked as
                                        // installed, pre-checked, added to selectedSize and posted
                                        // right away.
                                        if (FileSizeUtils.isAppInstalled(getActivity(), info.packageName)) {
                                            garbageInfo.setDescp(getActivity().getString(R.string.appmanager_apk_file_install_1));
                                            garbageInfo.setGarbagetype(GarbageType.TYPE_APK_INSTALLED);
                                            garbageInfo.setAllchecked(true);
                                            selectedSize += garbageInfo.getTotalSize();
                                            Message message = handler.obtainMessage();
                                            message.obj = garbageInfo;
                                            message.what = MSG_ADD_ITEM;
                                            handler.sendMessage(message);
                                        } else {
                                            // An APK that is not installed starts unchecked and is
                                            // queued in uninstalledInfo until the cursor is done.
                                            garbageInfo.setDescp(getActivity().getString(R.string.appmanager_apk_file_uninstall_1));
                                            garbageInfo.setGarbagetype(GarbageType.TYPE_APK_UNINSTALLED);
                                            garbageInfo.setAllchecked(false);
                                            uninstalledInfo.add(garbageInfo);
                                        }
                                    } else {
                                        // Unreadable archive: the file name after the last "/"
                                        // becomes the display name.
                                        garbageInfo
                                                .setAppGarbageName(path
                                                        .substring(path
                                                                .lastIndexOf("/") + 1));
                                        if (garbageInfo.getAppGarbageName()
                                                .contains(".apk")) {
                                            // Keeps names such as "a.apk" but drops paths with
                                            // ".apk." such as "a.apk.tmp". Kept files are
                                            // pre-checked, tagged with the installed type,
                                            // described as damaged, and posted.
                                            if (!garbageInfo
                                                    .getGarbageCatalog()
                                                    .contains(".apk.")) {
                                                garbageInfo
                                                        .setAllchecked(true);
                                                garbageInfo
                                                        .setGarbagetype(GarbageType.TYPE_APK_INSTALLED);
                                                selectedSize += garbageInfo.getTotalSize();

                                                garbageInfo.setDescp(getActivity().getString(R.string.appmanager_apk_file_damage_1));
                                                Message message = handler.obtainMessage();
                                                message.obj = garbageInfo;
                                                message.what = MSG_ADD_ITEM;
                                                handler.sendMessage(message);
                                            }
                                        }
                                    }


                                }


                            }
                        } while (cursor.moveToNext());
                    }

                    // Posting uninstalled items only now places them after every installed and
                    // damaged item in garbageList.
                    for (int i = 0; i < uninstalledInfo.size(); i++) {
                        Message message = handler.obtainMessage();
                        message.obj = uninstalledInfo.get(i);
                        message.what = MSG_ADD_ITEM;
                        handler.sendMessage(message);
                    }

                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // MSG_SCAN_DONE is sent on both the normal path and the exception path, so an empty
            // result or a failed query still ends in the empty view.
            handler.sendEmptyMessage(MSG_SCAN_DONE);

        } catch (Exception e) {
            handler.sendEmptyMessage(MSG_SCAN_DONE);
        }
    }


    /**
     * Needs listView and handler from initView. The adapter is attached first on the calling
     * thread, and the list work then moves to a background task.
     */
    @Override
    public void initData() {
        if (null != getActivity().getIntent()
                && null != getActivity().getIntent().getExtras()) {
            cleanFrom = getActivity().getIntent().getExtras()
                    .getString("clean_comefrom");
        }
        adapter = new UnusedAppAdapter(getActivity(),
                garbageList);
        adapter.setChildListEventListener(this);
        listView.setAdapter(adapter);


        TaskExecutor.executeNormalTask("-AppMangerUnusedPackageFragment01MainManager-initData-210--", new Runnable() {
            @Override
            public void run() {
                // Preset path: entries that are null, have an empty path or have a missing file
                // are dropped, and the sizes of the remaining checked entries are summed into
                // selectedSize before the list is handed over.
                if (unusedPackageList != null && unusedPackageList.size() > 0) {
                    for (int i = 0; i < unusedPackageList.size(); i++) {

                        if (unusedPackageList.get(i) != null && !TextUtils.isEmpty(unusedPackageList.get(i).getGarbageCatalog())) {
                            if (!new File(unusedPackageList.get(i).getGarbageCatalog()).exists()) {
                                // Index stepped back after removal so the next entry, now at i, is
                                // still examined.
                                unusedPackageList.remove(i);
                                i--;
                                continue;
                            } else {
                                if (unusedPackageList.get(i).isAllchecked()) {
                                    selectedSize += unusedPackageList.get(i).getTotalSize();
                                }
                            }
                        } else {
                            unusedPackageList.remove(i);
                            i--;
                            continue;
                        }


                    }


                    // The whole pruned list is added off the handler thread. MSG_INIT_DONE then
                    // recomputes the sections and refreshes the adapter on the handler thread.
                    garbageList.addAll(unusedPackageList);
                    handler.sendEmptyMessage(MSG_INIT_DONE);
                } else {
                    // Without a preset list the running total starts from zero, and the scan adds
                    // to it as it finds pre-checked items.
                    selectedSize = 0L;
                    getAllApkOnDisk();
                }
            }
        });


    }

    @Override
    public int getContentViewId() {
        return R.layout.appmanager_fragment_unusedpackage_1;
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Must run before initData, because the handler, views and listeners it creates are used there
     * and by every message.
     */
    @Override
    public void initView() {
        handler = new GarbageHandler(this);
        dialogCallback = this;
        listView = (ExpandableStickyListHeadersListView) obtainView(R.id.appmanager_big_info_1);
        cleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        // Stays disabled until a message or a selection change reports a non-zero size.
        cleanButton.setEnabled(false);
        emptyLayout = (RelativeLayout) obtainView(R.id.appmanager_big_empty_1);
        allCleanLayout = (RelativeLayout) obtainView(R.id.appmanager_local_all_clean_1);
        allCheckBox = (CheckBox) obtainView(R.id.filemanager_layoutid_music_all_checkbox_7);
        bottomText = (TextView) obtainView(R.id.appmanager_button_text_1);
        bottomText.setText(getString(R.string.appmanager_delete_1));


        allCleanLayout.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        // Toggles the clicked section. The header's holder is told the new state so its indicator
        // matches the list's expand or collapse.
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header,
                                      int itemPosition, long headerId, boolean currentlySticky) {
                if (listView.isHeaderCollapsed(headerId)) {
                    ((UnusedAppAdapter.HeaderHolder) header.getTag())
                            .expand(true);
                    listView.expand(headerId);

                } else {
                    ((UnusedAppAdapter.HeaderHolder) header.getTag())
                            .expand(false);
                    listView.collapse(headerId);
                }
            }
        });

        registerPackageReceiver();
    }

    /**
     * Result of the folder picker. On cancel or missing data it closes the loading toast, shows a
     * failure toast and returns before any permission is taken. On success it stores the tree URI
     * under "clean_sd_uri" for later deletes. It then deletes every checked, existing item through
     * that tree, removing each success with the same index step-back as deleteOnSdCardOrOnPhone.
     */
    @Override
    @TargetApi(19)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode != Activity.RESULT_OK || data == null) {
                if (null != loadingDialog) {
                    loadingDialog.close();
                }
                Toast.makeText(getActivity(), getString(R.string.appmanager_delete_false_1),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (null != loadingDialog) {
                    loadingDialog.close();
                }
                AppPreferences.getInstance().putString(
                        "clean_sd_uri", data.getData()
                                .toString());

                if (null != garbageList) {
                    if (garbageList != null && garbageList.size() > 0) {
                        for (int i = 0; i < garbageList.size(); i++) {

                            if (garbageList.get(i).isAllchecked()) {
                                if (!new File(garbageList.get(i)
                                        .getGarbageCatalog()).exists()) {
                                    continue;
                                }
                                if (!DocumentFileDeleter.deleteFiles(
                                        new File(garbageList.get(i)
                                                .getGarbageCatalog()),
                                        data.getData(), getActivity())) {
                                    Toast.makeText(getActivity(), getString(R.string.appmanager_delete_false_1),
                                            Toast.LENGTH_SHORT)
                                            .show();

                                } else {
                                    garbageList.remove(i);
                                    i--;

                                    adapter.notifyDataSetChanged();
                                    changeNeedCleanGarbageSize(new SelectionState());

                                    if (garbageList.size() == 0) {
                                        handler.sendEmptyMessage(MSG_EMPTY);
                                    }
                                }
                            } else {
                                continue;
                            }

                        }
                    }
                }
            }
            // Keeps only the read and write grant bits from the result. Persisting them lets the
            // stored URI stay usable after the app restarts.
            final int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().getContentResolver().takePersistableUriPermission(
                    data.getData(), takeFlags);
        } catch (Exception e) {
            // Any failure, including a failed permission grant, ends in the same delete-failed
            // toast.
            Toast.makeText(getActivity(), getString(R.string.appmanager_delete_false_1), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The select-all box forwards its new state to the adapter, which then reports the new size
     * through changeNeedCleanGarbageSize. The clean button first refuses when selectedSize is 0,
     * then counts the checked items and refuses when there are none.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filemanager_layoutid_music_all_checkbox_7:
                adapter.checkALl(allCheckBox.isChecked());
                break;
            case R.id.appmanager_quick_clean_1:

                if (selectedSize == 0) {
                    Toast.makeText(getActivity(), getString(R.string.appmanager_choose_needs_clean_1)
                            + getString(R.string.appmanager_big_color_text_package_1), Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean flag = true;
                int chooseCount = 0;
                for (GarbageInfoItem infoItem : garbageList) {
                    if (infoItem.isAllchecked()) {
                        flag = false;
                        chooseCount++;
                    }
                }
                if (flag) {
                    Toast.makeText(getActivity(), R.string.appmanager_plase_choose_somthing_1, Toast.LENGTH_SHORT).show();
                    return;
                }

                deleteOnSdCardOrOnPhone(chooseCount, 0L);
                break;

        }
    }

    @Override
    public void onDestroy() {
        if (packageReceiver != null) {
            // Unregistered with the same activity used in registerPackageReceiver, and the field
            // is set to null so the receiver is not unregistered a second time.
            getActivity().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page by the class's simple name, matching the name used in onResume.
        Analytics.onPause(getActivity(), UnusedPackageFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(getActivity(), UnusedPackageFragment.class.getSimpleName());
    }

    /**
     * Null or empty lists are ignored, so an earlier list is kept. A list is only used if it is
     * set before initData's background task reads it.
     */
    public void setUnUsedPackageList(List<GarbageInfoItem> unusedPackageList) {
        if (unusedPackageList != null && unusedPackageList.size() > 0) {
            this.unusedPackageList = unusedPackageList;
        }
    }

    /**
     * Dialog confirm callback: the same checked-item count and delete as the clean button, without
     * the selectedSize check.
     */
    @Override
    public void sure() {
        boolean flag = true;
        int chooseCount = 0;
        for (GarbageInfoItem infoItem : garbageList) {
            if (infoItem.isAllchecked()) {
                flag = false;
                chooseCount++;
            }
        }
        if (flag) {
            Toast.makeText(getActivity(), R.string.appmanager_plase_choose_somthing_1, Toast.LENGTH_SHORT).show();
            return;
        }

        deleteOnSdCardOrOnPhone(chooseCount, 0L);
    }

    /**
     * Dismissing the dialog leaves the list and selection unchanged.
     */
    @Override
    public void cancel() {

    }
}
