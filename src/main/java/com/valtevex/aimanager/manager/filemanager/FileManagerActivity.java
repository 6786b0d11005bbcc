/*
 * A file browser screen that keeps a stack of directory-listing fragments in one container, each
 * tagged with its absolute path, and draws the current path as a clickable breadcrumb. It has two
 * roles. In the browse role, checked items can be deleted, or passed to a new instance of this
 * activity to choose where they go. In the paste role, started with the "copyFile" action and a
 * serialized item list, it copies those items into whatever directory is current. Copying runs as
 * a background task, and FileUtils reports progress, failures and completion through the listener
 * callbacks, which reach the UI thread through a weakly held Handler. The mode field decides which
 * bars are shown and what the back key does.
 */
package com.valtevex.aimanager.manager.filemanager;

import app.appmanager.model.ClassifyPopupWindow;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileContentFragment;
import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;
import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppConfig2;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;
import app.filebrowser.ui.ProgressDialog2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.activity.BaseFragmentActivityImmersionBar;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FileCopyListener so that FileUtils.copyFileAndFolder can report per-item results back
 * here, and FragmentHost as the host of the listing fragments.
 */
public class FileManagerActivity extends BaseFragmentActivityImmersionBar implements FragmentHost, View.OnClickListener, FileUtils.FileCopyListener
{
    /**
     * Of these result codes, only RESULT_CHANGED is set by this class, in finish() when the screen
     * was opened from file search.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_CHANGED = 1;
    public static final int RESULT_COPY = 2;
    private FrameLayout container;
    public TextView titleText, headText, copyButton, deleteButton, cancelButton, pathText, pasteButton;
    private TextView cancelCheckedText, backButton, recentTipText, checkedCountText;
    private RelativeLayout copyBar;
    /**
     * Ends with "/" so it matches the tag of a root fragment exactly and can be stripped from
     * absolute paths when building the breadcrumb.
     */
    public String rootPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public Fragment currentFragment;
    private LinearLayout bottomBar;
    private RelativeLayout backLayout, titleBar;
    private ImageView sortImage;
    public ClassifyPopupWindow sortPopup;
    private ArrayList<String> sortMode = new ArrayList<>();
    private HorizontalScrollView pathScroll;
    private ProgressDialog2 progressDialog;
    /**
     * 0 means no bar is shown, 1 means the copy/delete selection bar (showCopyAndDelete), and 2
     * means the paste/cancel bar (showPasteAndCancel).
     */
    public int mode = 0;
    private final int MSG_PROGRESS = 1;
    private final int MODE_PASTE = 2;
    private final int MSG_COPY_DONE = 3;
    private MessageHandler handler;
    public String action = "";
    private String sortType;
    /**
     * Navigation stack: index 0 is the first fragment added and the last entry is the one on
     * display. Tags are absolute directory paths, which back navigation and breadcrumb taps
     * compare against.
     */
    private List<Fragment> fragmentStack = new ArrayList<>();
    /**
     * Filled from the "copyList" intent extra in initData, and cleared and set to null when the
     * screen is left through back or cancel.
     */
    private List<FileItem> copyList;
    /**
     * Lets onResume refresh the listing only when returning from a pause, not on first start.
     */
    private boolean paused = false;
    private String comeFrom = "";

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.filemanager_new_filemanager_7;
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity alive; once the activity has been collected, messages are dropped.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<FileManagerActivity> activityRef;

