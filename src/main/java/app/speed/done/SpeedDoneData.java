/*
 * Carries data for a completion screen: where it came from, an amount of garbage cleared, a
 * content string and one more string field. Accessors store and return the fields unchanged;
 * garbageSize is a Long and may be null.
 */
package app.speed.done;

public class SpeedDoneData {

	private String comeFrom;
	private Long garbageSize;// 清理了多少垃圾
	private String content;
	private String wxData;

	public String getComeFrom() {
		return comeFrom;
	}

	public Long getGarbageSize() {
		return garbageSize;
	}

	/**
	 * The m-prefixed accessors read and write the content field here and the wxData field below.
	 */
	public String getmContent() {
		return content;
	}

	public String getmWxData() {
		return wxData;
	}

	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
	}

	public void setGarbageSize(Long garbageSize) {
		this.garbageSize = garbageSize;
	}

	public void setmContent(String mContent) {
		this.content = mContent;
	}

	public void setmWxData(String mWxData) {
		this.wxData = mWxData;
	}

	@Override
	public String toString() {
		return "SpeedManagerDoneIntentDataInfo4{" +
				"comeFrom='" + comeFrom + '\'' +
				", garbageSize=" + garbageSize +
				", mContent='" + content + '\'' +
				", mWxData='" + wxData + '\'' +
				'}';
	}
}
