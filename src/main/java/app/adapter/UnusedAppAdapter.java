/*
 * Backs a sticky-header list of garbage entries grouped by GarbageType, with per-row and per-group
 * check boxes. Section data comes from one of two builders. setSectionIndicesOnece indexes a list
 * that is already filled and ordered by type. setSectionIndicesOneByOne extends the index as each
 * item is appended. Row checks roll up to the group through updateGroupChecked, and header checks
 * push down through setGroupChecked. Each check change reports a fresh SelectionState to
 * changeListener. Clean callbacks from AppCleanDialog remove an item by the position stored when
 * its row was last bound, then delete the file at its catalog path.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.appmanager.GarbageInfoItem;
import com.valtevex.aimanager.manager.appmanager.GarbageType;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;

import app.appmanager.model.AppCleanDialog;
import app.appmanager.model.GarbageGroup;
import app.appmanager.model.SelectionState;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.FormatUtils;
import app.garbage.scan.StringUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves rows as a BaseAdapter, headers keyed by type class id for the sticky list, and
 * fast-scroll sections from sectionStarts. It also receives clean and skimFolder callbacks from
 * AppCleanDialog.
 */
public class UnusedAppAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer, AppCleanDialog.CleanCallback {
    /**
     * sectionItems and sectionIndexList are parallel: group i begins at list position
     * sectionIndexList.get(i). The one-by-one builder keeps them between calls, while the
     * all-at-once builder clears them after copying.
     */
    public ArrayList<GarbageGroup> sectionItems = new ArrayList<GarbageGroup>();
    public ArrayList<Integer> sectionIndexList = new ArrayList<Integer>();
    /**
     * Filled on every getView with the last view returned for each item.
     */
    public Map<GarbageInfoItem, View> itemViews = new HashMap<GarbageInfoItem, View>();
    public GarbageGroup[] sections;
    /**
     * Rebuilt by each indexing call; sectionStarts ends up referring to this same array.
     */
    public int[] sectionPositions;
    public ChildListEventListener changeListener;
    private AppCleanDialog cleanManager;
    private int[] sectionStarts;
    private final Context context;
    /**
     * The caller's list is used directly, so removals made here also change the caller's list.
     */
    private List<GarbageInfoItem> Items;
    private LayoutInflater inflater;
    private String currentClickPkg;
    private String currentClickPath;
    /**
     * Keyed by the item's garbage catalog path, which is also what getCurrentHasInstalledInfo is
     * given.
     */
    private HashMap<String, GarbageInfoItem> installedInfoByPath = new HashMap<String, GarbageInfoItem>();

