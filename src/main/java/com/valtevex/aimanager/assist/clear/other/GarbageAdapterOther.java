/*
 * Binds a three-level garbage list (category header, group row, single entry) to a RecyclerView,
 * keeps selected byte counts in step as checkboxes change, and deletes what the user chooses to
 * clean. Each checkbox handler updates the item's own selectSize, its ancestors' selectSize and
 * the shared GarbageScanFragment.selectedTotalSize, then redraws and reports the new total. Row
 * taps open a CleanPromptDialog whose callbacks, clean and skimFolder, come back to this adapter.
 * clean uses selectedPosition, which the tap handler records before the dialog opens, to remove
 * rows, and then cleanOne deletes the data on disk or stops the process.
 */
package com.valtevex.aimanager.assist.clear.other;

import app.garbage.scan.FileSizeFormatter;
import app.garbage.scan.DocumentFileDeleter;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.core.TaskExecutor;
import clean.card.dialog.CleanPromptDialog;
import app.clean.callback.ItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.bean.GarbageCategoryItem;
import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.view.FileManagerActivity;
import com.valtevex.aimanager.manager.appmanager.GarbageType;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Implements CleanPromptDialog.CleanActionListener so the one shared dialog can report clean and
 * browse actions for whichever row opened it.
 */
public class GarbageAdapterOther extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements CleanPromptDialog.CleanActionListener{

    private long lastClickTime = 0;
    /**
     * Adapter position of the row that last opened the detail dialog; clean() removes the row at
     * this index, so it must be set before detailDialog.show.
     */
    private int selectedPosition = 0;

    private Context context;
    /**
     * Kept next to the list given to super and indexed with positions from getParentPosition, so
     * the checkbox handlers can cast their ancestors out of it.
     */
    private List<MultiItemEntity> dataList;
    private ItemClickListener clickListener;
    private GarbageSizeListener garbageSizeListener;
    /**
     * Created lazily on the first row tap and reused afterwards, with this adapter as its callback
     * target.
     */
    private CleanPromptDialog detailDialog;
    private CleanFinishListener cleanFinishListener;

    /**
     * Holds the loading drawable of the last header bound while its progress view was visible; a
     * header bound without loading stops whichever drawable this field holds at that moment.
     */
    private AnimationDrawable loadingAnimation;
    private PermissionHelper permissionChecker;

    /**
     * Chooses the checkbox background for header and group rows: 1 normal, 2 warning, 3 danger,
     * and any other value falls back to normal. updateLevel only ever sets 1 or 3.
     */
    private int level;

    /**
     * View types returned by each MultiItemEntity: 0 for category headers, 1 for group rows, 2 for
     * single entries. The constructor maps each one to its own layout.
     */
    public final static int TYPE_LARGE = 0;
    public final static int TYPE_MIDDLE = 1;
    public final static int TYPE_SMALL = 2;

    /**
     * Registers one layout per view type; an entity whose type is not registered here has no
     * layout to inflate.
     */
    public GarbageAdapterOther(Context context, List<MultiItemEntity> dataList) {
        super(dataList);
        this.context = context;
        this.dataList = dataList;
        addItemType(TYPE_LARGE, R.layout.dp_item_scangarbage_large);
        addItemType(TYPE_MIDDLE, R.layout.dp_item_scangarbage_middle);
        addItemType(TYPE_SMALL, R.layout.dp_item_scangarbage_small);
    }

    /**
     * Called from cleanOne once no category has sub-items left; it does nothing when no finish
     * listener was set.
     */
    private void finishClean(){
        if(cleanFinishListener != null){
            cleanFinishListener.jumpToFinish();
        }
    }

