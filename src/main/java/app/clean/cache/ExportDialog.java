/*
 * Progress dialog that copies a list of files into a save folder on a worker thread and then
 * reports how the export went. show(files, keepSource) resets the counters and posts message 1.
 * The handler then runs exportFiles, whose worker calls sendFile for each item and posts message 2
 * after each one to redraw the bar and count. At the end it posts message 3, which shows a toast,
 * notifies the ExportListener and dismisses the dialog. The cancel button sets a volatile flag
 * that the worker checks between files. setSavePath must come before show, since the worker reads
 * savePath.
 */
package app.clean.cache;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.R;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * T only has to supply getFilePath, which is all sendFile reads from an item.
 */
public class ExportDialog<T extends ExportDialog.FileItem> extends Dialog implements View.OnClickListener {

    private ProgressBar progressBar;
    private Button cancelButton;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout cancelLayout;

    /**
     * totalCount is the list size set in show and used as the bar maximum. doneCount counts the
     * files attempted; the worker increments it and the handler reads it for message 2.
     */
    private int totalCount = 0;
    private int doneCount = 0;
    private Context ownerContext;
    /**
     * Starts true in the constructor and is only ever lowered. sendFile copies each copy result
     * into it only while it is still true, so one failed copy makes the final toast report
     * failure.
     */
    private boolean success;
    private ExportListener listener;
    private String savePath;
    private ExecutorService threadPool;
    /**
     * The copy never reads this; it is only handed back through dialogDoFinish when message 3
     * runs.
     */
    private boolean keepSource;
    /**
     * Volatile because the cancel click writes it on the UI thread while the worker loop reads it.
     */
    private volatile boolean cancelled;

    /**
     * Used only by startDeleteFile, kept apart from codes 1, 2 and 3, which drive the export.
     */
    public static final int MSG_PROGRESS = 9;

    public ExportDialog(Context context, ExportListener listener) {
        super(context, R.style.customClearDialogStyle);
        this.setContentView(R.layout.dp_dialog_one_btn_pb);
        this.ownerContext = context;
        this.success = true;
        this.listener = listener;
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        contentView = (TextView) findViewById(R.id.tv_dialog_top_content);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        cancelLayout = (LinearLayout) findViewById(R.id.ll_btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    public List<T> files;

    /**
     * Built without a Looper argument, so it runs on the thread that created the dialog; the
     * worker posts messages here instead of touching views itself.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    exportFiles();
                    break;
                case 2:
                    progressBar.setProgress(doneCount);
                    contentView.setText("正在导出第(" + doneCount + " / " + totalCount
                            + ")个,请稍等...  ");
                    break;
                case 3:
                    // A cancelled export still posts 3 when its loop ends, but the dialog is
                    // already dismissed by then, so the toast and the listener are skipped.
                    if (cancelled) {
                        break;
                    }
                    if (success) {
                        Toast.makeText(ownerContext, "文件已保存至 " + savePath + " ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ownerContext, "文件保存失败 ", Toast.LENGTH_SHORT).show();
                    }
                    if (listener != null) {
                        listener.dialogDoFinish(keepSource);
                    }

                    // Blocks the handler's thread for 500 ms, so the final progress stays visible
                    // before dismiss.
                    SystemClock.sleep(500);
                    dismiss();
                    break;
                case MSG_PROGRESS:
                    progressBar.getMax();
                    // obj holds the boxed int that startDeleteFile put there.
                    int progress = (Integer) msg.obj;
                    progressBar.setProgress(progress);
                    break;
                default:
                    break;
            }
        }
    };

    private void exportFiles() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The flag is checked before each file, so a cancel lets the copy in progress
                // finish and stops before the next one.
                for (int i = 0; i < files.size() && !cancelled; i++) {
                    sendFile(files.get(i), savePath);
                    doneCount++;
                    handler.sendEmptyMessage(2);
                }
                handler.sendEmptyMessage(3);
            }
        };
        // Without an executor from setThreadPool, each export runs on a newly created thread.
        if (threadPool == null) {
            new Thread(runnable).start();
        } else {
            threadPool.execute(runnable);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                // The flag is set before dismiss, so the message 3 the worker posts later is
                // ignored.
                cancelled = true;
                if (listener != null) listener.cancel();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 复制文件到保存目录
     */
    public void sendFile(T fileItem, String savePath) {
        // Items with no path are skipped without touching success, yet the loop still counts them
        // in doneCount.
        if (fileItem == null || TextUtils.isEmpty(fileItem.getFilePath())) {
            return;
        }
        boolean needDelete = false;
        String newPath = "";
        // savePath is appended as-is, so it needs its own leading separator. For example,
        // "/Export" becomes the external storage root plus "/Export", or the app files directory
        // plus "/Export" when no SD card is reported.
        if (FileSizeUtils.haveSDCard()) {
            newPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    savePath;
        } else {
            newPath = getContext().getFilesDir().getAbsolutePath() + savePath;
        }

        boolean copySuccess = FileUtils.copyFile2FileVideoAndPic(getContext(), fileItem.getFilePath(),
                newPath, "", needDelete);
        if (success) {
            success = copySuccess;
        }
    }

    public void setBtnShow(boolean isShow) {
        if (isShow) {
            cancelLayout.setVisibility(View.VISIBLE);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
    }

    public void setDialogContent(String strContent) {
        if (!TextUtils.isEmpty(strContent)) {
            contentView.setText(strContent);
        }
    }

    public void setDialogTitle(String strTitle) {
        if (!TextUtils.isEmpty(strTitle)) {
            titleView.setText(strTitle);
        }
    }

    public void setSavePath(String path) {
        savePath = path;
    }

    public void setThreadPool(ExecutorService executorService) {
        this.threadPool = executorService;
    }

    public interface ExportListener {
        void cancel();
        void dialogDoFinish(boolean keepSource);
    }

    public interface FileItem {
        public String getFilePath();
    }

    public void show(List<T> files, boolean keepSource) {
        this.doneCount = 0;
        this.cancelled = false;
        this.files = files;
        this.keepSource = keepSource;
        // With a null or empty list no export starts, so the dialog opens without progress and
        // nothing dismisses it automatically.
        if (files != null && files.size() > 0) {
            totalCount = files.size();
            progressBar.setMax(totalCount);
            progressBar.setProgress(this.doneCount);
            handler.sendEmptyMessage(1);
        }

        try {
            // Any exception from Dialog.show is printed and swallowed; the export already queued
            // by message 1 still runs.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bar maximum at once and its value 300 ms later through MSG_PROGRESS. For example,
     * startDeleteFile(10, 4) shows 4 of 10 after the delay.
     */
    public void startDeleteFile(final int max, final int progress) {
        progressBar.setMax(max);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.obj = progress;
                message.what = MSG_PROGRESS;
                handler.sendMessage(message);
            }
        }, 300);
    }
}
