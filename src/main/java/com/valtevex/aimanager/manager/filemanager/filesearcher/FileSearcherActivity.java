/*
 * Runs a keyword file search screen: each edit of the input box cancels the current FileSearcher,
 * clears the result lists and starts a new searcher, and matches then stream into a RecyclerView.
 * Matches arrive through onFinded into a pending buffer that is flushed to the adapter in batches,
 * while onFinish flushes the rest, fades the progress bar and picks the empty view and bottom bar.
 * Both callbacks act only when their searcher is still the one held in searchTask, so a superseded
 * search cannot write into the new results. The adapter's mode drives a multi-select state whose
 * copy and delete buttons hand checked results to FileManagerActivity or to
 * FileSearcherDeleteHelper, and a deep search reruns the same searcher.
 */
package com.valtevex.aimanager.manager.filemanager.filesearcher;

import filemanager.searchdelete.FileSearcher;
import filemanager.searchdelete.FileSearcherDeleteHelper;
import app.garbage.scan.FileSizeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import app.garbage.scan.StringUtils2;
import app.garbage.scan.FileUtils2;
import app.ui.notify.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.FileManagerActivity;
import com.valtevex.aimanager.manager.filemanager.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件搜索界面，搜索结果是实时添加到列表中的
 */

public class FileSearcherActivity extends AppCompatActivity {

    public LinearLayout toolbarInput;
    public ImageView clearButton;
    public EditText inputEdit;
    public FrameLayout checkedCountLayout;
    public TextView checkedCountText;
    public TextView cancelButton;

    public RelativeLayout backLayout;

    public LinearLayout resultLayout;
    public EditText searchInput;
    public RecyclerView resultList;
    public LinearLayoutManager layoutManager;
    public FileSearchAdapter7 resultAdapter;

    public FrameLayout emptyLayout;
    public LinearLayout emptySearchLayout;
    public TextView emptySearchText;
    public LinearLayout emptyDeepLayout;
    public TextView deepSearchButton;
    public TextView resultCountText;

    public FrameLayout bottomBar;
    public LinearLayout menuAction;
    public TextView copyButton;
    public TextView deleteButton;
    public LinearLayout searchDeepLayout;

    public final String logTag = this.getClass().getSimpleName();

    //复制界面的请求码
    public final int requestCode = 0x111;
    /**
     * 搜索进度条
     */
    public ProgressBar progressBar;

    /**
     * Rows shown by the list; this list object is given to the adapter's constructor, and the
     * item-click handler and the result count read it by position and size.
     */
    public ArrayList<FileManagerFileSearchResultInfo7> allResults = new ArrayList<>();
    /**
     * Matches received since the last flush; onFinded adds to it and moves it into the adapter
     * once it grows past the page size, and onFinish moves whatever is left, so each flush is
     * followed by clear() to avoid adding a match twice.
     */
    public ArrayList<FileManagerFileSearchResultInfo7> pendingResults = new ArrayList<>();
    /**
     * The searcher whose callbacks are honored; replacing it in startSearch is what makes
     * callbacks from an older searcher fail the identity checks and be ignored.
     */
    public FileSearcher searchTask;
    /**
     * True only until the first onResume, which follows onCreate and has no results to prune;
     * every later resume may drop results whose files are gone.
     */
    public boolean  firstResume = true;
    public ValueAnimator progressAnimator;//进度条的消失动画
    /**
     * Displayed progress, not measured work: set to 5 for a normal search or 10 for a deep one and
     * raised by 5 per match.
     */
    public int progress=0;

