/*
 * Binds a three-level garbage tree (category headers, app or file rows, and their sub-entries) to
 * list rows, and keeps each level's selected size in step with the static total
 * ScanGarbageDetailFragment.selectedCleanSize. convert picks a layout by view type and installs
 * click handlers. These toggle check flags, push size changes up or down the tree, refresh the
 * list, then notify the ItemClickListener and the GarbageSizeListener. Tapping a row that has
 * nothing to expand opens a CleanPromptDialog. Its clean callback removes the entry from the list
 * and subtracts its size from the group and global totals, and cleanOne then kills a process,
 * deletes files or queues a MediaStore sweep. When no category has children left,
 * MobileCleanListener.jumpToFinish is called; updateLevel sets the level that chooses the checkbox
 * backgrounds.
 */
package com.valtevex.aimanager.assist.clear.adapter;

import app.garbage.scan.DocumentFileDeleter;
import app.garbage.scan.FileSizeFormatter;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.AppPreferences;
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
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.ScanGarbageDetailFragment;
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
 * Adapter for a three-level expandable list: a GarbageCategoryItem header, its OneLevelGarbageInfo
 * rows, and their SecondLevelGarbageInfo entries. It also receives the prompt dialog's clean and
 * skimFolder callbacks.
 */
public class GarbageCleanAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements CleanPromptDialog.CleanActionListener {
    /**
     * The view types are 0 for category headers (GarbageCategoryItem), 1 for app or file rows
     * (OneLevelGarbageInfo) and 2 for sub-entries (SecondLevelGarbageInfo). convert casts the item
     * by this type, so each entity must report the value matching its class.
     */
    public static final int TYPE_LARGE = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_SMALL = 2;

    /**
     * Used to load icons, build the dialog and the permission helper, and start
     * FileManagerActivity. It is held for as long as the adapter lives.
     */
    private Context context;
    /**
     * Receives click(0) after every check change in convert and after each clean.
     */
    private ItemClickListener clickListener;

    /**
     * Created on the first row tap and reused afterwards. This adapter is registered as its
     * listener, so the dialog's clean and skimFolder callbacks arrive here.
     */
    private CleanPromptDialog cleanDialog;
    /**
     * Position of the row whose dialog was opened last. clean removes the list item at this
     * position, so no other row tap may change it before the dialog reports back.
     */
    private int clickedPosition = 0;

    /**
     * Created on the first tap of a middle row. Only that path checks storage permission before
     * the dialog is shown.
     */
    private PermissionHelper permissionChecker;
    private GarbageSizeListener garbageSizeListener;
    private long garbageTotal = 0;
    /**
     * The same list handed to super. Parent lookups index it with getParentPosition, so it must
     * stay the adapter's backing list.
     */
    private List<MultiItemEntity> dataList;
    private MobileCleanListener mobileCleanListener;
    /**
     * Risk level that chooses checkbox backgrounds in convert. It is 0 until updateLevel runs, and
     * 0 falls to the default background.
     */
    private int level;

