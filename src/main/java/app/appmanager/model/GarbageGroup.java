/*
 * Describes one group of scan results: its GarbageType, an id, a total size, and whether the group
 * is fully checked and expanded. Accessors only read or write fields; toString formats the size
 * through FileSizeUtils.formetFileSize.
 */
package app.appmanager.model;

import app.garbage.scan.FileSizeUtils;

import com.valtevex.aimanager.manager.appmanager.GarbageType;

public class GarbageGroup {

	/**
	 * Set from outside; this class never sums item sizes itself.
	 */
	private long totalSize;
	private GarbageType garbageType;
	private int id;
	private boolean allChecked;

	private boolean expanded;

	public GarbageType getGarbagetype() {
		return garbageType;
	}

	public int getId() {
		return id;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public boolean isAllchecked() {
		return allChecked;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setAllchecked(boolean allchecked) {
		this.allChecked = allchecked;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setGarbagetype(GarbageType garbagetype) {
		this.garbageType = garbagetype;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	@Override
	public String toString() {
		// The false flag is passed unchanged to formetFileSize, and its effect depends on that
		// method.
		return "垃圾类型" + garbageType + "，大小：" + FileSizeUtils.formetFileSize(totalSize, false);
	}
}
