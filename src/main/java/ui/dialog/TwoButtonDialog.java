/*
 * Shows a confirm/cancel dialog that forwards each button to a TwoButtonListener and then closes.
 * The constructor inflates the layout and binds both buttons to onClick, which picks sure or
 * cancel by view id and dismisses afterwards. The title, content and confirm-button text can be
 * replaced after construction; empty values leave the layout defaults.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {
    private TwoButtonListener listener;
    private Context context;
    private TextView titleText;
    private TextView contentText;
    private Button sureBtn;
    private Button cancelBtn;
    public interface  TwoButtonListener{
        void sure();
        void cancel();
    }

    public TwoButtonDialog(Context context,TwoButtonListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.mainmanager_dialog_with_title_0);
        // Outside touches are ignored, but the back key can still close the dialog. That path
        // calls neither sure nor cancel, since dismiss is not overridden here.
        setCanceledOnTouchOutside(false);
        this.context = context;
        titleText  = findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentText = findViewById(R.id.appmanager_dialog_content_1);
        this.sureBtn  = this
                .findViewById(R.id.filemanager_layout_dialog_all_sure_7);
        this.cancelBtn  = this
                .findViewById(R.id.appmanager_cancel_btn_1);
        this.cancelBtn.setOnClickListener(this);
        this.sureBtn.setOnClickListener(this);
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filemanager_layout_dialog_all_sure_7:
                // The listener is called before dismiss, so it runs while the dialog is still on
                // screen; a null listener only skips the callback.
                if (listener!=null){
                    listener.sure();
                }
                dismiss();
                break;
            case R.id.appmanager_cancel_btn_1:
                if (listener!=null){
                    listener.cancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
    public void setDialogTitle(String title){

        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    public void setDialogContent(String content){
        if(!TextUtils.isEmpty(content)){
            contentText.setText(content);
        }
    }
    public void setBtnSureText(String txt){
        if (!TextUtils.isEmpty(txt)){
            sureBtn.setText(txt);
        }

    }
}
