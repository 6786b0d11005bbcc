/*
 * Keeps the cleaner's photo items in four lists: all items (picList), scan results staged until
 * addBufferDataToRealData merges them (picListBuffer), a view rebuilt by the filter methods
 * (picFilterList), and items awaiting deletion (deleteQueue). The filter view and the delete queue
 * hold the same PhotoItem objects as picList, so a checked flag set through one list shows in the
 * others. The counters selectedNum, selectedSize and totalSize are adjusted step by step as items
 * change, and reCountSelectNum rebuilds them from the filter view. Every method that changes state
 * is synchronized on the instance. Files are removed from disk only by deleteCheckedFilterDatas,
 * after removeSelectedFilterList has filled the queue.
 */
package app.clean.cache;

import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理图片缓存列表
 */
public class PicCacheListManager {
    /**
     * 图片列表展示数据
     */
    private List<PhotoItem> picList;


    /**
     * 缓冲扫描的数据，通过 addBufferDataToRealData 复制到 picList
     */
    private List<PhotoItem> picListBuffer;


    /**
     * 图片过滤后的列表数据
     */
    private List<PhotoItem> picFilterList;
    /**
     * 删除列表数据
     */
    private List<PhotoItem> deleteQueue;

    /**
     * 选中图片的大小
     */
    private long selectedSize;
    /**
     * 选中的个数
     */
    private int selectedNum;
    /**
     * 总共图片的大小
     */
    private long totalSize;

    /**
     * 是否自动选中，CheckBox
     */
    private boolean autoSelect = false;
    /**
     * 是否开启日志
     */
    private boolean logSwitch = false;

    /**
     * @param autoSelect 是否自动选中，CheckBox
     * @param log        是否开启日志
     */
    public PicCacheListManager(boolean autoSelect, boolean log) {
        this.autoSelect = autoSelect;
        this.logSwitch = log;
        picList = new ArrayList<>();
        picListBuffer = new ArrayList<>();
        picFilterList = new ArrayList<>();
        deleteQueue = new ArrayList<>();
        selectedSize = 0;
        selectedNum = 0;
        totalSize = 0;
    }

    /**
     * 选中或取消选中所有图片数据
     *
     * @param isCheck
     */
    public synchronized void checkAllDatas(boolean isCheck) {
        // Checking all items sums the size of every item in picList. Unchecking all just zeroes
        // both counters, so the counters afterwards describe the whole list and not the filter
        // view.
        long newSelectedSize = 0;
        if (isCheck) {
            for (int i = 0; i < picList.size(); i++) {
                PhotoItem info = picList.get(i);
                info.setChecked(true);
                newSelectedSize += info.getSize();
            }
            selectedNum = picList.size();
            selectedSize = newSelectedSize;
        } else {
            for (int i = 0; i < picList.size(); i++) {
                PhotoItem info = picList.get(i);
                if (info == null) continue;
                info.setChecked(false);
            }
            selectedNum = 0;
            selectedSize = 0;
        }
        logStatus();
    }


    /**
     * 检查所有 fiterdata 数据
     *
     * @param isCheck
     */
    public synchronized void checkFilterAllDatas(boolean isCheck) {
        // Same as checkAllDatas, but the counters are set from picFilterList only, so items
        // outside the current view are neither flagged nor counted.
        long newSelectedSize = 0;
        if (isCheck) {
            for (int i = 0; i < picFilterList.size(); i++) {
                PhotoItem info = picFilterList.get(i);
                info.setChecked(true);
                newSelectedSize += info.getSize();
            }
            selectedNum = picFilterList.size();
            selectedSize = newSelectedSize;
        } else {
            for (int i = 0; i < picFilterList.size(); i++) {
                PhotoItem info = picFilterList.get(i);
                if (info == null) continue;
                info.setChecked(false);
            }
            selectedNum = 0;
            selectedSize = 0;
        }
        logStatus();
    }

    /**
     * 点击 图标，点击选择
     *
     * @param position
     */
    public synchronized void checkOneFilterPicByPosition(int position) {
        // A position of -1 stands for no item, and then the method only logs. Otherwise the
        // counters move by one item before its flag is flipped: an unchecked 2048-byte item with 3
        // selected and 5000 bytes gives 4 selected and 7048 bytes.
        if (position != -1) {
            PhotoItem info = picFilterList.get(position);
            if (info.isChecked()) {
                selectedNum = --selectedNum;
                selectedSize = selectedSize - info.getSize();
            } else {
                selectedNum = ++selectedNum;
                selectedSize = selectedSize + info.getSize();
            }
            info.setChecked(!info.isChecked());//选中状态改变
        }
        logStatus();
    }


    /**
     * 重新计算 选择个数  和总数据大小
     */
    public synchronized void reCountSelectNum() {
        // totalSize is rebuilt from the filter view, not from picList, so after a filter it covers
        // only the items that are shown.
        selectedNum = 0;
        selectedSize = 0;
        totalSize = 0;
        if (picFilterList != null) {
            for (int i = 0; i < picFilterList.size(); i++) {
                PhotoItem info = picFilterList.get(i);
                if (info.isChecked()) {
                    ++selectedNum;
                    selectedSize += info.getSize();
                }
                totalSize += info.getSize();
            }
        }
        logStatus();
    }

