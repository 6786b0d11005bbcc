/*
 * Plain record for an app as listed for download: its package, local and listed names, icon and
 * download addresses, source, size, version code and name, and category code. The fields are
 * public and also reached through getters and setters that do no checking, so both paths read and
 * write the same state. toString prints every field for logging.
 */
package app.core;

public class AppbaseInfo {

	public String packName;//包名
	public String appName;//本地应用名
	public String name;//名称
	public String icon;//图标网址
	public String source;//信息来源
	public String downUrl;//下载地址
	/**
	 * No unit is fixed here, so writers and readers must agree on one.
	 */
	public float size;//应用大小
	/**
	 * Kept as text, like verName, so it is stored exactly as it arrives.
	 */
	public String verCode;//版本号
	public String verName;//版本名称
	public String classCode;//分类编码

	public String getAppName() {
		return appName;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getPackName() {
		return packName;
	}

	public float getSize() {
		return size;
	}

	public String getSource() {
		return source;
	}

	public String getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	/**
	 * The setters store the value as given, null included.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPackName(String packName) {
		this.packName = packName;
	}
	public void setSize(float size) {
		this.size = size;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}

	/**
	 * Null fields print as the word null, not as empty text.
	 */
	@Override
	public String toString() {
		return "AppbaseInfo [name=" + name + ", packName=" + packName
				+ ", appName=" + appName + ", icon=" + icon + ", source="
				+ source + ", downUrl=" + downUrl + ", size=" + size
				+ ", verCode=" + verCode + ", verName=" + verName
				+ ", classCode=" + classCode + "]";
	}




}
