/*
 * A two-button confirmation dialog. The constructor inflates its layout, looks up the views and
 * sends both button clicks to onClick. onClick calls the matching ConfirmListener method and then
 * dismisses the dialog. Setters let a caller replace the title, the body text and the
 * confirm-button label before showing it; an empty String leaves the layout's own text in place.
 */
package app.clean.cache;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtevex.aimanager.R;

/**
 * Callers configure the dialog through its setters after construction and then show it;
 * PhotoPreviewDialog keeps one instance and reuses it.
 */
public class DeleteConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView titleText, contentText, tipText;
    private Button sureButton, cancelButton;
    private Context context;
    private final CheckBox innerCheckBox;
    private boolean highlightSure = true;

    private ConfirmListener listener;

    public DeleteConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.customClearDialogStyle);
        this.setContentView(R.layout.dialog_wx_delete);
        // A tap outside cannot close the dialog unless a caller turns this back on, as
        // PhotoPreviewDialog does.
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        titleText = (TextView) this.findViewById(R.id.tv_dialog_title);
        contentText = (TextView) this.findViewById(R.id.tv_dialog_top_content);
        tipText = (TextView) this.findViewById(R.id.tv_text1);
        innerCheckBox = (CheckBox) this.findViewById(R.id.cb_photo_inner);
        sureButton = (Button) this.findViewById(R.id.btn_sure);
        cancelButton = (Button) this.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        this.listener = listener;
    }

    public interface ConfirmListener {
        /**
         * 取消
         */
        public void cancel();

        /**
         * 确定
         */
        public void sure();
    }

    @Override
    public void onClick(View v) {
        // The listener runs while the dialog is still showing, and the dialog is dismissed
        // afterwards. With a null listener, either button just closes the dialog.
        if (v.getId() == R.id.btn_sure) {
            if (listener != null) {
                listener.sure();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_cancle) {
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        }

    }

    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public void setDialogContent(String content) {
        if (!TextUtils.isEmpty(content)) {

            contentText.setText(content);
        }
    }
    /**
     * Unlike the String overload, this sets the text with no emptiness check, so a null or empty
     * Spanned clears the body.
     */
    public void setDialogContent(Spanned content) {
            contentText.setText(content);
    }
    /**
     * 设置删除按钮文案
     */
    public void setBtnSureText(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            sureButton.setText(txt);
        }
    }

    /**
     * 设置删除按钮是否高亮
     */
    public void setBtnSureHighlight(boolean highlight) {
        // Only false changes anything on screen (it greys the text). Passing true later records
        // the flag but does not restore the colour.
        highlightSure = highlight;
        if (!highlight) {
            sureButton.setTextColor(getContext().getResources().getColor(
                    R.color.color_999999));
        }
    }

}
