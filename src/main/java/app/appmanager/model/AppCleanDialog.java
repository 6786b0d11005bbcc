/*
 * Builds a modal dialog that confirms cleaning one garbage entry and routes the user's choice. The
 * constructor inflates the layout and sends taps on the cancel button, the clean button and the
 * folder link to onClick. show(Object) stores the entry in selectedItem, fills the views from it
 * and displays the dialog. onClick then passes the stored entry to the CleanCallback or opens the
 * system app details screen, and always dismisses. A callback must be set through
 * setCallbacklistener before the user taps, or the clean and folder taps only close the dialog;
 * the system-cache case still opens the details screen.
 */
package app.appmanager.model;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.GarbageInfoItem;
import com.valtevex.aimanager.manager.appmanager.GarbageType;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;

/**
 * Shows one garbage entry, either a GarbageInfoItem or a SecondLevelGarbageInfo. The cancel button, the clean
 * button and the folder link all close the dialog after they act.
 */
public class AppCleanDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Button cancelButton;

    private Button cleanButton;

    private ImageView iconView;

    private TextView titleText;

    private TextView contentText;

    private TextView sizeText;

    private TextView folderText;

    /**
     * Holds the entry from the last show(Object) call and is null until then. With null, neither
     * instanceof check in onClick matches, so a clean tap reaches clean(null) when a callback is
     * set.
     */
    private Object selectedItem;

    private CleanCallback callbackListener;

    public AppCleanDialog(Context context) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.appmanager_prompt_dialog_1);
        // Touches outside are ignored, so the dialog closes through its own views or the back key.
        setCanceledOnTouchOutside(false);
        this.context = context;

        cleanButton = (Button) findViewById(R.id.appmanager_layout_confirm_clean_1);
        iconView = (ImageView) findViewById(R.id.appmanager_layout_title_dialog_picture_1);
        cancelButton = (Button) findViewById(R.id.appmanager_cancel_btn_1);
        titleText = (TextView) findViewById(R.id.appmanager_layout_title_dialog_1_1);
        contentText = (TextView) findViewById(R.id.appmanager_dialog_content_1);
        sizeText = (TextView) findViewById(R.id.appmanager_layout_title_dialog_content_1);
        folderText = (TextView) findViewById(R.id.appmanager_layout_title_dialog_folder_1);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing; the
        // next line turns it back on.
        folderText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        folderText.getPaint().setAntiAlias(true);
        cancelButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        folderText.setOnClickListener(this);
    }

    public CleanCallback getCallbacklistener() {
        return callbackListener;
    }

    /**
     * Every branch ends in dismiss(), so a callback runs while the dialog is still showing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For a SecondLevelGarbageInfo whose type string equals TYPE_APP_CACHE_IN_SYSTEM, clean opens that
        // app's system details page and clean() is never called.
        if (id == R.id.appmanager_layout_confirm_clean_1) {
            if ((selectedItem instanceof SecondLevelGarbageInfo) && !TextUtils.isEmpty(((SecondLevelGarbageInfo) selectedItem).getGarbagetype()) && GarbageType.TYPE_APP_CACHE_IN_SYSTEM.getStringValue().equals(((SecondLevelGarbageInfo) selectedItem).getGarbagetype())) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The URI is the package name with a package: prefix; for a package p the data is
                // package:p.
                intent.setData(Uri.parse("package:" + ((SecondLevelGarbageInfo) selectedItem).getPackageName()));
                context.startActivity(intent);
            } else if (callbackListener != null) {
                callbackListener.clean(selectedItem);
            }
        } else if (id == R.id.appmanager_layout_title_dialog_folder_1) {
            // The folder link only reaches skimFolder for a SecondLevelGarbageInfo. For a GarbageInfoItem it
            // just closes the dialog.
            if ((selectedItem instanceof SecondLevelGarbageInfo) && callbackListener != null) {
                callbackListener.skimFolder((SecondLevelGarbageInfo) selectedItem);
            }
        }
        dismiss();
    }

    public void setCallbacklistener(CleanCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Replaces the cancel label. A later show(Object) does not reset it.
     */
    public void setCancleButton(String string) {
        cancelButton.setText(string);
    }

    /**
     * The second argument goes to sizeText, not contentText. A later show(Object) with either
     * entry type overwrites both views.
     */
    public void setTxt(String title, String content) {
        titleText.setText(title);
        sizeText.setText(content);
    }

    /**
     * Each branch sets only some views, and the rest keep values from earlier calls. The
     * GarbageInfoItem branch leaves cleanButton's label and folderText's text as they were, and
     * any other argument type, null included, shows the dialog unchanged.
     */
    public void show(Object arg) {
        selectedItem = arg;
        if (selectedItem instanceof GarbageInfoItem) {
            GarbageInfoItem item = (GarbageInfoItem) selectedItem;
            titleText.setText(item.getAppGarbageName());
            // The icon falls back in three steps: the installed app's icon by package name, then
            // the APK icon at the catalog path, then a fixed drawable.
            Drawable appIcon = FileUtils.getAppIconFromPackageName(context, item.getAppPackageName());
            if (appIcon == null && !TextUtils.isEmpty(item.getGarbageCatalog())) {
                appIcon = FileUtils.getApkIconFromPath(context, item.getGarbageCatalog());
            }
            if (appIcon != null) {
                iconView.setImageDrawable(appIcon);
            } else {
                iconView.setImageResource(R.drawable.appmanager_big_unusedpackage_1);
            }
            // On GarbageInfoItem the type is compared to enum constants. On SecondLevelGarbageInfo it is
            // compared to the constant's string value.
            if (item.getGarbagetype() == GarbageType.TYPE_AD || item.getGarbagetype() == GarbageType.TYPE_CACHE) {
                folderText.setVisibility(View.VISIBLE);
            } else {
                folderText.setVisibility(View.GONE);
            }

            // The default message is plain text. For TYPE_MEMORY it becomes HTML with the app name
            // inside grey font tags, and Html.fromHtml renders either one.
            String contents = "放心清理，不会影响正常使用";
            if (item.getGarbagetype() == GarbageType.TYPE_MEMORY) {
                contents = "<font color='#555555'>" + item.getAppGarbageName() + "正在后台运行，</font><font color='#555555'>清理后手机更流畅</font>";
            }
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(Html.fromHtml(contents));
            sizeText.setText(context.getString(R.string.appmanager_garbage_size_1, FileSizeUtils.formetFileSize(item.getTotalSize(), false)));
        } else if (selectedItem instanceof SecondLevelGarbageInfo) {
            SecondLevelGarbageInfo info = (SecondLevelGarbageInfo) selectedItem;
            titleText.setText(info.getGarbageName());
            // The message appears only when the entry has an app name, and it uses the same fixed
            // text as the GarbageInfoItem default.
            if (!TextUtils.isEmpty(info.getAppGarbageName())) {
                contentText.setVisibility(View.VISIBLE);
                String contents = "放心清理，不会影响正常使用";
                contentText.setText(Html.fromHtml(contents));
            } else {
                contentText.setVisibility(View.GONE);
            }
            sizeText.setText(context.getString(R.string.appmanager_garbage_size_1, FileSizeUtils.formetFileSize(info.getGarbageSize(), false)));
            // This check matches the one in onClick. The relabelled button leads to the details
            // screen, so the folder link is hidden, and the icon comes from FileUtils.getAppIcon
            // rather than the package-and-path chain.
            if (!TextUtils.isEmpty(info.getGarbagetype()) && GarbageType.TYPE_APP_CACHE_IN_SYSTEM.getStringValue().equals(info.getGarbagetype())) {
                cleanButton.setText(context.getString(R.string.appmanager_clean_by_user_1));
                Drawable appIcon = FileUtils.getAppIcon(context, info.getPackageName());
                if (appIcon != null) {
                    iconView.setImageDrawable(appIcon);
                } else {
                    iconView.setImageResource(R.drawable.appmanager_big_unusedpackage_1);
                }
                folderText.setVisibility(View.GONE);
            } else {
                cleanButton.setText(context.getString(R.string.appmanager_dialog_clean_1));
                iconView.setImageResource(R.drawable.appmanager_big_unusedpackage_1);
                // The folder link shows only when the file count is positive; a count of 3 shows
                // it with 3 in the format string, and 0 hides it.
                if (info.getFilesCount() > 0) {
                    folderText.setVisibility(View.VISIBLE);
                    folderText.setText(context.getString(R.string.appmanager_contain_folders_1, info.getFilesCount()));
                } else {
                    folderText.setVisibility(View.GONE);
                }
            }
        }
        show();
    }


    /**
     * Shows the dialog without refilling any views, then gives the clean and cancel buttons the
     * given listener. Those taps then skip onClick, so they neither call the callback nor dismiss,
     * while the folder link still uses onClick. The replacement lasts through later show calls.
     */
    public void show(View.OnClickListener listener) {
        show();
        cleanButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    /**
     * clean receives the shown entry as it was passed; skimFolder is reached only with a
     * SecondLevelGarbageInfo.
     */
    public interface CleanCallback {
        void clean(Object object);

        void skimFolder(SecondLevelGarbageInfo info);
    }

}
