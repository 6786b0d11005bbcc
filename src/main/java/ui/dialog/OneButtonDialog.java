/*
 * Shows a single-button dialog and reports to one OneButtonListener. The constructor inflates the
 * layout and routes both the button and the close icon to onClick: the button calls doClick and
 * then dismiss, while the close icon calls dismiss alone. Because dismiss is overridden, doDismiss
 * runs on every path that reaches dismiss, so a button tap yields doClick followed by doDismiss.
 * The setters change the title, content, close-icon visibility and button text or color after
 * construction.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.valtevex.aimanager.R;

public class OneButtonDialog extends Dialog implements View.OnClickListener {
    private OneButtonListener listener;
    private Context context;
    private TextView titleText;
    private TextView contentText;
    private Button cancelBtn;
    private final ImageView close;

    public interface  OneButtonListener{
        void doClick();
        void doDismiss();
    }

    public OneButtonDialog(Context context,OneButtonListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.mainmanager_dialog_one_btn_0);
        // Touching outside does not close the dialog, but the back key still can; Dialog.cancel
        // ends in dismiss, so doDismiss fires on that path too.
        setCanceledOnTouchOutside(false);
        this.context = context;
        titleText  = findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentText = findViewById(R.id.appmanager_dialog_content_1);
        close = (ImageView) this.findViewById(R.id.mainmanger_layoutid_diaglog_close_0);
        cancelBtn = findViewById(R.id.appmanager_cancel_btn_1);
        cancelBtn.setOnClickListener(this);
        close.setOnClickListener(this);
        this.listener = listener;
    }
    @Override
    public void dismiss(){
        // doDismiss runs before super.dismiss, while the dialog is still showing; a null listener
        // skips only the callback.
        if (listener!=null){
            listener.doDismiss();
        }
        super.dismiss();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appmanager_cancel_btn_1:
                if (listener!=null){
                    listener.doClick();
                }
                dismiss();
                break;
            case R.id.mainmanger_layoutid_diaglog_close_0:
                this.dismiss();
                break;
            default:
                break;
        }
    }
    public void setDialogTitle(String title){

        // Null or empty text is ignored, so the layout's default title stays; the content and
        // button-text setters follow the same rule.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }
    public void setDialogCloseShow(boolean b){

            close.setVisibility(b?View.VISIBLE:View.GONE);
    }
    public void setDialogContent(String content){
        if(!TextUtils.isEmpty(content)){
            contentText.setText(content);
        }
    }
    public void setDialogBtnTextColor(@ColorInt int color){
      // Any exception from setting the color is dropped, and the button keeps its previous color.
      try{
          cancelBtn.setTextColor(color);
      }catch (Exception e){}

    }
    public void setDialogContentSpan(Spanned content){
        if(!TextUtils.isEmpty(content)){
            contentText.setText(content);
        }
    }
    public void setDialogBtnText(String txt){
        if (!TextUtils.isEmpty(txt)){
            cancelBtn.setText(txt);
        }

    }

}