    /**
     * Created lazily on the first delete click and reused afterward, so its success callback is
     * registered once.
     */
    public FileSearcherDeleteHelper deleteHelper;
    //空状态界面的显示状态
    public final int STATE_INPUT_HINT= 0;//没有输入字符，日常状态
    public final int STATE_SEARCHING= 1;//输入字符，正在进行查询
    public final int STATE_EMPTY= 2;//输入字符，搜索出来为空列表
    //状态模式（普通/多选）
    public final int MODE_NORMAL= 0;//普通模式
    /**
     * MODE_NORMAL and MODE_CHECKED are passed to the adapter's setMode and compared with its
     * getMode and mode-change requests, so they share one numbering with the adapter.
     */
    public final int MODE_CHECKED= 1;//多选模式
    /**
     * The STATE_, MODE_, RESULT_ and BAR_ groups reuse the values 0, 1 and 2, so a value only has
     * meaning inside the method that switches on its own group.
     */
    public final int RESULT_SHOWN= 0;//显示结果列表，隐藏“空状态”
    public final int RESULT_EMPTY= 1;//隐藏结果列表，显示“空状态”
    public final int BAR_MENU= 0;//bottombar状态，显示“复制删除”
    public final int BAR_ACTIONS= 1;//bottombar状态，显示“深度搜索”
    public final int BAR_DEEP= 2;//bottombar状态，隐藏bottombar
    /**
     * Binds views, wires the adapter's check, click and mode-change callbacks, and attaches the
     * input and button listeners; no search starts here, the first one runs when the text watcher
     * or the search key fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileSizeUtils.setStatuBarState(this,true,R.color.mainmanager_white_0);
        setContentView(R.layout.filemanager_file_searcher_7);

        backLayout  = findViewById(R.id.filemanager_layout_allfie_back_1);
        toolbarInput        = findViewById(R.id.filemanager_layoutid_toolbar_input_7);
        clearButton         = findViewById(R.id.filemanager_layoutid_toolbar_input_delete_7);
        inputEdit           = findViewById(R.id.filemanager_layoutid_toolbar_input_edittext_7);
        checkedCountLayout  = findViewById(R.id.filemanager_layoutid_toolbar_input_count_checked_7);
        checkedCountText    = findViewById(R.id.filemanager_layoutid_toolbar_input_count_checked_tv_7);
        cancelButton        = findViewById(R.id.filemanager_layoutid_toolbar_input_cancel_checked_7);
        resultLayout        = findViewById(R.id.filemanager_layoutid_file_searcher_result_7);
        resultCountText     = findViewById(R.id.filemanager_layoutid_file_searcher_result_count_7);
        emptyLayout         = findViewById(R.id.filemanager_layoutid_empty_view_empty_7);
        emptySearchLayout   = findViewById(R.id.filemanager_layoutid_empty_view_search_7);
        emptySearchText     = findViewById(R.id.filemanager_layoutid_empty_view_search_textview_7);
        emptyDeepLayout     = findViewById(R.id.filemanager_layoutid_empty_view_search_empty2_7);
        deepSearchButton    = findViewById(R.id.filemanager_layoutid_empty_view_search_empty_deep_7);
        bottomBar           = findViewById(R.id.filemanager_layoutid_file_searcher_bar_bottom_7);
        copyButton          = findViewById(R.id.filemanager_layoutid_file_searcher_copy_7);
        deleteButton        = findViewById(R.id.filemanager_layoutid_file_searcher_delete_7);
        menuAction          = findViewById(R.id.filemanager_layoutid_file_searcher_menu_action_7);
        searchDeepLayout    = findViewById(R.id.filemanager_layoutid_file_searcher_search_deep_7);

        // searchInput is bound to the same view id as inputEdit, so both fields refer to one
        // EditText; the listeners below use searchInput.
        searchInput     = findViewById(R.id.filemanager_layoutid_toolbar_input_edittext_7);
        resultList      = findViewById(R.id.filemanager_layoutid_file_searcher_result_search_7);
        layoutManager  = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        // allResults is handed over here, so each place that clears it follows with
        // notifyDataSetChanged to keep the list in step.
        resultAdapter = new FileSearchAdapter7(this,allResults);
        resultAdapter.setOnItemCheckedListener(new FileSearchAdapter7.ItemCheckListener() {
            @Override
            public void onCheck(boolean checked, int position) {
                // Recounts the adapter's checked rows on every toggle rather than keeping a
                // counter here, so the title shows 3 after three checks and 2 after one uncheck.
                checkedCountText.setText(getString(R.string.filemanager_search_result_checked_7
                        ,resultAdapter.getCheckedDatas().size()));
            }
        });
        resultAdapter.setItemClick(new OnItemClickListener() {
            @Override
            public void click(int position) {
                // position indexes allResults directly; a file deleted since the search still has
                // a row, so its existence is checked before opening and a long toast is shown
                // instead.
                if (allResults.get(position).getFile().exists()){
                    FileUtils2.openFile(FileSearcherActivity.this,allResults.get(position).getFile());
                }else {
                    Toast.makeText(FileSearcherActivity.this,R.string.filemanager_search_result_havedeleted_7,Toast.LENGTH_LONG).show();
                }
            }
        });
        resultAdapter.setRequestModeChange(new FileSearchAdapter7.RequestModeChangeListener() {
            @Override
            public void changeTo(int mode) {
                // Any mode other than MODE_CHECKED falls back to normal mode, and the soft
                // keyboard is hidden on every mode change.
                if (mode==MODE_CHECKED){
                    toggleSelectionMode(MODE_CHECKED);
                }else {
                    toggleSelectionMode(MODE_NORMAL);
                }
                KeyboardUtils.hideSoftInput(searchInput);
            }
        });
        resultList.setAdapter(resultAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, whether clearing the box or typing one more letter, restarts the
                // search with isFromEditor false, so an empty box returns to the input hint
                // without a toast.
                if (editable.toString().length()>0){
                    clearButton.setVisibility(View.VISIBLE);
                }else {
                    clearButton.setVisibility(View.GONE);
                }
                runSearch(false);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher above, which hides this button and resets
                // the screen to the input hint, so no separate reset is done here.
                searchInput.setText("");
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed; it reruns the search with isFromEditor
                // true so an empty keyword produces a hint toast, and other actions return false
                // to keep default handling.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    runSearch(true);
                    KeyboardUtils.hideSoftInput(searchInput);
                    return true;
                }
                return false;
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so a back tap in multi-select only leaves that mode
                // instead of closing the screen.
                FileSearcherActivity.this.onBackPressed();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelectionMode(MODE_NORMAL);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is built on first use; its onSuccess asks the adapter to remove
                // items, leaves multi-select, refreshes the count and, when no rows remain (for
                // example all 4 results deleted), switches to the empty view.
                if (deleteHelper==null){
                    deleteHelper = new FileSearcherDeleteHelper(FileSearcherActivity.this,new FileSearcherDeleteHelper.SuccessCallback() {
                        @Override
                        public void onSuccess() {
                            resultAdapter.removeItems();
                            toggleSelectionMode(MODE_NORMAL);
                            resultCountText.setText(getResources().getString(
                                    R.string.filemanager_search_result_count_7,resultAdapter.getData().size()));
                            if (resultAdapter.getData().size()==0){
                                updateEmptyState(STATE_EMPTY);
                                updateResultVisibility(RESULT_EMPTY);
                            }
                        }
                    });
                }
                // Passes the checked list as it stands at this click.
                deleteHelper.showDeleteDialog(resultAdapter.getCheckedDatas());
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileManagerFileSearchResultInfo7> datas =resultAdapter.getCheckedDatas();
                // With nothing checked a short toast is shown and no screen is opened.
                if (datas.size()<=0){
                    Toast.makeText(FileSearcherActivity.this,R.string.filemanager_search_result_nocheck_7,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each checked result's File is wrapped in a new FileItem, because the copyList
                // extra sent to FileManagerActivity is a list of FileItem objects.
                ArrayList<FileItem> files = new ArrayList<>();
                for (FileManagerFileSearchResultInfo7 resultItem : datas){
                    FileItem fileItem = new FileItem();
                    fileItem.setFile(resultItem.getFile());
                    files.add(fileItem);
                }
                Intent intent = new Intent(FileSearcherActivity.this,FileManagerActivity.class);

                // The string extras name the action and the caller for FileManagerActivity; the
                // copy screen is started for a result under requestCode and multi-select is left
                // right away.
                intent.putExtra("clean_content", "FileManager");
                intent.putExtra("clean_action", "copyFile");

                intent.putExtra("clean_comefrom","file_resarch");
                intent.putExtra("copyList",files);
                startActivityForResult(intent,requestCode);
                toggleSelectionMode(MODE_NORMAL);
            }
        });
        // The bottom-bar entry here and the empty view's button below both lead to the same deep
        // search.
        searchDeepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeepSearchClicked();
            }
        });
        deepSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeepSearchClicked();
            }
        });
        // Bound after the listeners, which only use it when they fire after onCreate returns.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }


    private void onDeepSearchClicked(){
        startDeepSearchTask();
    }

    /**
     * Does nothing until a normal search has created searchTask; it then reuses that searcher with
     * its keyword and callbacks, so onFinded and onFinish still pass their identity checks. The
     * lists are cleared, progress starts at 10 instead of 5, and multi-select is left.
     */
    private void startDeepSearchTask(){
        if (searchTask!=null){
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(10);
            progress = 10;
            allResults.clear();
            pendingResults.clear();
            resultAdapter.notifyDataSetChanged();
            updateEmptyState(STATE_SEARCHING);
            searchTask.startDeepSearch();
            toggleSelectionMode(MODE_NORMAL);
        }
    }



