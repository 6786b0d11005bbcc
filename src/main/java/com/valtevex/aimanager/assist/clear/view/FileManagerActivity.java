/*
 * Browses a directory tree that starts at the "filePath" intent extra and shows each entry as a
 * map row ("title", "FILE", "isChecked") in a ListView backed by GarbageDetailAdapter. Tapping a
 * directory saves the scroll position on pathHistory and loads that directory. Back steps up to
 * the parent until the start path is reached, then closes the screen. Copy and cut mark the
 * long-pressed row as checked and move checked rows from listItems into selectedItems, and each
 * reload from disk filters those held rows out. initListView must run before initData, because
 * initData uses fileRepository, currentPath and listView.
 */
package com.valtevex.aimanager.assist.clear.view;

import app.core.module.base.util.context.ContextProvider;
import app.ui.adapter.GarbageDetailAdapter;
import app.files.util.FileIntents;
import app.files.util.FileListPresenter;
import app.files.util.IntStack;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileManagerActivity extends BaseActivity implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {
    public static final int MENU_COPY = 10;
    public static final int MENU_CUT = 11;
    public static final int MENU_SEND = 12;
    public static final int MENU_ID_6 = 6;
    public static final int MENU_ID_7 = 7;
    public static final int MENU_REFRESH = 8;
    public static final int MODE_SELECT = 1;
    public static final int MODE_DEFAULT = 0;
    /**
     * The sort constants double as options-menu item ids; the chosen one is kept in sortMode and
     * exposed through getFileSort.
     */
    public static final int SORT_BY_NAME = 2;
    public static final int SORT_BY_SIZE = 3;
    public static final int SORT_BY_TYPE = 4;
    public static final int SORT_BY_TIME = 5;
    public static final String LOG_TAG = "FileManagerment";
    /**
     * Created in initListView and used for directory listings and for building open-file intents.
     */
    public FileIntents fileRepository;
    /**
     * Created in initData; it sorts listItems and sends files.
     */
    public FileListPresenter fileOperator;

    public boolean isDisplayAll() {
        return showAll;
    }

    private boolean showAll = false;

    public int getFileSort() {
        return sortMode;
    }

    private int sortMode = SORT_BY_NAME;
    /**
     * One map per row of the current directory, replaced on every reload; ListView positions index
     * into it directly.
     */
    public ArrayList<HashMap<String, Object>> listItems;

    /**
     * The null check skips layouts without tv_title, and the back control goes through
     * onBackPressed so it steps up directories the same way hardware back does.
     */
    @Override
    public void setBackTitle(String title) {
        TextView textView = findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(title);
            findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public static void Print(Object txt2) {
        // String.valueOf lets a null argument log as "null" instead of throwing.
        LogUtils.i(LOG_TAG, String.valueOf(txt2));
    }

    public static void Print(String tag, Object txt) {
        LogUtils.i(tag, String.valueOf(txt));
    }

    private ListView listView;
    public GarbageDetailAdapter adapter;
    private String currentPath;
    private String currentTitle;
    /**
     * Holds the first visible position of each directory left by tapping a subfolder, created with
     * 100 as its constructor argument, and popped once per step back.
     */
    private IntStack pathHistory;
    public ArrayList<HashMap<String, Object>> selectedItems;
    /**
     * The row last long-pressed, used as the target of the context-menu actions.
     */
    private int selectedPosition = 0;
    private boolean radioVisible = true;
    /**
     * True after copy and false after cut, read through isCopy.
     */
    private boolean copyMode = true;
    /**
     * Changed through addRadioChecked and delRadioChecked and reset to 0 on every reload.
     */
    private int checkedCount = 0;

    /**
     * The "filePath" extra is the root: onBackPressed compares currentPath against it to decide
     * between stepping up and closing.
     */
    private void initListView() {
        pathHistory = new IntStack(100);
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        fileRepository = new FileIntents(this);
        selectedItems = new ArrayList<>();
        String startPath = getIntent().getStringExtra("filePath");
        String s = currentTitle = getIntent().getStringExtra("title");
        currentPath = startPath;
        setBackTitle(s);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Inside a subdirectory, back returns to its parent at the scroll position kept on entry.
        if (!TextUtils.equals(currentPath, getIntent().getStringExtra("filePath"))) {
            currentPath = new File(currentPath).getParent();
            refreshDirFromSDCard(currentPath);
            // Popped after the reload so the restored position applies to the parent's new list;
            // for example, leaving /sdcard/a/b for /sdcard/a restores the row that was on top
            // before b was opened.
            listView.setSelection(pathHistory.pop());
            return;
        }
        // At the root the list is reloaded once more and the screen then closes through the
        // framework back handling.
        refreshDirFromSDCard(currentPath);
        BackPressed();
    }

    /**
     * Calls the framework back behaviour directly, bypassing the directory stepping in
     * onBackPressed.
     */
    public void BackPressed() {
        super.onBackPressed();
    }

    /**
     * Pulls the checked rows out of the list, hides the radio controls, and keeps the same first
     * visible row after the adapter redraws.
     */
    private void refreshKeepingScroll() {
        separateSelectedItemFromListItem();
        radioVisible = false;
        int previousIndex = listView.getFirstVisiblePosition();
        refreshListView();
        listView.setSelection(previousIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort case stores the mode, re-sorts the rows already in memory and redraws;
        // MENU_REFRESH instead reloads the directory from disk.
        switch (item.getItemId()) {
            case SORT_BY_NAME:
                item.setChecked(true);
                sortMode = SORT_BY_NAME;
                fileOperator.sortListItem(listItems);
                refreshListView();
                break;
            case SORT_BY_SIZE:
                item.setChecked(true);
                sortMode = SORT_BY_SIZE;
                fileOperator.sortListItem(listItems);
                refreshListView();
                break;
            case SORT_BY_TYPE:
                item.setChecked(true);
                sortMode = SORT_BY_TYPE;
                fileOperator.sortListItem(listItems);
                refreshListView();
                break;
            case SORT_BY_TIME:
                item.setChecked(true);
                sortMode = SORT_BY_TIME;
                fileOperator.sortListItem(listItems);
                refreshListView();
                break;
            case MENU_REFRESH:
                refreshDirFromSDCard(currentPath);
                break;
        }
        return false;
    }

    public boolean isRadioVisible() {
        return radioVisible;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position is recorded only while no rows are checked, so during a multi-selection the
        // previous selectedPosition is kept.
        if (checkedCount == 0) {
            AdapterView.AdapterContextMenuInfo menuInfo2 = (AdapterView.AdapterContextMenuInfo) menuInfo;
            selectedPosition = menuInfo2.position;
        }
    }

    public void PrintList() {
        int i = 0;
        for (HashMap<String, Object> kv : listItems) {
            Print(i + "\t" + kv.get("title"));
            i++;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_COPY:
                // The long-pressed row is flagged first so separateSelectedItemFromListItem picks
                // it up together with any other checked rows.
                listItems.get(selectedPosition).put("isChecked", true);
                copy();
                break;
            case MENU_CUT:
                listItems.get(selectedPosition).put("isChecked", true);
                cut();
                break;
            case MENU_SEND:
                // The cast requires that "FILE" holds a File.
                fileOperator.send((File) listItems.get(selectedPosition).get("FILE"));
                break;
        }
        return super.onContextItemSelected(item);
    }

    public void copy() {
        copyMode = true;
        refreshKeepingScroll();
    }

    public void addRadioChecked() {
        checkedCount++;
    }

    public void delRadioChecked() {
        checkedCount--;
    }

    public boolean isCopy() {
        return copyMode;
    }

    public void cut() {
        copyMode = false;
        refreshKeepingScroll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used as a direct index into listItems, so adapter rows must match
        // that list in order.
        HashMap<String, Object> map = listItems.get(position);
        File file = (File) map.get("FILE");
        if (file.isDirectory()) {
            // Saved before leaving so that back can restore this directory's scroll position.
            pathHistory.push(listView.getFirstVisiblePosition());
            currentPath = file.getAbsolutePath();
            setBackTitle(currentTitle);
            refreshDirFromSDCard(currentPath);
            checkedCount = 0;
        } else {
            try {
                Intent intent = fileRepository.openFile(file.getPath());
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Toast.makeText(ContextProvider.getContext(), "找不到相关软件打开...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void refreshDirFromSDCard(String path) {
        // The first visible row is captured before the list is replaced and is reapplied after the
        // redraw.
        int previousIndex = listView.getFirstVisiblePosition();
        listItems = fileRepository.getFilesList(path);
        if (selectedItems != null && listItems != null) {
            // removeAll compares rows with HashMap.equals, so a fresh row is dropped only if every
            // key-value pair equals one in a held row.
            listItems.removeAll(selectedItems);
            fileOperator.sortListItem(listItems);
        }
        refreshListView();
        checkedCount = 0;
        listView.setSelection(previousIndex);
    }

    public void refreshListView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the flag on each row but does not notify the adapter, so the caller must call
     * refreshListView to show the change.
     */
    public void selectAll() {
        for (HashMap<String, Object> stringObjectHashMap : listItems) {
            stringObjectHashMap.put("isChecked", true);
        }
        checkedCount = 0;
    }

    public void selectNone() {
        for (HashMap<String, Object> stringObjectHashMap : listItems) {
            stringObjectHashMap.put("isChecked", false);
        }
        checkedCount = listItems.size();
    }

    /**
     * Checked rows are collected in a first pass and removed in a second, because removing from
     * listItems while iterating it would throw ConcurrentModificationException. Every row must
     * contain "isChecked": the boolean cast throws NullPointerException if the key is missing.
     */
    public void separateSelectedItemFromListItem() {
        selectedItems.clear();
        for (HashMap<String, Object> hash : listItems) {
            if ((boolean) (hash.get("isChecked"))) {
                selectedItems.add(hash);
            }
        }
        for (HashMap<String, Object> hash : selectedItems) {
            listItems.remove(hash);
        }
    }

    /**
     * Emptying selectedItems stops the next refreshDirFromSDCard from filtering these rows out
     * again.
     */
    public void mergeSelectedItemToListItem() {
        listItems.addAll(selectedItems);
        selectedItems.clear();
        fileOperator.sortListItem(listItems);
    }

    @Override
    public void initView() {
        // Order matters: initData reads the path and views that initListView sets up.
        initListView();
        initData();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void doAfterCreate() {
        super.doAfterCreate();
        setSwipeBackEnable2(false);
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        View viewById = findViewById(R.id.status_bar_view);
        immersionBar.statusBarView(viewById).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * The list is loaded and sorted before the adapter is attached, so the first layout already
     * shows the sorted rows.
     */
    private void initData() {
        if (!TextUtils.isEmpty(currentTitle)) {
            setBackTitle(currentTitle);
        }
        listItems = fileRepository.getFilesList(currentPath);
        fileOperator = new FileListPresenter(this);
        fileOperator.sortListItem(listItems);
        adapter = new GarbageDetailAdapter(this, fileOperator);
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dp_garbage_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public ArrayList<HashMap<String, Object>> getListItem() {
        return listItems;
    }
}
