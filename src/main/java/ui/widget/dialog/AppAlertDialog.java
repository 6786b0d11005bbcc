/*
 * Adds nothing to AlertDialog beyond a constructor that passes its context through.
 */
package ui.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Alert dialog made by AppDialogBuilder. */
public class AppAlertDialog extends AlertDialog {

    public AppAlertDialog(Context context) {
        super(context);
    }
}
