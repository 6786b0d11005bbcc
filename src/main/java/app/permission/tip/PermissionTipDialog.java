/*
 * Shows a full-screen permission tip in a transparent dialog. Each constructor inflates the
 * layout, looks up the views, sets a fixed app name and configures the window through windowAnim.
 * Callers then fill in texts and image through the setters, may switch to the overlay layout, and
 * register listeners. Every registered click runs the caller's callback first and then dismisses
 * the dialog if it is still showing.
 */
package app.permission.tip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class PermissionTipDialog extends Dialog {

    /**
     * Used only to forward back presses, so it must be an Activity whenever backToActivity is
     * true, or the cast fails.
     */
    private Context hostContext;
    /**
     * Stays false when the one-argument constructor is used.
     */
    private boolean backToActivity;

    private TextView appNameText;
    private TextView contentText;
    private TextView descText;
    private Button confirmButton;
    private RelativeLayout closeView;
    private final ImageView permissionImage;
    private final TextView permissionName;
    private RelativeLayout normalLayout;
    private RelativeLayout overlayLayout;

    /**
     * setContentView must come before the findViewById calls, because they search the inflated
     * layout; without it every lookup would return null.
     */
    public PermissionTipDialog(Context dialogContext) {
        super(dialogContext, R.style.TransparentDialogStyle);
        setContentView(R.layout.dp_permission_tip_dialog);
        setCanceledOnTouchOutside(false);
        hostContext = dialogContext;
        confirmButton = findViewById(R.id.btn_permission_to_got);
        contentText = findViewById(R.id.tv_permission_tip_content);
        descText = findViewById(R.id.tv_permission_tip_desc);
        permissionImage = findViewById(R.id.iv_permission_image);
        closeView = findViewById(R.id.iv_cross_dialog);
        permissionName = findViewById(R.id.permisson_name);
        normalLayout = findViewById(R.id.rl_normal);
        overlayLayout = findViewById(R.id.rl_ov_use);
        appNameText = findViewById(R.id.tv_app_name);
        // Each constructor writes its own fixed app name string here.
        appNameText.setText("示例助手");
        windowAnim();
    }

    /**
     * @param backToActivity if true, back presses are also forwarded to the host activity before
     *                       this dialog is dismissed. otherwise the dialog is just dismissed.
     */
    public PermissionTipDialog(Context dialogContext, boolean backToActivity) {
        // Repeats the first constructor's steps, except that it stores the back-press flag and
        // sets a different app name.
        super(dialogContext, R.style.TransparentDialogStyle);
        setContentView(R.layout.dp_permission_tip_dialog);
        setCanceledOnTouchOutside(false);
        hostContext = dialogContext;
        this.backToActivity = backToActivity;
        confirmButton = findViewById(R.id.btn_permission_to_got);
        contentText = findViewById(R.id.tv_permission_tip_content);
        descText = findViewById(R.id.tv_permission_tip_desc);
        permissionImage = findViewById(R.id.iv_permission_image);
        closeView = findViewById(R.id.iv_cross_dialog);
        permissionName = findViewById(R.id.permisson_name);
        normalLayout = findViewById(R.id.rl_normal);
        overlayLayout = findViewById(R.id.rl_ov_use);
        appNameText = findViewById(R.id.tv_app_name);
        appNameText.setText("演示工具");
        windowAnim();
    }

    /**
     * One instance serves both the confirm button and the close view.
     */
    public interface PermissionActionListener {
        void onConfirmClick(View button);

        void onCloseClick(View button);
    }

    public interface AppPermissionClickListener {
        void onAppPermissonClick(View button);
    }


    @Override
    public void onBackPressed() {
        if (backToActivity) {
            ((Activity) hostContext).onBackPressed();
        }
        // super.onBackPressed cancels the dialog only when it is cancelable; the explicit dismiss
        // closes it in the other case too.
        super.onBackPressed();
        dismiss();
    }

    /**
     * The first span goes to the content text, the second to the description text.
     */
    public void setBoldTitle(Spanned title, Spanned title1) {
        contentText.setText(title);
        descText.setText(title1);
    }

    /**
     * Hides the normal layout and shows the overlay one; no method here switches back.
     */
    public void setOVBackground() {
        normalLayout.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the description text clickable; a later call replaces this listener, since a view
     * keeps only one click listener.
     */
    public void setOnAppGotPermissionButtonClickListener(final AppPermissionClickListener listener) {
        descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppPermissonClick(v);
                // The callback may already have dismissed the dialog, so dismiss is skipped then.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public void setOnGotPermissionButtonClickListener(final PermissionActionListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick(v);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick(v);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public void setPermissionImg(int id) {
        // The image view may be absent from the layout, in which case findViewById returns null
        // and the call is skipped.
        if (permissionImage != null) {
            permissionImage.setImageResource(id);
        }
    }

    /**
     * Unlike the image setter, this has no null check.
     */
    public void setPermissonTitle(Spanned spanned) {
        permissionName.setText(spanned);
    }

    /**
     * Called from both constructors, so these window settings are in place before the dialog is
     * first shown.
     */
    public void windowAnim() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

        // The fullscreen flag hides the status bar, and the MATCH_PARENT size lets the dialog
        // cover the whole screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置弹出框宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }
}
