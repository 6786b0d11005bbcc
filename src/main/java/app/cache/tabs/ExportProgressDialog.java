/*
 * Shows a progress dialog while a list of PhotoItem files is copied into a DCIM/ExampleAlbum
 * folder. show(files, autoFinish) resets the counters, sizes the bar and posts message 1 to the
 * handler, which starts a background task. That task copies each file through sendFile and posts
 * message 2 after each file to redraw the bar. At the end it posts message 3, which toasts the
 * overall result, notifies the ExportCallback and dismisses the dialog. The cancel button sets a
 * volatile flag that stops the loop between files and suppresses the final message, and
 * startDeleteFile reuses the bar for a separate count delivered as message 9.
 */
package app.cache.tabs;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.util.List;

public class ExportProgressDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; every call through it is guarded.
     */
    private ExportCallback listener;
    private final LinearLayout cancelArea;
    private Button cancelButton;
    private final ProgressBar progressBar;
    private TextView contentText;
    private TextView titleText;
    public List<PhotoItem> files;

    public interface ExportCallback {
        public void cancel();

        public void dialogDoFinish(boolean isShowActivity);
    }

    private Context context;
    private int totalCount = 0;
    /**
     * Incremented on the background thread and read on the handler's thread when message 2 redraws
     * the bar.
     */
    private int copiedCount = 0;
    /**
     * Starts true in the constructor, turns false at the first failed copy and then stays false.
     */
    private boolean allCopied;
    public static final int MSG_UPDATE_PROGRESS = 9;
    private boolean autoFinish;
    /**
     * Volatile because onClick writes it on the UI thread while the copy loop reads it on a worker
     * thread.
     */
    private volatile boolean cancelled;

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * dialog. Codes: 1 starts copying, 2 redraws progress, 3 finishes, 9 sets an externally
     * supplied progress.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    copyFilesInBackground();
                    break;
                case 2:
                    progressBar.setProgress(copiedCount);
                    contentText.setText(
                            "\u6b63\u5728\u5bfc\u51fa\u7b2c(" + copiedCount + " / " + totalCount + ")\u4e2a,\u8bf7\u7a0d\u7b49...  ");
                    break;
                case 3:
                    // A cancel can arrive after message 3 is queued; onClick has then already
                    // notified the listener and dismissed, so the toast and callback are skipped.
                    if (cancelled) {
                        break;
                    }
                    if (allCopied) {
                        Toast.makeText(context, "\u6587\u4ef6\u5df2\u4fdd\u5b58\u81f3 /DCIM/ExampleAlbum ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "\u6587\u4ef6\u5df2\u4fdd\u5b58\u5931\u8d25 ", Toast.LENGTH_SHORT).show();
                    }
                    if (listener != null) {
                        listener.dialogDoFinish(autoFinish);
                    }
                    SystemClock.sleep(500);
                    dismiss();
                    break;
                case MSG_UPDATE_PROGRESS:
                    int maxProgress = progressBar.getMax();
                    // The Integer placed in obj by startDeleteFile.
                    int shouldDeletedCount = (Integer) msg.obj;
                    progressBar.setProgress(shouldDeletedCount);
                    break;
            }
        }
    };

    public ExportProgressDialog(Context context, ExportCallback listener) {
        super(context, R.style.customClearDialogStyle);
        this.setContentView(R.layout.appmanager_dialog_one_btn_2_1);
        this.context = context;
        // Begins true so that sendFile can AND each copy result into it.
        allCopied = true;
        this.listener = listener;
        titleText = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentText = (TextView) findViewById(R.id.appmanager_dialog_content_1);
        cancelButton = (Button) findViewById(R.id.appmanager_cancel_btn_1);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        cancelArea = (LinearLayout) findViewById(R.id.appmanager_cancel_1);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Runs the copy on a worker through TaskExecutor; the string is a task label.
     */
    private void copyFilesInBackground() {
        TaskExecutor.executeNormalTask("-QqManagerWxSend2Photo6-startSend-140--", new Runnable() {

            @Override
            public void run() {
                // After each file, copiedCount grows and message 2 redraws the bar. For example, 3
                // of 10 shows progress 3 on a maximum of 10. Message 3 is sent once after the
                // loop, whatever the copy results, unless the dialog was cancelled.
                for (int i = 0; i < files.size() && !cancelled; i++) {
                    sendFile(files.get(i), "/DCIM/ExampleAlbum/");
                    copiedCount++;
                    handler.sendEmptyMessage(2);
                }
                if (!cancelled) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appmanager_cancel_btn_1) {
            cancelled = true;
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        }
    }

    /**
     * A null item or one with an empty path is skipped without touching allCopied. The base
     * directory is external storage when an SD card is reported, otherwise the app's files
     * directory, and outFilePath is appended directly, so it must begin with a slash.
     */
    public void sendFile(PhotoItem photoItem, String outFilePath) {
        if (photoItem != null && !TextUtils.isEmpty(photoItem.getFilePath())) {
            String out_dir;
            if (FileSizeUtils.haveSDCard()) {
                out_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + outFilePath;
            } else {
                out_dir = Apoo00on.getInstance().getFilesDir().getAbsolutePath() + outFilePath;
            }
            boolean isSuc = FileUtils.copyFile2FileVideoAndPic(photoItem.getFilePath(), out_dir, "", false);
            // Once false, a later successful copy cannot set it back to true.
            if (allCopied) {
                allCopied = isSuc;
            }
        }
    }

    public void setBtnShow(boolean isShow) {
        if (isShow) {
            // The whole cancel area is toggled, and GONE removes it from layout rather than just
            // hiding it.
            cancelArea.setVisibility(LinearLayout.VISIBLE);
        } else {
            cancelArea.setVisibility(LinearLayout.GONE);
        }
    }

    public void setDialogContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.contentText.setText(content);
        }
    }

    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    /**
     * With a null or empty list no copy starts and message 3 is never sent, so the dialog stays
     * open until cancelled.
     */
    public void show(List<PhotoItem> files, boolean autoFinish) {
        copiedCount = 0;
        cancelled = false;
        this.files = files;
        this.autoFinish = autoFinish;
        // totalCount and the bar maximum change only for a non-empty list; otherwise they keep
        // earlier values.
        if (files != null && files.size() > 0) {
            totalCount = files.size();
            progressBar.setMax(totalCount);
            progressBar.setProgress(0);
            handler.sendEmptyMessage(1);
        }
        show();
    }

    /**
     * The maximum is set at once and the progress 300 ms later via message 9; for example maxCount
     * 20 and shouldDelCount 5 leave the bar at 5 of 20.
     */
    public void startDeleteFile(int maxCount, final int shouldDelCount) {
        progressBar.setMax(maxCount);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                android.os.Message message = handler.obtainMessage();
                message.obj = shouldDelCount;
                message.what = MSG_UPDATE_PROGRESS;
                handler.sendMessage(message);
            }
        }, 300);
    }
}
