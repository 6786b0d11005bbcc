/*
 * Holds the state of one scan category: text and icon, two item lists, totals, selected count and
 * size, progress against a maximum, and two flags. Each member only reads or writes a field, with
 * no checks or derived values, so callers must keep selectNum and selectSize in step with the
 * lists and progress within maxProgress.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import com.valtevex.aimanager.manager.wxmanager.PhotoItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class CleanCategory {
    private String desc;
    private String icon;
    private boolean intelligentChecked;
    /**
     * Volatile makes a replaced list reference visible to other threads at once, but adds no
     * locking to reads or writes of the list's contents; it starts empty, so getList returns null
     * only after setList(null).
     */
    private volatile ArrayList<MultiItemEntity> list = new ArrayList<>();
    private boolean loadComplete;
    private int maxProgress;
    private String realName;
    private long selectNum;
    private long selectSize;
    private int progress;
    /**
     * Same volatile rule as list; this field holds PhotoItem objects, apart from the
     * MultiItemEntity list.
     */
    private volatile ArrayList<PhotoItem> tempList = new ArrayList<>();
    private String title;
    private int totalNum;
    private long totalSize;

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    /**
     * Returns the live list itself, so the caller's changes show up in this category.
     */
    public ArrayList<MultiItemEntity> getList() {
        return this.list;
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getRealName() {
        return this.realName;
    }

    public long getSelectNum() {
        return this.selectNum;
    }

    public long getSelectSize() {
        return this.selectSize;
    }

    public ArrayList<PhotoItem> getTempList() {
        return this.tempList;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public boolean isIntelligentChecked() {
        return this.intelligentChecked;
    }

    public boolean isLoadComplete() {
        return this.loadComplete;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setIntelligentChecked(boolean z) {
        this.intelligentChecked = z;
    }

    /**
     * Stores the given reference as is, without copying it.
     */
    public void setList(ArrayList<MultiItemEntity> arrayList) {
        this.list = arrayList;
    }

    public void setLoadComplete(boolean z) {
        this.loadComplete = z;
    }

    public void setMaxProgress(int i) {
        this.maxProgress = i;
    }

    public void setProgress(int i) {
        this.progress = i;
    }

    public void setRealName(String str) {
        this.realName = str;
    }

    public void setSelectNum(long j) {
        this.selectNum = j;
    }

    public void setSelectSize(long j) {
        this.selectSize = j;
    }

    public void setTempList(ArrayList<PhotoItem> arrayList) {
        this.tempList = arrayList;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTotalNum(int i) {
        this.totalNum = i;
    }

    public void setTotalSize(long j) {
        this.totalSize = j;
    }
}
