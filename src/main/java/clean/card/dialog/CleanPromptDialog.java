/*
 * Shows a confirmation dialog for one scanned garbage entry and routes the user's choice back to
 * the caller. show(Object) keeps the entry in a field and fills the title, icon, size text, folder
 * link and button label according to whether it is a first- or second-level entry, and onClick
 * later reads that same field. The clean button either opens the system app-details screen for
 * system-held app cache or hands the entry to the registered CleanActionListener. The folder link
 * passes second-level entries to skimFolder. Callbacks fire only once a listener is set, and each
 * click handled by onClick closes the dialog.
 */
package clean.card.dialog;

import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.saf.files.SafHelper;
import app.clean.core.util.saf.SafPathChecker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.manager.appmanager.GarbageType;

public class CleanPromptDialog extends Dialog implements View.OnClickListener {
    private Button btnClean;
    private ImageView ivIcon;
    private Button btnCancle;
    private TextView tvTitle;
    private TextView tvTopContent;
    private TextView tvContent;
    private TextView tvFolder;
    /**
     * Null until setCallbacklistener is called; onClick checks it before each callback, so without
     * it clicks only dismiss.
     */
    private CleanActionListener callbacklistener;
    /**
     * Entry last passed to show(Object); onClick reads it to choose between the settings screen,
     * clean and skimFolder.
     */
    private Object data;
    private Context context;

    /**
     * clean receives the stored entry unchanged, of whatever type show(Object) was given;
     * skimFolder is only called for second-level entries.
     */
    public interface CleanActionListener {
        void clean(Object item);

        void skimFolder(SecondLevelGarbageInfo secondlevelGarbageInfo);
    }

