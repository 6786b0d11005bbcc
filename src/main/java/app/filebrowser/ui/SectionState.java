/*
 * Mutable holder for one category's state: adapter entries in list, the item lists mineList and
 * tempList, selected and total counts and sizes, a tag, and finished and checked flags. It
 * computes nothing. Every count and size starts at zero and keeps whatever callers last set, so
 * callers must keep them consistent with the lists.
 */
package app.filebrowser.ui;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionState {
    private List<MultiItemEntity> list;
    private List<WxCleanItemInfo> mineList;
    private long selectSize;
    private long totalSize;
    private int tag;
    private boolean finished;
    private int selectNum;
    private int totalNum;
    private List<WxCleanItemInfo> tempList;
    private boolean checked;

    public SectionState(int tag, boolean checked) {
        this.tag = tag;
        this.checked = checked;

        // The three lists start as synchronized wrappers, so single calls on them from different
        // threads are serialized; getters return these live lists, not copies.
        list = Collections.synchronizedList(new ArrayList<MultiItemEntity>());
        tempList = Collections.synchronizedList(new ArrayList<WxCleanItemInfo>());
        mineList = Collections.synchronizedList(new ArrayList<WxCleanItemInfo>());

    }


    public List<MultiItemEntity> getList() {
        return list;
    }

    public List<WxCleanItemInfo> getMineList() {
        return mineList;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public int getTag() {
        return tag;
    }

    public List<WxCleanItemInfo> getTempList() {
        return tempList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Setters store the given list as is, so a replacement list is synchronized only if the caller
     * passes a wrapped one.
     */
    public void setList(List<MultiItemEntity> list) {
        this.list = list;
    }

    public void setMineList(List<WxCleanItemInfo> mineList) {
        this.mineList = mineList;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public void setSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTempList(List<WxCleanItemInfo> tempList) {
        this.tempList = tempList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
