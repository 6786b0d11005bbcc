/*
 * Lists leftover files of apps that are no longer installed, grouped by app name, and lets the
 * user sort rows or open a row's paths on another screen. A background task reads records from a
 * copied local xUtils database, skips records whose package is still installed, turns each stored
 * path into a full path and measures it on disk. buildItem posts one FileInfo per path with a size
 * above zero on EventBus, and onEventMainThread(FileInfo) on the UI thread merges these into the
 * shared items list and the pathsByName map. When the total measured size is zero, a string event
 * switches the screen to its empty state.
 */
package com.valtevex.aimanager.manager.filemanager;

import app.appmanager.model.ClassifyPopupWindow;
import app.adapter.RootFileAdapter;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;
import app.garbage.scan.StringUtils2;
import app.garbage.scan.FileUtils2;
import app.garbage.scan.AppPreferences;
import app.clean.model2.FilePathInfoClean;

import org.xutils.DbManager;

import org.xutils.x;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.manager.wxmanager.FileInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UninstallRootPathActivity extends BaseActivity implements View.OnClickListener {

    private RootFileAdapter adapter;

    private RelativeLayout backButtonLayout;

    private ListView listView;

    private StatusPageLayout loadingView;

    /**
     * Backing list of the rows; RootFileAdapter gets this same instance, so sorting or changing it
     * here and then calling notifyDataSetChanged updates the list view.
     */
    private List<FileInfo> items = new ArrayList<>();

    private RelativeLayout emptyLayout;

    private TextView emptyTextView;


    private ImageView sortButton;

    //排序条件
    private String sortCondition;

    private ClassifyPopupWindow sortPopup;

    /**
     * 排序选项
     */
    private ArrayList<String> sortOptions = new ArrayList<>();

    /**
     * Full paths already accepted in the current scan, used to drop duplicate paths from different
     * records.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    /**
     * App names seen in the current scan; queryResidualFiles adds a name before it calls
     * buildItem, so buildItem's contains checks pass on that path.
     */
    public ArrayList<String> appNames = new ArrayList<>();

    public final String sdCardPath = FileUtils2.getSDCardPath();

    /**
     * Sum of the sizes measured by buildItem in one scan; zero at the end of the scan triggers the
     * empty state.
     */
    private long totalGarbageSize = 0;

    /**
     * Filled only on the UI thread in onEventMainThread(FileInfo); a name with more than one path
     * makes its row clickable.
     */
    private HashMap<String, ArrayList<String>> pathsByName = new HashMap<>(); // 用于按应用名称存储文件路径

    @Override
    public int getContentViewId() {
        // Registration happens here, before any view exists, so the background scan can deliver
        // events at any point; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.filemanager_uninstall_rootpath_7;
    }

    @Override
    public void initViewAndData() {

        // Views and the adapter must exist before the scan starts, because the scan's events touch
        // the adapter, loadingView and emptyLayout.
        initViews();

        loadUninstallData();

    }

    private void loadUninstallData(){
        // The scan does database and disk I/O, so it runs off the UI thread; any exception is only
        // logged and the screen keeps whatever events already arrived.
        TaskExecutor.executeNormalTask("-FileManagerUninstallRootPathListActivity7-initData-232--",
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            queryResidualFiles();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });




        // Finds the row's app name among the pathsByName keys and opens the delete screen only for
        // that name's path list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pathsByName != null && pathsByName.size() > 0) {
                    for (String name : pathsByName.keySet()) {
                        if (!StringUtils2.isEmpty(name) && name.equals(items.get(position).getName())) {
                            ArrayList<String> paths = pathsByName.get(name);

                            if (paths != null && paths.size() > 0) {
                                // A name with only one path does nothing on click; with two or
                                // more, the list is passed as "rootdata" together with the row's
                                // FileInfo.
                                if (paths != null && paths.size() > 1) {
                                    Intent intentpath = new Intent(UninstallRootPathActivity.this, FileManagerDeleteRootPathActivity.class);//设置跳转的Activity
                                    intentpath.putStringArrayListExtra("rootdata", paths);
                                    Bundle mBundle = new Bundle();
                                    try {
                                        // If the row can't be cast to Serializable, the exception
                                        // is swallowed and the intent carries only the path list.
                                        mBundle.putSerializable("rootUninstallInfo", (Serializable) items.get(position));
                                    } catch (Exception e) {
                                    }
                                    intentpath.putExtras(mBundle);
                                    startActivity(intentpath);
                                }
                            }
                        }
                    }
                }


            }
        });
    }


    /**
     * Resets all scan state, then reads every FilePathInfoClean record and returns the accepted
     * ones; the rows reach the screen through the events buildItem posts, not through the returned
     * list.
     */
    private List<FilePathInfoClean> queryResidualFiles() {
        filePaths.clear();
        appNames.clear();
        totalGarbageSize = 0;
        pathsByName.clear(); // 清空按应用名称分类的文件路径映射
        items.clear();
        // 复制数据库文件
        FileUtils.copyDatabase(Apoo00on.getInstance(), System.currentTimeMillis());

        // 获取数据库版本号
        int dbVersion = AppPreferences.getInstance().getInt("isdbversion", 1);

        // The preference value picks the database file name: at 1 a fixed name is used, otherwise
        // the version number is built into the name, while the DaoConfig schema version stays 1 in
        // both cases.
        DbManager.DaoConfig db = null;

        // 创建 DbManager.DaoConfig 对象，指定数据库名称和版本号
        if (dbVersion == 1) {
            db = new DbManager.DaoConfig()
                    .setDbName("O0O_O0O0_O0O0O_1170.db")
                    .setDbVersion(1);
        } else {
            db = new DbManager.DaoConfig()
                    .setDbName("O0O_O0O0_O0O0O_" + dbVersion + ".db")
                    .setDbVersion(1);
        }

        List<FilePathInfoClean> files = new ArrayList<>();

        try {
            // 获取 DbManager 对象
            DbManager dbManager = x.getDb(db);

            // 使用 DbManager 查询数据
            List<FilePathInfoClean> filePathInfoCleans = dbManager.selector(FilePathInfoClean.class).findAll();

            // A null result from findAll means no records, which leaves totalGarbageSize at zero
            // and leads to the empty state.
            if (filePathInfoCleans != null) {
                for (int i = 0; i < filePathInfoCleans.size(); i++) {
                    FilePathInfoClean filePathInfoClean = filePathInfoCleans.get(i);

                    // Records whose package name is the literal "unknow" are skipped before the
                    // install check.
                    if ("unknow".equals(filePathInfoClean.getPackageName())) { // 过滤掉 unknow 的残留
                        continue; // 忽略这条记录，继续下一条
                    }

                    // 检查应用是否仍已安装
                    if (FileSizeUtils.isAppInstalled(this, filePathInfoClean.getPackageName())) { // 如果应用仍然存在，跳过
                        // A package that is still installed has no leftovers, so its record is
                        // skipped.
                        continue; // 忽略存在的应用包名
                    }

                    // 获取残留路径
                    String filepath = app.garbage.scan.GarbageScanner.decrypt2(filePathInfoClean.getFilePath()); // 获取残留路径
                    if (!StringUtils2.isEmpty(filepath)) {

                        try {
                            String filename = dbManager.getDaoConfig().getDbName();
                            if (filename.equals("empty_db.db")) {
                            }
                        } catch (Exception e) {
                        }

                        if (!StringUtils2.isEmpty(filepath)) {
                            // 补全为 SD 卡上的完整路径
                            if (!filepath.contains("emulated")) {
                                // A path without "emulated" is taken as relative to the SD card:
                                // it is lower-cased and appended to sdCardPath, so "Tencent/foo"
                                // becomes sdCardPath + "tencent/foo"; a path with "emulated" is
                                // kept in its original case here.
                                filepath = sdCardPath + filepath.toLowerCase();
                            }

                            // 将残留路径添加到结果列表中
                            if (!filePaths.contains(filepath)) { // 避免重复添加
                                // The record keeps the lower-cased path and buildItem measures
                                // that path, while filePaths stores the value before this second
                                // lower-casing.
                                filePathInfoClean.setFilePath(filepath.toLowerCase());
                                filePaths.add(filepath);
                                if (filePathInfoClean != null && !appNames.contains(filePathInfoClean.getAppName()))
                                    appNames.add(filePathInfoClean.getAppName());
                                files.add(filePathInfoClean); // 添加到列表
                                // Called for each new path, so one app with several paths yields
                                // several posted FileInfo events that the UI thread merges.
                                buildItem(filePathInfoClean);
                            }
                        }


                    }
                }
            }
        } catch (Exception ex) {
            // On failure the code still falls through to the zero-size check, so a failed query
            // shows the empty state unless earlier records already added size.
            ex.printStackTrace();
        }

        // Zero covers no records, records that were all filtered out, and paths that don't exist
        // or measure zero bytes.
        if (totalGarbageSize == 0) {
            EventBus.getDefault().post("emptyUninstallData");

        }

        return files;
    }

    /**
     * Measures a directory through FileUtils.listFiles or a single file by its length, adds the
     * result to totalGarbageSize, and posts the item only when its size is above zero; a missing
     * path yields 0 and no event.
     */
    private FileInfo buildItem(FilePathInfoClean filePathInfo) {

        FileInfo item = new FileInfo();
        item.setName(filePathInfo.getAppName());
        item.setRootPath(filePathInfo.getFilePath());

        long ret = 0;
        File file = new File(filePathInfo.getFilePath());
        if (file.exists() && file.isDirectory()) {
            SecondLevelGarbageInfo garbageInfo = FileUtils.listFiles(file, false);
            if (!appNames.contains(filePathInfo.getAppName())) {

            } else {
                totalGarbageSize += garbageInfo.getGarbageSize();
                ret += garbageInfo.getGarbageSize();
            }

        } else if (file.exists() && file.isFile()) {
            if (!appNames.contains(filePathInfo.getAppName())) {

            } else {
                totalGarbageSize += file.length();
                ret += file.length();
            }
        }

        // Each posted item holds one path's size; merging by name happens in
        // onEventMainThread(FileInfo).
        if (appNames.contains(filePathInfo.getAppName()) && ret > 0) {
            item.setAllSize(ret);
            EventBus.getDefault().post(item);
        }

        return item;
    }

    private void initViews() {
        // The loading view stays up until the first posted item or the empty event hides it.
        loadingView = (StatusPageLayout) obtainView(R.id.filemanager_layout_big_view_loading_7);
        loadingView.showLoadingView();

        emptyTextView = findViewById(R.id.appmanager_layout_all_uninstall_text_empty_1);
        emptyTextView.setText("暂未发现残留文件");
        emptyLayout = findViewById(R.id.appmanager_big_empty_1);

        backButtonLayout = findViewById(R.id.filemanager_layout_allfie_back_1);
        backButtonLayout.setOnClickListener(this);

        listView = findViewById(R.id.filemanager_layout_delete_more_list_7);

        sortButton = findViewById(R.id.filemanager_layout_delete_more_sort_7);
        sortButton.setOnClickListener(this);

        adapter = new RootFileAdapter(this, items);
        listView.setAdapter(adapter);

        // 排序方式
        sortOptions.clear();
        // These labels are matched by equals in sortWithConditon, so any change here must be made
        // there as well.
        sortOptions.add("按名称（A-Z）");
        sortOptions.add("按名称（Z-A）");
        sortOptions.add("从大到小");
        sortOptions.add("从小到大");
    }

    @Override
    public void onClick(View v) {
        // The sort button toggles the popup: it is shown below the button when hidden and
        // dismissed when shown.
        switch (v.getId()) {
            case R.id.filemanager_layout_allfie_back_1:
                finish();
                break;
            case R.id.filemanager_layout_delete_more_sort_7:        // 排序弹窗
                showSortPopup();
                if (sortPopup != null) {
                    if (!sortPopup.isShowing()) {
                        // The window alpha is set to 1.0, so showing the popup leaves the screen
                        // fully opaque.
                        backgroundAlpha(this, 1.0f);
                        sortPopup.showAsDropDown(sortButton);//相对于按钮的正下方
                    } else {
                        sortPopup.dismiss();
                    }
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Handles two kinds of FileInfo: delete results, which carry isHasDelete, and new scan items
     * from buildItem.
     */
    public void onEventMainThread(FileInfo event) {
        if (event.isHasDelete()) {
            // 删除后重新计算剩余大小
            long ret = 0;
            // After a delete the path is measured again; if nothing is left, every row with the
            // same name is removed through the adapter.
            File file = new File(event.getRootPath());
            if (file.exists() && file.isDirectory()) {
                SecondLevelGarbageInfo garbageInfo = FileUtils.listFiles(file, false);
                ret += garbageInfo.getGarbageSize();
            } else if (file.exists() && file.isFile()) {
                ret += file.length();
            }
            if (ret == 0) { // 已清理干净，从列表中移除
                Iterator<FileInfo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    FileInfo item = iterator.next();
                    if (item.getName().equals(event.getName())) {
                        adapter.removeInfo(item);
                    }
                }
            }

            // Removing the last row switches to the empty layout and hides the sort button.
            if (items.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.GONE);
            }

            // 1 表示正在显示加载状态
            if (loadingView.getShowState() == 1) {
                sortButton.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            // 将残留文件信息添加到适配器中

            ArrayList<String> map = new ArrayList<>();
            // Paths already stored for this name decide whether the event merges into an existing
            // row or becomes a new one.
            if (pathsByName.get(event.getName()) != null) {
                map = pathsByName.get(event.getName());
            }

            // Merging adds sizes: two paths of 10 and 5 bytes for app X end up as one row of 15
            // and pathsByName["X"] = [p1, p2].
            if (map != null && map.size() > 0 && items.size() > 0) {
                Iterator<FileInfo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    FileInfo item = iterator.next();
                    if (item.getName().equals(event.getName())) {
                        item.setAllSize(item.getAllSize() + event.getAllSize());
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // The first path of a name is added as its own row, and the event object itself
                // becomes the row.
                items.add(event);
                adapter.notifyDataSetChanged();
            }


            // The path is stored in both branches, so the list grows with each event for this
            // name.
            map.add(event.getRootPath()); // 按应用名称存储相应的文件路径
            pathsByName.put(event.getName(), map);


            // A state of 1 means loading is still shown; the first item reveals the sort button
            // and hides the loading view.
            if (loadingView.getShowState() == 1) {

                sortButton.setVisibility(View.VISIBLE);


                // 已拿到数据，停止加载
                loadingView.hide();
            }
        }
    }


    private void showSortPopup() {
        if(sortPopup==null){
            // Created once and then reused; the current sortCondition is passed in to mark the
            // selected option.
            sortPopup = new ClassifyPopupWindow(this, sortOptions, sortCondition, null);
            sortPopup.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener() {
                @Override
                public void onItemClickListener(int tag) {
                    // The tapped index maps to a label in sortOptions, and that label both marks
                    // the popup selection and picks the sort.
                    sortCondition = sortOptions.get(tag);
                    sortPopup.changeSeleteItem(sortCondition);
                    sortWithConditon(sortCondition);
                }

                @Override
                public void onPopupWindowDismissListener() {
                    backgroundAlpha(UninstallRootPathActivity.this, 1.0f);
                }
            });
        }
    }

    /**
     * Ascending by total size; rows with equal size return 0.
     */
    private void sortBySizeAscending() {
        // 根据大小从小到大排序
        Collections.sort(items, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo t1, FileInfo t2) {
                if (t1.getAllSize() > t2.getAllSize()) {
                    return 1;
                } else if (t1.getAllSize() == t2.getAllSize()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    private void sortByNameDescending() {
        // 根据名称从大到小排序
        Collections.sort(items, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo t1, FileInfo t2) {
                // A Collator for Locale.CHINA compares names by locale rules rather than by raw
                // char values; here a new instance is obtained on every comparison.
                Collator instance = Collator.getInstance(Locale.CHINA);
                return instance.compare(t2.getName(), t1.getName());
            }
        });
    }

    private void sortBySizeDescending() {
        // 根据大小从大到小排序
        Collections.sort(items, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo t1, FileInfo t2) {
                if (t1.getAllSize() > t2.getAllSize()) {
                    return -1;
                } else if (t1.getAllSize() == t2.getAllSize()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    private void sortByNameAscending() {
        // 根据名称从小到大排序
        Collections.sort(items, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo t1, FileInfo t2) {
                Collator instance = Collator.getInstance(Locale.CHINA);
                return instance.compare(t1.getName(), t2.getName());
            }
        });
    }

    /**
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the opacity of the whole activity window; 1.0 means fully opaque.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Sorts items in place for one of the four labels; any other string leaves the order unchanged
     * and only refreshes the adapter.
     */
    public void sortWithConditon(String condition) {
        // 根据条件进行排序
        if (condition.equals("按名称（A-Z）")) {
            sortByNameAscending();
        } else if (condition.equals("按名称（Z-A）")) {
            sortByNameDescending();
        } else if (condition.equals("从大到小")) {
            sortBySizeDescending();
        } else if (condition.equals("从小到大")) {
            sortBySizeAscending();
        }

        // 通知适配器数据变化
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * "emptyUninstallData" comes from queryResidualFiles when the total size is zero; it shows the
     * empty layout, hides the sort button and ends loading.
     */
    public void onEventMainThread(String event) {
        if (event.equals("updateUninstallData")) {
            adapter.notifyDataSetChanged(); // 通知适配器更新
            for (FileInfo item : items) {

            }

        } else if (event.equals("emptyUninstallData")) {
            emptyLayout.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.GONE);

            if (loadingView.getShowState() == 1) {
                loadingView.hide();
            }
        }
    }

}
