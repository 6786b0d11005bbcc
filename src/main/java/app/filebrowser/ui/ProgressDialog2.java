/*
 * Modal dialog with a title, a message, a progress bar and an optional cancel button. The caller
 * sets the maximum with setDialogTotalPb and advances with setDialogCurrentPb. The cancel button
 * calls the CancelListener, if there is one, then dismisses. Views are bound in the two-argument
 * constructor, so the setters work right after construction.
 */
package app.filebrowser.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class ProgressDialog2 extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private TextView contentView;

    private Button cancelButton;

    private CancelListener cancelListener;

    private Context context;

    private final LinearLayout buttonLayout;

    private final ProgressBar progressBar;
    public ProgressDialog2(Context context) {
        // With no listener, cancel only dismisses the dialog.
        this(context, null);
    }

    public int getDialogMaxProgress() {
        return progressBar.getMax();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered; the listener runs before the dialog closes.
        if (v.getId() == R.id.appmanager_cancel_btn_1) {
            if (cancelListener != null) {
                cancelListener.cancel();
            }
            this.dismiss();
        }
    }

    public void setCancelButtonVisible(boolean isVisible) {
        if (isVisible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setDialogContent(String text) {
        // Null or empty text is ignored and the previous text stays; the title setter does the
        // same.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        contentView.setText(text);
    }

    public void setDialogCurrentPb(int progress) {
        progressBar.setProgress(progress);
    }

    public void setDialogTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        titleView.setText(text);
    }

    public void setDialogTotalPb(int total) {
        progressBar.setMax(total);
    }

    public void setDontShowBtn() {
        // Hides the whole button row, not just the button.
        if (buttonLayout != null) {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    public ProgressDialog2(Context context, CancelListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.appmanager_dialog_one_btn_2_1);
        this.context = context;
        titleView = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentView = (TextView) findViewById(R.id.appmanager_dialog_content_1);
        cancelButton = (Button) findViewById(R.id.appmanager_cancel_btn_1);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        buttonLayout = (LinearLayout) findViewById(R.id.appmanager_cancel_1);
        cancelButton.setOnClickListener(this);
        this.cancelListener = listener;
    }

    /**
     * Called from the cancel click, before the dialog is dismissed.
     */
    public interface CancelListener {
        void cancel();
    }

}
