/*
 * Deletes the checked entries of a file-search result list behind a confirmation dialog and a
 * progress dialog. showDeleteDialog counts the checked files and directories and shows a toast
 * when none are checked. Otherwise it shows a reused confirm dialog whose sure button passes the
 * stored list to startDelete. startDelete shows a progress bar sized to the whole list and removes
 * each checked entry on a background task. It posts progress to the UI thread when the context is
 * an Activity and fires SuccessCallback half a second after the last item.
 */
package filemanager.searchdelete;

import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.filebrowser.ui.ProgressDialog2;
import app.core.TaskExecutor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.filesearcher.FileManagerFileSearchResultInfo7;

import java.io.File;
import java.util.List;

public class FileSearcherDeleteHelper {
    private Context context;
    private DeleteConfirmDialog confirmDialog;
    private List<FileManagerFileSearchResultInfo7> pendingItems;

    private ProgressDialog2 progressDialog;


    /**
     * The background loop writes this and the UI-thread runnables read it. It counts every item
     * processed, checked or not, so it reaches items.size() at the end.
     */
    private int deletedCount = 0;

    private SuccessCallback successCallback;

    public FileSearcherDeleteHelper(Context contex, SuccessCallback successCallback) {
        this.context = contex;
        this.successCallback = successCallback;
    }

    /**
     * @param pathname 删除路径
     */
    private void deleteRecursively(File pathname) {
        // Works depth-first: files are deleted directly, subdirectories are handled by recursion,
        // and the emptied directory is deleted last, because File.delete fails on a non-empty
        // directory. delete results are not checked, so a child that stays behind also makes its
        // parent's delete fail.
        if (pathname.isDirectory()) {
            File[] children = pathname.listFiles();
            // listFiles returns null when the directory can't be listed; an unlistable or empty
            // directory is deleted directly.
            if ((children == null) || (children.length == 0)) {
                pathname.delete();
                return;
            }

            for (int i = 0; i < children.length; i++) {
                if (children[i].isFile()) {
                    children[i].delete();
                    continue;
                }
                deleteRecursively(children[i]);
            }
            pathname.delete();
        } else {
            pathname.delete();
        }
    }

    /**
     * 显示删除对话框
     * 当前删除选中数量
     */
    public void showDeleteDialog(final List<FileManagerFileSearchResultInfo7> items) {
        int tempCheckedDirNumber = 0;
        int tempCheckedFileNumber = 0;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    // A checked entry that is neither a file nor a directory, such as a path
                    // removed after the search, is counted in neither tally.
                    if (items.get(i).getFile().isFile()) {
                        tempCheckedFileNumber++;
                    } else if (items.get(i).getFile().isDirectory()) {
                        tempCheckedDirNumber++;
                    }
                }
            }
        }
        // With nothing checked, pendingItems and the dialog are left untouched.
        if (!(tempCheckedFileNumber > 0 || tempCheckedDirNumber > 0)) {
            Toast.makeText(context, context.getText(R.string.filemanager_search_result_nocheck_7), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog and its listener are built once and reused on later calls; only the message
        // text and the list to delete are updated each time.
        pendingItems = items;
        if (confirmDialog == null) {
            confirmDialog = new DeleteConfirmDialog(context, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void sure() {
                    // pendingItems is read when the button is pressed, so the list from the latest
                    // showDeleteDialog call is deleted, not the list from when the listener was
                    // built.
                    startDelete(pendingItems);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setDialogTitle(context.getString(R.string.videomanager_areok_3));
            confirmDialog.setBtnSureText(context.getString(R.string.appmanager_delete_1));
            confirmDialog.setCanceledOnTouchOutside(true);
        }
        StringBuffer stringBuffer = new StringBuffer();
        // For example, 2 directories and 3 files use the combined message with both counts, and 0
        // directories with 4 files use the files-only message.
        if (tempCheckedDirNumber > 0 && tempCheckedFileNumber > 0) {
            stringBuffer.append(context.getString(R.string.filemanager_search_result_noresume_7, tempCheckedDirNumber, tempCheckedFileNumber));
        } else if (tempCheckedDirNumber > 0) {
            stringBuffer.append(context.getString(R.string.filemanager_search_result_noresume2_7, tempCheckedDirNumber));
        } else if (tempCheckedFileNumber > 0) {
            stringBuffer.append(context.getString(R.string.filemanager_search_result_noresume3_7, tempCheckedFileNumber));
        }
        confirmDialog.setDialogContent(stringBuffer.toString());
        confirmDialog.show();
    }

    /**
     * 开始删除
     */
    public void startDelete(final List<FileManagerFileSearchResultInfo7> items) {
        // Reset on each run so progress starts from zero.
        deletedCount = 0;

        // The bar's total is the full list size, unchecked items included, which matches how
        // deletedCount is counted.
        if (context != null && items != null && items.size() > 0) {
            if (progressDialog == null){
                progressDialog = new ProgressDialog2(context, null) {
                };
            }
            progressDialog.setDialogCurrentPb(0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setDialogTitle(context.getString(R.string.filemanager_search_result_deleting_7));
            progressDialog.setDialogContent(context.getString(R.string.filemanager_search_result_deleting_7_content));
            progressDialog.setDialogTotalPb(items.size());
            progressDialog.setDontShowBtn();
            progressDialog.show();
        }

        // A non-null empty list still starts the task, but the loop never runs, so no success
        // callback fires.
        if (items != null) {
            TaskExecutor.executeNormalTask("-FileManagerFileSearcherDeleteHelper7-startDelete-105--", new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isChecked()) {
                            deleteRecursively(items.get(i).getFile());
                        }
                        deletedCount ++;
                        // If the context is not an Activity, no progress is shown and the success
                        // callback never runs.
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // deletedCount is read when this runnable runs, which may be
                                    // after the worker has moved on, so the bar can skip values
                                    // and the end check uses >=.
                                    if(progressDialog != null){
                                        progressDialog.setDialogCurrentPb(deletedCount);
                                        if(deletedCount >= items.size()){
                                            // The Handler is made on the UI thread inside
                                            // runOnUiThread, so it posts to the main looper; the
                                            // 500 ms delay keeps the full bar visible before the
                                            // dialog closes.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    successCallback.onSuccess();
                                                }
                                            } , 500);
                                        }
                                    }
                                }
                            });
                        }
                        // Pauses 2 ms per item, so 100 items add at least 200 ms to the run.
                        SystemClock.sleep(2);
                    }
                }
            });
        }
    }

    /**
     * Invoked on the UI thread once the progress dialog has been dismissed.
     */
    public interface SuccessCallback {
        void onSuccess();
    }
}
