/*
 * Copies a list of WxCleanItemInfo files into a /DCIM/示例助手相册/ folder while a dialog shows
 * progress. show(list, finishedOk) resets the counters and posts message 1, and handling that
 * message starts sendAllFiles. Its background loop copies each file through sendFile and posts
 * message 2 after every file to update the bar and text. The final message 3 shows a success or
 * failure toast, passes finishedOk to the callback and dismisses the dialog, unless the cancel
 * button came first.
 */
package app.filebrowser.ui;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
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

import java.util.List;

public class CopyProgressDialog extends Dialog implements View.OnClickListener {

	public static final int PROGRESS_MSG = 9;

	private TextView titleView;

	private TextView contentView;

	private Button cancelButton;

	private final ProgressBar progressBar;

	public List<WxCleanItemInfo> files;

	private boolean finishedOk;

	/**
	 * Set on the UI thread and read by the worker loop, hence volatile; the file already being
	 * copied still finishes.
	 */
	private volatile boolean cancelled;

	/**
	 * Bound to the looper of the thread that constructs the dialog; the worker reaches the views
	 * only through messages 2 and 3.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1:

					sendAllFiles();

					break;
				case 2:
					progressBar.setProgress(sentCount);
					// With 3 files, after the second copy sentCount is 2 and the text reads (2 /
					// 3).
					contentView.setText( "正在导出第(" + sentCount + " / " + totalCount + ")个,请稍等...  ");
					break;
				case 3:
					// onClick already notified the callback and dismissed the dialog, so after a
					// cancel the end-of-loop message does nothing.
					if (cancelled) {
						break;
					}

					// copySuccess starts true at construction and sendFile can only lower it, so
					// one failed copy makes the whole batch report failure.
					if (copySuccess) {
						Toast.makeText(context, "文件已保存至 /DCIM/示例助手相册 ", Toast.LENGTH_SHORT).show();

					} else {

						Toast.makeText(context, "文件已保存失败 ", Toast.LENGTH_SHORT).show();

					}
					if (callback != null)
						callback.dialogDoFinish(finishedOk);
					SystemClock.sleep(500);
					dismiss();
					break;

				// Posted by startDeleteFile, with the progress value boxed in msg.obj.
				case PROGRESS_MSG:
					progressBar.getMax();
					// 通过传进来的msg对象拿到传进来的消息
					int waitedSeconds = (int) msg.obj;
					// 设置当前进度
					progressBar.setProgress( waitedSeconds);
					break;
				default:

					break;

			}
		}

	};

	private Context context;

	private boolean copySuccess;

	private CopyProgressCallback callback;

	private int totalCount = 0;

	private int sentCount = 0;
	private final LinearLayout cancelLayout;

	public CopyProgressDialog(Context context, CopyProgressDialog.CopyProgressCallback callback) {
		super(context, R.style.customClearDialogStyle);
		this.setContentView(R.layout.appmanager_dialog_one_btn_2_1);
		this.context = context;

		this.copySuccess = true;

		this.callback = callback;

		titleView = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
		contentView = (TextView) findViewById(R.id.appmanager_dialog_content_1);
		cancelButton = (Button) findViewById(R.id.appmanager_cancel_btn_1);
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		cancelLayout = (LinearLayout) findViewById(R.id.appmanager_cancel_1);
		cancelButton.setOnClickListener(this);

	}

	private void sendAllFiles() {
		TaskExecutor.executeNormalTask("-WxManagerSend2PhotoDialogNew5-startSend-140--", new Runnable() {
			@Override
			public void run() {
				// Checks cancelled before each file; files that sendFile skips as missing still
				// count toward sentCount.
				for (int i = 0; i < files.size() && !cancelled; i++) {
					sendFile(files.get(i));
					sentCount++;
					handler.sendEmptyMessage(2);
				}
				handler.sendEmptyMessage(3);
			}
		});

	}

	public void onClick(View v) {
		if (v.getId() == R.id.appmanager_cancel_btn_1) {
			// 取消时执行的方法
			cancelled = true;
			if (callback != null) {
				callback.cancel();
			}
			this.dismiss();

		}
	}

	public void sendFile(WxCleanItemInfo wxCleanItemInfo) {
		// Missing files are skipped and leave copySuccess untouched.
		if (wxCleanItemInfo.getFile().exists()) {
			// 选择保存目录: 有SD卡时用外部存储, 否则用应用内部目录
			String newFold = null;
			if (FileSizeUtils.haveSDCard()) {

				newFold = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/示例助手相册/";

			} else {
				newFold = Apoo00on.getInstance().getFilesDir().getAbsolutePath() + "/DCIM/示例助手相册/";

			}

			boolean currentSuccess = FileUtils.copyFile2FileVideoAndPic(wxCleanItemInfo.getFile().getAbsolutePath(), newFold, "", false);
			if (copySuccess) {
				copySuccess = currentSuccess;
			}

		}

	}

	/**
	 * 设置弹出框按钮显示
	 *
	 * @param isShow
	 */
	public void setBtnShow(boolean isShow) {
		if (isShow) {
			cancelLayout.setVisibility(View.VISIBLE);
		} else {
			cancelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置弹出框内容
	 *
	 * @param string
	 */
	public void setDialogContent(String string) {
		if (!TextUtils.isEmpty(string)) {
			contentView.setText(string);
		}
	}

	/**
	 * 设置弹出框标题
	 *
	 * @param string
	 */
	public void setDialogTitle(String string) {
		if (!TextUtils.isEmpty(string)) {
			titleView.setText(string);
		}
	}

	/**
	 * A null or empty list posts no start message, so the dialog appears with nothing to copy and
	 * is not dismissed automatically.
	 */
	public void show(List<WxCleanItemInfo> fileList, boolean finishedOk) {
		sentCount = 0;
		cancelled = false;

		this.files = fileList;
		this.finishedOk = finishedOk;
		if (fileList != null && fileList.size() > 0) {

			totalCount = fileList.size();
			progressBar.setMax(totalCount);
			progressBar.setProgress(0);
			handler.sendEmptyMessage(1);

		}
		show();
	}

	/**
	 * Sets the max at once and the progress value 300 ms later, via PROGRESS_MSG on the handler's
	 * thread.
	 */
	public void startDeleteFile(final int max, final int value) {
		progressBar.setMax(max);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 得到主线程的消息对象
				Message msg = handler.obtainMessage();
				msg.obj = value;
				// 设置消息类型
				msg.what = CopyProgressDialog.PROGRESS_MSG;
				// 将msg传到主线程,用sendMessage方法
				handler.sendMessage(msg);
			}
		}, 300);

	}

	public interface CopyProgressCallback {
		void dialogDoFinish(boolean finishedOk);

		void cancel();
	}

}