    /**
     * Entry point used by the watcher and the IME action; isFromEditor only decides whether an
     * empty keyword shows a toast.
     */
    private void runSearch(boolean isFromEditor){
        startSearch(isFromEditor);
    }

    /**
     * Cancels any running searcher before reading the trimmed keyword, so the old one is stopped
     * before the lists are cleared; the lists are cleared and the adapter notified even for an
     * empty keyword, which then returns the screen to the input hint and fades out a bar left from
     * the last search.
     */
    private void startSearch(boolean isFromEditor){
        if (searchTask!=null){
            searchTask.cancel();
        }
        String word = searchInput.getText().toString().trim();
        allResults.clear();
        pendingResults.clear();
        resultAdapter.notifyDataSetChanged();
        //如果没有输入关键字
        if (StringUtils2.isEmpty(word)){
            if (isFromEditor){
                Toast.makeText(FileSearcherActivity.this,R.string.mainmanager_search_hint_keyword_02,Toast.LENGTH_LONG).show();
            }
            hideProgressAnimated();
            updateEmptyState(STATE_INPUT_HINT);
            return;
        }

        updateEmptyState(STATE_SEARCHING);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(5);
        progress =5;
        // A new searcher is created per keyword and stored in searchTask before start(), so its
        // callbacks compare equal to the field.
        searchTask = new FileSearcher(this,word);
        searchTask.setSearchCallBack(new FileSearcher.SearchListener() {

            @Override
            public void onFinded(FileSearcher searcher, final SearchFileItem data) {
                // Drops callbacks from any searcher other than the current one, such as one
                // cancelled by a later keystroke.
                if (searchTask==searcher){
                    pendingResults.add(data);
                    resultAdapter.setKeyword(searcher.getKeyword());
                    int pageSize = 5;
                    //普通搜索时每积累超过50条刷新一次列表，否则超过5条刷新一次
                    if (searchTask.getSearchMode()== 0){
                        pageSize = 50;
                    }
                    // Example: a normal search starts at 5, so after 16 matches progress is 85 and
                    // shown; from the 17th match it is 90 or more and the bar stays where it was,
                    // moving to 95 only once the adapter holds over 1000 rows.
                    progress = progress +5;
                    if (progress<90){
                        progressBar.setProgress(progress);
                    }else {
                        //进度到达90后，结果多于1000条时进度条停在95
                        if (resultAdapter.getData().size()>1000){
                            progressBar.setProgress(95);
                        }
                    }
                    // Batching limits list refreshes: with pageSize 50 the flush happens when the
                    // 51st buffered match arrives, with 5 at the 6th; a smaller remainder waits
                    // for onFinish.
                    if (pendingResults.size()>pageSize){
                        resultAdapter.addData(pendingResults);
                        resultCountText.setText(getResources().getString(
                                R.string.filemanager_search_result_count_7,allResults.size()));
                        pendingResults.clear();
                    }
                    // Switches from the searching view to the list once at least one row has been
                    // flushed, so the list can appear while the search is still running.
                    if (allResults.size()>=1){
                        updateResultVisibility(RESULT_SHOWN);
                    }
                }
            }

            @Override
            public void onFinish(FileSearcher searcher, final ArrayList<SearchFileItem> result) {
                if (searchTask==searcher){
                    // Sets 100 and fades the bar, then flushes the leftovers so a search with
                    // fewer matches than the page size still shows its rows.
                    progressBar.setProgress(100);
                    hideProgressAnimated();
                    resultAdapter.addData(pendingResults);
                    resultCountText.setText(getResources().getString(
                            R.string.filemanager_search_result_count_7,allResults.size()));
                    pendingResults.clear();
                    // Emptiness is judged by the searcher's own result list, not the adapter; with
                    // zero matches the empty view offers deep search only after a normal search.
                    if (result.size()==0){
                        updateEmptyState(STATE_EMPTY);
                        updateResultVisibility(RESULT_EMPTY);
                    }else {
                        updateResultVisibility(RESULT_SHOWN);
                    }
                    // In multi-select the copy and delete menu stays; otherwise a normal search
                    // (mode 0) shows the deep-search bar and any other mode hides the bar.
                    if (resultAdapter.getMode()==MODE_CHECKED){
                        updateBottomBar(BAR_MENU);
                    }else {
                        if (searchTask.getSearchMode()== 0){
                            updateBottomBar(BAR_ACTIONS);
                        }else {
                            updateBottomBar(BAR_DEEP);
                        }
                    }
                }
            }

        });
        searchTask.start();
    }

