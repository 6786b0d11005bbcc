/*
 * Tracks a selection: how many items are selected, their combined size and whether everything is
 * selected. The fields are only stored here, so callers must keep the count, size and all-checked
 * flag consistent.
 */
package app.appmanager.model;

public class SelectionState {

	private int seleteNum;

	private long seleteSize;

	private boolean allCheck;

	public boolean isAllCheck() {
		return allCheck;
	}

	public void setAllCheck(boolean allCheck) {
		this.allCheck = allCheck;
	}

	public int getSeleteNum() {
		return seleteNum;
	}

	public long getSeleteSize() {
		return seleteSize;
	}

	public void setSeleteNum(int seleteNum) {
		this.seleteNum = seleteNum;
	}

	public void setSeleteSize(long seleteSize) {
		this.seleteSize = seleteSize;
	}

}
