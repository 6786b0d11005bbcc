/*
 * Shows a modal confirmation before a single file is deleted and reports the user's choice through
 * DeleteConfirmListener. The constructor inflates the layout, looks up the views and wires both
 * buttons to onClick; the set methods may then replace the default title, body and confirm label.
 * A confirm click with the checkbox ticked stores false under the preference key
 * appmanager_delete_1_dialog_show before calling sure, and either button dismisses the dialog
 * after notifying the listener.
 */
package app.cleaner.shortvideo.ui;

import app.garbage.scan.AppPreferences;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtevex.aimanager.R;

/**
 * 视频网段删除单个文件时的友情提示
 */
public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button sureButton;

    private TextView contentView;
    private TextView titleView;

    private Context context;

    private DeleteConfirmListener listener;

    private final CheckBox checkBox;

    private TextView messageView;

    public DeleteConfirmDialog(Context context,DeleteConfirmListener listener) {
        
        super(context, R.style.customClearDialogStyle);

        setContentView(R.layout.videomanager_dialog_wx_delete_3);

        // Touches outside the dialog do not close it; only the two buttons reach the listener.
        setCanceledOnTouchOutside(false);

        this.context = context;

        titleView = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentView = (TextView) findViewById(R.id.appmanager_dialog_content_1);
        messageView = (TextView) findViewById(R.id.filemanager_layout_dialog_all_text_7);
        checkBox = (CheckBox) findViewById(R.id.filemanager_layout_dialog_all_photo_7);
        sureButton = (Button) findViewById(R.id.filemanager_layout_dialog_all_sure_7);
        cancelButton = (Button) findViewById(R.id.appmanager_cancel_btn_1);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        this.listener = listener;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appmanager_cancel_btn_1:
                if (listener != null)
                    listener.cancel();
                dismiss();
                break;
            case R.id.filemanager_layout_dialog_all_sure_7:
                // The preference write sits inside the listener check, so with a null listener a
                // ticked checkbox is not saved and the dialog just closes.
                if (listener != null) {
                    if (checkBox.isChecked()) {
                        AppPreferences.getInstance().putBoolean("appmanager_delete_1_dialog_show", false);
                    }
                    listener.sure();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty text is ignored, leaving whatever the layout already shows; the same holds for
     * the other two setters.
     */
    public void setDialogContent(String content) {
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);
    }

    public void setBtnSureText(String text) {
        if (!TextUtils.isEmpty(text))
            sureButton.setText(text);
    }

    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    public interface DeleteConfirmListener {
        void sure();
        void cancel();
    }

}
