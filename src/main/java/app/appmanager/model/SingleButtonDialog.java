/*
 * Shows a dialog with a title, a message, a progress bar and one cancel button. The constructor
 * inflates the layout, looks up the views and wires the button to onClick, which runs the optional
 * CancelCallback and then dismisses. Callers update the views through the setters while the dialog
 * is in use. The title and content setters ignore null or empty text, so earlier text stays.
 */
package app.appmanager.model;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class SingleButtonDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView titleView;

    private TextView contentView;

    private Button cancelButton;

    private Context context;

    private CancelCallback callback;

    private final ProgressBar progressBar;

    public SingleButtonDialog(Context context, CancelCallback callback) {
        super(context, R.style.customClearDialogStyle);

        setContentView(R.layout.appmanager_dialog_one_btn_2_1);
        // Touching outside does not close the dialog, so closing through the button always runs
        // the callback; the back key is not changed here.
        setCanceledOnTouchOutside(false);
        this.context = context;
        titleView = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentView = (TextView) findViewById(R.id.appmanager_dialog_content_1);
        cancelButton = (Button) findViewById(R.id.appmanager_cancel_btn_1);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        cancelButton.setOnClickListener(this);
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.appmanager_cancel_btn_1) {
            // The callback may be null, and the dialog is still dismissed.
            if (callback != null) {
                callback.cancel();
            }
            dismiss();
        }

    }

    public void setDialogContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * The value goes straight to the ProgressBar, which clamps it to the max set by
     * setDialogTotalPb.
     */
    public void setDialogCurrentPb(int current) {
        progressBar.setProgress(current);
    }

    public void setDialogTitle(String dialogName) {
        if (!TextUtils.isEmpty(dialogName)) {
            titleView.setText(dialogName);
        }
    }

    public void setDialogTotalPb(int total) {
        progressBar.setMax(total);
    }

    public interface CancelCallback {
        void cancel();
    }

}