    public CleanPromptDialog(Context context) {
        super(context, R.style.customClearDialogStyle);
        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.dp_prompt_dialog);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.btnClean = (Button) findViewById(R.id.btn_clean);
        this.ivIcon = (ImageView) findViewById(R.id.iv_dialog_title_pic);
        this.btnCancle = (Button) findViewById(R.id.btn_cancle);
        this.tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        this.tvTopContent = (TextView) findViewById(R.id.tv_dialog_top_content);
        this.tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        this.tvFolder = (TextView) findViewById(R.id.tv_dialog_folder);
        // Paint flag 8 is UNDERLINE_TEXT_FLAG; setFlags replaces every other flag, so
        // anti-aliasing is turned back on in the next line, leaving the folder text underlined
        // like a link.
        this.tvFolder.getPaint().setFlags(8);
        this.tvFolder.getPaint().setAntiAlias(true);
        // All three clickable views share onClick; show(View.OnClickListener) can later replace
        // the two buttons' listeners.
        this.btnCancle.setOnClickListener(this);
        this.btnClean.setOnClickListener(this);
        this.tvFolder.setOnClickListener(this);
    }

    public CleanActionListener getCallbacklistener() {
        return this.callbacklistener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clean:
                // The settings branch needs a second-level entry whose type has a non-empty string
                // value and is the in-system app cache; any other entry goes to the listener's
                // clean.
                if (this.data instanceof SecondLevelGarbageInfo
                        && !TextUtils.isEmpty(((SecondLevelGarbageInfo) this.data).getGarbageType().getStringValue())
                        && GarbageType.TYPE_APP_CACHE_IN_SYSTEM == ((SecondLevelGarbageInfo) this.data).getGarbageType()) {
                    // System-held app cache can only be cleared from the app's settings page
                    Intent localIntent = new Intent();
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The URI is "package:" followed by the entry's package name, which selects
                    // whose details page opens.
                    localIntent.setData(Uri.parse("package:" + ((SecondLevelGarbageInfo) this.data).getPackageName()));
                    this.context.startActivity(localIntent);
                    break;
                } else if (this.callbacklistener != null) {
                    this.callbacklistener.clean(this.data);
                    break;
                }
                break;
            // For first-level entries or with no listener the folder link triggers no callback,
            // but it still dismisses.
            case R.id.tv_dialog_folder:
                if ((this.data instanceof SecondLevelGarbageInfo) && this.callbacklistener != null) {
                    this.callbacklistener.skimFolder((SecondLevelGarbageInfo) this.data);
                    break;
                }
        }
        // Every click that reaches here closes the dialog after any callback, including cancel,
        // which has no case of its own.
        dismiss();
    }

    public void setCallbacklistener(CleanActionListener callback) {
        this.callbacklistener = callback;
    }

    public void setCancleButton(String text) {
        this.btnCancle.setText(text);
    }

    /**
     * Shows or hides the folder link and the top text together; 0 and 8 are View.VISIBLE and
     * View.GONE.
     */
    public void setTvFolderVisiable(boolean visiable) {
        this.tvFolder.setVisibility(visiable ? 0 : 8);
        this.tvTopContent.setVisibility(visiable ? 0 : 8);

    }

    /**
     * Sets only the title and content; the icon, button labels and folder link keep whatever an
     * earlier show(Object) set.
     */
    public void setTxt(String title, String content) {
        this.tvTitle.setText(title);
        this.tvContent.setText(content);
    }

    /**
     * Stores the entry for onClick, then fills the views for a first- or second-level entry; any
     * other type leaves the views as they were.
     */
    public void show(Object item) {
        this.data = item;
        if (item instanceof OneLevelGarbageInfo) {
            OneLevelGarbageInfo mGarbageInfo = (OneLevelGarbageInfo) item;
            this.tvTitle.setText(mGarbageInfo.getAppGarbageName());
            // The icon falls back from the installed app's icon to the APK icon at the catalog
            // path, then to the default drawable.
            Drawable drawable = FileUtils.getAppIconFromPackageName(this.context, mGarbageInfo.getAppPackageName());
            if (drawable == null && !TextUtils.isEmpty(mGarbageInfo.getGarbageCatalog())) {
                drawable = FileUtils.getApkIconFromPath(this.context, mGarbageInfo.getGarbageCatalog());
            }
            if (drawable != null) {
                this.ivIcon.setImageDrawable(drawable);
            } else {
                this.ivIcon.setImageResource(R.drawable.mobile_delete_select);
            }
            // Only ad and cache entries get the folder link in this branch.
            if (mGarbageInfo.getGarbageType() == GarbageType.TYPE_AD || mGarbageInfo.getGarbageType() == GarbageType.TYPE_CACHE) {
                this.tvFolder.setVisibility(View.VISIBLE);
            } else {
                this.tvFolder.setVisibility(View.GONE);
            }
            if (mGarbageInfo.getGarbageType() != GarbageType.TYPE_MEMORY && mGarbageInfo.getGarbageType() != GarbageType.TYPE_OTHER) {
                mGarbageInfo.getGarbageType();
            }
            // The top text is hidden here, so the text set next stays invisible unless
            // setTvFolderVisiable(true) is called later.
            this.tvTopContent.setVisibility(View.GONE);
            this.tvTopContent.setText(Html.fromHtml("放心清理，不会影响正常使用"));
            // The total size is formatted by FileSizeUtils and inserted into the
            // mobile_clean_garbage_size string.
            this.tvContent.setText(this.context.getString(R.string.mobile_clean_garbage_size, new Object[]{FileSizeUtils.formetFileSize(mGarbageInfo.getTotalSize(), false)}));
        } else if (item instanceof SecondLevelGarbageInfo) {
            SecondLevelGarbageInfo secondlevelGarbageInfo = (SecondLevelGarbageInfo) item;
            this.tvTitle.setText(secondlevelGarbageInfo.getGarbageName());

            // Both branches hide the top text; a non-empty app garbage name only changes the text
            // kept behind it.
            if (TextUtils.isEmpty(secondlevelGarbageInfo.getAppGarbageName())) {
                tvTopContent.setVisibility(View.GONE);
            } else {
                tvTopContent.setVisibility(View.GONE);
                if (!secondlevelGarbageInfo.getAppGarbageName().contains("的")) {
                    if (!TextUtils.isEmpty(secondlevelGarbageInfo.getPackageName())) {

                    }
                }
                tvTopContent.setText(Html.fromHtml("放心清理，不会影响正常使用"));
            }
            this.tvContent.setText(this.context.getString(R.string.mobile_clean_garbage_size, new Object[]{FileSizeUtils.formetFileSize(secondlevelGarbageInfo.getGarbageSize(), false)}));
            // System-held app cache with a known package gets the manual-clean label and the app's
            // own icon, which corresponds to the case onClick sends to the settings screen.
            if (!TextUtils.isEmpty(secondlevelGarbageInfo.getPackageName())
                    && GarbageType.TYPE_APP_CACHE_IN_SYSTEM == secondlevelGarbageInfo.getGarbageType()) {
                this.btnClean.setText("手动清理");
                Drawable drawableClean = FileUtils.getAppIcon(this.context, secondlevelGarbageInfo.getPackageName());
                if (drawableClean != null) {
                    this.ivIcon.setImageDrawable(drawableClean);
                } else {
                    this.ivIcon.setImageResource(R.drawable.mobile_delete_select);
                }
                this.tvFolder.setVisibility(View.GONE);

            } else {
                this.btnClean.setText("清理");
                this.ivIcon.setImageResource(R.drawable.mobile_delete_select);
                // With files present, the folder link shows the file count, unless
                // SafHelper.isOverAndroidR() is true and SafPathChecker.usesafByfile reports that
                // the catalog needs SAF access; the path then goes in the top text instead.
                if (secondlevelGarbageInfo.getFilesCount() > 0) {
                    if (SafHelper.isOverAndroidR()) {
                        boolean isneedRequest = SafPathChecker.usesafByfile(secondlevelGarbageInfo.getFilecatalog());
                        if (isneedRequest) {
                            this.tvFolder.setVisibility(View.GONE);
                            tvTopContent.setVisibility(View.VISIBLE);
                            // String.replace drops every "/children" from the converted tree path,
                            // so "a/children/b" would become "a/b".
                            String path = SafHelper.treeToPath(secondlevelGarbageInfo.getFilecatalog()).replace("/children", "");
                            tvTopContent.setText("放心清理，不会影响正常使用\n路径：" + path);
                        } else {
                            this.tvFolder.setVisibility(View.VISIBLE);
                            this.tvFolder.setText(this.context.getString(R.string.mobile_clean_contain_folders, new Object[]{Integer.valueOf(secondlevelGarbageInfo.getFilesCount())}));
                        }
                    } else {
                        this.tvFolder.setVisibility(View.VISIBLE);
                        this.tvFolder.setText(this.context.getString(R.string.mobile_clean_contain_folders, new Object[]{Integer.valueOf(secondlevelGarbageInfo.getFilesCount())}));
                    }
                } else {
                    this.tvFolder.setVisibility(View.GONE);
                }
            }
        }
        // Dialog.show() runs for every item type, even one that matched neither branch.
        show();
    }

    public void show(View.OnClickListener listener) {
        // Shows without changing the stored entry or the views, then gives both buttons the passed
        // listener, so their clicks no longer reach onClick and skip its callbacks and dismiss.
        show();
        this.btnClean.setOnClickListener(listener);
        this.btnCancle.setOnClickListener(listener);
    }
}
