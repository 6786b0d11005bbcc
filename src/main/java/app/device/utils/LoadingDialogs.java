/*
 * Shows a full-screen progress dialog inflated from one layout and keeps the most recent dialog in
 * a static field, so any caller can later close it with cancelDialogForLoading. Each show call
 * inflates a new view and replaces the stored dialog and progress bar. Only the latest dialog can
 * be cancelled through this class; an earlier one stays open unless the caller kept its returned
 * reference.
 */
package app.device.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class LoadingDialogs {

    /**
     * Shared by both show methods and cancelDialogForLoading; it holds only the last dialog shown.
     */
    private static Dialog loadingDialog;
    private static TextView tipsView;
    private static ProgressBar progressBar;

    public static void cancelDialogForLoading() {
        // Guards the case where no dialog has been shown yet, making the call a no-op.
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    /**
     * The cancel flag decides whether the back key closes the dialog; touches outside never do.
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancel) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.picturerecovery_dialog_loading_9, null);
        tipsView = (TextView) view
                .findViewById(R.id.picturerecovery_layoutid_dialog_tips_9);
        progressBar = (ProgressBar) view
                .findViewById(R.id.picturerecovery_layoutid_dialog_loading_view_9);

        tipsView.setText(msg);
        loadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(false);
        // MATCH_PARENT in both directions makes the inflated view fill the dialog window.
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
        return loadingDialog;
    }


    /**
     * Variant without a message: tipsView is not reassigned, so it still points at an earlier
     * dialog's view, and the back key can always close this dialog.
     */
    public static Dialog showDialogForLoading(Activity context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.picturerecovery_dialog_loading_9, null);
        progressBar = (ProgressBar) view
                .findViewById(R.id.picturerecovery_layoutid_dialog_loading_view_9);
        loadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
        return loadingDialog;
    }
}