    /**
     * Fills a row by view type and wires its click handlers again on each bind, so the anonymous
     * listeners always capture the entity currently shown in this holder.
     */
    @Override
    public void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LARGE:
                final GarbageCategoryItem info = (GarbageCategoryItem) item;
                if(info == null){
                    return;
                }
                // Replaces an empty title with "" so the switch below never receives null.
                if (TextUtils.isEmpty(info.getTitle())) {
                    info.setTitle("");
                }
                helper.setText(R.id.tv_header_name, info.getTitle()).setVisible(R.id
                        .pb_clean_scangarbage, info.isLoading()).setChecked(R.id
                        .cb_app_header_check, info.isChecked())
                        .setImageResource(R.id.iv_rubbish_detail_item_left_icon,info.isExpanded() ? R.drawable.rubbish_clear_item_cache_qz : R.drawable.rubbish_clear_item_cache);
                // Known category titles get a longer display label that replaces the plain title
                // set above; any other title keeps the plain text.
                String title = info.getTitle();
                switch (title){
                    case "缓存垃圾":
                        helper.setText(R.id.tv_header_name, "系统盘"+info.getTitle());
                        break;
                    case "广告垃圾":
                        helper.setText(R.id.tv_header_name, "广告插件垃圾");
                        break;
                    case "卸载残留":
                        helper.setText(R.id.tv_header_name, "APP"+info.getTitle()+ "垃圾");
                        break;
                    case "其他垃圾":
                        helper.setText(R.id.tv_header_name, "其他无用垃圾");
                        break;
                    case "安装包":
                        helper.setText(R.id.tv_header_name, "无用"+info.getTitle());
                        break;
                    case "内存垃圾":
                        helper.setText(R.id.tv_header_name, info.getTitle());
                        break;
                    default: break;
                }
                // Picks the checkbox background from the level that updateLevel last set.
                switch (level) {
                    case 1:
                        helper.setBackgroundRes(R.id.cb_app_header_check, R.drawable
                                .dp_mobile_clean_checkbox);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.cb_app_header_check, R.drawable
                                .mobile_clean_checkbox_warning);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.cb_app_header_check, R.drawable
                                .mobile_clean_checkbox_danger);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.cb_app_header_check, R.drawable
                                .dp_mobile_clean_checkbox);
                        break;
                }
                // A header with a size shows its size text and checkbox only once loading has
                // finished; a partly or fully selected header shows the selected amount in dark
                // text and a checked box, while an unselected one shows its full size in grey.
                if (info.getSize() > 0) {
                    helper.setVisible(R.id.tv_trash_header_size, !info.isLoading()).setVisible(R
                            .id.rlt_checkbxoarea, !info.isLoading());
                    if (info.getSelectSize() > 0) {
                        String string7 = "info==" + info.getTitle() + ",getSelectSize==" + info.getSelectSize()
                                +",UnitUtils.formatSize(info.getSelectSize()=="+FileSizeFormatter.formatSize(info.getSelectSize());
                        if(FileSizeFormatter.formatFileSizeArray(info.getSelectSize())[0].contains(".")){
                            helper.setText(R.id.tv_trash_header_size, "已选" + FileSizeUtils
                                            .formetFileSize(info.getSelectSize(), false))
                                    .setChecked(R.id.cb_app_header_check, true)
                                    .setTextColor(R.id.tv_trash_header_size, 0xFF333333);
                        }else{
                            helper.setText(R.id.tv_trash_header_size, "已选" + FileSizeFormatter
                                            .formatSize(info.getSelectSize()))
                                    .setChecked(R.id.cb_app_header_check, true)
                                    .setTextColor(R.id.tv_trash_header_size, 0xFF333333);
                        }

                    } else {
                        helper.setText(R.id.tv_trash_header_size, FileSizeUtils
                                .formetFileSize(info.getSize(), false))
                                .setChecked(R.id.cb_app_header_check, false)
                                .setTextColor(R.id.tv_trash_header_size, 0xFFCCCCCC);
                    }
                } else {
                    // An empty category hides the checkbox area but keeps its space, and shows a
                    // fixed zero label in grey.
                    helper.getView(R.id.rlt_checkbxoarea).setVisibility(View.INVISIBLE);
                    helper.setVisible(R.id.tv_trash_header_size, !info.isLoading())
                            .setTextColor(R.id.tv_trash_header_size, 0xFFCCCCCC)
                            .setText(R.id.tv_trash_header_size, "0 M");
                }
                // Starts the frame animation only while the progress image is visible, so finished
                // headers do not keep animating.
                View view = helper.getView(R.id.pb_clean_scangarbage);
                if(view.getVisibility() == View.VISIBLE)
                {
                    ImageView imgview =(ImageView) view;
                    loadingAnimation = (AnimationDrawable) imgview.getDrawable();
                    loadingAnimation.start();
                }
                else
                {
                    if(loadingAnimation != null)
                    {
                        loadingAnimation.stop();
                    }
                }
                // Tapping a header toggles its expansion, but only when no scan is running. A
                // negative adapter position (holder no longer bound) is clamped to 0 before expand
                // or collapse.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(GarbageScanFragment.isScanning){
                            return;
                        }
                        int pos = helper.getAdapterPosition();
                        if (pos < 0) {
                            pos = 0;
                        }
                        try {
                            if (info.isExpanded()) {
                                collapse(pos, false);
                            } else {
                                expand(pos, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The larger checkbox area forwards its tap to the checkbox so both share one
                // handler.
                helper.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(GarbageScanFragment.isScanning){
                            return;
                        }
                        helper.getView(R.id.cb_app_header_check).performClick();
                    }
                });
                // Toggling a header pushes the new state down to every group and entry and adjusts
                // the byte counts by the difference only.
                helper.getView(R.id.cb_app_header_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(GarbageScanFragment.isScanning){
                            return;
                        }
                        info.setChecked(!info.isChecked());

                        // Example: groups A (total 100, selected 40) and B (total 50, selected 50)
                        // under a header selecting 90. Checking the header adds 60 for A and skips
                        // B, which is already all-checked, so the header ends at 150. Unchecking
                        // subtracts each group's selected bytes from the global total and resets
                        // the header to 0.
                        if (info.getSubItems() != null && info.getSubItems().size() > 0) {
                            for (OneLevelGarbageInfo aInfo : info.getSubItems()) {
                                // The second clause also catches partly selected groups, whose
                                // allChecked is already false, so their selected bytes are cleared
                                // when the header is unchecked.
                                if (aInfo.isAllChecked() != info.isChecked()
                                        || (!info.isChecked() && aInfo.getSelectSize() > 0)) {
                                    aInfo.setAllChecked(info.isChecked());
                                    if (info.isChecked()) {
                                        GarbageScanFragment.selectedTotalSize += aInfo.getTotalSize() - aInfo.getSelectSize();
                                        info.setSelectSize(info.getSelectSize() + aInfo
                                                .getTotalSize() - aInfo.getSelectSize());
                                        aInfo.setSelectSize(aInfo.getTotalSize());
                                        if(aInfo.getSubGarbages() != null && aInfo.getSubGarbages().size() > 0){
                                            for (SecondLevelGarbageInfo sInfo :
                                                    aInfo.getSubGarbages()) {
                                                sInfo.setChecked(true);
                                            }
                                        }
                                    } else {
                                        GarbageScanFragment.selectedTotalSize -= aInfo.getSelectSize();
                                        info.setSelectSize(0);
                                        aInfo.setSelectSize(0);
                                        if(aInfo.getSubGarbages() != null && aInfo.getSubGarbages().size() > 0){
                                            for (SecondLevelGarbageInfo sInfo :
                                                    aInfo.getSubGarbages()) {
                                                sInfo.setChecked(false);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if(info.getTitle().equals("其他垃圾")){
                            if(info.isChecked()){
                                info.setSelectSize(info.getSize());
                                GarbageScanFragment.selectedTotalSize += info.getSize();
                            }else{
                                info.setSelectSize(0);
                                GarbageScanFragment.selectedTotalSize -= info.getSize();
                            }
                        }
                        // Listeners run after the model changes so they see the updated sizes;
                        // errors from notifyDataSetChanged are only logged so the size callback
                        // below still runs.
                        if (clickListener != null) {
                            clickListener.click(0);
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Throwable e) {
                            Log.e("jms", "notifyDataSetChanged()=="+e.getMessage());
                        }

                        if (garbageSizeListener != null) {
                            Log.e("jms", "onClick ,garbageSizeChanged1="+GarbageScanFragment.selectedTotalSize );
                            garbageSizeListener.garbageSizeChanged(GarbageScanFragment.selectedTotalSize);
                        }
                    }
                });
                break;
            case TYPE_MIDDLE:
                final OneLevelGarbageInfo appInfo = (OneLevelGarbageInfo) item;
                // allChecked is recomputed from sizes on each bind, so it follows selections made
                // at the entry level: it is true only when every byte of the group is selected.
                if (appInfo.getTotalSize() == appInfo.getSelectSize()) {
                    appInfo.setAllChecked(true);
                } else {
                    appInfo.setAllChecked(false);
                }
                helper.setText(R.id.tv_appname, appInfo.getAppGarbageName())
                        .setText(R.id.tv_trash_size, FileSizeUtils.formetFileSize(appInfo
                                .getTotalSize(), false))
                        .setTextColor(R.id.tv_trash_size, appInfo.isAllChecked() ? 0xFF333333 : 0xFFCCCCCC)
                        .setChecked(R.id.cb_app_check, appInfo.isAllChecked());
                // APK groups use the icon read from the APK file, ad groups a fixed icon, and
                // other groups the installed app's icon; both lookups fall back to a generic icon
                // when they return null.
                if (appInfo.getGarbageType() == GarbageType.TYPE_APK) {
                    Drawable apkIcon = FileUtils.getApkIconFromPath(context, appInfo.getGarbageCatalog());
                    if(apkIcon != null){
                        helper.setImageDrawable(R.id.iv_trash_appicon, apkIcon);
                    }else{
                        helper.setImageResource(R.id.iv_trash_appicon, R.drawable.mobile_delete_select);
                    }
                } else if(appInfo.getGarbageType() == GarbageType.TYPE_AD){
                    helper.setImageResource(R.id.iv_trash_appicon, R.drawable.mobile_clean_garbage_type_ad);
                }else{
                    Drawable appIcon = FileUtils.getAppIconFromPackageName(context, appInfo.getAppPackageName());
                    if(appIcon != null){
                        helper.setImageDrawable(R.id.iv_trash_appicon, appIcon);
                    }else{
                        helper.setImageResource(R.id.iv_trash_appicon, R.drawable.mobile_delete_select);
                    }
                }
                switch (level){
                    case 1:
                        helper.setBackgroundRes(R.id.cb_app_check, R.drawable
                                .dp_mobile_clean_checkbox);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.cb_app_check, R.drawable
                                .mobile_clean_checkbox_warning);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.cb_app_check, R.drawable
                                .mobile_clean_checkbox_danger);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.cb_app_check, R.drawable
                                .dp_mobile_clean_checkbox);
                        break;
                }

                // A group with no entries opens the detail dialog instead of expanding. An adapter
                // position of -1 means the holder is no longer bound, so the tap is ignored.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = helper.getAdapterPosition();
                        if (pos == -1) {
                            return;
                        }
                        if(appInfo.getSubItems() == null || appInfo.getSubGarbages().size() <= 0){
                            selectedPosition = pos;
                            // The dialog is shown only when PermissionHelper reports storage
                            // permission; without it the tap has no visible effect.
                            if (detailDialog == null) {
                                detailDialog = new CleanPromptDialog(context);
                                detailDialog.setCallbacklistener(GarbageAdapterOther.this);
                            }

                            if (permissionChecker == null) {
                                permissionChecker = new PermissionHelper(context);
                            }

                            if (permissionChecker.hasStoragePermission()) {
                                detailDialog.show(appInfo);
                            }
                        }else{
                            if (appInfo.isExpanded()) {
                                collapse(pos, false);
                            } else {
                                expand(pos, false);
                            }
                        }
                    }
                });

                helper.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.getView(R.id.cb_app_check).performClick();
                    }
                });
                // Toggling a group updates its own selectSize, its header's selectSize and the
                // global total, marks every entry with the same state, and then rechecks the
                // header.
                helper.getView(R.id.cb_app_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appInfo.setAllChecked(!appInfo.isAllChecked());
                        try {
                            // getParentPosition(item) returns the header's index, which is also an
                            // index into dataList. Any exception from this lookup or cast skips
                            // every size update in this block but still lets the listeners below
                            // run.
                            GarbageCategoryItem info = (GarbageCategoryItem) dataList.get(getParentPosition(item));
                            // Checking adds only the unselected remainder: a group of 100 with 40
                            // selected adds 60. Unchecking subtracts the group's full total from
                            // the header and the global count, and resets the group to 0.
                            if(appInfo.isAllChecked()){
                                GarbageScanFragment.selectedTotalSize += appInfo.getTotalSize() - appInfo.getSelectSize();
                                info.setSelectSize(info.getSelectSize() + appInfo.getTotalSize() - appInfo.getSelectSize());
                                appInfo.setSelectSize(appInfo.getTotalSize());
                            }else{
                                appInfo.setSelectSize(0);
                                info.setSelectSize(info.getSelectSize() - appInfo.getTotalSize());
                                GarbageScanFragment.selectedTotalSize -= appInfo.getTotalSize();
                            }
                            if(appInfo.getSubGarbages() != null && appInfo.getSubGarbages().size() > 0){
                                for (SecondLevelGarbageInfo sinfo :appInfo.getSubGarbages()) {
                                    sinfo.setChecked(appInfo.isAllChecked());
                                }
                            }
                            // The header shows as checked only when its selected bytes equal its
                            // full size, for example 150 of 150.
                            if(info.getSize() == info.getSelectSize()){
                                info.setChecked(true);
                            }else{
                                info.setChecked(false);
                            }

                        } catch (Exception e) {
                        }

                        if (clickListener != null) {
                            clickListener.click(0);
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Throwable e) {
                            Log.e("jms", "notifyDataSetChanged()=="+e.getMessage());
                        }

                        if (garbageSizeListener != null) {
                            Log.e("jms", "onClick ,garbageSizeChanged2="+GarbageScanFragment.selectedTotalSize );
                            garbageSizeListener.garbageSizeChanged(GarbageScanFragment.selectedTotalSize);
                        }
                    }
                });
                break;
            case TYPE_SMALL:
                // Entry rows share layout ids with group rows (cb_app_check, rlt_checkbxoarea) but
                // are filled from SecondLevelGarbageInfo.
                final SecondLevelGarbageInfo secondInfo = (SecondLevelGarbageInfo) item;
                helper.setText(R.id.tv_garbname, secondInfo.getGarbageName())
                        .setText(R.id.tv_garb_size, FileSizeUtils.formetFileSize(secondInfo
                                .getGarbageSize(), false))
                        .setTextColor(R.id.tv_garb_size, secondInfo.isChecked() ? 0xFF333333 : 0xFFCCCCCC)
                        .setChecked(R.id.cb_app_check, secondInfo.isChecked());
                helper.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.getView(R.id.cb_app_check).performClick();
                    }
                });
                // The view's first drawable is cached in its own tag so a recycled view that
                // showed the fixed icon can get its layout icon back.
                ImageView garbIcon = helper.getView(R.id.iv_garbageicon);
                if (garbIcon.getTag(R.id.iv_garbageicon) == null) {
                    garbIcon.setTag(R.id.iv_garbageicon, garbIcon.getDrawable());
                }
                // Entries with a package name cannot be selected on their own: the checkbox area
                // is hidden and a fixed icon is shown.
                if (!TextUtils.isEmpty(secondInfo.getPackageName())) {
                    helper.getView(R.id.rlt_checkbxoarea).setVisibility(View.INVISIBLE);
                    helper.setImageDrawable(R.id.iv_garbageicon, context.getResources().getDrawable(R.drawable.mobile_delete_select));
                } else {
                    helper.getView(R.id.rlt_checkbxoarea).setVisibility(View.VISIBLE);
                    garbIcon.setImageDrawable((Drawable) garbIcon.getTag(R.id.iv_garbageicon));
                }
                // getLayoutPosition is stored as the target for clean(); the dialog for an entry
                // is shown without the storage-permission check used for groups.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = helper.getLayoutPosition();
                        if (detailDialog == null) {
                            detailDialog = new CleanPromptDialog(context);
                            detailDialog.setCallbacklistener(GarbageAdapterOther.this);
                        }
                        detailDialog.show(secondInfo);
                    }
                });
                // Toggling an entry adds or subtracts its size at three levels: the group, the
                // header and the global total.
                helper.getView(R.id.cb_app_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        secondInfo.setChecked(!secondInfo.isChecked());
                        // Two getParentPosition lookups climb from entry to group to header. A
                        // failed lookup or cast skips the size updates, but the redraw and
                        // listener calls below still run.
                        int pos = getParentPosition(item);
                        try {
                            OneLevelGarbageInfo parentInfo = (OneLevelGarbageInfo) dataList.get(pos);
                            int grandPos = getParentPosition(parentInfo);
                            GarbageCategoryItem garbageInfo = (GarbageCategoryItem) dataList.get(grandPos);
                                if(secondInfo.isChecked()){
                                    GarbageScanFragment.selectedTotalSize += secondInfo.getGarbageSize();
                                    parentInfo.setSelectSize(parentInfo.getSelectSize() + secondInfo.getGarbageSize());
                                    garbageInfo.setSelectSize(garbageInfo.getSelectSize() + secondInfo.getGarbageSize());
                                }else{
                                    GarbageScanFragment.selectedTotalSize -= secondInfo.getGarbageSize();
                                    parentInfo.setSelectSize(parentInfo.getSelectSize() - secondInfo.getGarbageSize());
                                    garbageInfo.setSelectSize(garbageInfo.getSelectSize() - secondInfo.getGarbageSize());
                                }
                        } catch (Exception e) {
                        }
                        if (clickListener != null) {
                            clickListener.click(0);
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Throwable e) {
                            Log.e("jms", "notifyDataSetChanged()=="+e.getMessage());
                        }
                        if (garbageSizeListener != null) {
                            Log.e("jms", "onClick ,garbageSizeChanged3="+GarbageScanFragment.selectedTotalSize );
                            garbageSizeListener.garbageSizeChanged(GarbageScanFragment.selectedTotalSize);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Uses the context from Apoo00on.getInstance() to reach ActivityManager. The reflective
     * forceStopPackage call runs after killBackgroundProcesses, and any exception from either step
     * is dropped.
     */
    public static void killProcess(String pkgName) {
        try {
            ActivityManager am = (ActivityManager) Apoo00on.getInstance().getSystemService(Context
                    .ACTIVITY_SERVICE);
            am.killBackgroundProcesses(pkgName);
            Method forceStopPackage = Class.forName("android.app.ActivityManager").getMethod
                    ("forceStopPackage", String.class);
            forceStopPackage.invoke(am, pkgName);
        } catch (Exception e) {
        }
    }

    /**
     * Dialog callback: removes the cleaned item's rows and deducts its sizes, then deletes its
     * data through cleanOne. Exceptions in the row bookkeeping are swallowed, so cleanOne, the
     * redraw and the listeners still run.
     */
    @Override
    public void clean(Object object) {
        try {
            if (object instanceof OneLevelGarbageInfo) {
                //for one item
                OneLevelGarbageInfo info = (OneLevelGarbageInfo) object;
                //1. 获取info在list中的index
                int position = selectedPosition;
                //2. 获取info的上父级最顶级
                int parentPosition = getParentPosition(info);
                //3. 删除第一，第二级
                if (parentPosition != -1) {
                    GarbageCategoryItem orderItem = (GarbageCategoryItem) getData()
                            .get(parentPosition);
                    // Only bytes the group actually had selected are taken from the global
                    // selection, while the scanned total always drops by the group's full size.
                    if (info.getSelectSize() > 0) {
                        GarbageScanFragment.selectedTotalSize -= info.getSelectSize();
                    }
                    GarbageScanFragment.scanTotalSize -= info.getTotalSize();
                    // Only a checked header has its select size reset; an unchecked one drops by
                    // the group's selected part.
                    if(orderItem.isChecked()){
                        // Example: a checked header of size 300 losing a group of 100 gets
                        // selectSize 200, then size 200 on the next step.
                        orderItem.setSelectSize(orderItem.getSize() - info.getTotalSize());
                    } else {
                        orderItem.setSelectSize(orderItem.getSelectSize() - info.getSelectSize());
                    }
                    orderItem.setSize(orderItem.getSize()-info.getTotalSize());
                    // The header index is lower than the group's, so removing the group first
                    // leaves parentPosition valid. The header's sub-items are checked afterwards,
                    // and an emptied header is dropped as well.
                    remove(position);
                    if (orderItem.getSubItems() == null || orderItem.getSubItems().size() == 0) {
                        remove(parentPosition);
                    }
                }
            }else if (object instanceof SecondLevelGarbageInfo) {
                SecondLevelGarbageInfo secondLevelGarbageInfo = (SecondLevelGarbageInfo) object;
                //1. 获取info在list中的index
                int position = selectedPosition;
                //2. 获取info的父级
                int parentPosition = getParentPosition(secondLevelGarbageInfo);
                // Entry, group and header positions come from getParentPosition over getData();
                // the entry sits after its group, and the group after its header.
                OneLevelGarbageInfo sonInfo = (OneLevelGarbageInfo) getData()
                        .get(parentPosition);
                //3. 获取info的上父级最顶级
                int grandPosition = getParentPosition(sonInfo);
                GarbageCategoryItem orderItem = (GarbageCategoryItem) getData()
                        .get(grandPosition);
                // Selected totals drop only when the entry was checked, while scanTotalSize and
                // the stored sizes of the group and header always drop by the entry's size.
                if (secondLevelGarbageInfo.isChecked()) {
                    GarbageScanFragment.selectedTotalSize -= secondLevelGarbageInfo.getGarbageSize();
                }
                GarbageScanFragment.scanTotalSize -= secondLevelGarbageInfo.getGarbageSize();
                if (secondLevelGarbageInfo.isChecked()) {
                    orderItem.setSelectSize(orderItem.getSelectSize() - secondLevelGarbageInfo.getGarbageSize());
                }
                orderItem.setSize(orderItem.getSize()-secondLevelGarbageInfo.getGarbageSize());

                if (secondLevelGarbageInfo.isChecked()) {
                    sonInfo.setSelectSize(sonInfo.getSelectSize()-secondLevelGarbageInfo.getGarbageSize());
                }
                sonInfo.setTotalSize(sonInfo.getTotalSize()-secondLevelGarbageInfo.getGarbageSize());

                // Removal runs from the deepest row upward (entry, then group, then header) so
                // each lower index stays valid; for example, with positions 3, 1 and 0, removing 3
                // first leaves 1 and 0 unchanged.
                remove(position);
                if (sonInfo.getSubItems() == null || sonInfo.getSubItems().size() == 0) {
                    remove(parentPosition);
                }
                if (orderItem.getSubItems() == null || orderItem.getSubItems().size() == 0) {
                    remove(grandPosition);
                }
            }
        } catch (Exception e) {
        }
        // Runs even if the bookkeeping above threw, so the files are deleted regardless.
        cleanOne(object);
        notifyDataSetChanged();
        if (clickListener != null) {
            clickListener.click(0);
        }
        if (garbageSizeListener != null) {
            Log.e("jms", "other onclean ,garbageSizeChanged3="+GarbageScanFragment.selectedTotalSize );
            garbageSizeListener.garbageSizeChanged(GarbageScanFragment.selectedTotalSize);
        }
    }

    /**
     * Dispatches on the item's type to stop a process, delete files or clear media caches, then
     * calls finishClean when no category has anything left.
     */
    public void cleanOne(Object object) {
        if (object instanceof OneLevelGarbageInfo) {
            OneLevelGarbageInfo garbageInfo = (OneLevelGarbageInfo) object;
            // Memory items are handled by stopping the app's processes and requesting garbage
            // collection, with nothing deleted from storage.
            if(garbageInfo.getGarbageType() == GarbageType.TYPE_MEMORY){
                killProcess(garbageInfo.getAppPackageName());
                System.gc();
            }else if(garbageInfo.getGarbageType() == GarbageType.TYPE_APK ||
                    garbageInfo.getGarbageType() == GarbageType.TYPE_APK_INSTALLED ||
                    garbageInfo.getGarbageType() == GarbageType.TYPE_APK_UNINSTALLED){
                // All three APK types delete the APK path directly; other group types go to the
                // MediaStore cache sweep.
                FileUtils.deleteAllForAndroid11(garbageInfo.getGarbageCatalog(),true);
            }else{
                cleanSystemOtherGarbage(garbageInfo);
            }
        } else if (object instanceof SecondLevelGarbageInfo) {
            SecondLevelGarbageInfo secondlevelGarbageInfo = (SecondLevelGarbageInfo) object;
            try {
                FileUtils.deleteAllForAndroid11(secondlevelGarbageInfo.getFilecatalog(),true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dataList == null || dataList.size() == 0) {
            finishClean();
        } else {
            // A header without sub-items counts as cleaned, so a list that holds only such headers
            // also ends the flow through finishClean.
            boolean alldelete = true;
            for (MultiItemEntity info : dataList) {
                if (info instanceof GarbageCategoryItem) {
                    GarbageCategoryItem garItem = (GarbageCategoryItem) info;
                    if (garItem.getSubItems() != null && garItem.getSubItems().size() > 0) {
                        alldelete = false;
                        break;
                    }
                }
            }
            if (alldelete) {
                finishClean();
            }
        }
    }

    /**
     * Starts the MediaStore cache sweep as a task on TaskExecutor and returns without waiting for
     * it; exceptions from scheduling are dropped.
     */
    public void cleanSystemOtherGarbage(OneLevelGarbageInfo parentInfo) {
        try {
            TaskExecutor.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    Uri uri = MediaStore.Files.getContentUri("external");
                    ContentResolver cacheResolver = Apoo00on.getInstance().getContentResolver();
                    // Selects DATA and SIZE for external files whose path contains "cache" or
                    // ".thumbnails", or whose _data compares equal to 0; only the DATA column is
                    // read below.
                    Cursor cursor = cacheResolver.query(uri,
                            new String[]{FileColumns.DATA, FileColumns.SIZE},
                            // select
                            "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ",
                            null, null);
                    if (null != cursor) {
                        if (cursor.moveToFirst()) {
                            do {
                                String filePath = cursor.getString(0);
                                File file = new File(filePath);
                                // The MediaStore row is removed before the file itself, so the
                                // index entry is gone even if deleting the file fails.
                                cacheResolver.delete(uri, MediaColumns.DATA + "=?",
                                        new String[]{filePath});
                                // Directories are emptied through FileUtils.cleanDirectory, and an
                                // IOException there only stops that one directory.
                                if (file.isDirectory()) {
                                    try {
                                        FileUtils.cleanDirectory(file);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    file.delete();
                                    // A file that still exists on an "sdcard1" path is deleted
                                    // again through the tree URI saved under "clean_sd_uri", but
                                    // only when that preference is not empty.
                                    if (file.exists() && file.getPath().contains("sdcard1")) {
                                        String uriStr = AppPreferences.getInstance().getString("clean_sd_uri");
                                        if (!TextUtils.isEmpty(uriStr)) {
                                            DocumentFileDeleter.deleteFiles(file, Uri.parse(uriStr), Apoo00on.getInstance());
                                        }
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The listener's click(0) is called after each selection change and after each clean.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnGarbageSizeChangedListener(GarbageSizeListener sizeListener) {
        this.garbageSizeListener = sizeListener;
    }

    /**
     * Receives GarbageScanFragment.selectedTotalSize after each checkbox change or clean.
     */
    public interface GarbageSizeListener {
        void garbageSizeChanged(long size);
    }

    /**
     * Called once the list is empty or no category has sub-items left.
     */
    public interface CleanFinishListener{
        void jumpToFinish();
    }

    public void setOnMobileCleanListener(CleanFinishListener listener){
        cleanFinishListener = listener;
    }


    /**
     * Dialog callback that opens FileManagerActivity for the entry's path and name. On API 30 and
     * above, paths containing the external storage documents authority are not opened.
     */
    @Override
    public void skimFolder(SecondLevelGarbageInfo garbageInfo) {
        if (garbageInfo != null) {
            if (Build.VERSION.SDK_INT >= 30 && garbageInfo.getFilecatalog().contains("com.android.externalstorage.documents")) {
                return;
            }
            Intent intent = new Intent(context, FileManagerActivity.class);
            intent.putExtra("filePath", garbageInfo.getFilecatalog());
            intent.putExtra("title", garbageInfo.getGarbageName());
            context.startActivity(intent);
        }
    }

    /**
     * Sets level from the total and redraws so every checkbox background is rebound; for example,
     * 300000000 bytes gives level 3.
     */
    public void updateLevel(long totalSize) {
        // up to 250 MB is the normal level, anything above is the danger level
        if(totalSize <= 250000000L){
            level = 1;
        }else{
            level = 3;
        }
        notifyDataSetChanged();
    }
}
