/*
 * Plain holder for paging metadata plus a status code and message. No field is validated or
 * derived from another, so countPage is not computed from recordCount and pageSize. Unset ints
 * read as zero, and unset strings or objects read as null.
 */
package app.mvp.base;

public class PageInfo {
	private int countPage;// 总页数
	// 当前页
	private int currPage;
	private int recordCount;// 总记录数
	// 显示几条
	private int pageSize;
	// 状态
	private int status;
	// 提示信息
	private String statusText;
	/**
	 * Untyped payload, so readers must cast it to whatever type was stored.
	 */
	private Object classDetails;

	public Object getClassDetails() {
		return classDetails;
	}

	public int getCountPage() {
		return countPage;
	}

	public int getCurrPage() {
		return currPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setClassDetails(Object classDetails) {
		this.classDetails = classDetails;
	}

	public void setCountPage(int countPage) {
		this.countPage = countPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

}