    /**
     * 更新空状态的界面
     */
    public void updateEmptyState(int state){
        // Every state first hides the list and shows the empty container, so a caller that wants
        // the list back must call updateResultVisibility(RESULT_SHOWN) afterward.
        resultLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        switch (state){
            case STATE_INPUT_HINT:
                emptySearchLayout.setVisibility(View.VISIBLE);
                emptySearchText.setText(R.string.filemanager_search_result_input_7);
                emptyDeepLayout.setVisibility(View.GONE);
                break;
            case STATE_SEARCHING:
                emptySearchLayout.setVisibility(View.VISIBLE);
                emptySearchText.setText(R.string.filemanager_search_result_doing_7);
                emptyDeepLayout.setVisibility(View.GONE);
                break;
            case STATE_EMPTY://搜索后
                emptySearchLayout.setVisibility(View.GONE);
                emptyDeepLayout.setVisibility(View.VISIBLE);
                // The deep-search button appears only when the last search ran in mode 0; with no
                // searcher it is hidden.
                if (searchTask!=null){
                    if (searchTask.getSearchMode()==0){
                        deepSearchButton.setVisibility(View.VISIBLE);
                    }else {
                        deepSearchButton.setVisibility(View.GONE);
                    }
                }else {
                    deepSearchButton.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * 更新bottombar的界面
     */
    public void updateBottomBar(int state){
        // BAR_DEEP hides the whole bar and leaves its two children as they were; BAR_MENU and
        // BAR_ACTIONS each set both children again.
        switch (state){
            case BAR_MENU:
                bottomBar.setVisibility(View.VISIBLE);
                menuAction.setVisibility(View.VISIBLE);
                searchDeepLayout.setVisibility(View.GONE);
                break;
            case BAR_ACTIONS:
                bottomBar.setVisibility(View.VISIBLE);
                menuAction.setVisibility(View.GONE);
                searchDeepLayout.setVisibility(View.VISIBLE);
                break;
            case BAR_DEEP:
                bottomBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 搜索时，进度条淡出效果
     */
    public void hideProgressAnimated(){
        // A 200 ms alpha fade from 1 to 0 over the bar; each call builds a new animator and keeps
        // only the latest in progressAnimator for onDestroy.
        progressAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    progressBar.setAlpha(progress);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Alpha goes back to 1 after hiding, so the next search, which only sets VISIBLE,
                // shows the bar fully opaque.
                progressBar.setVisibility(View.GONE);
                progressBar.setAlpha(1f);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.setDuration(200);
        progressAnimator.setRepeatCount(0);
        progressAnimator.start();
        progressAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * 多选模式的切换
     */
    public void toggleSelectionMode(int mode){
        // Switches the toolbar between the input box and the checked count and sets the matching
        // adapter mode; in normal mode the bar choice reads searchTask's mode, so a searcher must
        // already exist.
        switch (mode){
            case MODE_NORMAL:
                toolbarInput.setVisibility(View.VISIBLE);
                checkedCountLayout.setVisibility(View.GONE);
                if (searchTask.getSearchMode()==0){
                    updateBottomBar(BAR_ACTIONS);
                }else {
                    updateBottomBar(BAR_DEEP);
                }
                resultAdapter.setMode(MODE_NORMAL);
                break;
            case MODE_CHECKED:
                toolbarInput.setVisibility(View.GONE);
                checkedCountLayout.setVisibility(View.VISIBLE);
                updateBottomBar(BAR_MENU);
                resultAdapter.setMode(MODE_CHECKED);
                break;
        }
    }

    /**
     * 通过最后的搜索结果的状态来更新列表的可见与否
     */
    public void updateResultVisibility(int state){
        // Only toggles the two containers; the empty view's text and buttons are set by
        // updateEmptyState.
        switch (state){
            case RESULT_SHOWN:
                emptyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                break;
            case RESULT_EMPTY:
                emptyLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles the return from the copy screen started with requestCode; a result code of 1 carries
     * an int under the key clean_content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==this.requestCode){
            if (resultCode == 1){
                Bundle bundle=data.getExtras();
                int itemCount = bundle.getInt("clean_content");
            }

        }
    }

    /**
     * In multi-select, back only returns to normal mode; a second back then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (resultAdapter.getMode()==MODE_CHECKED){
            toggleSelectionMode(MODE_NORMAL);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * On resumes after the first, and only when the current search is not running, rows whose
     * files no longer exist are pruned, such as files removed in the app opened from a row.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume){
            firstResume = false;
        }else {
            if (searchTask!=null&&!searchTask.isSearching()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, which the list's adapter reads, so its rows
                        // change only there.
                        final int removeCount = resultAdapter.removeNotExitsItems();
                        // Refreshes only when something was removed; if that leaves zero rows, the
                        // screen shows the empty view as after a search with no results.
                        if (removeCount > 0) {
                            if (FileSearcherActivity.this != null) {
                                FileSearcherActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultAdapter.notifyDataSetChanged();
                                        resultCountText.setText(getResources().getString(
                                                R.string.filemanager_search_result_count_7, resultAdapter.getData().size()));
                                        if (resultAdapter.getData().size()==0){
                                            updateEmptyState(STATE_EMPTY);
                                            updateResultVisibility(RESULT_EMPTY);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Cancels the current searcher and the latest progress fade when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchTask!=null){
            searchTask.cancel();
        }
        if (progressAnimator!=null){
            progressAnimator.cancel();
        }
    }
}