    /**
     * 过滤出一周内的图片（7 天）
     */
    public synchronized void filterOneWeekInner() {
        // Every filter clears the checked flag on all of picList, not just on the items it keeps,
        // and zeroes the selection counters. totalSize is left unchanged.
        long cuTime = System.currentTimeMillis();
        picFilterList.clear();
        for (int i = 0; i < picList.size(); i++) {
            PhotoItem info = picList.get(i);
            if (info.isChecked()) {
                info.setChecked(false);//清除图片选中状态
            }
            // 604800000 ms is 7 days. A photo taken 3 days ago gives 259200000 ms, which is within
            // the limit, so it is kept. A timestamp in the future gives a negative difference and
            // is also kept.
            if (cuTime - info.getTime() <= 604800000L) {
                picFilterList.add(info);
            }
        }
        selectedSize = 0;
        selectedNum = 0;
    }

    
    /**
     * 展示全部图片，并清除选中状态
     */
    public synchronized void filterAll() {
        // Copies the references of every item, so the view and picList share objects but are
        // separate lists.
        picFilterList.clear();
        picFilterList.addAll(picList);
        for (int i = 0; i < picList.size(); i++) {
            PhotoItem info = picList.get(i);
            if (info.isChecked()) {
                info.setChecked(false);//清除图片选中状态
            }
        }
        selectedSize = 0;
        selectedNum = 0;
    }

    /**
     * 过滤出一周以前、一个月内的图片（7 天到 30 天）
     */
    public synchronized void filterOneMonthInner() {
        long cuTime = System.currentTimeMillis();
        picFilterList.clear();
        for (int i = 0; i < picList.size(); i++) {
            PhotoItem info = picList.get(i);
            if (info.isChecked()) {
                info.setChecked(false);//清除图片选中状态
            }
            // The week bound is exclusive here and the 30-day bound (2592000000 ms) inclusive. An
            // item exactly 7 days old lands in the week filter, so the windows never overlap.
            if (cuTime - info.getTime() > 604800000L && cuTime - info.getTime() <= 2592000000L) {
                picFilterList.add(info);
            }
        }
        selectedSize = 0;
        selectedNum = 0;
    }


    /**
     * 过滤出一个月以前的图片（30 天以上）
     */
    public synchronized void filterOneMonthOutter() {
        long cuTime = System.currentTimeMillis();
        picFilterList.clear();
        for (int i = 0; i < picList.size(); i++) {
            PhotoItem info = picList.get(i);
            if (info.isChecked()) {
                info.setChecked(false);//清除图片选中状态
            }
            // Strictly older than 30 days, which continues the inclusive upper bound of
            // filterOneMonthInner.
            if (cuTime - info.getTime() > 2592000000L) {
                picFilterList.add(info);
            }
        }
        selectedSize = 0;
        selectedNum = 0;
    }