    public GarbageCleanAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        this.dataList = data;
        // Registers one layout per view type. An item whose type has no layout registered here
        // cannot be bound.
        addItemType(TYPE_LARGE, R.layout.dp_item_scangarbage_large);
        addItemType(TYPE_MIDDLE, R.layout.dp_item_scangarbage_middle);
        addItemType(TYPE_SMALL, R.layout.dp_item_scangarbage_small);
    }

    /**
     * Binds one row according to its view type. Each bind replaces the row's click listeners, so
     * the handlers capture the item currently shown by this holder.
     */
    @Override
    public void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LARGE:
                final GarbageCategoryItem info = (GarbageCategoryItem) item;
                // The cast passes null through, so a null header entry is skipped without binding.
                if (info == null) {
                    return;
                }
                // Replacing a null or empty title with an empty string keeps the string switch
                // below from throwing on null.
                if (TextUtils.isEmpty(info.getTitle())) {
                    info.setTitle("");
                }
                // Base binding for the header: the title, the loading indicator while the category
                // is still scanning, the checkbox state and an icon that depends on whether the
                // row is expanded.
                helper.setText(R.id.tv_header_name, info.getTitle())
                        .setVisible(R.id.pb_clean_scangarbage, info.isLoading()) //加载中
                        .setChecked(R.id.cb_app_header_check, info.isChecked())
                        .setImageResource(R.id.iv_rubbish_detail_item_left_icon, info.isExpanded() ? R.drawable.rubbish_clear_item_cache_qz : R.drawable.rubbish_clear_item_cache);
                // A few known titles get a different header text. Any other title keeps the text
                // set just above, and matching needs the exact title string.
                switch (info.getTitle()) {
                    case "其他垃圾":
                        helper.setText(R.id.tv_header_name, "其他无用垃圾");
                        break;
                    case "安装包":
                        helper.setText(R.id.tv_header_name, "无用" + info.getTitle());
                        break;
                    case "广告垃圾":
                        helper.setText(R.id.tv_header_name, "广告插件垃圾");
                        break;
                    case "卸载残留":
                        helper.setText(R.id.tv_header_name, "APP" + info.getTitle() + "垃圾");
                        break;
                    case "内存垃圾":
                        helper.setText(R.id.tv_header_name, info.getTitle());
                        break;
                    case "缓存垃圾":
                        helper.setText(R.id.tv_header_name, "系统盘" + info.getTitle());  //系统盘缓存垃圾
                        break;
                }
                // Checkbox background by risk level: 2 gets the warning drawable, 3 the danger
                // drawable, and 1 or any other value the default.
                switch (level) {
                    case 1:
                        helper.setBackgroundRes(R.id.cb_app_header_check, R.drawable.dp_mobile_clean_checkbox);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.cb_app_header_check, R.drawable.mobile_clean_checkbox_warning);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.cb_app_header_check, R.drawable.mobile_clean_checkbox_danger);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.cb_app_header_check, R.drawable.dp_mobile_clean_checkbox);
                        break;
                }
                // A category whose size is zero or less hides its checkbox area with INVISIBLE, so
                // the space stays reserved. Once loading ends it shows a gray zero size.
                if (info.getSize() <= 0) {

                    helper.getView(R.id.rlt_checkbxoarea).setVisibility(View.INVISIBLE);
                    helper.setVisible(R.id.tv_trash_header_size, !info.isLoading())
                            .setTextColor(R.id.tv_trash_header_size, Color.LTGRAY)
                            .setText(R.id.tv_trash_header_size, "0 M");
                } else {
                    // Size text and checkbox area appear only after loading finishes.
                    helper.setVisible(R.id.tv_trash_header_size, !info.isLoading())
                            .setVisible(R.id.rlt_checkbxoarea, !info.isLoading());
                    // The visible check follows the selected size rather than isChecked. Any
                    // selection above 0 shows the selected amount and a checked box, while none
                    // shows the full size and an unchecked box.
                    if (info.getSelectSize() > 0) {
                        String selectInfo = "info==" + info.getTitle() + ",getSelectSize==" + info.getSelectSize()
                                + ",UnitUtils.formatSize(info.getSelectSize()==" + FileSizeFormatter.formatSize(info.getSelectSize());
                        // The formatter depends on whether the number part from
                        // formatFileSizeArray contains a decimal point. Decimal values go through
                        // FileSizeUtils.formetFileSize, and whole numbers through
                        // FileSizeFormatter.formatSize.
                        if (FileSizeFormatter.formatFileSizeArray(info.getSelectSize())[0].contains(".")) {
                            helper.setText(R.id.tv_trash_header_size, "已选" + FileSizeUtils.formetFileSize(info.getSelectSize(), false))
                                    .setChecked(R.id.cb_app_header_check, true)
                                    .setTextColor(R.id.tv_trash_header_size, 0xFF333333);
                        } else {
                            helper.setText(R.id.tv_trash_header_size, "已选" + FileSizeFormatter.formatSize(info.getSelectSize()))
                                    .setChecked(R.id.cb_app_header_check, true)
                                    .setTextColor(R.id.tv_trash_header_size, 0xFF333333);
                        }
                    } else {
                        helper.setText(R.id.tv_trash_header_size, FileSizeUtils.formetFileSize(info.getSize(), false))
                                .setChecked(R.id.cb_app_header_check, false)
                                .setTextColor(R.id.tv_trash_header_size, Color.LTGRAY);
                    }
                }

                // The loading indicator's drawable is cast to AnimationDrawable and started while
                // visible. animationDrawable is a single field shared by all header rows, so the
                // stop call acts on whichever drawable was started last.
                if (helper.getView(R.id.pb_clean_scangarbage).getVisibility() == View.VISIBLE) {
                    animationDrawable = (AnimationDrawable) ((ImageView) helper.getView(R.id.pb_clean_scangarbage)).getDrawable();
                    animationDrawable.start();
                } else if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                // Tapping the header toggles expand or collapse and is ignored while the static
                // scanning flag is set. A position of -1, returned when the holder is no longer
                // bound, is clamped to 0.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ScanGarbageDetailFragment.isScanning) { //边界监测
                            return;
                        }
                        int position = helper.getAdapterPosition();
                        if (position < 0) {
                            position = 0;
                        }
                        // Exceptions from expand or collapse are printed and the tap is otherwise
                        // ignored.
                        try {
                            if (info.isExpanded()) {
                                collapse(position, false);
                            } else {
                                expand(position, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A tap on the checkbox area is forwarded with performClick, so the checkbox
                // handler below does the work.
                helper.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ScanGarbageDetailFragment.isScanning) { //边界监测
                            return;
                        }
                        helper.getView(R.id.cb_app_header_check).performClick();
                    }
                });
                // Category select-all handler. It flips the category flag, cascades it to every
                // app row and sub-entry, and updates the global selected size.
                helper.getView(R.id.cb_app_header_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ScanGarbageDetailFragment.isScanning) { //边界监测
                            return;
                        }
                        info.setChecked(!info.isChecked());
                        // Categories with app rows cascade to them, while categories without
                        // sub-items are handled in the else branch.
                        if (info.getSubItems() != null && info.getSubItems().size() > 0) {
                            for (OneLevelGarbageInfo appGarbageInfo : info.getSubItems()) {
                                //防止全选和单选(应用级)事件交叉，防止重复添加
                                if (appGarbageInfo.isAllChecked() != info.isChecked()
                                        || (!info.isChecked() && appGarbageInfo.getSelectSize() > 0)) {
                                    appGarbageInfo.setAllChecked(info.isChecked());
                                    if (info.isChecked()) { //一级垃圾被选中
                                        // Adds each app's not yet selected size to the global and
                                        // category totals and sets the app total to its full size.
                                        // For example, unselected apps of 30 and 70 bytes raise
                                        // the category selection by 100.
                                        ScanGarbageDetailFragment.selectedCleanSize += appGarbageInfo.getTotalSize() - appGarbageInfo.getSelectSize();
                                        info.setSelectSize(info.getSelectSize() + appGarbageInfo.getTotalSize() - appGarbageInfo.getSelectSize());
                                        appGarbageInfo.setSelectSize(appGarbageInfo.getTotalSize());
                                        if (appGarbageInfo.getSubGarbages() != null && appGarbageInfo.getSubGarbages().size() > 0) {
                                            for (SecondLevelGarbageInfo secondLevelGarbageInfo : appGarbageInfo.getSubGarbages()) {
                                                // Sub-entries are only flagged here, because their
                                                // sizes are already counted in the app total that
                                                // was just selected.
                                                secondLevelGarbageInfo.setChecked(true);
                                            }
                                        }
                                    } else {
                                        // Deselecting subtracts each app's selected size from the
                                        // global total and resets the category selection to 0.
                                        ScanGarbageDetailFragment.selectedCleanSize -= appGarbageInfo.getSelectSize();
                                        info.setSelectSize(0);
                                        appGarbageInfo.setSelectSize(0);
                                        if (appGarbageInfo.getSubGarbages() != null && appGarbageInfo.getSubGarbages().size() > 0) {
                                            for (SecondLevelGarbageInfo secondLevelGarbageInfo : appGarbageInfo.getSubGarbages()) {
                                                secondLevelGarbageInfo.setChecked(false);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Among categories without sub-items, only the one with this exact
                            // title changes sizes; others only flip their flag. For example, a
                            // size of 500 becomes a selection of 500 and adds 500 globally, and
                            // unchecking subtracts 500.
                            if (info.getTitle().equals("其他垃圾")) { //系统其它垃圾
                                if (info.isChecked()) {
                                    info.setSelectSize(info.getSize());
                                    ScanGarbageDetailFragment.selectedCleanSize += info.getSize();
                                } else {
                                    info.setSelectSize(0);
                                    ScanGarbageDetailFragment.selectedCleanSize -= info.getSize();
                                }

                            }
                        }
                        // Every handler ends the same way: notify the click listener, rebind the
                        // whole list with failures logged, then report the new global selection.
                        if (GarbageCleanAdapter.this.clickListener != null) {
                            GarbageCleanAdapter.this.clickListener.click(0);
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Throwable e) {
                            Log.e("jms", "notifyDataSetChanged()==" + e.getMessage());
                        }
                        if (garbageSizeListener != null) {
                            Log.e("jms", "onClick ,garbageSizeChanged1=" + ScanGarbageDetailFragment.selectedCleanSize);
                            garbageSizeListener.garbageSizeChanged(ScanGarbageDetailFragment.selectedCleanSize);
                        }
                    }
                });
                break;

            case TYPE_MIDDLE:
                final OneLevelGarbageInfo appInfo = (OneLevelGarbageInfo) item;
                // The all-checked flag is rebuilt on every bind from the sizes. A row is checked
                // exactly when its total equals its selection, so a row with total 0 and selection
                // 0 shows as checked.
                if (appInfo.getTotalSize() == appInfo.getSelectSize()) {
                    appInfo.setAllChecked(true);
                } else {
                    appInfo.setAllChecked(false);
                }
                helper.setText(R.id.tv_appname, appInfo.getAppGarbageName())//App名字
                        .setText(R.id.tv_trash_size, FileSizeUtils.formetFileSize(appInfo.getTotalSize(), false))
                        .setTextColor(R.id.tv_trash_size, appInfo.isAllChecked() ? 0xFF333333 : Color.LTGRAY)
                        .setChecked(R.id.cb_app_check, appInfo.isAllChecked ());
                // APK rows read their icon from the file at getGarbageCatalog, ad rows use a fixed
                // drawable, and others look it up by package name. A failed lookup falls back to
                // the delete drawable.
                if (appInfo.getGarbageType() == GarbageType.TYPE_APK) {
                    Drawable iconDrawable = FileUtils.getApkIconFromPath(context, appInfo.getGarbageCatalog());
                    if (iconDrawable != null) {
                        helper.setImageDrawable(R.id.iv_trash_appicon, iconDrawable);
                    } else {
                        helper.setImageResource(R.id.iv_trash_appicon, R.drawable.mobile_delete_select);
                    }
                } else if (appInfo.getGarbageType() == GarbageType.TYPE_AD) {
                    helper.setImageResource(R.id.iv_trash_appicon, R.drawable.mobile_clean_garbage_type_ad);
                } else {
                    Drawable iconDrawable = FileUtils.getAppIconFromPackageName(context, appInfo.getAppPackageName());
                    if (iconDrawable != null) {
                        helper.setImageDrawable(R.id.iv_trash_appicon, iconDrawable);
                    } else {
                        helper.setImageResource(R.id.iv_trash_appicon, R.drawable.mobile_delete_select);
                    }
                }
                // The same level-to-background mapping as the header checkbox.
                switch (level) {

                    case 1:
                        helper.setBackgroundRes(R.id.cb_app_check, R.drawable.dp_mobile_clean_checkbox);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.cb_app_check, R.drawable.mobile_clean_checkbox_warning);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.cb_app_check, R.drawable.mobile_clean_checkbox_danger);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.cb_app_check, R.drawable.dp_mobile_clean_checkbox);
                        break;
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {//垃圾项点击事件
                    @Override
                    public void onClick(View view) {
                        // -1 means the holder is no longer bound to a position, so the tap is
                        // dropped.
                        int position = helper.getAdapterPosition();
                        if (position == -1) {
                            return;
                        }
                        // A row with no sub-entries stores its position for clean, then opens the
                        // dialog. The dialog opens only if storage permission is already held;
                        // otherwise the tap does nothing.
                        if (appInfo.getSubItems() == null || appInfo.getSubGarbages().size() <= 0) { //如果没有子垃圾，就弹出确认弹窗
                            clickedPosition = position;
                            if (cleanDialog == null) {
                                cleanDialog = new CleanPromptDialog(context);
                                cleanDialog.setCallbacklistener(GarbageCleanAdapter.this);
                            }
                            if (permissionChecker == null) {
                                permissionChecker = new PermissionHelper(context);
                            }
                            if (permissionChecker.hasStoragePermission()) {
                                cleanDialog.show(appInfo);
                            }
                        } else {  //二级项展开或收起
                            // A row that has sub-entries expands or collapses instead of opening
                            // the dialog.
                            if (appInfo.isExpanded()) {
                                collapse(position, false);
                            } else {
                                expand(position, false);
                            }
                        }
                    }
                });

                helper.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards area taps to the checkbox handler, as on the header.
                        helper.getView(R.id.cb_app_check).performClick();
                    }
                });
                //点击多选框选中或不选中所有二级垃圾子项
                helper.getView(R.id.cb_app_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is flipped before the size updates, so if the parent lookup
                        // below throws, the flag stays flipped but no size changes.
                        appInfo.setAllChecked(!appInfo.isAllChecked());
                        try {
                            // The parent category is found through getParentPosition on the
                            // backing list. Any exception from the lookup or cast is caught and
                            // ignored.
                            GarbageCategoryItem itemInfo = (GarbageCategoryItem) dataList.get(getParentPosition(item));
                            if (appInfo.isAllChecked()) {
                                // Selecting adds only the unselected remainder. For example, with
                                // a total of 80 and 30 selected, the global and category
                                // selections rise by 50 and the app selection becomes 80.
                                ScanGarbageDetailFragment.selectedCleanSize += appInfo.getTotalSize() - appInfo.getSelectSize();
                                itemInfo.setSelectSize(itemInfo.getSelectSize() + appInfo.getTotalSize() - appInfo.getSelectSize());
                                appInfo.setSelectSize(appInfo.getTotalSize());
                            } else {
                                // Deselecting subtracts the app's full total from the category and
                                // the global selection, not its previous selection. For example,
                                // with a total of 80 and 80 selected, both drop by 80.
                                appInfo.setSelectSize(0);
                                itemInfo.setSelectSize(itemInfo.getSelectSize() - appInfo.getTotalSize());
                                ScanGarbageDetailFragment.selectedCleanSize -= appInfo.getTotalSize();
                            }
                            // Sub-entry flags are set to match the app's new state.
                            if (appInfo.getSubGarbages() != null && appInfo.getSubGarbages().size() > 0) {
                                for (SecondLevelGarbageInfo secondLevelGarbageInfo : appInfo.getSubGarbages()) {
                                    secondLevelGarbageInfo.setChecked(appInfo.isAllChecked());
                                }
                            }
                            // The category shows as checked only when its selection equals its
                            // size exactly.
                            if (itemInfo.getSize() == itemInfo.getSelectSize()) {
                                itemInfo.setChecked(true);
                            } else {
                                itemInfo.setChecked(false);
                            }
                        } catch (Exception e) {
                        }
                        if (GarbageCleanAdapter.this.clickListener != null) {
                            GarbageCleanAdapter.this.clickListener.click(0);
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Throwable e) {
                            Log.e("jms", "notifyDataSetChanged()==" + e.getMessage());
                        }
                        if (garbageSizeListener != null) {
                            Log.e("jms", "onClick ,garbageSizeChanged2=" + ScanGarbageDetailFragment.selectedCleanSize);
                            garbageSizeListener.garbageSizeChanged(ScanGarbageDetailFragment.selectedCleanSize);
                        }
                    }
                });
                break;
            case TYPE_SMALL: //二级垃圾子项
                // Sub-entry row. The size text is dark when checked and gray otherwise.
                final SecondLevelGarbageInfo garbageInfo = (SecondLevelGarbageInfo) item;
                helper.setText(R.id.tv_garbname, garbageInfo.getGarbageName())
                        .setText(R.id.tv_garb_size, FileSizeUtils.formetFileSize(garbageInfo.getGarbageSize(), false))
                        .setTextColor(R.id.tv_garb_size, garbageInfo.isChecked() ? 0xFF333333 : Color.LTGRAY)
                        .setChecked(R.id.cb_app_check, garbageInfo.isChecked());
                helper.getView(R.id.rlt_checkbxoarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getView(R.id.cb_app_check).performClick();
                    }
                });
                ImageView garbageIcon = helper.getView(R.id.iv_garbageicon);
                // The first time a holder binds, the layout's original icon drawable is cached in
                // a view tag. Rows without a package name can then restore it after a recycled
                // holder showed the delete icon.
                if (garbageIcon.getTag(R.id.iv_garbageicon) == null) {
                    garbageIcon.setTag(R.id.iv_garbageicon, garbageIcon.getDrawable());
                }
                // Entries that carry a package name hide the checkbox area and show the delete
                // icon. Entries without one show the checkbox area and the cached icon.
                if (!TextUtils.isEmpty(garbageInfo.getPackageName())) {
                    helper.getView(R.id.rlt_checkbxoarea).setVisibility(View.INVISIBLE);
                    helper.setImageDrawable(R.id.iv_garbageicon, context.getResources().getDrawable(R.drawable.mobile_delete_select));

                } else {
                    helper.getView(R.id.rlt_checkbxoarea).setVisibility(View.VISIBLE);
                    garbageIcon.setImageDrawable((Drawable) garbageIcon.getTag(R.id.iv_garbageicon));
                }

                // Tapping a sub-entry opens the dialog with no permission check. The layout
                // position is stored for clean before the dialog opens.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickedPosition = helper.getLayoutPosition();
                        if (cleanDialog == null) {
                            cleanDialog = new CleanPromptDialog(context);
                            cleanDialog.setCallbacklistener(GarbageCleanAdapter.this);
                        }
                        cleanDialog.show(garbageInfo);
                    }
                });
                helper.getView(R.id.cb_app_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag flips first, and the size deltas follow only if both parent
                        // lookups succeed.
                        garbageInfo.setChecked(!garbageInfo.isChecked());
                        // Walks two levels up: first the app row above the entry, then that row's
                        // category. Checking a 20-byte entry adds 20 to the global, app and
                        // category selections, and unchecking subtracts 20 from each.
                        int parentPos = getParentPosition(item);  //父项位置
                        try {
                            OneLevelGarbageInfo appInfo = (OneLevelGarbageInfo) dataList.get(parentPos);
                            int firstPos = getParentPosition(appInfo);  //第一级项的位置
                            GarbageCategoryItem firstInfo = (GarbageCategoryItem) dataList.get(firstPos);
                            if (garbageInfo.isChecked()) {
                                ScanGarbageDetailFragment.selectedCleanSize += garbageInfo.getGarbageSize();
                                appInfo.setSelectSize(appInfo.getSelectSize() + garbageInfo.getGarbageSize());
                                firstInfo.setSelectSize(firstInfo.getSelectSize() + garbageInfo.getGarbageSize());
                            } else {
                                ScanGarbageDetailFragment.selectedCleanSize -= garbageInfo.getGarbageSize();
                                appInfo.setSelectSize(appInfo.getSelectSize() - garbageInfo.getGarbageSize());
                                firstInfo.setSelectSize(firstInfo.getSelectSize() - garbageInfo.getGarbageSize());
                            }
                        } catch (Exception e) {

                        }
                        if (GarbageCleanAdapter.this.clickListener != null) {
                            GarbageCleanAdapter.this.clickListener.click(0);
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Throwable e) {
                            Log.e("jms", "notifyDataSetChanged()==" + e.getMessage());
                        }
                        if (garbageSizeListener != null) {
                            Log.e("jms", "onClick ,garbageSizeChanged3=" + ScanGarbageDetailFragment.selectedCleanSize);
                            garbageSizeListener.garbageSizeChanged(ScanGarbageDetailFragment.selectedCleanSize);
                        }
                    }
                });
                break;
        }

    }

    /**
     * Dialog callback. It removes the cleaned entry from the list and totals, performs the
     * deletion through cleanOne, then refreshes the list and notifies both listeners.
     */
    @Override
    public void clean(final Object info) {
        try {
            if (info instanceof OneLevelGarbageInfo) {
                OneLevelGarbageInfo appInfo = (OneLevelGarbageInfo) info;
                // The row removed is the one at clickedPosition, not a position derived from
                // appInfo, so the two must refer to the same item.
                int childPosition = clickedPosition;
                // A result of -1 means no parent was found. Sizes and the list then stay
                // untouched, but cleanOne still performs the deletion.
                int groupPosition = getParentPosition(appInfo);

                if (groupPosition != -1) {
                    GarbageCategoryItem expandGroup = (GarbageCategoryItem) getData().get(groupPosition);
                    // The global selection drops by the app total only when the app is fully
                    // checked. The scan total drops in every case.
                    if (appInfo.isAllChecked()) {    //是否被选中
                        ScanGarbageDetailFragment.selectedCleanSize -= appInfo.getTotalSize();
                    }
                    ScanGarbageDetailFragment.scanTotalSize -= appInfo.getTotalSize();   //所有的
                    // A fully checked app's size is removed from the group's selection.
                    if (appInfo.isAllChecked()) {
                        expandGroup.setSelectSize(expandGroup.getSelectSize() - appInfo.getTotalSize()); //是否已选中
                    }
                    // The group's size shrinks by the app total; for example, 300 minus 120 leaves
                    // 180.
                    expandGroup.setSize(expandGroup.getSize() - appInfo.getTotalSize());
                    remove(childPosition);
                    // The emptiness check reads the group's sub-items after the child removal. The
                    // group sits above its children, so removing the child does not shift
                    // groupPosition.
                    if (expandGroup.getSubItems() == null || expandGroup.getSubItems().size() == 0) {
                        remove(groupPosition);
                    }
                }
            } else if (info instanceof SecondLevelGarbageInfo) {
                SecondLevelGarbageInfo garbageInfo = (SecondLevelGarbageInfo) info;
                int childPosition = clickedPosition;
                // Both parent positions are resolved before any removal, while the indices are
                // still valid.
                int parentPos = getParentPosition(garbageInfo);  //父项位置
                OneLevelGarbageInfo appInfo = (OneLevelGarbageInfo) getData().get(parentPos);
                int firstLevelPos = getParentPosition(appInfo);
                GarbageCategoryItem expandGroup = (GarbageCategoryItem) getData().get(firstLevelPos);
                // A checked entry is subtracted from the global, group and app selections; an
                // unchecked one affects only the totals below.
                if (garbageInfo.isChecked()) {
                    ScanGarbageDetailFragment.selectedCleanSize -= garbageInfo.getGarbageSize();
                    expandGroup.setSelectSize(expandGroup.getSelectSize() - garbageInfo.getGarbageSize());
                    appInfo.setSelectSize(appInfo.getSelectSize() - garbageInfo.getGarbageSize());
                }
                ScanGarbageDetailFragment.scanTotalSize -= garbageInfo.getGarbageSize();   //所有的

                // Sizes shrink by the entry size; for example, a 40-byte entry in an app of 100
                // leaves the app total at 60.
                expandGroup.setSize(expandGroup.getSize() - garbageInfo.getGarbageSize());
                appInfo.setTotalSize(appInfo.getTotalSize() - garbageInfo.getGarbageSize());

                // Removal goes from the child up to the app and then the group. Each parent sits
                // above its children, so removing a lower row does not shift the higher positions
                // still to be used.
                remove(childPosition);   //删除子项
                if (appInfo.getSubItems() == null || appInfo.getSubItems().size() == 0) {
                    remove(parentPos);   //删除第二级项
                }
                if (expandGroup.getSubItems() == null || expandGroup.getSubItems().size() == 0) {
                    remove(firstLevelPos);   //删除第一级项
                }
            }
        } catch (Exception e) {
        }

        // Deletion runs even when the list bookkeeping above threw, because that exception is
        // caught and ignored.
        cleanOne(info);

        notifyDataSetChanged();

        if (this.clickListener != null) {
            this.clickListener.click(0);
        }
        if (garbageSizeListener != null) {
            Log.e("jms", "onclean ,garbageSizeChanged3=" + ScanGarbageDetailFragment.selectedCleanSize);
            garbageSizeListener.garbageSizeChanged(ScanGarbageDetailFragment.selectedCleanSize);
        }
    }


    /**
     * Performs the actual cleaning for one entry, then ends the clean flow once nothing is left to
     * show.
     */
    public void cleanOne(final Object info) {
        if (info instanceof OneLevelGarbageInfo) {
            OneLevelGarbageInfo garbageInfo = (OneLevelGarbageInfo) info;
            // Memory entries kill the package's background processes and request a garbage
            // collection.
            if (garbageInfo.getGarbageType() == GarbageType.TYPE_MEMORY) {
                killProcess(garbageInfo.getAppPackageName()); //清理内存
                System.gc();
            } else if (garbageInfo.getGarbageType() == GarbageType.TYPE_APK || garbageInfo.getGarbageType() == GarbageType.TYPE_APK_INSTALLED || garbageInfo.getGarbageType() == GarbageType.TYPE_APK_UNINSTALLED) { //可删除的apk
                // APK entries of the three listed types delete the path from getGarbageCatalog
                // through FileUtils.
                FileUtils.deleteAllForAndroid11(garbageInfo.getGarbageCatalog(), true);
            } else { //其他垃圾清理
                // Any other app-level entry triggers the MediaStore sweep, which runs as a queued
                // task.
                cleanSystemOtherGarbage(garbageInfo);
            }

        } else if (info instanceof SecondLevelGarbageInfo) {
            SecondLevelGarbageInfo secondlevelGarbageInfo = (SecondLevelGarbageInfo) info;
            try {
                // Sub-entries delete their catalog path, and failures are printed only.
                FileUtils.deleteAllForAndroid11(secondlevelGarbageInfo.getFilecatalog(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // An empty or null list ends the clean flow at once.
        if (dataList == null || dataList.size() == 0) {  //列表为空时直接结束清理
            finishMobileClean();
            return;

        }
        // fullClean stays true unless some category still holds sub-items. Childless categories
        // and non-category entries do not block finishing.
        boolean fullClean = true;
        for (MultiItemEntity lItem : dataList) {
            if (!(lItem instanceof GarbageCategoryItem)) {
                continue;
            }
            GarbageCategoryItem garbageCategoryItem = (GarbageCategoryItem) lItem;
            if (garbageCategoryItem.getSubItems() != null && garbageCategoryItem.getSubItems().size() > 0) {
                fullClean = false;
                break;
            }
        }

        if (fullClean) {
            finishMobileClean();

        }

    }

    /**
     * 其他垃圾清理
     */
    public void cleanSystemOtherGarbage(final OneLevelGarbageInfo garbageInfo) {
        try {
            // The sweep is handed to TaskExecutor as a Runnable. Exceptions thrown while
            // submitting it are caught and ignored.
            TaskExecutor.executeNormalTask(new Runnable() {
                @Override
                public void run() {
                    Uri uri = MediaStore.Files.getContentUri("external");
                    ContentResolver resolver = Apoo00on.getInstance().getContentResolver();
                    // Queries external MediaStore files whose path contains "cache" or
                    // ".thumbnails" (SQL LIKE with % wildcards), or whose _data equals 0. Only
                    // column 0, the path, is read later.
                    Cursor cursor = resolver.query(uri, new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE}, "_data like '%cache%' or _data like '%.thumbnails%' or _data == 0 ", null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                String path = cursor.getString(0);
                                File file = new File(path);
                                // For each match, the MediaStore record is removed by exact path
                                // before the file itself.
                                resolver.delete(uri, "_data=?", new String[]{path});
                                //删除文件
                                if (file.isDirectory()) {
                                    try {
                                        // A directory has its contents cleaned through
                                        // FileUtils.cleanDirectory, with IOException printed.
                                        FileUtils.cleanDirectory(file);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    file.delete();

                                    // If a plain delete leaves the file in place and its path
                                    // contains "sdcard1", deletion is retried through the
                                    // document-tree URI stored under "clean_sd_uri". Nothing more
                                    // happens when no URI is stored.
                                    if (file.exists() && file.getPath().contains("sdcard1")) {
                                        String URI = AppPreferences.getInstance().getString("clean_sd_uri");
                                        if (!TextUtils.isEmpty(URI)) {
                                            DocumentFileDeleter.deleteFiles(file, Uri.parse(URI), Apoo00on.getInstance());
                                        }
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        // The cursor is closed whether or not it had any rows.
                        cursor.close();
                    }
                    return;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the single click listener; null turns the notifications off.
     */
    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }


    /**
     * 内存清理
     */
    public static void killProcess(String pkgName) {
        // Asks ActivityManager to kill the package's background processes, then looks up
        // forceStopPackage by reflection and invokes it. Any exception from either step is
        // ignored, and the background kill has already been requested by the time the reflective
        // call runs.
        try {
            ActivityManager am = (ActivityManager) Apoo00on.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(pkgName);
            Method forceStopPackage = Class.forName("android.app.ActivityManager").getMethod("forceStopPackage", String.class);
            forceStopPackage.invoke(am, pkgName);
        } catch (Exception e) {
        }
    }

    private void finishMobileClean() {
        // The listener is read once into a local, and the call is skipped when none is set.
        MobileCleanListener mobileCleanListener = GarbageCleanAdapter.this.mobileCleanListener;
        if (mobileCleanListener != null) {
            mobileCleanListener.jumpToFinish();
        }
    }

    /**
     * 更改风险等级
     */
    public void updateLevel(long totalSize) {
        //目前风险等级规则
        if (totalSize <= 250 * 1000 * 1000) {
            // The threshold is 250,000,000 bytes in int arithmetic, which fits the int range. A
            // total of 200,000,000 gives level 1 and 300,000,000 gives level 3; this method sets
            // no other value.
            level = 1;
        } else {
            level = 3;
        }
        // Rebinds every row so the checkbox backgrounds pick up the new level.
        notifyDataSetChanged();
    }

    /**
     * 一级项--------子项变化，用于总项选中和父项的选择和未选择状态及已选数量的变化, 二级项--------子项的变化，用于父项的选择和未选择状态及已选数量的变化，一级项---------父项的变化，用于一二级子项的动态加载和可选删除的变化。
     */
    public void setOnGarbageSizeChangedListener(GarbageSizeListener listener) {
        // The listener receives ScanGarbageDetailFragment.selectedCleanSize after each check
        // change and each clean.
        this.garbageSizeListener = listener;
    }


    public void setOnMobileCleanListener(MobileCleanListener listener) {
        // Called with no argument when the list is empty or no category has sub-items left.
        this.mobileCleanListener = listener;
    }

    @Override
    public void skimFolder(SecondLevelGarbageInfo secondlevelGarbageInfo) {
        // A null entry is ignored. On Android 11 and later, paths containing the external-storage
        // documents authority are not opened; other paths go to FileManagerActivity with their
        // path and display name as extras.
        if (secondlevelGarbageInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (secondlevelGarbageInfo.getFilecatalog().contains("com.android.externalstorage.documents")) {  //android11 无权限打开
                    return;
                }
            }
            Intent intent = new Intent(context, FileManagerActivity.class);
            intent.putExtra("filePath", secondlevelGarbageInfo.getFilecatalog());
            intent.putExtra("title", secondlevelGarbageInfo.getGarbageName());
            context.startActivity(intent);
        }

    }

    /**
     * The size passed is the global selected byte total.
     */
    public interface GarbageSizeListener {
        void garbageSizeChanged(long size);
    }

    public interface MobileCleanListener {
        void jumpToFinish();
    }

    /**
     * One animation reference shared by all header rows; convert stops it when it binds a header
     * whose indicator is hidden.
     */
    private AnimationDrawable animationDrawable;
}
