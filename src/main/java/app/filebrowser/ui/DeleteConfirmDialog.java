/*
 * Shows a confirmation dialog with a title, message, checkbox and two buttons, and hands the
 * user's choice to a ConfirmListener. The constructor inflates the layout, binds the views and
 * routes both button clicks to onClick; the optional setters then replace the layout's default
 * texts. Either button calls the listener, when one was given, and then dismisses the dialog.
 */
package app.filebrowser.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

/**
 * 有checkbox的弹框
 */
public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView titleView;
    private TextView contentView;
    private final CheckBox checkBox;
    private TextView checkBoxLabel;
    private Button sureButton;
    private Button cancelButton;

    private ConfirmListener listener;
    private RelativeLayout container;

    public DeleteConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.customClearDialogStyle);

        // The layout must be set first, since every findViewById below searches it and would
        // otherwise find nothing.
        setContentView(R.layout.videomanager_dialog_wx_delete_3);
        // Touching outside no longer dismisses the dialog, so the buttons are the usual way out; a
        // back press can still cancel it without reaching the listener.
        setCanceledOnTouchOutside(false);
        this.context = context;

        titleView = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentView = (TextView) findViewById(R.id.appmanager_dialog_content_1);
        checkBoxLabel = (TextView) findViewById(R.id.filemanager_layout_dialog_all_text_7);
        checkBox = (CheckBox) findViewById(R.id.filemanager_layout_dialog_all_photo_7);
        sureButton = (Button) findViewById(R.id.filemanager_layout_dialog_all_sure_7);
        cancelButton = (Button) findViewById(R.id.appmanager_cancel_btn_1);
        container = (RelativeLayout) findViewById(R.id.videomanager_layoutid_dealog_lastshow_3);
        // The container is forced visible whatever visibility the layout gives it.
        container.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        this.listener = listener;
    }

    public interface ConfirmListener {
        void cancel();

        /**
         * Receives whether the checkbox was ticked at the moment the confirm button was pressed.
         */
        void sure(boolean isSaluter);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Buttons are told apart by view id; a click from any other view falls through and leaves
        // the dialog open.
        if (i == R.id.appmanager_cancel_btn_1) {
            if (null != listener) {
                listener.cancel();
            }
            this.dismiss();

        } else if (i == R.id.filemanager_layout_dialog_all_sure_7) {
            if (null != listener) {
                listener.sure(checkBox.isChecked());
            }
            this.dismiss();
        }

    }

    public void setDialogTitle(String title) {
        // Null or empty text is ignored, so the layout's default title stays; the three setters
        // below follow the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setDialogContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setCheckBoxText(String checkBoxText) {
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBoxLabel.setText(checkBoxText);
        }
    }

    public void setBtnSureText(String sureText) {
        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }
    }



}