    /**
     * 点击前检查是否已经 全选
     * 判断是否全选
     */
    public boolean isAllFilterChecked() {
        // An empty view returns false, so a view with nothing in it never reads as fully selected.
        if (picFilterList.size() == 0) return false;
        for (int i = 0; i < picFilterList.size(); i++) {
            PhotoItem info = picFilterList.get(i);
            if (!info.isChecked()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 点击前检查是否已经 全选
     *
     * @return
     */
    public boolean isAllChecked() {
        if (picList.size() == 0) return false;
        for (int i = 0; i < picList.size(); i++) {
            PhotoItem info = picList.get(i);
            if (!info.isChecked()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取所有图片中选中的
     *
     * @return
     */
    public synchronized List<PhotoItem> getCheckedList() {
        // Reads picList, not the filter view, so checked items hidden by a filter are included as
        // well.
        List<PhotoItem> checkedPicList = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i).isChecked()) {
                checkedPicList.add(picList.get(i));

            }
        }
        return checkedPicList;
    }

    /**
     * Only empties the delete queue. No file is touched and no counter changes.
     */
    public synchronized void clearCheckedFilterDatas() {
        deleteQueue.clear();
    }


    /**
     * Counts the item as selected and adds it to the total whatever its checked flag says. The
     * flag itself is not set here.
     */
    public synchronized void addNewSelectedPicCacheData(PhotoItem info) {
        selectedSize += info.getSize();
        selectedNum++;
        totalSize += info.getSize();
        picList.add(info);
    }


    /**
     * Counters stay unchanged until addBufferDataToRealData moves the item into picList.
     */
    public synchronized void addNewBufferPicCacheData(PhotoItem info) {
        picListBuffer.add(info);
    }


    /**
     * 释放 过滤图片列表数据
     */
    public synchronized void releasePicFilterData() {
        if (picFilterList != null) {
            picFilterList.clear();
        }
    }

    /**
     * 获取过滤后的图片列表数据
     *
     * @return
     */
    public synchronized List<PhotoItem> getPicFilterList(boolean isOrigin) {
        // With isOrigin set, the view is reset to all items without touching their checks. In both
        // cases the internal list itself is returned, so callers see later filter changes.
        if (isOrigin) {
            picFilterList.clear();
            picFilterList.addAll(picList);
            return picFilterList;
        }
        return picFilterList;
    }

    /**
     * 获取
     *
     * @return
     */
    public List<PhotoItem> getPicList() {
        // Returns the internal list without taking the instance lock.
        return picList;
    }


    /**
     * 添加选中的列表到 已删除列表
     */
    public synchronized void removeSelectedFilterList() {
        // Checked items leave picList and their sizes leave totalSize. The i-- keeps the index on
        // the element that shifted into the removed slot, so adjacent checked items are not
        // skipped.
        List<PhotoItem>  list=new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            PhotoItem info = picList.get(i);
            if (info.isChecked()) {
                totalSize -= info.getSize();
                list.add(info);
                picList.remove(i);
                i--;
            }
        }

        // A second pass drops the same checked objects from the view, so the view stays in step
        // with picList.
        for (int i = 0; i < picFilterList.size(); i++) {
            PhotoItem info = picFilterList.get(i);
            if (info.isChecked()) {
                picFilterList.remove(i);
                i--;
                continue;
            }
        }
        selectedNum = 0;
        selectedSize = 0;
        // The queue is replaced, not appended, so items queued by an earlier call and not yet
        // deleted are dropped from it.
        deleteQueue.clear();
        deleteQueue.addAll(list);
        logStatus();
    }

    /**
     * 移除选中的图片，并把所有图片的类型设置为 type
     */
    public synchronized List<PhotoItem> removeSelectedPicCacheList(int type) {
        // Sets type on every item it visits, including items that stay. The removed items are
        // returned to the caller instead of being queued, and deleteQueue is left as it is.
        List<PhotoItem> list = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            PhotoItem info = picList.get(i);
            info.setType(type);
            if (info.isChecked()) {
                totalSize -= info.getSize();
                list.add(info);
                picList.remove(i);
                i--;
            }
        }
        selectedNum = 0;
        selectedSize = 0;
        logStatus();
        return list;
    }


    /**
     * 真实删除文件
     */
    private void deleteFile(PhotoItem info) {
        // The result of delete is ignored, so an item whose file cannot be removed still leaves
        // the queue.
        File file = new File(info.getFilePath());
        if (file.exists()) {
            file.delete();
        }
    }


    public synchronized void addBufferDataToRealData() {
        // With autoSelect, merged items are counted as selected in the counters, but their checked
        // flags are not changed here.
        for (PhotoItem info : picListBuffer) {
            picList.add(info);
            totalSize += info.getSize();
            if (autoSelect) {
                selectedSize += info.getSize();
                selectedNum++;
            }
        }
        // Cleared after the merge so the next batch of scan results is not added a second time.
        picListBuffer.clear();
    }

    public List<PhotoItem> getPicListBuffer() {
        return picListBuffer;
    }


    public int getSelectedNum() {
        return selectedNum;
    }

    public long getSelectedSize() {
        return selectedSize;
    }


    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Leaves deleteQueue untouched, so pending deletions survive a reset of the lists.
     */
    public synchronized void clearData() {
        picList.clear();
        picListBuffer.clear();
        picFilterList.clear();
        selectedSize = 0;
        totalSize = 0;
        selectedNum = 0;
    }


    public synchronized void deleteCheckedFilterDatas() {
        // Deletes on disk the files of the items that removeSelectedFilterList queued, then
        // empties the queue.
        for (PhotoItem info : deleteQueue) {
            deleteFile(info);
        }
        deleteQueue.clear();
    }

    /**
     * Items for which FileTypeUtils.whiteListFile returns true are skipped; the rest go to the
     * listener, and nothing is deleted here. The listener must be non-null whenever the queue has
     * items.
     */
    public synchronized void deleteCheckedFilterDatasFake(OnDeleteListener listener) {
        for (PhotoItem info : deleteQueue) {
            if (FileTypeUtils.whiteListFile(info.getFilePath())) {
            } else {
                listener.onDeleteOne(info);
            }
        }
        // The queue is cleared even of whitelisted items, so they are dropped rather than kept for
        // a later call.
        deleteQueue.clear();
    }

    /**
     * Receives each queued item that deleteCheckedFilterDatasFake does not skip, one call per
     * item.
     */
    public interface OnDeleteListener {
        void onDeleteOne(PhotoItem info);
    }

    private void logStatus() {
        // The summary string is built only when logging was turned on in the constructor.
        if (logSwitch) {
            String msg = "选中个数：" + selectedNum + ",选中大小：" + selectedSize + ",所有图片个数：" + picList.size() + ",所有图片大小：" + totalSize + ",删除队列个数：" + deleteQueue.size();
        }
    }
}
