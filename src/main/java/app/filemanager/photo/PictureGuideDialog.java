/*
 * Full-screen guide dialog with a fixed layout that closes when the user taps its OK button or
 * anywhere else on its window. Both click handlers are set in onCreate, after the layout is in
 * place, because findViewById needs the content view first.
 */
package app.filemanager.photo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.valtevex.aimanager.R;

public class PictureGuideDialog extends Dialog {

    public PictureGuideDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picturerecovery_dialog_pic_recycler_guide_9);
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.picturerecovery_layoutid_dialog_pic_ok_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