        private MessageHandler(FileManagerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleMessage(msg);
            }
        }
    }

    @Override
    public void initView() {
        // Created before anything else because setTvAbsolutpath and the copy callbacks post to
        // this handler.
        handler = new MessageHandler(this);
        backLayout = (RelativeLayout) findViewById(R.id.filemanager_layout_allfie_back_1);
        titleText = (TextView) findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        headText = (TextView) findViewById(R.id.filemanager_layoutid_new_head_7);
        pathText = (TextView) findViewById(R.id.filemanager_layoutid_new_path_content_7);
        copyButton = (TextView) findViewById(R.id.filemanager_layoutid_file_searcher_copy_7);
        pasteButton = (TextView) findViewById(R.id.tv_paste);
        deleteButton = (TextView) findViewById(R.id.filemanager_layoutid_file_searcher_delete_7);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        bottomBar = (LinearLayout) findViewById(R.id.filemanager_layoutid_new_bar_bottom_7);
        container = (FrameLayout) findViewById(R.id.container);
        sortImage = (ImageView) findViewById(R.id.filemanager_layout_delete_more_sort_7);
        sortImage.setOnClickListener(this);
        copyBar = (RelativeLayout) findViewById(R.id.rl_copy);
        titleBar = (RelativeLayout) findViewById(R.id.filemanager_layoutid_new_title_normal_7);
        checkedCountText = (TextView) findViewById(R.id.filemanager_layoutid_file_searcher_copy_7_checked);
        recentTipText = (TextView) findViewById(R.id.recent_tip);
        cancelCheckedText = (TextView) findViewById(R.id.filemanager_layoutid_file_searcher_copy_7_cancel);
        backButton = (TextView) findViewById(R.id.filemanager_layoutid_file_searcher_copy_7_back);
        pathScroll = (HorizontalScrollView) findViewById(R.id.filemanager_layoutid_new_head_second_7);

        cancelButton.setOnClickListener(this);
        cancelCheckedText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        headText.setOnClickListener(this);
        // The popup's click position indexes into this list, and the chosen label text itself is
        // what sortWithConditon receives as the sort key, so order and wording both matter.
        sortMode.clear();
        sortMode.add("按名称（A-Z）");
        sortMode.add("按名称（Z-A）");
        sortMode.add("按日期顺序");
        sortMode.add("按日期倒序");
        // The default sort is the third label, date order.
        sortType = sortMode.get(2);
    }


    @Override
    public void initData() {
        // The start directory comes from the "currPath" extra and falls back to rootPath when it
        // is missing or empty; its fragment becomes the bottom of fragmentStack.
        String path = "";
        if (getIntent() != null) {
            path = getIntent().getStringExtra("currPath");
            comeFrom = getIntent().getStringExtra("clean_comefrom");
        }
        if (TextUtils.isEmpty(path)) {
            path = rootPath;
        }
        FileContentFragment fileContentFragment = new FileContentFragment();
        fileContentFragment.setCurrentPath(path);
        // The tag is the path itself, which later tag comparisons in back and breadcrumb handling
        // rely on.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fileContentFragment, path).commit();
        currentFragment = fileContentFragment;
        fragmentStack.add(currentFragment);

        if (getIntent() != null) {
            action = getIntent().getStringExtra("clean_action");
            if ("copyFile".equals(action)) {
                titleText.setText("复制到");
                showPasteAndCancel();
                // showPasteAndCancel hides the title bar, so it is shown again here to keep the
                // destination-picking title visible in the paste role.
                titleBar.setVisibility(View.VISIBLE);
            }
            try {
                // The cast is unchecked; any exception is swallowed and leaves copyList as it was.
                copyList = (List<FileItem>) getIntent().getSerializableExtra("copyList");
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filemanager_layout_allfie_back_1:
                // Drops the pending copy items before leaving, as the cancel button also does.
                if (copyList != null) {
                    copyList.clear();
                    copyList = null;
                }
                finish();
                break;
            case R.id.tv_cancel:
                if (copyList != null) {
                    copyList.clear();
                    copyList = null;
                }
                finish();
                break;
            case R.id.tv_paste:
                //粘贴
                if (copyList.size() > 0 && currentFragment != null) {
                    // The dialog is built once and reused. Its maximum is the sum of
                    // FileUtils.getFilesCount over the items, and processedCount from
                    // dealOneFinined is plotted against it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog2(this, null) {

                        };
                    }
                    int totalCount = 0;
                    for (int i = 0; i < copyList.size(); i++) {
                        totalCount += FileUtils.getFilesCount(copyList.get(i).getFile());
                    }
                    progressDialog.setDialogCurrentPb(0);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setDialogTitle("文件管理");
                    progressDialog.setDialogContent("正在粘贴中，请稍等...");
                    progressDialog.setDialogTotalPb(totalCount);
                    progressDialog.setDontShowBtn();
                    progressDialog.show();
                }
                // The copy runs off the UI thread. copyFilesToTarget repeats the empty-list and
                // fragment check, so with nothing to copy it returns without sending any message.
                TaskExecutor.executeNormalTask( "-FileManagerFileManagerActivity7-onClick-465--", new Runnable()
                {
                    @Override
                    public void run() {
                        copyFilesToTarget();
                    }
                });
                break;
            case R.id.filemanager_layoutid_file_searcher_delete_7:
                ((FileContentFragment) currentFragment).showDeleteDialog();
                break;
            case R.id.filemanager_layoutid_file_searcher_copy_7_cancel:
                //取消
                hideBothCopyOrPaste();
                break;
            case R.id.filemanager_layoutid_file_searcher_copy_7_back:
                finish();
                break;
            case R.id.filemanager_layoutid_file_searcher_copy_7:
                //复制
                List<FileItem> copyList = ((FileContentFragment) currentFragment).getCopyList();
                if (copyList != null && copyList.size() != 0) {
                    Intent intent = new Intent(this, FileManagerActivity.class);
                    intent.putExtra("clean_content", "FileManager");
                    intent.putExtra("clean_action", "copyFile");
                    intent.putExtra("copyList", (Serializable) copyList);
                    startActivity(intent);
                } else {
                    Toast.makeText(Apoo00on.getInstance(), "您还没有选中项目！", Toast.LENGTH_SHORT).show();
                }
                break;
            // The header jumps to the root. In selection mode with a non-empty breadcrumb, the
            // selection is cleared first.
            case R.id.filemanager_layoutid_new_head_7:
                if (mode == 1) {
                    if (!TextUtils.isEmpty(pathText.getText())) {
                        hideBothCopyOrPaste();
                    }
                }
                if (fragmentStack != null && fragmentStack.size() > 0) {
                    if (rootPath.equals(currentFragment.getTag())) {
                    } else {
                        // Removes every fragment whose tag is not rootPath; the --i undoes the
                        // index shift after a removal. For example, [root, root/A, root/A/B] keeps
                        // index 0, removes root/A, steps back, then removes root/A/B, leaving
                        // [root].
                        for (int i = 0; i < fragmentStack.size(); i++) {
                            if (!rootPath.equals(fragmentStack.get(i).getTag())) {
                                removeFragment(fragmentStack.get(i));
                                --i;
                            }
                        }
                        // The stack empties when no fragment was at the root, for instance when
                        // the screen opened at a deeper currPath; a new root fragment is then
                        // created.
                        if(fragmentStack.size() == 0){
                            FileContentFragment contentFragment = new FileContentFragment();
                            contentFragment.setCurrentPath(rootPath);
                            addFragment(contentFragment, rootPath);
                            currentFragment = contentFragment;
                            setTvAbsolutpath(rootPath);
                            return;
                        }
                        // Otherwise the surviving root fragment is reused, refreshed, and the
                        // breadcrumb is redrawn from its tag.
                        currentFragment = fragmentStack.get(0);
                        ((FileContentFragment) currentFragment).refreshData();
                        setTvAbsolutpath(currentFragment.getTag());
                    }
                } else {
                    FileContentFragment contentFragment = new FileContentFragment();
                    contentFragment.setCurrentPath(rootPath);
                    addFragment(contentFragment, rootPath);
                    currentFragment = contentFragment;
                }
                break;
            case R.id.filemanager_layout_delete_more_sort_7:
                initSortPopup();
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    // Alpha 1f keeps the window fully opaque while the sort popup is open.
                    backgroundAlpha(FileManagerActivity.this,1f);
                    sortPopup.showAsDropDown(sortImage);
                }

        }
    }

    /**
     * Sets the alpha of the whole window, from 0.0 (transparent) to 1.0 (opaque), through its
     * layout attributes.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The popup is created once and reused. Picking an entry stores its label, moves the highlight
     * and re-sorts the current fragment; dismissing it restores full window alpha.
     */
    private void initSortPopup() {
        if(sortPopup == null){
            sortPopup = new ClassifyPopupWindow(FileManagerActivity.this, sortMode, sortType, null);
            sortPopup.setOnPopupWindowClickListener(new ClassifyPopupWindow.ClassifyListener()
            {
                @Override
                public void onItemClickListener(int pos) {
                    sortType = sortMode.get(pos);
                    sortPopup.changeSeleteItem(sortType);
                    if(currentFragment != null ){
                        ((FileContentFragment) currentFragment).sortWithConditon(sortType);
                    }

                }

                @Override
                public void onPopupWindowDismissListener() {
                    backgroundAlpha(FileManagerActivity.this,1f);
                }


            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In the browse role, back first leaves selection mode. The action check is needed
            // because the paste role always runs with mode 2.
            if (!"copyFile".equals(action) && mode > 0) {
                hideBothCopyOrPaste();
                return true;
            } else {
                // Otherwise back pops the top fragment, shows and refreshes the next one and
                // updates the breadcrumb. For example, [root, root/A] becomes [root]. With a
                // single fragment left, the default handling applies.
                if (fragmentStack != null && fragmentStack.size() > 1) {
                    removeFragment(fragmentStack.get(fragmentStack.size() - 1));
                    currentFragment = fragmentStack.get(fragmentStack.size() - 1);
                    getSupportFragmentManager().beginTransaction().show(currentFragment).commit();
                    if (currentFragment != null) {
                        ((FileContentFragment) currentFragment).refreshData();
                        setTvAbsolutpath(currentFragment.getTag());
                    }
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A fragment that is already added is only shown and not pushed again, so the stack gets no
     * duplicates; a new one is added under the given tag and pushed. In both cases it becomes the
     * current fragment.
     */
    public void addFragment(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tag).commit();
            fragmentStack.add(fragment);
        }
        currentFragment = fragment;
    }

    /**
     * Removes the fragment from both the manager and the stack but leaves currentFragment alone,
     * so callers must reassign it.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        fragmentStack.remove(fragment);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }

    /**
     * Writes the checked count into the selection bar label and the delete-warning tip.
     */
    public void setCheckedNum(int num) {
        checkedCountText.setText("已选择" + num);
        recentTipText.setText("已选择" + num + "个，谨慎删除");
    }

    /**
     * Path relative to rootPath with a trailing "/", as shown in the breadcrumb.
     */
    public String currentPath = "";

    public void setTvAbsolutpath(String path) {
        if (sortPopup!=null){
            // The sort popup highlight is synced to the current fragment's sort mode before the
            // empty-path check, so it is updated even when the path is empty.
            sortPopup.changeSeleteItem(((FileContentFragment)currentFragment).sortMode);
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Example: with rootPath "/r/" and path "/r/A/B", this gives "A/B", which becomes "A/B/"
        // below.
        path = path.replaceAll(rootPath, "").trim();
        currentPath = path;
        // At the root itself, the breadcrumb is cleared.
        if (TextUtils.isEmpty(currentPath.trim())) {
            pathText.setText("");
            return;
        }
        // The trailing slash closes the last segment, so every segment ends at a recorded slash
        // position.
        if (!currentPath.endsWith("/")) {
            currentPath += "/";
        }
        List<Integer> toPos = new ArrayList<>();
        char[] nums = currentPath.toCharArray();
        for (int i = 0; i < nums.length; i++) {
            if (nums[i] == '/') {
                toPos.add(i);
            }
        }
        SpannableString ss = new SpannableString(currentPath);
        // 路径中除当前目录外的每一级目录都可点击跳转
        for (int i = 0; i < toPos.size() - 1; i++) {
            int startPos = i == 0 ? 0 : toPos.get(i - 1);
            int endPos = toPos.get(i);
            String thisPath = rootPath + currentPath.substring(0, endPos);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (mode == 1) {
                        hideBothCopyOrPaste();
                    }
                    if (fragmentStack != null && fragmentStack.size() > 1) {
                        // 保留栈底的fragment，移除目标目录之上的fragment
                        for (int i = fragmentStack.size() - 1; i >= 1; i--) {
                            if (fragmentStack.get(i).getTag().equals(thisPath)) {
                                break;
                            } else {
                                removeFragment(fragmentStack.get(i));
                            }
                        }
                        currentFragment = fragmentStack.get(fragmentStack.size() - 1);
                        // No match means the target is not in the stack, for example a parent of
                        // the starting directory, so the remaining top fragment is replaced by a
                        // new one for the target.
                        if (currentFragment != null && !thisPath.equals(currentFragment.getTag())) {
                            FileContentFragment contentFragment = new FileContentFragment();
                            removeFragment(currentFragment);
                            contentFragment.setCurrentPath(thisPath);
                            addFragment(contentFragment, thisPath);
                            currentFragment = contentFragment;
                        } else if (currentFragment != null) {
                            ((FileContentFragment) currentFragment).refreshData();
                            setTvAbsolutpath(currentFragment.getTag());
                        }
                    } else {
                        // With only one fragment in the stack, it is always replaced by a fresh
                        // fragment for the tapped directory.
                        FileContentFragment contentFragment = new FileContentFragment();
                        removeFragment(currentFragment);
                        contentFragment.setCurrentPath(thisPath);
                        addFragment(contentFragment, thisPath);
                        currentFragment = contentFragment;
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(0xFF666666);
                }
            };
            ss.setSpan(span, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The transparent highlight stops taps from flashing a background, and LinkMovementMethod
        // is what delivers taps to the ClickableSpans.
        pathText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        pathText.setMovementMethod(LinkMovementMethod.getInstance());
        pathText.setText(ss);
        // Posted so that the scroll happens after the new text is laid out, keeping the deepest
        // segment in view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                pathScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });

    }

    /**
     * Returns to mode 0: the title bar is shown again, both bars are hidden, and the fragment's
     * check marks are cleared.
     */
    public void hideBothCopyOrPaste() {
        mode = 0;
        titleBar.setVisibility(View.VISIBLE);
        copyBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        ((FileContentFragment) currentFragment).clearCheckState();
    }

    /**
     * Mode 1: copy and delete are shown in place of paste and cancel. The bar is tinted with the
     * theme color string saved in AppConfig, or AppConfig2.DEFAULT_THEME_COLOR if none is saved;
     * Color.parseColor throws IllegalArgumentException on a malformed string.
     */
    public void showCopyAndDelete() {
        mode = 1;
        copyButton.setVisibility(View.VISIBLE);
        pasteButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        String colorStr = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.DEFAULT_THEME_COLOR);
        if(bottomBar != null){
            bottomBar.setBackgroundColor(Color.parseColor(colorStr));
        }
        copyBar.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Mode 2: paste and cancel replace copy and delete, with the same theme tint. The copy bar's
     * visibility is left as it was.
     */
    public void showPasteAndCancel() {
        mode = 2;
        copyButton.setVisibility(View.GONE);
        pasteButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        String colorStr = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.DEFAULT_THEME_COLOR);
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(Color.parseColor(colorStr));
        }
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Runs on the thread that created the handler. MSG_PROGRESS reads processedCount written by
     * the worker, and MSG_COPY_DONE waits 500 ms before the toast and finish, so the last progress
     * can be seen.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS:
                if (progressDialog != null) {
                    progressDialog.setDialogCurrentPb(processedCount);
                }
                break;
            case MSG_COPY_DONE:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Apoo00on.getInstance(), "文件复制粘贴成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, 500);
                break;
        }
    }

    /**
     * Incremented on the worker thread in dealOneFinined and read on the UI thread in
     * handleMessage.
     */
    private int processedCount = 0;
    /**
     * Set by dealCausedFalse and reset at the start of each paste.
     */
    private boolean copyFailed = false;

    /**
     * Runs on the worker thread. The target folder is read from the current fragment for each
     * item. The done message is sent after the loop only if no item reported a failure.
     */
    private void copyFilesToTarget() {
        processedCount = 0;
        copyFailed = false;
        if (copyList.size() <= 0 || currentFragment == null) {
            return;
        }
        for (FileItem item : copyList) {
            String targetDir = ((FileContentFragment) currentFragment).getCurrentPath();
            FileUtils.copyFileAndFolder(item.getFile(), targetDir, this);
        }
        // On failure, only the dialog is hidden and the screen stays open. Without a failure,
        // MSG_COPY_DONE closes it.
        if (copyFailed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                }
            });
        } else {
            handler.sendEmptyMessage(MSG_COPY_DONE);
        }
    }


    /**
     * Any failure code marks the whole paste as failed, but only code 1 shows the "cannot copy
     * into its own subdirectory" toast; other codes fail silently.
     */
    @Override
    public void dealCausedFalse(int result) {
        copyFailed = true;
        if (result == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Apoo00on.getInstance(), "无法将自身复制到子目录中", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                }
            });
        }

    }

    @Override
    public void allFinined(int result) {
        // Only result 1 sets resultCount, which finish() returns as the "clean_content" extra.
        if (result == 1) {
            resultCount = 1;
        }
    }


    @Override
    public void dealOneFinined(int result) {
        // Only result 1 counts toward progress. Each count sends one MSG_PROGRESS to redraw the
        // bar.
        if (result == 1) {
            processedCount++;
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    private int resultCount = 0;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the browse role, an open selection bar is closed on return. TextUtils.isEmpty also
        // treats a null action as empty.
        if(mode > 0 && TextUtils.isEmpty(action)){
            hideBothCopyOrPaste();
        }
        // Reloads the listing only after a real pause, since files may have changed meanwhile, for
        // example after a paste in the instance started on top.
        if (paused && currentFragment != null) {
            paused = false;
            ((FileContentFragment) currentFragment).refreshData();
        }
    }

    @Override
    public void finish() {
        // Only when opened with clean_comefrom "file_resarch" is a result set: RESULT_CHANGED,
        // with resultCount (0 or 1) as "clean_content".
        if("file_resarch".equals(comeFrom)){
            Intent intent = new Intent();
            intent.putExtra("clean_content",resultCount);
            setResult(RESULT_CHANGED,intent);
        }
        super.finish();
    }
}
