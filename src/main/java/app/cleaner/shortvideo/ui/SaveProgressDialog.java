/*
 * Copies a chosen list of video items to a storage folder on a background task while the dialog
 * shows a progress bar and a count. show(items, flag) resets the counters and posts message 1; the
 * handler then starts the copy loop, which posts message 2 after each item and message 3 when it
 * ends, and message 3 shows a result toast, calls dialogDoFinish and dismisses. The volatile
 * cancelled flag, set by the cancel button, stops the loop before the next item and makes messages
 * 1 and 3 do nothing. setSavePath must be called before message 1 is handled, because that is when
 * savePath is read.
 */
package app.cleaner.shortvideo.ui;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.StringUtils2;
import app.core.TaskExecutor;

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

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager.MusicInfo;

import java.util.List;

/**
 * 导出所选视频时显示进度的对话框
 */
public class SaveProgressDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;

    private TextView contentView;
    private TextView titleView;

    private Context context;

    private SaveProgressListener listener;

    /**
     * Latches false: sendFile only writes it while it is still true, so one failed copy makes the
     * whole run report failure.
     */
    private boolean allSucceeded;

    private final ProgressBar progressBar;
    private int totalCount = 0;
    private int copiedCount = 0;

    public  List<MusicInfo>  selectedItems;

    private String savePath = null;
    private boolean notifyOnFinish;
    private volatile boolean cancelled;
    private final LinearLayout cancelLayout;


    public SaveProgressDialog(Context context,SaveProgressListener listener) {
        
        super(context, R.style.customClearDialogStyle);

        setContentView(R.layout.appmanager_dialog_one_btn_2_1);

        this.context = context;

        allSucceeded = true;

        this.listener = listener;
        titleView = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentView = (TextView) findViewById(R.id.appmanager_dialog_content_1);
        cancelButton = (Button) findViewById(R.id.appmanager_cancel_btn_1);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        cancelLayout = (LinearLayout) findViewById(R.id.appmanager_cancel_1);

        cancelButton.setOnClickListener(this);

    }


    public static final int MSG_PROGRESS = 9;

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the dialog and
     * every case below runs there.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    progressBar.getMax();
                    int progress = (int) msg.obj;
                    progressBar.setProgress(progress);
                    break;
                case 1:
                    if (!cancelled)
                        startSaving(savePath);
                    break;
                case 2:
                    progressBar.setProgress(copiedCount);
                    contentView.setText("正在导出第(" + copiedCount + " / " + totalCount + ")个,请稍等...  ");
                    break;
                case 3:
                    if (cancelled)
                        break;
                    if (isSaveSuccess())
                        Toast.makeText(context, "文件已保存至" + savePath, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "文件已保存失败 ", Toast.LENGTH_SHORT).show();

                    if (listener != null) {
                        listener.dialogDoFinish(notifyOnFinish && isSaveSuccess());
                    }
                    // This sleep blocks the handler's thread for half a second before the dialog
                    // closes.
                    SystemClock.sleep(500);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void startSaving(final String subPath) {
        TaskExecutor.executeNormalTask("-VideoManagerDialogShortVideoSend2Collection3-startSend-150--", new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked before each item, so an item already being copied
                // finishes first; copiedCount counts attempts, including skipped and failed items.
                for(int i=0;i< selectedItems.size() && !cancelled;i++ )
                {
                    sendFile(selectedItems.get(i),subPath);
                    copiedCount++;
                    messageHandler.sendEmptyMessage(2);
                }
                messageHandler.sendEmptyMessage(3);
            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appmanager_cancel_btn_1:
                // Setting the flag before dismiss stops the background loop at the next item and
                // makes a later message 3 skip the toast and the dialogDoFinish call.
                cancelled = true;
                if (listener != null)
                    listener.cancel();
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setDialogContent(String content) {
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);
    }

    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    /**
     * GONE removes the cancel row from the layout, leaving no on-screen button to stop a running
     * export.
     */
    public void setBtnShow(boolean isShow){
        if(isShow){
            cancelLayout.setVisibility(View.VISIBLE);
        }
        else{
            cancelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The destination is the external storage root when an SD card is reported, otherwise the app
     * files directory, with subPath appended directly and no separator added, so subPath must
     * supply its own leading slash.
     */
    public void sendFile(MusicInfo item, String subPath) {

        // Null items or items with an empty URL return early and leave allSucceeded untouched, so
        // they never count as failures.
        if (item == null || TextUtils.isEmpty(item.getUrl()))
            return;
        String destPath = "";
        if (FileSizeUtils.haveSDCard())
            destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + subPath;
        else
            destPath = Apoo00on.getInstance().getFilesDir().getAbsolutePath() + subPath;

        boolean succeed = FileUtils.copyFile2FileVideoAndPic(item.getUrl(), destPath, "", true);

        // Example: three items where the second copy fails leave allSucceeded false even though
        // the third succeeds, so message 3 shows the failure toast and passes false.
        if (allSucceeded) {
            allSucceeded = succeed;
        }

    }

    public void setSavePath(String savePath) {
        if(!StringUtils2.isEmpty(savePath)){
            this.savePath = savePath;
        }
    }

    private boolean isSaveSuccess() {
        return allSucceeded;
    }

    public void show(List<MusicInfo> selectItems, boolean notifyOnFinish) {
        copiedCount = 0;
        cancelled = false;
        allSucceeded = true;
        this.selectedItems = selectItems;
        this.notifyOnFinish = notifyOnFinish;
        // A null or empty list posts nothing, so no copy starts and nothing closes the dialog on
        // its own.
        if (selectItems != null && selectItems.size() > 0) {
            totalCount = selectItems.size();
            progressBar.setMax(totalCount);
            progressBar.setProgress(0);
            messageHandler.sendEmptyMessage(1);
        }
        show();
    }

    /**
     * Example: startDeleteFile(10, 4) sets the maximum to 10 at once and, 300 ms later, sends
     * MSG_PROGRESS carrying 4, so the bar then shows 4 of 10.
     */
    public void startDeleteFile(int totalCount, final int progress) {
        progressBar.setMax(totalCount);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = messageHandler.obtainMessage();
                msg.obj = progress;
                msg.what = MSG_PROGRESS;
                messageHandler.sendMessage(msg);
            }
        }, 300);
    }

    public interface SaveProgressListener {
        void cancel();

        void dialogDoFinish(boolean notifyOnFinish);
    }

}
