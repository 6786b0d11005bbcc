/*
 * A file-delete confirmation dialog that reports the user's choice through a DeleteCallback and
 * then closes itself. Callers create it with a callback, may replace the title, content and
 * confirm-button text, may set a "from" tag, and then show it. On confirm, a ticked checkbox
 * writes the tag to AppPreferences before sure() runs. Touching outside the dialog does not close
 * it.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.garbage.scan.AppPreferences;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class AllFileDeleteDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button sureButton;
    private TextView titleView;
    private TextView contentView;
    private Context context;
    private DeleteCallback listener;

    /**
     * Starts empty and is used as both the preference key and value on confirm, so call setFrom
     * before the dialog is shown.
     */
    private String from = "";
    private final CheckBox photoCheckBox;
    private TextView tipView;
    private RelativeLayout notifyLayout;

    public AllFileDeleteDialog(Context context, DeleteCallback listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.filemanager_dialog_all_file_delete_7);
        // The outside-touch path would close the dialog without calling sure() or cancel(), so it
        // is turned off.
        setCanceledOnTouchOutside(false);
        this.context = context;
        titleView = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentView = (TextView) findViewById(R.id.appmanager_dialog_content_1);
        sureButton = (Button) findViewById(R.id.filemanager_layout_dialog_all_sure_7);
        photoCheckBox = findViewById(R.id.filemanager_layout_dialog_all_photo_7);
        tipView = findViewById(R.id.filemanager_layout_dialog_all_text_7);
        notifyLayout = findViewById(R.id.filemanager_layout_dialog_all_notify_7);
        cancelButton = findViewById(R.id.appmanager_cancel_btn_1);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        this.listener = listener;

    }

    @Override
    public void onClick(View view) {
        // Only the cancel and confirm buttons get this listener in the constructor, so these two
        // ids are the only cases.
        switch (view.getId()) {
            case R.id.appmanager_cancel_btn_1:
                if (listener != null) {
                    listener.cancel();
                }
                // The dialog is dismissed even when no callback was given.
                dismiss();
                break;
            case R.id.filemanager_layout_dialog_all_sure_7:
                if (listener != null) {
                    // Remember the choice under the "from" key when the box is ticked
                    if (photoCheckBox.isChecked()) {
                        // The key and value are the same string; concatenating with "" turns a
                        // null from into the text "null" instead of throwing.
                        AppPreferences.getInstance().putString(from + "", from + "");
                        notifyLayout.setVisibility(View.GONE);
                    }
                    // Runs after the preference write, so the callback can already read the stored
                    // value.
                    listener.sure();
                }
                // Without a listener the checkbox is ignored and nothing is stored, but the dialog
                // still closes.
                dismiss();
                break;
        }
    }

    public void setDialogTitle(String titleText) {
        // A null or empty string keeps the layout's default text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    public void setDialogContent(String titleText) {
        if (!TextUtils.isEmpty(titleText)) {
            contentView.setText(titleText);
        }
    }

    /**
     * Hides the checkbox row, so the "remember" choice is not offered at all.
     */
    public void setInvisiblecb() {
        notifyLayout.setVisibility(View.GONE);
    }

    public void setBtnSureText(String textSure) {
        if (!TextUtils.isEmpty(textSure)) {
            sureButton.setText(textSure);
        }
    }

    public interface DeleteCallback {
        void sure();

        void cancel();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getIsfrom() {
        return from;
    }
}