    public UnusedAppAdapter(Context context, List<GarbageInfoItem> mItems) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        Items = mItems;
        // The field is always null during construction, so the dialog is created and this adapter
        // is registered to receive its callbacks.
        if (cleanManager == null) {
            cleanManager = new AppCleanDialog(context);
            cleanManager.setCallbacklistener(this);
        }
    }

    /**
     * Promotes the group to all-checked only when every item of the type has a flag equal to
     * isallChecked. With false, the first matching item ends the loop, so nothing changes.
     * Example: three items of a type with one unchecked leaves the group as it was. The group flag
     * is never cleared here; callers clear it themselves.
     */
    private void updateGroupChecked(GarbageType type, boolean isallChecked) {
        boolean allchecked = isallChecked;
        for (GarbageInfoItem Item : Items) {
            if (Item.getGarbagetype() == type) {
                if (!(Item.isAllchecked() == allchecked)) {
                    allchecked = false;
                    break;
                }
            }
        }
        if (allchecked) {
            if (findGroupInfo(type) != null) {
                findGroupInfo(type).setAllchecked(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Counts items of the group's type from position to the end. Headers pass 0, so this is the
     * type's total across the whole list, not only one contiguous run.
     */
    private int countGroupItems(int position, GarbageGroup garbageInfoItem) {
        GarbageType type = garbageInfoItem.getGarbagetype();
        int count = 0;
        int size = getCount();
        for (int i = position; i < size; i++) {
            if (Items.get(i).getGarbagetype() == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Items whose flag differs are touched, and on uncheck every item of the type is; their
     * sub-garbages are set to the same state so the child lists stay consistent.
     */
    private void setGroupChecked(int position, boolean charge, GarbageGroup garbageInfoItem) {
        GarbageType type = garbageInfoItem.getGarbagetype();
        int size = getCount();
        // Scans from position to the end; the header passes 0, so every item of the type is
        // reached.
        for (int i = position; i < size; i++) {
            GarbageInfoItem item = Items.get(i);
            if (item.getGarbagetype() == type) {
                if (!(item.isAllchecked() == charge) || !charge) {
                    item.setAllchecked(charge);
                    List<SecondLevelGarbageInfo> list = item.getSubGarbages();
                    if (list != null) {
                        for (SecondLevelGarbageInfo garbageInfo : list) {
                            garbageInfo.setChecked(charge);

                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first group with the type. It returns null before any indexing
     * call, or when no section has the type.
     */
    public GarbageGroup findGroupInfo(GarbageType type) {
        if (sections != null) {
            for (int i = 0; i < sections.length; i++) {
                if (sections[i].getGarbagetype() == type) {
                    return sections[i];
                }
            }
        }
        return null;
    }

    /**
     * Sets only the item flags; group flags and sub-garbage flags keep their values. The listener
     * then receives totals recomputed from the new flags.
     */
    public void checkALl(boolean ischeck) {
        for (GarbageInfoItem Item : Items) {

            Item.setAllchecked(ischeck);
        }
        notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.changeNeedCleanGarbageSize(getCurrentTotalCleanSize());
        }
    }

    @Override
    public void clean(Object Objects) {
        // Anything that is not a GarbageInfoItem is skipped, but the listener below is still given
        // a recomputed selection.
        if (Objects instanceof GarbageInfoItem) {
            GarbageInfoItem item = (GarbageInfoItem) Objects;
            GarbageGroup findgroup = findGroupInfo(item.getGarbagetype());
            if (findgroup != null) {
                // Subtracts the item's size from its group so the header total stays in step with
                // the remaining items.
                findgroup.setTotalSize(findgroup.getTotalSize() - item.getTotalSize());
            }

            // Removes by the position AppItemHolder.update stored at the last bind, then attempts
            // the file delete. The row is gone from the list whatever File.delete returns.
            Items.remove(item.getPosition());
            new File(item.getGarbageCatalog()).delete();
            notifyDataSetChanged();
        }

        if (changeListener != null) {
            changeListener.changeNeedCleanGarbageSize(getCurrentTotalCleanSize());
        }

    }

    /**
     * Unlike clean, this first checks that the item is still listed and also drops its cache
     * entry. It leaves the group total and the listener untouched.
     */
    public void cleanHasInstalled(Object Objects) {
        if (Objects instanceof GarbageInfoItem) {
            GarbageInfoItem item = (GarbageInfoItem) Objects;
            if (Items.contains(item)) {

                Items.remove(item.getPosition());
                installedInfoByPath.remove(item.getGarbageCatalog());
                new File(item.getGarbageCatalog()).delete();
                notifyDataSetChanged();
            }


        }


    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return Items == null ? 0 : Items.size();
    }

    public String getCurrentClickPath() {
        return currentClickPath;
    }

    public String getCurrentClickPkg() {
        return currentClickPkg;
    }

    public GarbageInfoItem getCurrentHasInstalledInfo(String pkg) {
        return installedInfoByPath.get(pkg);
    }

    /**
     * Sums the sizes of checked items. Example: sizes 10, 20, 30, 40 with the first and third
     * checked give 2 selected, size 40, allCheck false. An empty list gives 0 == 0, so allCheck is
     * true.
     */
    public SelectionState getCurrentTotalCleanSize() {
        long cleansize = 0;
        int selectcout = 0;
        SelectionState currentSelectionState = new SelectionState();
        for (GarbageInfoItem Item : Items) {
            if (Item.isAllchecked()) {
                cleansize += Item.getTotalSize();
                selectcout++;
            }
        }
        // 检测是否全选了
        if (Items.size() == selectcout) {
            currentSelectionState.setAllCheck(true);
        } else {
            currentSelectionState.setAllCheck(false);
        }
        currentSelectionState.setSeleteNum(selectcout);
        currentSelectionState.setSeleteSize(cleansize);
        return currentSelectionState;
    }

    @Override
    public long getHeaderId(int i) {
        // Adjacent rows whose types share a class id fall under one sticky header.
        return Items.get(i).getGarbagetype().getClassId();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewgroup) {
        HeaderHolder holder;
        if (view == null) {
            holder = new HeaderHolder();
            view = inflater.inflate(R.layout.appmanager_item_big_unused_head_1, viewgroup, false);
            holder.viewInject(view);
            view.setTag(holder);
        } else {
            holder = (HeaderHolder) view.getTag();
            // A recycled header may still carry a running animation, so it is stopped before
            // rebinding.
            view.clearAnimation();
        }
        // Can be null before sections exist; HeaderHolder.update checks for that before touching
        // the views.
        holder.update(findGroupInfo(Items.get(i).getGarbagetype()), i);
        return view;
    }

    @Override
    public Object getItem(int i) {
        return Items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Requires that an indexing method has already set sectionStarts. Out-of-range indices are
        // clamped. Example: starts {0,5,9} with index 7 clamps to 2 and returns 9.
        if (sectionStarts.length == 0) {
            return 0;
        }
        if (sectionIndex >= sectionStarts.length) {
            sectionIndex = sectionStarts.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionStarts[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int sectionIndex) {
        int size = sectionStarts.length;
        for (int i = 0; i < size; i++) {
            if (sectionIndex < sectionStarts[i]) {
                return i - 1;
            }
        }
        return size - 1;
    }

    @Override
    public Object[] getSections() {

        // Hands out the live array, so later indexing calls replace what callers see only if they
        // fetch it again.
        return sections;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        AppItemHolder appItemHolder;
        if (view == null) {
            appItemHolder = new AppItemHolder();
            view = inflater.inflate(R.layout.appmanager_item_big_unused_1, viewgroup, false);
            appItemHolder.viewInject(view);
            view.setTag(appItemHolder);
        } else {
            appItemHolder = (AppItemHolder) view.getTag();
        }
        // update stores the row position into the item; clean later relies on that stored
        // position.
        appItemHolder.update(Items.get(i), i);
        itemViews.put(Items.get(i), view);
        return view;
    }

    public void setChildListEventListener(ChildListEventListener eventListener) {
        changeListener = eventListener;
    }

    public void setCurrentClickPath(String currentClickPath) {
        this.currentClickPath = currentClickPath;
    }

    public void setCurrentClickPkg(String currentClickPkg) {
        this.currentClickPkg = currentClickPkg;
    }

    // 一条一条加载的时候调用这个
    public void setSectionIndicesOneByOne(GarbageInfoItem Item) {
        long tatlisize = Item.getTotalSize();
        if (sectionItems.size() == 0) {
            GarbageGroup garbage = new GarbageGroup();
            garbage.setAllchecked(Item.isAllchecked());
            garbage.setGarbagetype(Item.getGarbagetype());
            garbage.setTotalSize(tatlisize);
            sectionItems.add(garbage);
            sectionIndexList.add(0);
        } else {
            boolean isadded = false;
            for (int i = 0; i < sectionItems.size(); i++) {
                // A matching group gains the item's size, but its checked flag is not recomputed
                // from the new item.
                if (sectionItems.get(i).getGarbagetype().equals(Item.getGarbagetype())) {
                    sectionItems.get(i).setTotalSize(sectionItems.get(i).getTotalSize() + Item.getTotalSize());
                    isadded = true;

                }
            }
            if (!isadded) {
                GarbageGroup garbage = new GarbageGroup();
                garbage.setAllchecked(Item.isAllchecked());
                garbage.setGarbagetype(Item.getGarbagetype());
                garbage.setTotalSize(tatlisize);
                sectionItems.add(garbage);
                sectionIndexList.add(Items.size() - 1);
            }

        }
        // The arrays are rebuilt in full on every call so that sections, sectionPositions and
        // sectionStarts stay the same length.
        sectionPositions = new int[sectionIndexList.size()];
        sections = new GarbageGroup[sectionPositions.length];
        for (int i = 0; i < sectionIndexList.size(); i++) {
            sections[i] = sectionItems.get(i);
            sectionPositions[i] = sectionIndexList.get(i);
        }
        sectionStarts = sectionPositions;

    }

    // 一次加载所有的调用这个
    public void setSectionIndicesOnece() {
        long totalSize = 0;
        GarbageType type = Items.get(0).getGarbagetype();
        sectionIndexList.add(0);
        GarbageGroup garbage = new GarbageGroup();
        garbage.setAllchecked(Items.get(0).isAllchecked());
        garbage.setGarbagetype(type);
        totalSize = Items.get(0).getTotalSize();
        garbage.setTotalSize(totalSize);
        sectionItems.add(garbage);
        for (int i = 1, size = getCount(); i < size; i++) {
            // The value set here is overwritten at the end of the same iteration. Example: sizes
            // A:10, A:5, B:7 give A=15 at i=1. At i=2 the type changes, so B starts at 7 with
            // start index 2.
            garbage.setTotalSize(totalSize);
            totalSize += Items.get(i).getTotalSize();
            GarbageType curType = Items.get(i).getGarbagetype();
            // Types are compared by reference, so a new group opens on every change between
            // adjacent items.
            if (curType != type) {
                garbage = new GarbageGroup();
                // A new group starts checked and is cleared below once any of its items is
                // unchecked. The first group instead takes its initial flag from item 0.
                garbage.setAllchecked(true);
                garbage.setGarbagetype(curType);
                sectionItems.add(garbage);
                totalSize = Items.get(i).getTotalSize();
                sectionIndexList.add(i);
                type = curType;
            }

            if (!Items.get(i).isAllchecked()) {
                garbage.setAllchecked(false);
            }
            garbage.setTotalSize(totalSize);
        }
        sectionPositions = new int[sectionIndexList.size()];
        sections = new GarbageGroup[sectionPositions.length];

        for (int i = 0; i < sectionIndexList.size(); i++) {
            sectionPositions[i] = sectionIndexList.get(i);
            sections[i] = sectionItems.get(i);
        }
        // Clearing lets a later call start fresh; the results survive in the arrays built above.
        sectionItems.clear();
        sectionIndexList.clear();
        sectionStarts = sectionPositions;
    }

    @Override
    public void skimFolder(SecondLevelGarbageInfo info) {
        // Opens the sub-garbage's folder through FormatUtils, using its catalog and name.
        FormatUtils.openFolder(context, info.getFilecatalog(), info.getGarbageName());

    }

    public interface ChildListEventListener {
        /**
         * Called after check, uncheck and clean actions with the selection recomputed over all
         * items.
         */
        void changeNeedCleanGarbageSize(SelectionState size);
    }

    /**
     * Binds one GarbageGroup as a header; the label and the layout both route clicks to the check
     * box.
     */
    public class HeaderHolder extends ViewHolder<GarbageGroup> implements View.OnClickListener {
        public TextView title;
        public CheckBox checkBox;
        public View checkBoxLayout;
        public TextView selectText;

        public void expand(boolean isExpand) {
            title.setSelected(isExpand);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // performClick toggles the box and then calls this listener with the box's id, so
                // both forwarding cases end in the check-box case.
                case R.id.appmanager_layout_checkbox_header_1:
                    checkBox.performClick();
                    break;

                case R.id.appmanager_layout_textview_select_1:
                    checkBox.performClick();
                    break;

                case R.id.appmanager_layout_check_header_app_1:
                    // The box has already toggled, so its state is the new one. The group flag is
                    // set first, and then every item of the type is pushed to match.
                    data.setAllchecked(checkBox.isChecked());
                    setGroupChecked(0, checkBox.isChecked(), data);

                    if (changeListener != null) {
                        changeListener.changeNeedCleanGarbageSize(getCurrentTotalCleanSize());
                    }

                    break;

                default:
                    break;
            }
        }

        /**
         * Keeps the box and the group flag equal.
         */
        public void setChecked(boolean checked) {
            checkBox.setChecked(checked);
            data.setAllchecked(checked);
        }

        @Override
        public void viewInject(View view) {
            super.viewInject(view);
            title = (TextView) obtainView(R.id.appmanager_layout_name_header_1);
            selectText = (TextView) obtainView(R.id.appmanager_layout_textview_select_1);
            checkBox = (CheckBox) obtainView(R.id.appmanager_layout_check_header_app_1);
            checkBoxLayout = obtainView(R.id.appmanager_layout_checkbox_header_1);
            checkBox.setOnClickListener(this);
            checkBoxLayout.setOnClickListener(this);
            selectText.setOnClickListener(this);
        }

        @Override
        public void update(GarbageGroup data, int position) {
            super.update(data, position);
            if (this.data != null && this.data.getGarbagetype() != null) {
                // Shows the type text followed by its item count in parentheses, for example a
                // type with three items shows "(3)".
                title.setText(this.data.getGarbagetype().toString() + "(" + countGroupItems(0, this.data) + ")");
                title.setSelected(this.data.isExpanded());
                checkBox.setChecked(this.data.isAllchecked());

            }

        }

    }

    public class AppItemHolder extends ViewHolder<GarbageInfoItem> implements
            View.OnClickListener, GarbageAdapter.CheckStateListener {
        public ImageView icon;
        public GarbageAdapter subListManager = new GarbageAdapter(UnusedAppAdapter.this.context, null);
        public TextView content;
        public CheckBox checkBox;
        public TextView title;
        public TextView number;
        public RelativeLayout layout;
        public View checkBoxLayout;
        public TextView installButton;
        public TextView tip;

        /**
         * Called by the child list when all children are checked; marks the item checked and lets
         * updateGroupChecked promote the group.
         */
        @Override
        public void checkAll() {
            checkBox.setChecked(true);
            data.setAllchecked(true);
            updateGroupChecked(data.getGarbagetype(), true);
            if (changeListener != null) {
                changeListener.changeNeedCleanGarbageSize(getCurrentTotalCleanSize());
            }

        }

        @Override
        public void checkHalf() {
            findGroupInfo(data.getGarbagetype()).setAllchecked(false);
            checkBox.setChecked(false);
            data.setAllchecked(false);
            notifyDataSetChanged();
            if (changeListener != null) {
                changeListener.changeNeedCleanGarbageSize(getCurrentTotalCleanSize());
            }

        }

        @Override
        public void noCheckAll() {
            checkBox.setChecked(false);
            data.setAllchecked(false);
            findGroupInfo(data.getGarbagetype()).setAllchecked(false);
            notifyDataSetChanged();
            if (changeListener != null) {
                changeListener.changeNeedCleanGarbageSize(getCurrentTotalCleanSize());
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.appmanager_layout_checkbox_app_1:
                    // Order used: child adapter, sub-garbage beans, item flag, then the group
                    // roll-up.
                    subListManager.checkALl(checkBox.isChecked());
                    if (!StringUtils.isEmpty(data.getSubGarbages())) {
                        for (SecondLevelGarbageInfo childinfo : data.getSubGarbages()) {
                            childinfo.setChecked(checkBox.isChecked());
                        }
                    }
                    data.setAllchecked(checkBox.isChecked());
                    // Checking promotes the group only if all its items are checked, and
                    // updateGroupChecked then refreshes. Unchecking always clears the group and
                    // refreshes.
                    if (checkBox.isChecked()) {
                        updateGroupChecked(data.getGarbagetype(), true);
                    } else {
                        findGroupInfo(data.getGarbagetype()).setAllchecked(false);
                        notifyDataSetChanged();
                    }
                    if (changeListener != null) {
                        changeListener.changeNeedCleanGarbageSize(getCurrentTotalCleanSize());
                    }

                    break;

                case R.id.appmanager_layout_checkbox_1:
                    checkBox.performClick();
                    break;

                case R.id.appmanager_layout_clean_install_textview_1:
                    // For class id 6 the installer runs only while the tip is visible, which
                    // update sets when the installed version is below the item's version code.
                    // Package and path are recorded before the installer starts so callers can
                    // match its result later.
                    if (!(data.getGarbagetype().getClassId() == 6 && tip.getVisibility() == View.GONE)) {
                        setCurrentClickPkg(data.getAppPackageName());
                        setCurrentClickPath(data.getGarbageCatalog());
                        FileSizeUtils.installApk(UnusedAppAdapter.this.context, data.getGarbageCatalog());
                    }
                    break;
                default:
                    // 点击了view 的
                    if (StringUtils.isEmpty(data.getSubGarbages())) {
                        if (StringUtils.isEmpty(content.getText().toString()) || !content.getText().toString().contains("未知")) {
                            installButton.performClick();
                        }
                    } else {
                        if (data.isDeploy()) {
                            data.setDeploy(false);
                            subListManager.hideList();
                        } else {
                            data.setDeploy(true);
                            subListManager.addList(data.getSubGarbages());
                        }
                    }

                    break;
            }
        }

        @Override
        public void removeLastItem() {
            Items.remove(this.data);
            notifyDataSetChanged();
        }

        @Override
        public void viewInject(View view) {
            super.viewInject(view);
            tip = (TextView) obtainView(R.id.appmanager_layout_unused_package_tip_1);
            icon = (ImageView) obtainView(R.id.appmanager_layout_unused_picture_1);
            title = (TextView) obtainView(R.id.appmanager_layout_unused_package_title_1);
            content = (TextView) obtainView(R.id.appmanager_layout_unused_package_content_1);
            number = (TextView) obtainView(R.id.appmanager_layout_uninstall_number_1);
            installButton = (TextView) obtainView(R.id.appmanager_layout_clean_install_textview_1);
            checkBox = (CheckBox) obtainView(R.id.appmanager_layout_checkbox_app_1);
            checkBoxLayout = obtainView(R.id.appmanager_layout_checkbox_1);
            layout = (RelativeLayout) obtainView(R.id.appmanager_layout_unused_1);
            layout.setOnClickListener(this);
            checkBoxLayout.setOnClickListener(this);
            installButton.setOnClickListener(this);
            subListManager.setChildListEventListener(this);
            checkBox.setOnClickListener(this);

        }

        @TargetApi(21)
        @Override
        public void update(GarbageInfoItem data, int position) {
            // Stores the bind position into the item, which clean uses to remove it.
            super.update(data, position);
            this.data.setPosition(position);
            // Caches the item under its catalog path when it has a package name and the cache does
            // not already hold an equal item for that path; otherwise the entry is left as is.
            if ((installedInfoByPath.size() == 0 ||
                    (installedInfoByPath.size() > 0 && !this.data.equals(installedInfoByPath.get(this.data.getGarbageCatalog()))))
                    && !StringUtils.isEmpty(this.data.getAppPackageName())) {
                installedInfoByPath.put(this.data.getGarbageCatalog(), this.data);
            }
            title.setText(this.data.getAppGarbageName());
            if (Items.get(position).getGarbagetype().getClassId() == 6) {


                // The tip is shown when the installed version reported by FileSizeUtils is lower
                // than the item's version code.
                if (FileSizeUtils.getInstalledAPkVersion(UnusedAppAdapter.this.context, this.data.getAppPackageName()) < this.data.getVerionCode()) {
                    tip.setVisibility(View.VISIBLE);
                } else {
                    tip.setVisibility(View.GONE);
                }
            } else {
                tip.setVisibility(View.GONE);
            }


            if (this.data.getVerionName() != null) {
                content.setText(UnusedAppAdapter.this.context.getString(R.string.appmanager_version_name_1) + this.data.getVerionName());
            } else {
                content.setText(UnusedAppAdapter.this.context.getString(R.string.appmanager_unknow_nversion_1));
            }
            number.setText("大小:" + FileSizeUtils.formetFileSize(this.data.getTotalSize(), false));
            FileSizeUtils.showDrawableIcon(this.data.getGarbageCatalog(), this.data.getAppPackageName(), icon, R.drawable.appmanager_big_unusedpackage_1);
            checkBox.setChecked(this.data.isAllchecked());
            // The holder and its child adapter are recycled across rows, so the expanded state is
            // reapplied from the item on every bind.
            if (this.data.isDeploy()) {
                subListManager.addList(this.data.getSubGarbages());
            } else {
                subListManager.hideList();
            }

        }


    }


}
